/*
 * Builds command packets for a Bluetooth speaker and decodes its replies into BlueData and
 * device-info fields. Every request goes through one of three buildPacket overloads. Each lays out
 * a fixed header, the model byte, a command code, a two-byte length, an optional payload and a
 * one-byte checksum, then narrows each value to a byte. Incoming frames go through getReceive. The
 * resulting BlueData can then be passed to parse, which uses payloadToState and payloadToString to
 * fill an InformationViewData.
 */
package com.obvomex.bluetoothlib.spaker

import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.LogUtils

object Bts13Util {
    /**
     * Model byte written at index 5 of every packet. The one-argument and payload overloads read
     * it at call time, so changing it affects all later packets. The query methods that take an
     * explicit type also pass this field.
     */
    @JvmField
    var type: Int = 1

    /**
     * Each access builds a new packet through the matching get function. The JvmName is needed
     * because a plain getter would be named getVolume on the JVM and clash with the existing
     * function of that name; the same holds for the lines below.
     */
    @get:JvmName("volumePacket") val volume: ByteArray get() = getVolume()
    @get:JvmName("playStatePacket") val playState: ByteArray get() = getPlayState()
    @get:JvmName("eqStatePacket") val eqState: ByteArray get() = getEqState()
    @get:JvmName("sleepStatePacket") val sleepState: ByteArray get() = getSleepState()
    @get:JvmName("soundPacket") val sound: ByteArray get() = getSound()
    @get:JvmName("gamePacket") val game: ByteArray get() = getGame()
    @get:JvmName("lightModePacket") val lightMode: ByteArray get() = getLightMode()
    @get:JvmName("chargePacket") val charge: ByteArray get() = getCharge()
    @get:JvmName("eqButtonPacket") val eqButton: ByteArray get() = getEqButton()

    /** EQ buttons off: state 0 with no EQ data. */
    fun eqButtonSetOff(): ByteArray = eqButtonSet(0, 0, 0)

    /** EQ buttons off for the ten-band models. */
    fun eqButtonSetOff10(): ByteArray = eqButtonSet10(0, 0, 0)
     fun getBattery(): ByteArray {
        return buildPacket(type, 0x02)
    }

    fun getCharge(): ByteArray {
        LogUtils.d("充电状态查询")
        return buildPacket(type, 0x20)
    }

    fun getBatteryType(): ByteArray {
        return buildPacket(type, 0x12)
    }

    fun getVersion(): ByteArray {
        return buildPacket(type, 0x06)
    }

    fun getVolume(): ByteArray {
        return   buildPacket( 9)
    }

    fun getPlayState(): ByteArray {
        return buildPacket(8)
    }

    /**
     * 播放状态设置
     */
    fun setPlayState(state: Int): ByteArray {
        return buildPacket( 0x87, arrayOf(state))
    }

    /**
     * 灯光设置
     */
    fun setLightMode(mode: Int): ByteArray {
        return  buildPacket( 0x14, arrayOf(mode))
    }

    fun getLightMode(): ByteArray {
        return   buildPacket( 0x15)
    }

    fun setSound(on: Boolean): ByteArray {
        // Boolean switches are sent as a one-byte payload of 1 or 0; autoCloseSet and setGame
        // follow the same pattern.
        return  buildPacket( 0x90,if (on) arrayOf(1) else arrayOf(0))
    }

    fun getSound():ByteArray{
         return    buildPacket(0x91)
    }

    fun getEqState(): ByteArray {
        return    buildPacket(0x05)
    }

    fun eqSet(state:Int,modes: Array<Int>?): ByteArray {
        // With null modes the payload is state plus nine zeros, ten values in all. Otherwise state
        // is followed by modes as given, so the length field grows with modes.size.
        return   buildPacket(0x82,if (modes==null)arrayOf(state, 0, 0,0, 0, 0,0, 0, 0,0) else arrayOf(state)+modes)
    }

     fun eqSet10(state:Int,modes: Array<Int>?): ByteArray {
        // Same command 0x82 as eqSet, but the default payload is state plus ten zeros, eleven
        // values in all.
        return   buildPacket(0x82,if (modes==null)arrayOf(state, 0, 0,0, 0, 0,0, 0, 0,0,0) else arrayOf(state)+modes)
    }

