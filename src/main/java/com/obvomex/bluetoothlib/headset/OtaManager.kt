/*
 * Sends a firmware file to a headset in 500-byte chunks, driven by the device's replies. info()
 * must run first: it cuts the file into files and sends the opening request. After that, each
 * reply passed to receive() picks the next send: start, a chunk write or upgrade. receive() sets
 * offset and index, and write() reads them. Results reach the caller through OtaListener, and
 * sends are skipped while btClient or its io is null.
 */
package com.obvomex.bluetoothlib.headset

import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tool.utils.LogUtils
import java.io.File
import java.io.IOException
import kotlin.math.min

class OtaManager(
    var filePath: String,
    var fileLength: Long,
    var btClient: BtClient?,
    var listener: OtaListener
) {

    var index = 0

    var packetCount = 0

    var packetSize = 500

    /**
     * Device-reported byte position, -1 until a type 65 or 66 reply.
     */
    var offset = -1

    val files = ArrayList<ByteArray>()

    fun info() {
        try {
            // Only an IOException is turned into onError.
            splitFile()
            btClient?.io?.send(Bth92Util.info())
        } catch (e: IOException) {
            listener.onError()
        }
    }

    fun start() {
        btClient?.io?.send(Bth92Util.start(fileLength))
    }

    fun write() {
        LogUtils.d("写数据-- 下一包 ${packetSize}  偏移量-${offset}")
        // A reported offset past the last chunk, or a write before info, ends in onError.
        if (index !in files.indices) {
            listener.onError()
            return
        }
        btClient?.io?.send(Bth92Util.write(offset, files[index]))
    }

    fun upgrade() {
        btClient?.io?.send(Bth92Util.upgrade())
    }

    fun abort() {
        btClient?.io?.send(Bth92Util.abort())
    }

    fun splitFile() {
        val byteArray = File(filePath).readBytes()
        // A 1200-byte file gives 1200 / 500 + 1 = 3 chunks of 500, 500 and 200 bytes.
        packetCount = (byteArray.size / packetSize) + 1
        LogUtils.d("文件总包数--${packetCount}")
        files.clear()
        for (i in 0 until packetCount) {
            val start = i * packetSize
            val end = min(start + packetSize, byteArray.size)
            val slice = byteArray.sliceArray(start until end)
            files.add(slice)
        }
    }

    fun receive(bytes: ByteArray?) {
        LogUtils.d("接收数据-- ${bytes?.asList()}")

        bytes?.let {
            // Byte 1 is the reply type and byte 3 its status.
            val status = it[3].toInt()
            when (it[1].toInt()) {
                64 -> {
                    if (status == 0) {
                        //开始升级
                        start()
                    }
                }
                65 -> {
                    // Big-endian 24-bit value from bytes 6 to 8, each masked to drop sign bits.
                    offset = ((it[6].toInt() and 0xFF shl 16) or (it[7].toInt() and 0xFF shl 8) or (it[8].toInt() and 0xFF))
                    LogUtils.d("接收数据 DFU_START-- $offset")
                    if (status == 1 && offset == 0) {
                        write()
                    }
                }
                66 -> {
                    if (status == 2) {
                        offset = ((it[6].toInt() and 0xFF shl 16) or (it[7].toInt() and 0xFF shl 8) or (it[8].toInt() and 0xFF))
                        // Offset 1000 gives chunk 2 and, with 3 chunks, progress 66. Index 0 sends
                        // nothing, since reply 65 already sent chunk 0.
                        index = offset / packetSize
                        LogUtils.d("接收数据 DFU_WRITE-- $offset  第${offset / packetSize} 包 进度-${(index * 100 / packetCount)}%")
                        listener.progress(index * 100 / packetCount)
                        if (index > 0) {
                            write()
                        }
                    }
                    if (status == 3) {
                        listener.progress(100)
                        upgrade()
                        LogUtils.d("传输完成---升级中")
                    }
                }
                68 -> {
                    if (status == 4) {
                        //结束
                        listener.onSuccess()
                        LogUtils.d("升级完成")
                    }
                }
                67 -> {
                    if (status == 0) {
                        LogUtils.d("升级取消")
                        //结束
                    }
                }
            }
            // These checks run for every reply type.
            if (status == 5) {
                listener.onBusy()
            }
            // the status byte is signed, so 0xFF arrives as -1
            if ((status and 0xFF) == 0xFF) {
                listener.onError()
                //错误
            }
        }
    }

    interface OtaDataReceiver {
        fun receive(data: ByteArray)
    }

    interface OtaListener {
        //失败
        fun onError()

        //成功
        fun onSuccess()

        //繁忙
        fun onBusy()

        //升级进度
        fun progress(progress: Int)
    }
}
