/*
 * Builds the byte commands sent to the speaker and decodes its replies. Each request goes through
 * one of three buildPacket overloads. These write a seven-byte header, a little-endian length, an
 * optional payload and a one-byte sum, then convert the result with toByteArray. Replies go
 * through getReceive into a BlueData, which payloadToState, payloadToString and parse turn into
 * numbers, text or InformationViewData fields. The shared type value is written by getReceive and
 * read by later builds and by setOtaView, so a reply changes the header of the next request.
 */
package com.obvomex.bluetoothlib.spaker

import android.view.View
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData

object Bts35BlueUtil {

    /**
     * The JvmName annotations rename the property accessors to typeValue so they do not clash on
     * the JVM with the explicit getType and setType functions below; it starts at 1.
     */
    @get:JvmName("typeValue")
    @set:JvmName("typeValue")
    var type = 1

    fun getType(): Int = type

    fun setType(value: Int) {
        type = value
    }

    /**
     * 参数待定
     */
    fun getBattery(index: Int): ByteArray {
        return buildPacket(
            index,
            0x02
        )
    }

    /**
     * 参数待定
     */
    fun getVersion(index: Int): ByteArray {
        return buildPacket(
            index,
            0x06
        )
    }

    //查音量
    fun getVolume(): ByteArray {
        return buildPacket(
            0x09
        )
    }

    // 设置音量
    fun setVolume(value: Int): ByteArray {
        return buildPacket(
            0x88, arrayOf(
                value
            )
        )
    }

    //查询当前播放状态
    fun getPlayState(): ByteArray {
        return buildPacket(
            0x08
        )
    }

    // 设置播放状态
    fun setPlayState(value: Int): ByteArray {
        return buildPacket(
            0x87, arrayOf(
                value
            )
        )
    }

    fun setLightMode(value: Int): ByteArray {
        return buildPacket(
            0x14, arrayOf(
                value
            )
        )
    }

    fun getLightMode(): ByteArray {
        return buildPacket(
            0x15
        )
    }

    fun getEqState(): ByteArray {
        return buildPacket(0x05)
    }

