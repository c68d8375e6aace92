/*
 * Builds the command packets sent to a headset and reads the frames it sends back. Headset
 * commands share one frame: eight header values whose fourth is the command and whose eighth is
 * the shared sequence counter, then the XOR of those eight from checksum, then any payload, all
 * narrowed to bytes by toByteArray. Most builders advance sequence first, so each packet carries a
 * new counter and a matching checksum; shakeHand, buildPacket and buildPacket3 do not advance it.
 * A separate 0xAA-prefixed group (info, start, write, upgrade, abort) builds upgrade frames with
 * no sequence or checksum. Incoming frames pass through getReceive or getReceive7 into BlueData,
 * whose payload the payloadTo and parse methods read, the parse methods writing into
 * InformationViewData and into master and boxBattery.
 */
package com.obvomex.bluetoothlib.headset

import com.qualcomm.qti.gaiaclient.core.gaia.core.rfcomm.RfcommFormatter
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.LogUtils

/**
 * 命令包格式:
 * 0x11 0x01 0x00 cmd 0x00 len 0x00 seq | xor(前8字节) | payload
 */
object Bth92Util {

    /**
     * Shared counter placed in the eighth header value. It is never reset or bounded here;
     * toByteArray keeps only its low 8 bits, so 256 goes out as 0x00 and 300 as 0x2C.
     */
    var sequence = 0

    /**
     * Each read calls the builder again, so every access advances sequence and returns a new
     * packet rather than a cached one.
     */
    @get:JvmName("soundPacket") val sound: ByteArray get() = getSound()
    @get:JvmName("gamePacket") val game: ByteArray get() = getGame()
    @get:JvmName("protectPacket") val protect: ByteArray get() = getProtect()
    /**
     * Set only by parseBth92 from payload byte 0 of a 0x4E reply, as a signed byte value.
     */
    var master = 0
    /**
     * Set only by parseBth92 from payload byte 9 of a 0x4E reply.
     */
    var boxBattery = 0
    /**
     * Passed unchanged as the second BlueData argument by both getReceive methods.
     */
    private var type = 3
    private val rfFormatter = RfcommFormatter()

