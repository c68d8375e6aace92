/*
 * Builds command frames for a headset and reads its replies. Each request method passes a high
 * byte, a command byte and optional payload ints to buildPacket. buildPacket lays out a fixed
 * 7-byte head, a 2-byte little-endian total length, the payload and a one-byte sum, then narrows
 * the ints to bytes in toByteArray. Incoming frames go through getReceive into a BlueData.
 * payloadToString turns battery, firmware and EQ payloads into text, and parse copies the battery
 * and firmware results into an InformationViewData.
 */
package com.obvomex.bluetoothlib.headset

import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.LogUtils

object Btha2BlueUtil {

    fun getBattery(): ByteArray {
        return buildPacket(0x01, 0x03)
    }

    fun getVersion(): ByteArray {
        return buildPacket(0x01, 0x05)
    }

    fun getEqState(): ByteArray {
        return buildPacket(0x02, 0x05)
    }

    fun getEnvMode(): ByteArray {
        return buildPacket(0x03, 0x02)
    }

    fun setEnvMode(mode: Int): ByteArray {
        // Mode 1 is sent as 0; mode 0 would give -1, which toByteArray sends as 0xFF.
        return buildPacket(0x03, 0x01, arrayOf((mode - 1)))
    }

    fun getAncNormal(): ByteArray {
        return buildPacket(0x03, 0x03)
    }

    fun setAncNormal(open: Boolean): ByteArray {
        return if (open) buildPacket(0x03, 0x04, arrayOf(0x01)) else buildPacket(
            0x03,
            0x04,
            arrayOf(0x00)
        )
    }

    fun eqSet(mode: Int, eqData: Array<Int>): ByteArray {
        // Mode 1 gives 0, modes 4 through 9 give 1 through 6, and every other value, 2 and 3
        // included, gives 7.
        val value = when (mode) {
            1 -> 0x00
            4 -> 0x01
            5 -> 0x02
            6 -> 0x03
            7 -> 0x04
            8 -> 0x05
            9 -> 0x06
            else -> 0x07
        }
        val data = arrayOf(0x00, value) + eqData
        return buildPacket(0x02, 0x81, data)
    }

    fun reset(): ByteArray {
        return buildPacket(0x04, 0x83)
    }

    fun buildPacket(high: Int, command: Int): ByteArray {
        val top = arrayOf(0x08, 0xee, 0x00, 0x00, 0x00, high, command)
        // The length counts the whole frame, including the 7 head bytes, the 2 length bytes and
        // the checksum, so a frame with no payload has length 10.
        val pl = top.size + 3
        // Low byte first; pl shr 8 is 0 for any frame under 256 bytes.
        val bottom = arrayOf(pl and 0xff, pl shr 8)
        val dt = top + bottom
        // For getBattery, 0x08 + 0xee + 1 + 3 + 10 + 0 = 260, and 260 and 0xff = 4, so the frame
        // ends 10, 0, 4.
        val cs = checksum(dt, dt.size)
        return toByteArray(dt + cs)
    }

    fun buildPacket(high: Int, command: Int, payload: Array<Int>): ByteArray {
        val top = arrayOf(0x08, 0xee, 0x00, 0x00, 0x00, high, command)
        // For setEnvMode's one-byte payload the length is 7 + 1 + 3 = 11.
        val pl = top.size + payload.size + 3
        val bottom = arrayOf(pl and 0xff, pl shr 8)
        val dt = top + bottom + payload
        val cs = checksum(dt, dt.size)
        return toByteArray(dt + cs)
    }

    /**
     * Adds the ints before narrowing, so 0xee counts as 238, and keeps the low 8 bits.
     */
    fun checksum(data: Array<Int>, len: Int): Int {
        var sum = 0
        for (i in 0 until len) {
            sum += data[i]
        }
        return sum and 0xff
    }

    fun toByteArray(data: Array<Int>): ByteArray {
        val byteArray = ByteArray(data.size)
        for (i in data.indices) {
            // Keeps the low 8 bits, so 0xee becomes -18.
            byteArray[i] = data[i].toByte()
        }
        LogUtils.d("输入参数-- ${data.asList().toString()} 输出参数--- ${byteArray.asList()}")
        return byteArray
    }

