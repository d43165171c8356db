/*
 * Pairs an integer cranking error code with its message text.
 */
package com.dorritro.tb6000.pro.bean

data class CrankingErrorCode(
    val code : Int,
    val msg : String
)