    fun sleepSet(time: Int): ByteArray {
        return   buildPacket(0x0b, arrayOf(time))
    }

    fun getSleepState(): ByteArray {
        return   buildPacket(0x11)
    }

    /**
     * 自动关机
     */
    fun autoCloseSet(on: Boolean): ByteArray {
        return  buildPacket(0x8c, if (on) arrayOf(1) else arrayOf(0))
    }

    fun autoCloseNew(time:Int): ByteArray {
        // Shares command 0x8c with autoCloseSet but sends the given time as the single payload
        // value. Only its low eight bits reach the packet.
        return  buildPacket(0x8c, arrayOf(time))
    }

    fun getEqButton(): ByteArray {
        return   buildPacket(0x19)
    }

    fun eqButtonSet(
        state: Int,
        pressDelay: Int,
        pressTimes: Int,
         eqData:Array<out Int?> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)): ByteArray {
        // The default eqData gives 12 payload bytes. eqButtonSet10 sends 13. A missing gain is 0.
        return   buildPacket(0x18, arrayOf(state, pressDelay, pressTimes) + eqData.map { it ?: 0 })
    }

    fun eqButtonSet10(
        state: Int,
        pressDelay: Int,
        pressTimes: Int,
        eqData:Array<out Int?> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)): ByteArray {
        return   buildPacket(0x18, arrayOf(state, pressDelay, pressTimes) + eqData.map { it ?: 0 })
    }



    /**
     * RGB
     */
    fun setLightBarColor(rgb: Array<Int>): ByteArray {
        // The rgb values become the payload in order, so the length field is 10 plus rgb.size.
        return  buildPacket(0x21,rgb)
    }

    fun lightReset(mode: Int): ByteArray {
        return  buildPacket(0x26, arrayOf(mode))
    }

    fun reset(): ByteArray {
        return  buildPacket(0x7c)
    }

    fun disconnect(): ByteArray {
        return  buildPacket( 0x17)
    }

    /**
     * 游戏模式
     */
    fun setGame(on: Boolean): ByteArray {
        return  buildPacket(0x27, if (on) arrayOf(1) else arrayOf(0))
    }

    fun getGame(): ByteArray {
        return  buildPacket( 0x28)
    }

    //准备OTA
    fun otaReady(): ByteArray {
        return   buildPacket( 0x40)
    }

    /**
     * Example with type 1 and cmd 0x02: 0x08+0xee+1+2+10 = 259, and 259 and 255 = 3, giving 08 EE
     * 00 00 00 01 02 0A 00 03. This overload uses its type argument, not the field.
     */
    fun buildPacket(type:Int,cmd: Int): ByteArray {
        var bt = arrayOf(
            0x08,
            0xee,
            0x00, 0x00, 0x00, type, cmd
        )
        // The length counts the whole packet: seven header bytes, two length bytes and the
        // checksum make ten.
        val length: Int = 10 + 0
        bt = bt + (length and 255) + (length shr 8)
        bt = bt + checksum(bt, bt.size)
        return toByteArray(bt)
    }
    /**
     * Same as the two-argument overload except that the model byte comes from the type field.
     */
    fun buildPacket(cmd: Int): ByteArray {
        var bt = arrayOf(
            0x08,
            0xee,
            0x00, 0x00, 0x00, type, cmd
        )
        val length: Int = 10 + 0
        bt = bt + (length and 255) + (length shr 8)
        bt = bt + checksum(bt, bt.size)
        return toByteArray(bt)
    }

    // Header, little-endian length (10 + payload size), payload, then checksum byte
    fun buildPacket(cmd: Int, data: Array<Int>): ByteArray {
        var bt = arrayOf(
            0x08,
            0xee,
            0x00, 0x00, 0x00,  type, cmd
        )
        val length: Int = 10 + data.size
        // Payload values follow the length bytes, so the checksum appended next covers them too.
        bt = bt + (length and 255) + (length shr 8) + data
        bt = bt + checksum(bt, bt.size)
        return toByteArray(bt)
    }

    /**
     * Keeps the low eight bits of the sum of the first len values. toByteArray also keeps the low
     * eight bits, so this equals the byte-wise sum modulo 256 of what is sent, even for values
     * above 255 or below zero.
     */
    fun checksum(arr: Array<Int>, len: Int): Int {
        var sum = 0
        for (index in 0 until len) {
            sum += arr[index]
        }
        return sum and 255
    }

    fun toByteArray(arr: Array<Int>): ByteArray {
        val byteArray = ByteArray(arr.size)
        for (i in arr.indices) {
            // toByte keeps the low eight bits, so 0xee becomes -18 and 256 becomes 0.
            byteArray[i] = arr[i].toByte()
        }
        return byteArray
    }
    /**
     * Takes the command as an unsigned value from byte 6. The payload is bytes 9 up to the
     * second-to-last, which leaves out the trailing checksum byte. No header or checksum check is
     * made.
     */
    fun getReceive(data: ByteArray): BlueData {

        val cmd = data[6].toInt() and 0xFF

        var payload = byteArrayOf()

        // For frames longer than eight bytes the fourth BlueData argument is byte 8; otherwise it
        // is byte 7. Both are sign-extended by toInt.
        if (data.size > 8) {
            for (index in 9 until data.size - 1) {
                payload += data[index]
            }

            return   BlueData(  "Tribit StormBox Flow",  2, cmd,   data[8].toInt(), payload)
        } else {
            // With eight or fewer bytes the range starting at 9 is empty, so the payload stays
            // empty.
            for (index in 9 until data.size - 1) {
                payload += data[index]
            }
            return   BlueData( "Tribit StormBox Flow",  2, cmd,   data[7].toInt(), payload)
        }
    }

    fun payloadToString(data: BlueData): String {
        var str = ""
        when (data.command) {
            // Needs at least six payload bytes; for example, bytes 1,2,3,4,5,6 give "1/2/3
            // v4.5.6". toInt is signed, so bytes of 0x80 or more print as negative numbers.
            0x06 -> {
                str =
                    data.payload[0].toInt().toString() + "/" + data.payload[1].toInt().toString() + "/" + data.payload[2].toInt().toString() + " v" + data.payload[3].toInt().toString() + "." + data.payload[4].toInt().toString() + "." + data.payload[5].toInt().toString()
            }
            // Joins the bytes with commas and strips all whitespace, so payload 1,0,3 gives
            // "1,0,3". Any command not listed leaves the empty string.
            0x11, 0x19, 0x05, 0x07, 0x24, 0x22 -> str = data.payload.asList().toString()
                .replace("[", "").replace("]", "")
                .replace("\\s".toRegex(), "")

        }
        return str
    }

    fun payloadToState(data: BlueData): Int {
        var battery = 0
        when (data.command) {
            // A level of 0 to 4 in the first payload byte maps to a percentage that is one step of
            // 20 lower unless data.high is positive. For example, level 2 gives 40, or 60 when
            // high > 0. Other levels are returned as their raw signed value.
            0x02 -> battery = when (data.payload[0]) {
                0x00.toByte() -> if (data.high > 0) 20 else 0
                //40
                0x01.toByte() -> if (data.high > 0) 40 else 20
                //60
                0x02.toByte() -> if (data.high > 0) 60 else 40
                //80
                0x03.toByte() -> if (data.high > 0) 80 else 60
                //100
                0x04.toByte() -> if (data.high > 0) 100 else 80
                else -> data.payload[0].toInt()
            }
            0x0e -> battery = data.payload[0].toInt()
            // These commands, like 0x0e, return the first payload byte as a signed number; an
            // empty payload throws. Any other command returns 0.
            0x08, 0x09, 0x0a, 0x11, 0x12 -> battery = data.payload[0].toInt()
            0x15, 0x20, 0x28, 0x88, 0x91 -> battery = data.payload[0].toInt()
        }
        return battery
    }

    /**
     * Only battery (0x02) and version (0x06) replies change info; a battery reply also sets right
     * to "0". Other commands leave info untouched.
     */
    fun parse(receive: BlueData, info:InformationViewData) {
        when (receive.command) {
            // 电量
            0x02 -> {
                info.left = payloadToState(receive).toString()
                info.right = "0"

            }
            0x06 -> {
                info.fwVersion = (payloadToString(receive))
                // The version reply, not the battery reply, is what sets hasBatteryData.
                info.hasBatteryData = true
            }
        }
    }
}