    fun getReceive(data: ByteArray): BlueData {
        // Uses the offsets buildPacket writes: high at 5, command at 6, length at 7. A frame
        // shorter than 8 bytes throws here.
        val command = data[6].toInt()
        val length = data[7].toInt()
        // Clamps the declared length to the bytes received, so a short frame still yields what
        // arrived.
        val frameEnd = if (length > data.size) data.size else length

        var payload = ByteArray(0)
        // Frames of 10 bytes or fewer give an empty payload. The loop stops before frameEnd - 1,
        // which drops the last byte. A 12-byte frame with 12 at index 7 gives indices 9 and 10.
        if (data.size > 10) {
            for (index in 9 until frameEnd - 1) {
                payload += data[index]
            }
            LogUtils.d("接受数据的payload-- ${payload.asList().toString()}")
        }
        return BlueData("Sample Buds Pro", 0, command, data[5].toInt(), payload)
    }

    fun payloadToString(data: BlueData): String {
        when (data.high) {
            0x01 -> {
                when (data.command) {

                    0x03 -> {
                        // An empty payload gives -1_-1. Otherwise the first two bytes each get
                        // plus one, times ten, so payload 4, 9 gives 50_100. A one-byte payload
                        // throws on payload[1], which parse avoids by checking the size first.
                        return if (data.payload.isEmpty()) {
                            //-1_-1
                            "-1_-1"
                        } else {
                            (((data.payload[0]) + 1) * 10).toString() + "_" + ((data.payload[1] + 1) * 10)
                        }
                    }
                    0x05 -> {
                        // Decodes with the platform default charset. A 20-zero marker with an
                        // underscore on either side is removed and sets is20.
                        var version = String(data.payload)
                        var is20 = false
                        if (version.contains("00000000000000000000_")) {
                            version =
                                version.replace("00000000000000000000_", "").trim()
                            is20 = true
                        }
                        if (version.contains("_00000000000000000000")) {
                            version =
                                version.replace("_00000000000000000000", "").trim()
                            is20 = true
                        }
                        LogUtils.d("固件版本-- $version")
                        var versionBytes = ByteArray(0)
                        if (data.payload.size < 0x14) {
                            for (value in data.payload) {
                                versionBytes += value
                            }
                        } else {
                            for (index in 0 until 0x14) {
                                versionBytes += data.payload[index]
                            }
                        }
                        // With a marker, the stripped text is cut to 20 characters; without one,
                        // at most the first 20 raw bytes are decoded.
                        var ret = if (is20) {
                            version.take(0x14)
                        } else {
                            String(versionBytes)
                        }

                        if (ret.contains("0..95")) {
                            ret = ret.replace("0..95","0.3.7")
                        }
                        LogUtils.d("固件版本-- ret = $ret")
                        return ret
                    }
                    else -> {
                        return ""
                    }
                }
            }
            0x02 -> {
                when (data.command) {

                    0x05 -> {
                        // Signed bytes become text, so bytes 3, -2, 0 give 3,-2,0 once the
                        // brackets and all whitespace are removed.
                        var eq = data.payload.asList().toString()
                        eq = eq.replace("[","")
                        eq = eq.replace("]","")
                        eq = eq.replace("\\s".toRegex(),"")
                        return eq
                    }
                    else -> {
                        return ""
                    }
                }
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * 解析蓝牙信息
     */
    fun parse(receive: BlueData, info: InformationViewData) {
        // Only high 1 with command 3 or 5 changes info; other frames are ignored.
        when (receive.high) {
            0x01 -> {
                when (receive.command) {
                    0x03 -> {
                        if (receive.payload.size < 2) {
                            return
                        }
                        val payload = payloadToString(receive)
                        info.left = payload.split("_")[0]
                        info.right = payload.split("_")[1]
                    }
                    0x05 -> {
                        info.apply {
                            fwVersion = payloadToString(receive)
                            hasBatteryData = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns bytes 1 through pl - 1, dropping byte 0. A pl of 1 or less gives an empty array, and
     * a pl above data.size throws.
     */
    fun firstData(data: ByteArray, pl: Int): ByteArray {
        var payload = ByteArray(0)
        for (index in 1 until pl) {
            payload += data[index]
        }
        return payload
    }

    /** Same, with the length taken from a frame byte. */
    fun firstData(data: ByteArray, pl: Byte): ByteArray = firstData(data, pl.toInt())

    /**
     * The byte converts signed, so 0x80 or above gives a negative start and data[start] then
     * throws.
     */
    fun spitData(data: ByteArray, pl: Byte): ByteArray = spitData(data, pl.toInt())

    /**
     * firstData(data, n) and spitData(data, n) split the array at n. A pl at or past data.size
     * gives an empty array.
     */
    fun spitData(data: ByteArray, pl: Int): ByteArray {
        var payload = ByteArray(0)
        for (index in pl until data.size) {
            payload += data[index]
        }
        return payload
    }
}
