/*
 * Splits a file on disk into packets of up to 243 bytes when constructed, then drives a
 * packet-by-packet transfer over BLE in response to frames the device sends to receive(). An 'X'
 * frame sends a check command and starts a 15-second timeout. A 0x82 frame resets the counters,
 * each 0x90 acknowledgement cancels the timeout and sends the next packet, and 0x92 reports the
 * result and disconnects. The packet list, index and packetCount are shared by receive, write and
 * release, so splitFile must run first, which the constructor does.
 */
package com.obvomex.bluetoothlib.spaker

import android.os.CountDownTimer
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.R
import com.obvomex.bluetoothlib.tohString
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import java.io.File
import java.io.IOException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DspManager(
    /**
     * 文件路径
     */
    private var filePath: String,
    private var fileLength: Long,
    val btClient: BtClient?,
    val listener: OtaListener,
) {

    /**
     * Progress is an integer percent from 0 to 100; onBusy is what a 0x92 result byte other than
     * 0x01 produces, not a busy state frame.
     */
    interface OtaListener {
        fun progress(value: Int)

        fun onSuccess()

        fun onError(error: String)

        fun onBusy()
    }

    interface OtaDataReceiver{
        fun receive(data: ByteArray)
    }

    //文件分包大小
    private var packetSize = 243
    /**
     * Set by splitFile and bounds index; release sets it to 0 so later acknowledgements send
     * nothing.
     */
    private var packetCount = 0
    /**
     * Index of the next packet to send; reset to 0 by the 0x82 start frame and by release.
     */
    private var index = 0
    /**
     * Byte offset used only in log messages; stays -1 until a 0x82 frame arrives.
     */
    private var offset = -1

    //分包文件集合
    private var files: ArrayList<ByteArray> = arrayListOf()

    /**
     * Splitting here means a missing file reports onError to the listener during construction.
     */
    init {
        LogUtils.d("dsp初始化-- $filePath")
        splitFile()
    }

    private var fileByters:ByteArray? = null
    /**
     * Only the data bytes are stored per packet; the buffer with a trailing length byte exists
     * only to compute and log the CRC, and write recomputes it. For an empty file, coerceAtLeast
     * gives one packet of zero bytes, since 0..-1 slices nothing.
     */
    fun splitFile() {
        val file = File(filePath)
        if(!file.exists()){
            val string = ResourceUtils.getString(R.string.load_file_failed)
            listener?.onError(string)
            return
        }
        fileByters = file.readBytes()
        // Example: a 500-byte file gives 3 packets of 243, 243 and 14 bytes.
        packetCount = ((fileByters!!.size + packetSize - 1) / packetSize).coerceAtLeast(1)
        files.clear()
        var crcs = StringBuilder()
        for (package_num in 0 until packetCount){
            val offset = package_num * packetSize
            val end = package_num * packetSize + packetSize

            val range = end.coerceAtMost(fileByters!!.size);
            // IntRange is inclusive, hence range - 1; for a 500-byte file the last packet is
            // 486..499, or 14 bytes.
            val hexByters = fileByters!!.sliceArray(IntRange(offset,range -1))
            val buffer = ByteArray(hexByters.size+1)
            buffer[buffer.size - 1] = hexByters.size.toByte()
            System.arraycopy(hexByters, 0, buffer, 0, hexByters.size)
            // CRC 只计算分包数据长度，不含末尾的长度字节
            val crc16 = Bts52Util.crc16(buffer, hexByters.size)
            crcs.append("${tohString(crc16)}|")
            files.add(hexByters)
            if(package_num == packetCount-1){
                LogUtils.d("CRC  最后 ${hexByters.size} ${tohString(crc16)}")
            }
        }
        LogUtils.d("文件总包数-- 长度${fileByters!!.size} 包数$packetCount  list长度${files.size}")
        LogUtils.d("CRC  $crcs")
        // The trailing "|" leaves an empty last element, so lastIndex - 1 is the final packet's
        // CRC.
        val crcList = crcs.toString().split("|")
        LogUtils.d("CRC 1 ${crcList[crcList.lastIndex-1]}")
    }

    fun receive(receiveData: ByteArray?) {
        LogUtils.d("接收数据-- ${receiveData?.asList()}")
        if(receiveData == null || receiveData.size < 2) return
        // The 'X'/'Y' check below and the second-byte dispatch both run on the same frame.
        if(receiveData[0].toUByte().toInt() == 0x80 || receiveData[0] == 0xea.toByte()){

            if(receiveData.size > 2){
                when(receiveData[2]){
                    'X'.toByte() ->{
                        MainScope().launch {
                            delay(50)
                            btClient?.bleSendData(Bts52Util.checkDsp())
                            checkTime()
                        }
                    }

                    'Y'.toByte() ->{
                        //1 空闲中 2 忙 3低电量
                        if(receiveData[3].toInt() == 1){
                            MainScope().launch {
                                delay(50)
                                info()
                            }
                        }
                    }
                }
            }

            when(receiveData[1].toUByte().toInt()){
                0x82 ->{
                    // 浆果升级
                    index = 0
                    offset = 0
                    LogUtils.d("接收数据 DFU_START-- $offset")
                }

                0x84 ->{
                    // 客户端取消
                    LogUtils.d("升级取消")
                }

                0x92 ->{
                    listener?.progress(100)
                    // 浆果升级结果
                    if(receiveData[2] == 0x01.toByte()){
                        listener?.onSuccess()
                        LogUtils.d("升级完成")
                    }else{
                        listener?.onBusy()
                        LogUtils.d("升级失败 ${receiveData.asList()}")
                    }
                    btClient?.bleDisconnect()
                }

                // Progress is taken before index grows: with 3 packets the acks report 0%, 33% and
                // 66%, then 100% once index reaches 3.
                0x90 ->{
                    // 单包应答

                    if(receiveData.size < 9) return
                    checkCancel()
                    if(index >= 0 && index < packetCount) {
                        offset = (index + 1) * packetSize
                        val current = index * 100 / packetCount
                        LogUtils.d("接收数据 DFU_WRITE-- $offset  第$index 包 进度 $current%")
                        listener?.progress(index * 100 / packetCount)
                        write(index)
                        index++
                    }
                    if(index >= packetCount){
                        listener?.progress(100)
                    }
                }
            }
        }
    }

    /**
     * i must be in 0 until packetCount; receive checks this before calling. The raw packet goes
     * out with a CRC over its data bytes only.
     */
    fun write(i: Int){
        var hexByters = files[i]
        val buffer = ByteArray(hexByters.size+1)
        buffer[buffer.size - 1] = hexByters.size.toByte()
        System.arraycopy(hexByters, 0, buffer, 0, hexByters.size)
        // The CRC is computed as in splitFile, over the packet data only and not the length byte.
        val crc16 = Bts52Util.crc16(buffer, hexByters.size)
        LogUtils.d("写数据-- 下一包 $packetSize " +
                " 索引 $i " +
                " 偏移量 $offset " +
                "crc- ${tohString(crc16)}")

        btClient?.bleSendData(Bts52Util.write(files[i],crc16))

    }


    fun info(){
        try {
            btClient?.bleSendData(Bts52Util.info())
        }catch (e: IOException){
            e.printStackTrace()

        }
    }

    /**
     * 结束传输
     */
    fun abort(){
        LogUtils.d("写数据-- 取消升级")
        // Sends only the stop command; index, packets and the timer are left as they are.
        btClient?.bleSendData(Bts52Util.dspTransferOver(2))
    }

    /**
     * Cancels the timeout and empties the packets.
     */
    fun release() {
        timer?.cancel()
        index = 0
        packetCount = 0
        files.clear()
    }

    private var timer:CountDownTimer? = null

    /**
     * Counts expirations across timer restarts; the third reports onError with an empty message.
     */
    var timeOutCount = 0

    fun checkTime(){
        // Ticks are ignored. On each expiry below the limit it restarts itself and resends the
        // check command after 100 ms, so it waits at most three 15-second rounds.
        timer = object : CountDownTimer(15*1000, 1000){

            override fun onFinish() {
                LogUtils.d("dsp升级超时")
                timeOutCount++
                if(timeOutCount < 3){
                    checkTime()
                    MainScope().launch {
                        delay(100)
                        btClient?.bleSendData(Bts52Util.checkDsp())
                    }
                }else{
                    listener?.onError("")
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
    }

    /**
     * Called on every 0x90 acknowledgement, so the timeout only covers the wait after an 'X' frame
     * or a timer restart.
     */
    fun checkCancel(){
        timer?.cancel()
    }
}
