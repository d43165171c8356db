/*
 * Replays voltage samples from the bundled asset "vols/1.log" into a VolTool on a background
 * thread, one float per line. Lines are sent in chunks of ten through putVols with type 1, pausing
 * 5 ms between chunks.
 */
package com.dorritro.tb6000.pro.jni.btmobile

import android.util.Log
import com.blankj.utilcode.util.Utils
import java.io.InputStreamReader
import kotlin.concurrent.thread

class ReadTool {

    private fun readVol(): ArrayList<String> {
        return InputStreamReader(Utils.getApp().resources.assets.open("vols/1.log"), Charsets.UTF_8).readLines() as ArrayList<String>
    }

    fun start(volTool: VolTool) {
        thread {
            val vols = readVol()
            try {
                var id = 0
                var i = 0
                var j: Int
                val stage = 10
                val data = arrayListOf<Float>()
                while (i < vols.size - 1) {
                    data.clear()
                    j = i + stage
                    if (i < j) {
                        do {
                            val next = i + 1
                            // Guards the final chunk, where j can run past the end of the list.
                            if (i < vols.size) {
                                //用try-catch 捕捉读取的数字有错误值的时候, 方便调试;
                                try {
                                    data.add(vols[i].toFloat())
                                } catch (e: Exception) {
                                    Log.w("vol_reader", "读取数据不是float: i:${i},value: ${vols[i]}")
                                }
                            }
                            if (next >= j) {
                                break
                            }
                            i = next
                        } while (true)
                    }
                    volTool.putVols(1, data.toFloatArray())
                    Thread.sleep(5)
                    i = j
                    id++
                }
                Log.e("vol_reader", "读取结束:${id}次")
                println("读取结束:${id}次")
            } catch (e: Exception) {
                println("读取错误:${e.message}")
            }

        }
    }
}
