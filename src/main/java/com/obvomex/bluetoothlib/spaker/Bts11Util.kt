/*
 * Builds command frames for a Bluetooth speaker and decodes its replies into BlueData and
 * InformationViewData fields. Each command method picks a command code and an optional Int
 * payload, then one of the two buildPacket overloads frames it with a fixed header, the shared
 * type byte, a little-endian total length and a one-byte additive checksum. Incoming frames pass
 * through getReceive, which splits off the command and payload. parse, payloadToState and
 * payloadToString then read the payload by command code. buildPacket reads the mutable type field
 * each time it runs, so changing it affects every later frame.
 */
package com.obvomex.bluetoothlib.spaker

import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData

object Bts11Util {
    @JvmField
    var type: Int = 1
    fun shutdown(): ByteArray = buildPacket(0x01)
    fun getBattery(): ByteArray = buildPacket(0x02)
    fun getVersion(): ByteArray = buildPacket(0x06)
    fun getVolume(): ByteArray = buildPacket(0x09)
    fun setVolume(vol:Int): ByteArray = buildPacket(0x88, arrayOf(vol))
    fun getPlayState(): ByteArray = buildPacket(0x08)
    fun setPlayState(state: Int): ByteArray = buildPacket(0x87, arrayOf(state))
    fun setLightMode(mode:Int): ByteArray = buildPacket(0x14, arrayOf(mode))    // 回音灯
    fun getLightMode(): ByteArray = buildPacket(0x15)   // 回音灯
    fun getEqState(): ByteArray = buildPacket(0x05) // EQ状态
    fun eqSet(mode:Int,params: Array<Int>?): ByteArray {    //mode:0固定模式，1-8带参数自定义模式
        // A null params sends mode followed by nine zeros, a 10-value payload, so eqSet(0, null)
        // yields a 20-byte frame with length field 20; otherwise params is appended after mode as
        // given.
        val nos = if(params==null) arrayOf(mode,0,0,0,0,0,0,0,0,0) else arrayOf(mode)+params
        return buildPacket(0x82, nos)
    }
    fun sleepSet(min: Int): ByteArray = buildPacket(0x0B, arrayOf(min))
    fun sleepSetNew(hour:Int, min:Int): ByteArray = buildPacket(0x0B, arrayOf(hour,min))
    fun getSleepState(): ByteArray = buildPacket(0x11)
    fun autoCloseSet(auto: Boolean): ByteArray = buildPacket(0x8C, if(auto) arrayOf(1) else arrayOf(0))
    fun reset(): ByteArray = buildPacket(0x7C)    // 设备复位
    fun tiemFormat(): ByteArray = buildPacket(0x19) // 获取时间格式,0: 12H,1: 24H
    /**
     * Each value is narrowed to its low byte by toByteArray, so an argument above 255 loses its
     * high bits: 2024 is sent as 232.
     */
    fun clockSet(year:Int, mon:Int, day:Int, week:Int, hour:Int, min:Int, sec:Int): ByteArray =
        buildPacket(0x18, arrayOf(year, mon, day, week, hour, min, sec))
    fun clockSetNew(year:Int, mon:Int, day:Int, week:Int, hour:Int, min:Int, sec:Int, format:Int): ByteArray =
        buildPacket(0x18, arrayOf(year, mon, day, week, hour, min, sec, format))
    fun disconnect(): ByteArray = buildPacket(0x17) // 断连
    fun setSound(merge:Boolean): ByteArray = buildPacket(0x90, if(merge) arrayOf(1) else arrayOf(0)) // 声道设置

    /**
     * Frames a command with no payload: nine header bytes, where bytes 7 and 8 hold the total
     * length 10, then the checksum. With type 1, getBattery gives 08 EE 00 00 00 01 02 0A 00 and a
     * checksum of (8+238+1+2+10) and 0xff = 3.
     */
    fun buildPacket(cmd: Int): ByteArray {
        val arr = arrayOf(0x08, 0xEE, 0x00, 0x00, 0x00, type, cmd) + 0x0a + 0x00
        return toByteArray(arr + checksum(arr, arr.size))
    }

    fun buildPacket(cmd: Int, payload: Array<Int>): ByteArray {
        // The length counts the whole frame (nine header bytes, the payload and the checksum),
        // split into low and high bytes. For setVolume(5) with type 1 the length is 11 (0B 00) and
        // the checksum is 399 and 0xff = 0x8F.
        val arr = arrayOf(0x08, 0xEE, 0x00, 0x00, 0x00, type, cmd) + ((payload.size + 10) and 0xff) + ((payload.size + 10) shr 8)
        val arrP = arr + payload
        return toByteArray(arrP + checksum(arrP, arrP.size))
    }

