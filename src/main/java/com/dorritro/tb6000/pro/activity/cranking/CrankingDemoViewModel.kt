/*
 * Drives a cranking test over Bluetooth. It sends request commands and reacts to the replies that
 * EventBus delivers to bluetoothRespCmd. startFirst sends the clip check, and its FE 02 reply asks
 * for one voltage, which is then posted to volLiveData. startReadVol then keeps asking for voltage
 * batches and feeds each FE 03 batch to VolTool. VolTool's listener writes the result into bean
 * and clears isVolAnalyze, which ends the reading. Errors are posted as CrankingErrorCode values:
 * -1 for a bad status byte, -2 for a failed clip check and -3 when the test starts.
 */
package com.dorritro.tb6000.pro.activity.cranking

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvishew.xlog.XLog
import com.dorritro.ble.BluetoothManager
import com.dorritro.framework.ByteUtil
import com.dorritro.framework.HexUtil
import com.dorritro.tb6000.pro.bean.CrankingErrorCode
import com.dorritro.tb6000.pro.jni.btmobile.VolTool
import com.dorritro.tb6000.pro.utils.ByteUtils
import com.dorritro.tb6000.pro.utils.CmdUtil
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException

class CrankingDemoViewModel : ViewModel() {
    private var isDemo=false
    /**
     * Last single voltage parsed from an FE 03 reply while in the VOL state.
     */
    var currVol=0F

    private val volTool:VolTool by lazy {
        VolTool()
    }

    @Volatile
    var isVolAnalyze = false
    var errorLiveData = MutableLiveData<CrankingErrorCode>()
    val volLiveData = MutableLiveData<Float>()

    /**
     * The same instance is overwritten on each analyzer callback, so readers see only the latest
     * result.
     */
    val bean=CrankingBean()

    init {
        EventBus.getDefault().register(this)
        volTool.listener{
            val volData = it.volData.asList()
            bean.type = it.type
            bean.minVol = it.volMin
            bean.startVol = it.volStart
            // Scales the analyzer's count by 4, e.g. a count of 25 gives 100.
            bean.startTime = it.crankingTimeCount * 4
            bean.startIndex = it.secondIndex
            // 记录最后一个等于最小电压的位置
            for (i in it.volData.indices) {
                if (it.volMin == it.volData[i]) {
                    bean.minIndex = i
                }
            }
            // Stored as List.toString text, e.g. "[12.5, 12.4]".
            bean.vols = volData.toString()
            isVolAnalyze=false
            Log.e("bcf", "测试完成")
        }
    }

    override fun onCleared() {
        super.onCleared()
        isVolAnalyze = false
        // Matches the register call in init, so EventBus stops delivering replies to a cleared
        // view model.
        EventBus.getDefault().unregister(this)
    }

    fun cancelVolJob(){
        isVolAnalyze = false
    }

    fun startFirst(){
        canReceiveMsg=true
        coreFirstTest()
    }

    fun startReadVol() {
        coreReadVol()
    }

    fun startTest() {
        coreTest()
    }

    private fun coreTest() {
        if (!isDemo)
            coreTestSo()
    }

