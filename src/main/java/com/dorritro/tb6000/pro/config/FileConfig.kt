/*
 * Builds and creates app-specific storage directories for report images, PDF results and temporary
 * pictures, keyed by the TYPE_ constants. getImageDir supplies the base for the image paths, which
 * getReportDir, getReportFile and getHead extend. getPdfDir builds its paths under the external
 * "pdf" files directory instead.
 */
package com.dorritro.tb6000.pro.config

import android.content.Context
import android.os.Environment
import java.io.File

object FileConfig {

    const val TYPE_BATTERY_TEST = 1
    const val TYPE_CRANKING_TEST = 2
    const val TYPE_CHARGING_TEST = 3
    const val TYPE_SHARE = 4

    /**
     * 存储图片的目录 ： /storage/emulated/0/Android/data/包名/files/Pictures
     * 外部目录不可用时使用 context.filesDir
     */
    @JvmStatic
    fun getImageDir(context: Context): File {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
    }

    /**
     * Appends a per-type subfolder to the image base and creates it if absent; for example
     * TYPE_CRANKING_TEST gives ".../Pictures/CrankingTestReport", while a type matching no
     * constant returns the base directory itself.
     */
    @JvmStatic
    fun getReportDir(context: Context, type: Int) : String {
        var path = getImageDir(context).absolutePath
        if (type == TYPE_BATTERY_TEST) {
            path += File.separator + "BatteryTestReport"
        } else if (type == TYPE_CRANKING_TEST) {
            path += File.separator + "CrankingTestReport"
        } else if (type == TYPE_CHARGING_TEST) {
            path +=File.separator + "ChargingTestReport"
        } else if (type == TYPE_SHARE) {
            path +=File.separator + "share"
        }
        val file = File(path)
        // The result of mkdirs is not checked, so the path is returned even if creation fails.
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    /**
     * Same type-to-subfolder mapping as getReportDir, but rooted at the external "pdf" directory
     * with "Result" folder names, and TYPE_SHARE maps to "SystemTestResult".
     */
    @JvmStatic
    fun getPdfDir (context : Context, type : Int) : String {
        var path = context.getExternalFilesDir("pdf")?.absolutePath
        if (type == TYPE_BATTERY_TEST) {
            path += File.separator + "BatteryTestResult"
        } else if (type == TYPE_CRANKING_TEST) {
            path += File.separator + "CrankingTestResult"
        } else if (type == TYPE_CHARGING_TEST) {
            path += File.separator + "ChargingTestResult"
        } else if (type == TYPE_SHARE) {
            path += File.separator + "SystemTestResult"
        }
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path!!
    }
    /**
     * 图片文件夹
     */
    @JvmStatic
    fun getReportFile(context: Context, type: Int): File {
        return File(getReportDir(context, type))
    }

    /**
     * 临时图片存放的路径
     * /storage/emulated/0/Android/data/包名/files/Pictures/temp
     */
    @JvmStatic
    fun getHead(context: Context): File {
        val imgPath = getImageDir(context).absolutePath + File.separator + "temp"
        val imgFile = File(imgPath)
        if (!imgFile.exists()) {
            imgFile.mkdirs()
        }
        return File(imgPath)
    }

}