    /** 0x11 0x01 0x00 0x4D 0x00 0x01 0x00 0x01 0xXX*/
    fun shakeHand(): ByteArray {
        val data = arrayOf(0x11, 0x01, 0x00, 0x4D, 0x00, 0x01, 0x00, 0x01)
        // The sequence slot is fixed at 0x01 and one extra value 1 follows the checksum. Worked:
        // 0x11^0x01^0x00^0x4D^0x00^0x01^0x00^0x01 = 0x5D, so the frame ends 0x5D, 0x01.
        val cData = data + checksum(data) + 1
        LogUtils.d("握手-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /** 查询左右耳电量/软件版本
    0x11 0x01 0x00 0x4E 0x00 0x00 0x00 seq*/
    fun getVersion(): ByteArray {
        // Incremented before the header is built, so the first query after start-up carries
        // sequence 1 and the checksum covers the new value.
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x4E, 0x00, 0x00, 0x00, sequence)
        val cData = data + checksum(data)
        LogUtils.d("握手 双耳信息-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /** 查询EQ模式
    0x11 0x01 0x00 0x54 0x00 0x00 0x00 0x13*/
    fun getEqState(): ByteArray {
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x54, 0x00, 0x00, 0x00, sequence)
        val cData = data + checksum(data)
        LogUtils.d("握手 查询EQ-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /** 设置EQ模式
     *
     * 0x11 0x01 0x00 0x53 0x00 0x00 0x00 seq */
    fun setEq(eqData: Array<Int>): ByteArray {
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x53, 0x00, 0x00, 0x00, sequence)
        // eqData follows the checksum as is; the header length field stays 0x00 whatever size
        // eqData has.
        val cData = data + checksum(data) + eqData
        LogUtils.d("握手 设置EQ-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /** 设置9段EQ模式
    0x11 0x01 0x00 0x53 0x00 0x0E 0x00 seq xor mode eq...
    mode: 1 -> 0x00, 4..8 -> 0x01..0x05, 其他 -> 0xFE
     */
    fun setEq9(mode: Int, eqData: Array<Int>): ByteArray {
        // Maps the mode to the value sent after the checksum. Worked: mode 6 gives 0x03, mode 2 or
        // 9 gives 0xFE; toByteArray sends 0xFE as byte -2.
        val value = when (mode) {
            1 -> 0x00
            4 -> 0x01
            5 -> 0x02
            6 -> 0x03
            7 -> 0x04
            8 -> 0x05
            else -> 0xFE
        }
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x53, 0x00, 0x0E, 0x00, sequence) + checksum(
            arrayOf(
                0x11,
                0x01,
                0x00,
                0x53,
                0x00,
                0x0E,
                0x00,
                sequence
            )
        ) + value
        var cData: Array<Int>
        // For 0xFE, five fixed values precede eqData; for any preset, eqData comes first and nine
        // 8 values follow it, so the frame length depends on eqData in both branches.
        if (value == 0xFE) {
            cData = data + arrayOf(8, 8, 0x0E, 5, 0x11) + eqData
        } else {
            cData = data + eqData + arrayOf(8,8,8,8,8,8,8,8,8)
        }
        LogUtils.d("握手 设置EQ-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /** 设置10段EQ模式

    0x11 0x01 0x00 0x53 0x00 0x0E 0x00 seq xor mode eq...
    mode: 1 -> 0x00, 4..12 -> 0x01..0x09, 其他 -> 0xFE

     * */
    fun setEq78(mode: Int, eqData: Array<Int>): ByteArray {
        // Same mapping as setEq9 extended to mode 12; mode 10 gives 0x07 and anything outside 1
        // and 4..12 gives 0xFE.
        val value = when (mode) {
            1 -> 0x00
            4 -> 0x01
            5 -> 0x02
            6 -> 0x03
            7 -> 0x04
            8 -> 0x05
            9 -> 0x06
            10 -> 0x07
            11 -> 0x08
            12 -> 0x09
            else -> 0xFE
        }
        sequence++
        var data = arrayOf(0x11, 0x01, 0x00, 0x53, 0x00, 0x0E, 0x00, sequence) + checksum(
            arrayOf(
                0x11,
                0x01,
                0x00,
                0x53,
                0x00,
                0x0E,
                0x00,
                sequence
            )
        ) + value
        var cData: Array<Int>
        // eqData is appended only in the 0xFE branch; preset modes send ten 8 values and ignore
        // eqData.
        if (value == 0xFE) {
            cData = data + eqData
        } else {
            cData = data + arrayOf(8,8,8,8,8,8,8,8,8,8)
        }
        LogUtils.d("握手 设置EQ-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /**
     * 左耳设置
     * 0x11 0x01 0x00 0x64 0x00 0x02 0x00 seq xor code value
     */
    fun setLeft(code: Int, value: Int): ByteArray {
        // Header length field 0x02 matches the two payload values code and value that follow the
        // checksum.
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x64, 0x00, 0x02, 0x00, sequence) + checksum(
            arrayOf(
                0x11,
                0x01,
                0x00,
                0x64,
                0x00,
                0x02,
                0x00,
                sequence
            )
        ) + arrayOf(code, value)
        LogUtils.d("握手 设置左耳-- ${data.toList()}")
        return toByteArray(data)
    }

    /***
     * 设置左耳EQ模式
     *     0x11 0x01 0x00 0x64 0x00 0x02 0x00 seq xor cmd 0x01 iBank eq...
     */
    fun setLeftEq(cmd: Int, iBank: Int, eqData: Array<Int>): ByteArray {
        // Payload is cmd, a fixed 0x01, iBank, then eqData, while the header length field stays
        // 0x02.
        sequence++
        val data = arrayOf(
            0x11,
            0x01,
            0x00,
            0x64,
            0x00,
            0x02,
            0x00,
            sequence
        ) + checksum(arrayOf(0x11, 0x01, 0x00, 0x64, 0x00, 0x02, 0x00, sequence)) + arrayOf(
            cmd, 0x01, iBank
        ) + eqData
        LogUtils.d("握手 设置左耳eq-- ${data.toList()}")
        return toByteArray(data)
    }

    /** 查询左耳状态
     *
     * 0x11 0x01 0x00 0x65 0x00 0x00 0x00 0x04
     * */
    fun getLeftState(): ByteArray {
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x65, 0x00, 0x00, 0x00, sequence)
        val cData = data + checksum(data)
        return toByteArray(cData)
    }

    /**
     * 右耳设置
     * 0x11 0x01 0x00 0x66 0x00 0x02 0x00 seq xor code value
     */
    fun setRight(code: Int, value: Int): ByteArray {
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x66, 0x00, 0x02, 0x00, sequence) + checksum(
            arrayOf(
                0x11,
                0x01,
                0x00,
                0x66,
                0x00,
                0x02,
                0x00,
                sequence
            )
        ) + arrayOf(code, value)
        LogUtils.d("握手 设置右耳-- ${data.toList()}")
        return toByteArray(data)
    }

    /** 查询右耳状态
     *
     * 0x11 0x01 0x00 0x67 0x00 0x00 0x00 0x06
     * */
    fun getRightState(): ByteArray {
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x67, 0x00, 0x00, 0x00, sequence)
        val cData = data + checksum(data)
        return toByteArray(cData)
    }

    /** 设置语音提示开关
     *
     * 0x11 0x01 00 0x68 00 0x01 0x00 seq xor flag
     * */
    fun setSound(open: Boolean): ByteArray {
        // The switch state becomes a one-value payload, 1 for on and 0 for off; setGame and
        // setProtect use the same encoding.
        val flag = if (open) arrayOf(1) else arrayOf(0)
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x68, 0x00, 0x01, 0x00, sequence)
        val cData = data + checksum(data) + flag
        LogUtils.d("握手 设置语音提示开关-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /** 查询语音提示状态
     *
     * 0x11 0x01 00 0x69 00 0x00 0x00 0x06
     * */
    fun getSound(): ByteArray {
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x69, 0x00, 0x00, 0x00, sequence)
        val cData = data + checksum(data)
        return toByteArray(cData)
    }

    /** 设置游戏模式
     *
     * 0x11 0x01 00 0x6c 00 0x01 0x00 seq xor flag
     * */
    fun setGame(open: Boolean): ByteArray {
        val flag = if (open) arrayOf(1) else arrayOf(0)
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x6C, 0x00, 0x01, 0x00, sequence)
        val cData = data + checksum(data) + flag
        LogUtils.d("握手 设置游戏模式开关-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /** 查询游戏模式
     *
     * 0x11 0x01 00 0x6d 00 0x00 0x00 0x0B
     * */
    fun getGame(): ByteArray {
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x6D, 0x00, 0x00, 0x00, sequence)
        val cData = data + checksum(data)
        return toByteArray(cData)
    }

    /** 设置听力保护开关
     *
     * 0x11 0x01 00 0x6e 00 0x01 0x00 seq xor flag
     * */
    fun setProtect(open: Boolean): ByteArray {
        val flag = if (open) arrayOf(1) else arrayOf(0)
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x6E, 0x00, 0x01, 0x00, sequence)
        val cData = data + checksum(data) + flag
        LogUtils.d("握手 设置听力保护模式开关-- ${cData.toList()}")
        return toByteArray(cData)
    }

    /** 查询听力保护开关
     *
     * 0x11 0x01 00 0x6f 00 0x00 0x00 0x03,
     * */
    fun getProtect(): ByteArray {
        sequence++
        val data = arrayOf(0x11, 0x01, 0x00, 0x6f, 0x00, 0x00, 0x00, sequence)
        val cData = data + checksum(data)
        return toByteArray(cData)
    }

    /** 查询环境模式
     *
     * 0x11 0x01 00 0x6b 00 0x01 0x00 0x01 0x01
     * */
    fun getEnv(): ByteArray {
        // Goes through buildPacket, so this query uses the fixed sequence 1 and does not advance
        // sequence.
        return buildPacket(0x6B)
    }

    /** 设置环境模式
    0x11 0x01 00 0x6a 00 0x01 0x00 seq xor mode
     */
    fun setEnvMode(mode: Int): ByteArray {
        // Only modes 1 and 2 are sent as themselves; any other mode, including 0 and negatives,
        // sends 0.
        return buildPacket3(
            0x6A, when (mode) {
                1 -> arrayOf(1)
                2 -> arrayOf(2)
                else ->  arrayOf(0)
            }
        )
    }

    fun reset(): ByteArray {
        return buildPacket(0x34)
    }

    /** 生成以默认包格式发送的数据 */
    fun buildPacket(cmd: Int): ByteArray {
        // Fixed nine-value frame: sequence slot 0x01 and a final 0x01 where other builders put the
        // checksum; no payload and sequence is untouched.
        val data = arrayOf(0x11, 0x01, 0x00, cmd, 0x00, 0x01, 0x00, 0x01, 0x01)
        return toByteArray(data)
    }

    fun buildPacket3(cmd: Int, payload: Array<Int>): ByteArray {
        // Uses the current sequence without incrementing it, so it repeats the counter of the
        // previous packet. The length field stays 0x01 whatever the payload size, and the bytes
        // are produced by Bth95Util.toByteArray.
        val packet = arrayOf(0x11, 0x01, 0x00, cmd, 0x00, 0x01, 0x00, sequence)
        val cData = packet + checksum(packet) + payload
        return Bth95Util.toByteArray(cData)
    }

    // 单片机升级 ---------------------------------------

    fun info(): ByteArray {
        // Upgrade frames start with 0xAA and a command value and carry no sequence or checksum.
        val cData = arrayOf(0xAA, 0x40)
        LogUtils.d("握手info-- ${cData.toList()}")
        return toByteArray(cData)
    }

    fun start(packet: Long): ByteArray {
        // Writes the lower 24 bits of packet big-endian after the fixed 0x00, 0x03 pair. Worked:
        // 0x012345 gives 0x01, 0x23, 0x45; bits above 24 are dropped.
        val cData = arrayOf(
            0xAA, 0x41, 0x00, 0x03,
            (packet shr 16 and 0xFF).toInt(),
            (packet shr 8 and 0xFF).toInt(),
            (packet and 0xFF).toInt()
        )
        LogUtils.d("握手start-- ${cData.toList()}")
        return toByteArray(cData)
    }

    fun write(size: Int, data: ByteArray): ByteArray {
        // size goes out as two big-endian bytes and data is appended unchanged; size is not
        // compared with data.size. Worked: 512 gives 0x02, 0x00.
        val cData = toByteArray(
            arrayOf(
                0xAA,
                0x42,
                size shr 8 and 0xFF,
                size and 0xFF
            )
        ) + data
        LogUtils.d("握手write-- ${cData.toList()}")
        return cData
    }

    fun upgrade(): ByteArray {
        // Two-byte 0xAA frame with command 0x44, sent with the same framing as abort's 0x43.
        val cData = toByteArray(arrayOf(0xAA, 0x44))
        LogUtils.d("握手确认-- ${cData.toList()}")
        return cData
    }

    fun abort(): ByteArray {
        val cData = toByteArray(arrayOf(0xAA, 0x43))
        LogUtils.d("握手取消-- ${cData.toList()}")
        return cData
    }


    /**
     * 对前8字节做异或
     *
     * */
    fun checksum(bytes: Array<Int>): Int {
        // Masks each of the first eight values to 0..255 and XORs them, so the result always fits
        // in one byte. Arrays shorter than eight throw; values past index 7 are ignored, which
        // keeps payloads out of the checksum.
        return (bytes[0].toLong() and 0xFF).toInt() xor
                (bytes[1].toLong() and 0xFF).toInt()xor
                (bytes[2].toLong() and 0xFF).toInt() xor
                (bytes[3].toLong() and 0xFF).toInt() xor
                (bytes[4].toLong() and 0xFF).toInt() xor
                (bytes[5].toLong() and 0xFF).toInt() xor
                (bytes[6].toLong() and 0xFF).toInt()xor
                (bytes[7].toLong() and 0xFF).toInt()

    }

    /**
     * 转换为ByteArray
     * */
    fun toByteArray(source: Array<Int>): ByteArray {
        // toByte keeps only the low 8 bits, so 0xFE becomes -2 and 0x1FE also becomes -2.
        val cData = ByteArray(source.size)
        for (i in source.indices) {
            cData[i] = source[i].toByte()
        }
        return cData
    }

    fun getReceive(data: ByteArray): BlueData {

        // Byte 3 is passed as the command and byte 6 as the fourth argument; the payload starts at
        // index 9, after the eight header bytes and the XOR byte. Frames shorter than seven bytes
        // throw. Bytes above 0x7F become negative ints.
        return BlueData(
            "FlyBuds 3",
            type,
            data[3].toInt(),
            data[6].toInt(),
            if (data.size > 9) data.sliceArray(9 until data.size) else byteArrayOf()
        )
    }

    /**
     * Same layout as getReceive with a different name string; only the first argument differs.
     */
    fun getReceive7(data: ByteArray): BlueData {
        return BlueData(
            "Tribit QuietPlus 81",
            type,
            data[3].toInt(),
            data[6].toInt(),
            if (data.size > 9) data.sliceArray(9 until data.size) else byteArrayOf()
        )
    }

    /**
     * 解析出data
     *
     * */
    fun payloadToString(data: BlueData): String {
        // 0x09, 0x4E, 0x65 and 0x67 decode the payload bytes as text with String's default
        // charset; unknown commands give an empty string.
        return when (data.command) {
            0x09, 0x4E -> {
                String(data.payload)
            }
            0x05, 0x54 -> {
                // Prints the signed byte values joined by commas with no spaces. Worked: bytes 1,
                // 0xFE, 3 give "1,-2,3".
                data.payload.asList().toString().replace("[", "").replace("]", "")
                    .replace("\\s".toRegex(), "")
            }
            0x65, 0x67 -> {
                String(data.payload)
            }
            else -> {
                ""
            }
        }
    }

    fun payloadToState(data: BlueData): Int {
        return when (data.command) {
            // Every listed command returns the first payload byte as a signed int, so an empty
            // payload throws; any other command returns 0.
            0x09,0x64,0x66,0x69,0x6b,0x6d,0x6f,0x88 -> {
                data.payload[0].toInt()
            }
            0x62,0x63 -> {
                data.payload[0].toInt()
            }
            else -> {
                0
            }
        }
    }

    fun parseBth92(receive: BlueData, info: InformationViewData) {
        when (receive.command) {
            0x4D -> {
                LogUtils.d("握手成功--")
            }
            0x4E -> {
                // A 0x4E payload needs at least ten bytes: 0 master, 1..3 first version, 4 left,
                // 5..7 second version, 8 right, 9 box battery.
                master = receive.payload[0].toInt()

                val versionA =
                    "v${receive.payload[1].toInt()}.${receive.payload[2].toInt()}.${receive.payload[3].toInt()}"
                val versionB =
                    "v${receive.payload[5].toInt()}.${receive.payload[6].toInt()}.${receive.payload[7].toInt()}"
                info.left = receive.payload[4].toString()
                info.right = receive.payload[8].toString()
                boxBattery = receive.payload[9].toInt()
                // A first version of v0.0.0 falls back to the second. Worked: payload bytes 1..3
                // of 0,0,0 and 5..7 of 1,2,3 give fwVersion v1.2.3.
                if (versionA == "v0.0.0") {
                    info.fwVersion = versionB
                } else {
                    info.fwVersion = versionA
                }

                info.hasBatteryData = true
            }

        }
    }

    fun parseBth78(receive: BlueData, info: InformationViewData) {
        when (receive.command) {
            0x4D -> {
                LogUtils.d("握手成功--")
            }
            0x4E -> {
                // Here a 0x4E payload needs only four bytes: 0..2 the version and 3 the left
                // value; left is the signed byte's text, so 200 shows as "-56".
                val versionA =
                    "v${receive.payload[0].toInt()}.${receive.payload[1].toInt()}.${receive.payload[2].toInt()}"

                info.left = receive.payload[3].toString()
                // This layout has no right value, so right is always set to "-1".
                info.right = "-1"

                info.fwVersion = versionA

                info.hasBatteryData = true
            }
        }
    }

}