    private fun coreFirstTest(){
        XLog.w("开始启动测试准备")
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP())
        // Set so that the single-voltage reply is routed to the VOL branch in bluetoothRespCmd.
        ACTION_STAT = ACTION_STAT_VOL
    }

    private fun coreTestSo() {
        XLog.w("开始启动测试")
        ACTION_STAT = ACTION_STAT_TEST
        // Code -3 is posted whenever the test enters the TEST state.
        errorLiveData.postValue(CrankingErrorCode(-3, ""))
    }


    protected suspend fun awaitDelay(){
        while (true) {
            delay(10)
            break
        }
    }

    private fun coreReadVol() {
        // Must be set before the loop below, or the loop ends at once and the FE 03 replies are
        // ignored.
        isVolAnalyze=true
        ACTION_STAT = ACTION_STAT_TEST
        // 初始化
        volTool.initSo()
        if (!isDemo) {
            // 开启电压读取
            XLog.w("开启新线程连续读取电压")
            // The caller stays here, writing requests, until the listener, cancelVolJob or
            // onCleared clears the flag.
            while (isVolAnalyze) {
                BluetoothManager.getInstance()
                    .writeBuletoothData(CmdUtil.BATTERY_V(255))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun bluetoothRespCmd(bytes: ByteArray) {
        // Index 8 is read below, so shorter frames are dropped.
        if (bytes.size < 9) {
            XLog.Log.d("bcf", "反馈指令长度不符合要求")
            return
        }
        var success = false
        // Builds the reply type from bytes 6 and 7 as spaced hex, e.g. "FE 03", and only the four
        // listed types are handled.
        val typeStr = ByteUtils.toHexString(byteArrayOf(bytes[6], bytes[7]))
        if (typeStr.contentEquals("FE 02") || typeStr.contentEquals("FE 03") || typeStr.contentEquals(
                "DE 03"
            ) || typeStr.contentEquals("ED 04")
        ) {
            // A status other than "00" posts code -1 with that status and stops the handling.
            val stat = HexUtil.byteToHex(bytes[8])
            if (stat != "00") {
                errorLiveData.postValue(CrankingErrorCode(-1, stat))
                return
            }
            //  检测结果;检测成功
            if (typeStr == "FE 02") {// 夹子连接检测
                /**鉴别电缆与夹子的状态*/
                val min = bytes[8]
                val max = bytes[9]
                if (min.toInt() == 0x00 && max.toInt() == 0x00) {
                    Log.e("bcf", "夹子连接良好")
                    success = true
                }
                // 开始读取电压
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(1))
            } else if (typeStr == "FE 03") {
                success = true
                // In test mode each reply requests the next batch, so reading continues only while
                // analyzing and connected.
                if (ACTION_STAT == ACTION_STAT_TEST && isVolAnalyze) {
                    // 获取多个电压值
                    val vols = checkReadMoreVol(bytes)
                    XLog.w("连续读取多个电压: ${vols.joinToString()}")
                    // 交给分析器分析电压
                    volTool.putVols(1, vols)
                    // 蓝牙已断开时不再继续读取电压
                    if (BluetoothManager.getInstance().isConnected) {
                        BluetoothManager.getInstance()
                            .writeBuletoothData(CmdUtil.BATTERY_V(255))
                    }

                } else if (ACTION_STAT == ACTION_STAT_VOL) {
                    // 获取单个电压值
                    val vol = ByteUtil.byteToFloat(bytes[10], bytes[11]) / 100
                    // The value is bytes 10–11 divided by 100, e.g. 1250 gives 12.5.
                    currVol=vol
                    this.volLiveData.postValue(vol)
                }
            }
            // Code -2 is posted only for an FE 02 reply whose bytes 8 and 9 were not both zero.
            if (!success && ByteUtils.toHexString(byteArrayOf(bytes[6], bytes[7])) == "FE 02") {
                errorLiveData.postValue(CrankingErrorCode(-2, ""))
            }
        }
    }

    /**
     * Returns the batch of voltages only for a valid FE 03 frame whose count byte (index 9) is
     * above zero; any other frame gives an empty array.
     */
    fun checkReadMoreVol(data: ByteArray): FloatArray {
        try {
            if (checkPkg(data) && data[6] == 0xFE.toByte() && data[7] == 0x03.toByte() && data[9].toInt().and(0xFF) > 0) {
                val count = data[9].toInt().and(0xFF)
                val vols = ArrayList<Float>()
                for (index in 0 until count) {
                    // Each voltage takes two bytes starting at index 10, e.g. with a count of 2 it
                    // reads 10–11 and 12–13, then divides by 100.
                    vols.add(ByteUtils.bytesToInt(data.copyOfRange(10+index*2, 10+index*2+2))/100f)
                }
                Log.w("cmd", "连续读取多个电压: ${vols.joinToString()}")
                return vols.toFloatArray()
            }
        } catch (e: Exception) {
            // A frame shorter than its count implies throws here, and the empty array below is
            // returned.
            XLog.w("解析多个电压异常: ${e.message}, ${ByteUtils.toHexString(data)}")
        }
        return floatArrayOf()
    }


    /**
     * Accepts a frame longer than 6 bytes that starts 0x55 0xAA and whose last byte equals the XOR
     * of every byte from index 2 up to the one before it.
     */
    fun checkPkg(data: ByteArray): Boolean {
        if (data.size > 6) {
            // 帧头检验
            if (data[0] != 0x55.toByte() || data[1] != 0xAA.toByte()) {
                return false
            }
            // 异或校验
            val checkNum = data[data.size - 1]
            var calNum = data[2]
            // For a 10-byte frame this XORs indices 2 through 8 and compares the result with index
            // 9.
            for (index in 3..data.size - 2) {
                calNum = (calNum.toInt().and(0xFF).xor(data[index].toInt().and(0xFF))).toByte()
            }
            if (checkNum == calNum) {
                return true
            } else {
                XLog.w("cmd", "校验码不对, 指令: ${data[6]} ${data[7]}, 长度: ${data.size}, cmd: ${ByteUtils.toHexString(data)}")
            }
        }
        return false

    }

    companion object {
        private const val ACTION_STAT_TEST = 0
        private const val ACTION_STAT_VOL = 1
        /**
         * Kept in the companion object, so the state is shared by every instance of this view
         * model.
         */
        private var ACTION_STAT = ACTION_STAT_TEST
    }

    var canReceiveMsg=true
}