    /**
     * Sums the first len values as full Ints and keeps the low 8 bits; both builders pass the
     * whole array, so the checksum covers every byte before it.
     */
    fun checksum(source: Array<Int>, len: Int): Int {
        var c = 0
        for(i in 0 until len)  c += source[i]
        return c and 0xff
    }

    /**
     * toByte keeps the low 8 bits, so 0xEE becomes the signed byte -18 with the same bit pattern.
     */
    fun toByteArray(source: Array<Int>): ByteArray = ByteArray(source.size) { source[it].toByte() }

    /**
     * Takes the command from byte 6 and treats bytes 9 up to, but not including, the last byte as
     * payload. The last byte is never read, and a frame shorter than nine bytes throws on
     * indexing.
     */
    fun getReceive(data: ByteArray): BlueData {
        val cmd = data[6]
        var payload = (byteArrayOf()) // payload
        for(i in 9 until data.size-1)    payload += data[i]

        // The command is masked to 0-255, while the byte-8 value keeps its sign, so 0x80 or above
        // arrives negative.
        return BlueData("Tribit AquaEase", 2, cmd.toInt() and 0xff, data[8].toInt(),payload)
    }

    /**
     * Only battery (0x02) and version (0x06) replies update info; any other command leaves it
     * untouched.
     */
    fun parse(receive: BlueData, info: InformationViewData) {
        when(receive.command) {
            0x02 -> {
                info.left = payloadToState(receive).toString()
                info.right = "0"
            }

            0x06 -> {
                info.fwVersion = payloadToString(receive)
                info.hasBatteryData = true
            }
        }
    }


    /**
     * Every listed command reads the first payload byte, so an empty payload throws, and unlisted
     * commands return 0. Bytes are signed, so 0xFF reads as -1.
     */
    fun payloadToState(data: BlueData): Int {
        return when(data.command){
            0x0E -> {
                data.payload[0].toInt()
            }
            0x0A -> {
                data.payload[0].toInt()
            }
            0x88 -> {   // 音量
                data.payload[0].toInt()
            }
            0x15 -> {   // 回音灯
                data.payload[0].toInt()
            }
            0x11 -> {   // 睡眠
                data.payload[0].toInt()
            }
            0x02 -> {   // 电池 0-4, 0-20, 20-40, 40-60, 60-80, 80-100;
                // Level 0-4 maps to the lower bound of its range, or to the upper bound when high
                // is positive: level 2 gives 40, or 60 with high 1. Any other byte passes through
                // as its raw value.
                when(data.payload[0]) {
                    0x00.toByte() -> if(data.high>0) 20 else 0
                    0x01.toByte() -> if(data.high>0) 40 else 20
                    0x02.toByte() -> if(data.high>0) 60 else 40
                    0x03.toByte() -> if(data.high>0) 80 else 60
                    0x04.toByte() -> if(data.high>0) 100 else 80
                    else -> data.payload[0].toInt()
                }
            }
            0x08 -> { // 播放状态 0暂停, 1播放
                data.payload[0].toInt()
            }
            0x09 -> {   // 音量
                data.payload[0].toInt()
            }
            0x91 -> {   // 0单声道,1左右声道
                data.payload[0].toInt()
            }
            0x19 -> {   // 获取时间格式,0: 12H,1: 24H
                data.payload[0].toInt()
            }
            else -> 0
        }
    }

    fun payloadToString(data: BlueData): String {
        return when(data.command){
            0x06 -> {   // 版本
                // Needs at least six payload bytes; [23, 5, 10, 1, 2, 3] becomes "23/5/10 v1.2.3".
                data.payload[0].toInt().toString()+"/"+data.payload[1].toInt().toString()+"/"+data.payload[2].toInt()
                    .toString() + " v" + data.payload[3].toInt().toString()+"."+data.payload[4].toInt().toString()+"."+data.payload[5].toInt().toString()
            }
            0x05 -> { // eq level
                // Joins all payload bytes as signed decimals separated by commas without spaces,
                // so [1, -2, 3] gives "1,-2,3"; an empty payload gives an empty string.
                data.payload.asList().toString().replace("[","").replace("]","").replace("\\s".toRegex(),"")
            }
            else -> ""
        }
    }
}
