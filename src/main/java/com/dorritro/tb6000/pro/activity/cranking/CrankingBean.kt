/*
 * Holds one cranking test result, which the voltage analyzer's callback fills in.
 */
package com.dorritro.tb6000.pro.activity.cranking

class CrankingBean {
    var type = 0
    var startTime = 0
    var startState = 0
    var startVol = 0f
    var minVol = 0f
    var minIndex = 0
    var vols = ""
    var startIndex = 0
}
