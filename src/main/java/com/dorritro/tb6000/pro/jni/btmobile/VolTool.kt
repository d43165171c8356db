/*
 * Wraps the native ibmfilter library: loads it on construction, then forwards init, voltage input
 * and version queries and registers a listener for cranking analysis results.
 */
package com.dorritro.tb6000.pro.jni.btmobile

import com.dorritro.tb6000.pro.jni.btmobile.bean.CrankingAnalyzeBean
import com.dorritro.tb6000.pro.jni.btmobile.so.ibmfilter

class VolTool {

    init {
        //加载动态库
        System.loadLibrary("ibmfilter")
    }

    fun queryVersion(): String {
        return ibmfilter.Version()
    }

    fun initSo() {
        ibmfilter.Init()
    }

    /**
     * 传入电压值
     */
    fun putVols(type: Int, vols: FloatArray) {
        ibmfilter.Input(type, vols)
    }

    fun listener(callback: (CrankingAnalyzeBean) -> Unit) {
        // Registers on the jni-package ibmfilter, while the other calls go to the so-package
        // ibmfilter.
        com.dorritro.tb6000.pro.jni.btmobile.jni.ibmfilter.setListener {
            callback(it)
        }
    }

}