    /**
     * config 参数待定
     */
    fun eqSet(type: Int, config: Array<Int>?): ByteArray {
        return buildPacket(
            0x82,
            config?.let {
                arrayOf(
                    type
                ) + it
            } ?: kotlin.run {
                // With no config the payload is the type followed by nine zeros, giving a 20-byte
                // packet.
                arrayOf(type, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            }
        )
    }

    fun sleepSet(flag: Int): ByteArray {
        return buildPacket(
            0x0B, arrayOf(
                flag
            )
        )
    }
    /**
     * Same command as sleepSet but with two payload bytes, so the length field becomes 12 instead
     * of 11.
     */
    fun sleepSetNew(hour: Int,min:Int): ByteArray {
        return buildPacket(
            0x0B, arrayOf(
                hour,min
            )
        )
    }

    /** Query of the features the speaker supports; the tree names no command id for it, 0x22 is this project's. */
    fun getSupportType(): ByteArray {
        return buildPacket(0x22)
    }

    fun getSleepState(): ByteArray {
        return buildPacket(0x11)
    }

    fun autoCloseSet(on: Boolean): ByteArray {
        return buildPacket(
            0x8C,
            if (on) arrayOf(0x01) else arrayOf(0x00)
        )
    }

    fun setSound(boolean: Boolean): ByteArray {
        return buildPacket(
            0x90, if (boolean) arrayOf(
                0x01
            ) else arrayOf(0x00)
        )
    }

    fun reset(): ByteArray {
        return buildPacket(0x7C)
    }

    // Here the index takes the place of the type byte in the header
    fun buildPacket(index: Int, msgID: Int): ByteArray {
        val data = arrayOf(0x08, 0xEE, 0, 0, 0, index, msgID)
        // Length counts the whole packet: seven header bytes, two length bytes and the checksum
        // make 10 when there is no payload.
        val length = 8 + 2
        val new =
            data + (length and 0xFF) + (length shr 8)
        return toByteArray(new + checksum(new, new.size))
    }

    fun buildPacket(msgID: Int): ByteArray {
        val data = arrayOf(0x08, 0xEE, 0, 0, 0, type, msgID)
        val length = 8 + 2
        val new =
            data + (length and 0xFF) + (length shr 8)
        return toByteArray(new + checksum(new, new.size))
    }

    fun buildPacket(msgID: Int, payload: Array<Int>): ByteArray {
        val sdata = arrayOf(0x08, 0xEE, 0, 0, 0, type, msgID)
        // For example setVolume(5) with type 1 gives 08 EE 00 00 00 01 88 0B 00 05, whose sum 399
        // masked with 0xFF appends 0x8F.
        val length = payload.size + 8 + 2
        val new = sdata + (length and 0xFF) + (length shr 8) + payload
        return toByteArray(new + checksum(new, new.size))
    }


    /**
     * Sums the first len values as plain Ints and keeps the low eight bits, so 0xEE counts as 238,
     * not as a signed byte.
     */
    fun checksum(source: Array<Int>, len: Int): Int {
        var result = 0
        for (i in 0 until len) {
            result += source[i]
        }
        return result and 0xFF
    }


    /**
     * Each Int is narrowed with toByte, keeping only its low eight bits: 0xEE becomes -18 and
     * 0x1FF becomes -1.
     */
    fun toByteArray(source: Array<Int>): ByteArray {
        return ByteArray(source.size).also { array ->
            source.size.let {
                for (index in 0 until it) array[index] = source[index].toByte()
            }
        }
    }

    fun getReceive(data: ByteArray): BlueData {
        var payload=ByteArray(0)
        // Replies shorter than ten bytes come back with command -1 and an empty payload, and type
        // is left unchanged.
        if(data.size<10){
            return BlueData("Tribit XSound Mega",type, -1, 1, payload)
        }
        val command = data[6].toInt() and 0xFF
        // Overwrites the shared type, so the next buildPacket call without an index uses the
        // speaker's own value.
        type = data[5].toInt()
        // Payload runs from byte 9 up to but not including the last byte, which is where
        // buildPacket places the checksum; the checksum is not checked here.
        for (index in 9 until data.size - 1) {
            payload += data[index]
        }

        if(data.size>8) {
            // The fourth argument is byte 8, the position where buildPacket writes the length's
            // high byte.
            return BlueData("Tribit XSound Mega",type, command, data[8].toInt(), payload)
        }else{
            return BlueData("Tribit XSound Mega",type, command, data[7].toInt(), payload)
        }
    }

    fun payloadToString(data: BlueData): String {
        return when (data.command) {
            // Needs at least six payload bytes: payload 1,2,3,4,5,6 gives 1/2/3 v4.5.6, and bytes
            // above 0x7F print as negative numbers.
            0x06 -> {
                "${data.payload[0].toInt()}/${data.payload[1].toInt()}/${data.payload[2].toInt()}" + " v${data.payload[3].toInt()}.${data.payload[4].toInt()}.${data.payload[5].toInt()}"
            }
            0x11 -> {
                // Prints the payload as comma-separated numbers with all whitespace removed, so
                // [1, 2, 3] becomes 1,2,3.
                data.payload.toList().toString().replace("[", "").replace("]", "").replace(Regex("\\s"), "")
            }
            0x05 -> {
                data.payload.toList().toString().replace("[", "").replace("]", "").replace(Regex("\\s"), "")
            }
            else -> ""
        }
    }

    fun payloadToState(data: BlueData): Int {
        return when (data.command) {
            0x02 -> {
                // Battery levels 0 to 4 map to steps of 20, one step higher when data.high is
                // positive: level 2 gives 40, or 60 with high above zero; other values pass
                // through unchanged.
                when (data.payload[0].toInt()) {
                    0x00 -> {
                        if (data.high > 0) 20 else 0
                    }
                    0x01 -> {
                        if (data.high > 0) 40 else 20
                    }
                    0x02 -> {
                        if (data.high > 0) 60 else 40
                    }
                    0x03 -> {
                        if (data.high > 0) 80 else 60
                    }
                    0x04 -> {
                        if (data.high > 0) 100 else 80
                    }
                    else -> data.payload[0].toInt()
                }
            }
            -111, 0x0E, 0x15, 0x91 -> {
                // These cases return the first payload byte as a signed Int, so they need a
                // non-empty payload.
                data.payload[0].toInt()
            }
            0x08 -> {
                data.payload[0].toInt()
            }
            0x0A -> {
                data.payload[0].toInt()
            }
            0x09 -> {
                data.payload[0].toInt()
            }

            0x88 -> {
                data.payload[0].toInt()
            }
            else -> 0
        }
    }

    fun getDeviceType(name:String):Int{
        // Only this exact name yields 1; any other name yields 2.
        return if(name=="Tribit XSound XL(Plus)") 1 else 2
    }

    fun setOtaView(view:View){
        // Hides the view when type is 1, which is also its value before any reply has set it.
        if(type==1){
            view.visibility=View.GONE
        }else{
            view.visibility=View.VISIBLE
        }
    }

    fun parse(receive: BlueData, info: InformationViewData){
        // Only battery (0x02) and version (0x06) replies change info; other commands leave it as
        // it was.
        when(receive.command){
            0x02->{
                info.left=payloadToState(receive).toString()
                info.right="0"
            }
            0x06->{
                info.fwVersion = payloadToString(receive)
                info.hasBatteryData=true
            }
        }
    }
}
