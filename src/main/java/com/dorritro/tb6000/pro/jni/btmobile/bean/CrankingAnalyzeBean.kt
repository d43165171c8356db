/*
 * Carries one cranking analysis result: start and minimum voltage, cranking time count, the
 * voltage samples and a second index.
 */
package com.dorritro.tb6000.pro.jni.btmobile.bean

data class CrankingAnalyzeBean(
    val type: Int,
    val volMin: Float,
    val volStart: Float,
    val crankingTimeCount: Int,
    val volData: FloatArray,
    val secondIndex: Int
) {
    /**
     * Leaves volData out of the text.
     */
    override fun toString(): String {
        return "CrankingAnalyzeBean(type=$type, volMin=$volMin, volStart=$volStart, crankingTimeCount=$crankingTimeCount, secondIndex=$secondIndex)"
    }
}
