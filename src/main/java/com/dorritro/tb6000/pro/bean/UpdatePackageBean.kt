/*
 * Holds a single integer action value for an update package.
 */
package com.dorritro.tb6000.pro.bean

data class UpdatePackageBean(
    val action: Int
)
