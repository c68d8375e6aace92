package com.obvomex.bluetoothlib.spaker

import com.obvomex.bluetoothlib.BlueData

/**
 * Frames for the StormBox Blast family. Requests use the same layout as the sibling utils:
 * 08 EE 00 00 00, type, cmd, length low, length high, payload, checksum (low byte of the sum of
 * all bytes before it), the length counting the whole frame. Replies start with 0xEA and carry
 * the command in their third byte.
 *
 * Command ids: the query ids are the ones the pages switch on in the replies (version 0x01,
 * battery 0x06, charging 0x08, sleep 0x0F, auto power off 0x10, volume 0x12, play state 0x13, light mode 0x14,
 * EQ 0x15, voice prompt 0x30/0x31, light volume 0x33, light colour 0x3C, light bar colour 0x3D,
 * light bar mode 0x3F, light move 0x43, light zone mode 0x46, EQ buttons 0x47/0x48, light reset
 * 0x49, DSP version 0x58, DSP ready 0x59, second speaker battery 0x60, mac 0x62, howling 0x64,
 * model 0x65); a setting is sent with the id of its query plus its payload.
 */
object Bts52Util {

    private const val CMD_SHUTDOWN = 0x01
    private const val CMD_VERSION = 0x01
    private const val CMD_BATTERY = 0x06
    private const val CMD_SLEEP = 0x0F
    private const val CMD_AUTO_CLOSE = 0x10
    private const val CMD_VOLUME = 0x12
    private const val CMD_PLAY_STATE = 0x13
    private const val CMD_LIGHT_MODE = 0x14
    private const val CMD_EQ = 0x15
    private const val CMD_VOICE_SET = 0x30
    private const val CMD_LIGHT_VOLUME = 0x33
    private const val CMD_LIGHT_COLOR = 0x3C
    private const val CMD_LIGHT_BAR_COLOR = 0x3D
    private const val CMD_LIGHT_BAR_MODE = 0x3F
    private const val CMD_LIGHT_MOVE = 0x43
    private const val CMD_LIGHT_ZONE_MODE = 0x46
    private const val CMD_EQ_BUTTON_SET = 0x47
    private const val CMD_EQ_BUTTON = 0x48
    private const val CMD_LIGHT_RESET = 0x49
    private const val CMD_DSP_VERSION = 0x58
    private const val CMD_DSP_READY = 0x59
    private const val CMD_DSP_STATE = 0x5A
    private const val CMD_DSP_INFO = 0x5B
    private const val CMD_DSP_WRITE = 0x5C
    private const val CMD_DSP_OVER = 0x5D
    private const val CMD_BATTERY_RIGHT = 0x60
    private const val CMD_DELETE_DEVICE = 0x61
    private const val CMD_MAC = 0x62
    private const val CMD_HOWLING = 0x64
    private const val CMD_TYPE_56C = 0x65
    private const val CMD_RESET = 0x7C

    /** Light zones in the zone byte of the light commands. */
    private const val ZONE_BAR = 0
    private const val ZONE_LEFT = 1
    private const val ZONE_RIGHT = 2

    /** Type byte of every request. */
    @JvmField
    var type: Int = 1

    /** Set when the speaker reports that it is the 56C variant. */
    var bts56c: Boolean = false

    @get:JvmName("isBts56cValue")
    val isBts56c: Boolean get() = bts56c

    fun isBts56c(): Boolean = bts56c

    /** Variant number of the 56C speaker, 0 when unknown. */
    @get:JvmName("type56cValue")
    @set:JvmName("type56cValue")
    var type56c: Int = 0

    fun getType56c(): Int = type56c

    // ---------------------------------------------------------------- queries

    @get:JvmName("versionPacket") val version: ByteArray get() = getVersion()
    fun getVersion(): ByteArray = buildPacket(CMD_VERSION)

    fun getBattery(): ByteArray = buildPacket(CMD_BATTERY)

    @get:JvmName("batteryRightPacket") val batteryRight: ByteArray get() = getBatteryRight()
    fun getBatteryRight(): ByteArray = buildPacket(CMD_BATTERY_RIGHT)

    @get:JvmName("playStatePacket") val playState: ByteArray get() = getPlayState()
    fun getPlayState(): ByteArray = buildPacket(CMD_PLAY_STATE)

    fun getVolume(): ByteArray = buildPacket(CMD_VOLUME)

    fun getEqState(): ByteArray = buildPacket(CMD_EQ)

    @get:JvmName("sleepStatePacket") val sleepState: ByteArray get() = getSleepState()
    fun getSleepState(): ByteArray = buildPacket(CMD_SLEEP)

    @get:JvmName("autoClosePacket") val autoClose: ByteArray get() = getAutoClose()
    fun getAutoClose(): ByteArray = buildPacket(CMD_AUTO_CLOSE)

    fun getLightMode(): ByteArray = buildPacket(CMD_LIGHT_MODE)

    @get:JvmName("lightVolumePacket") val lightVolume: ByteArray get() = getLightVolume()
    fun getLightVolume(): ByteArray = buildPacket(CMD_LIGHT_VOLUME)

    @get:JvmName("lightColorPacket") val lightColor: ByteArray get() = getLightColor()
    fun getLightColor(): ByteArray = buildPacket(CMD_LIGHT_COLOR)

    @get:JvmName("lightBarColorPacket") val lightBarColor: ByteArray get() = getLightBarColor()
    fun getLightBarColor(): ByteArray = buildPacket(CMD_LIGHT_BAR_COLOR)

    @get:JvmName("lightBarModePacket") val lightBarMode: ByteArray get() = getLightBarMode()
    fun getLightBarMode(): ByteArray = buildPacket(CMD_LIGHT_BAR_MODE)

    @get:JvmName("lightMovePacket") val lightMove: ByteArray get() = getLightMove()
    fun getLightMove(): ByteArray = buildPacket(CMD_LIGHT_MOVE)

    @get:JvmName("lightModeLeftPacket") val lightModeLeft: ByteArray get() = getLightModeLeft()
    fun getLightModeLeft(): ByteArray = buildPacket(CMD_LIGHT_ZONE_MODE)

    @get:JvmName("eqButtonPacket") val eqButton: ByteArray get() = getEqButton()
    fun getEqButton(): ByteArray = buildPacket(CMD_EQ_BUTTON)

    @get:JvmName("macPacket") val mac: ByteArray get() = getMac()
    fun getMac(): ByteArray = buildPacket(CMD_MAC)

    @get:JvmName("howlingPacket") val howling: ByteArray get() = getHowling()
    fun getHowling(): ByteArray = buildPacket(CMD_HOWLING)


    // ---------------------------------------------------------------- settings

    fun shutdown(): ByteArray = buildPacket(CMD_SHUTDOWN, arrayOf(1))

    /** 1 play, 2 pause, 3 next, 4 previous. */
    fun setPlayState(state: Int): ByteArray = buildPacket(CMD_PLAY_STATE, arrayOf(state))

    fun setVolume(volume: Int): ByteArray = buildPacket(CMD_VOLUME, arrayOf(volume))

    /** Sleep timer option (0 switches it off). */
    fun sleepSet(option: Int): ByteArray = buildPacket(CMD_SLEEP, arrayOf(option))

    /** Sleep timer as hours and minutes. */
    fun sleepSetNew(hour: Int, min: Int): ByteArray = buildPacket(CMD_SLEEP, arrayOf(hour, min))

    /** The speaker reads 0 as auto power-off on, as the pages read its answer. */
    fun autoCloseSet(on: Boolean): ByteArray = buildPacket(CMD_AUTO_CLOSE, arrayOf(if (on) 0 else 1))

    /** Voice prompt switches, one byte each. */
    fun setSound(voice: Array<Int>): ByteArray = buildPacket(CMD_VOICE_SET, voice)

    /** Preset EQ. */
    fun eqSet(mode: Int): ByteArray = buildPacket(CMD_EQ, arrayOf(mode))

    /** EQ mode with its gains. */
    fun eqSetNew(mode: Int, gains: Array<out Int?>): ByteArray = buildPacket(CMD_EQ, arrayOf(mode) + gains(gains))

    /** Custom EQ (mode 0xFE) with the gains of the Blast. */
    fun customEqSet(gains: Array<out Int?>): ByteArray = buildPacket(CMD_EQ, arrayOf(0xFE) + gains(gains))

    /** Custom EQ (mode 0xFE) with the gains of the Blast 2. */
    fun customEqSet1(gains: Array<out Int?>): ByteArray = buildPacket(CMD_EQ, arrayOf(0xFE) + gains(gains))

    /**
     * EQ of one button: button count, button index, EQ type, gains (nine zeros for presets).
     */
    fun eqButtonSet(
        count: Int,
        index: Int,
        eqType: Int,
        gains: Array<out Int?> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    ): ByteArray = buildPacket(CMD_EQ_BUTTON_SET, arrayOf(count, index, eqType) + gains(gains))

    /** Switches the EQ buttons off. */
    fun eqButtonSetOff(): ByteArray = buildPacket(CMD_EQ_BUTTON_SET, arrayOf(0))

    fun setLightMode(mode: Int): ByteArray = buildPacket(CMD_LIGHT_MODE, arrayOf(mode))

    /** Light mode of the Blast 2, whose payload also names the zone set (all zones). */
    fun setLightModeNew(mode: Int): ByteArray = buildPacket(CMD_LIGHT_MODE, arrayOf(mode, 0xFF))

    /** Light follows the volume (1) or not (0). */
    fun setLightVolume(on: Int): ByteArray = buildPacket(CMD_LIGHT_VOLUME, arrayOf(on))

    /** colors: light mode, then r, g, b. */
    fun setLightBar(colors: Array<UInt>): ByteArray = buildPacket(CMD_LIGHT_BAR_COLOR, colors(colors))

    fun setLightLeft(colors: Array<UInt>): ByteArray = buildPacket(CMD_LIGHT_COLOR, zoneColors(ZONE_LEFT, colors))

    fun setLightRight(colors: Array<UInt>): ByteArray = buildPacket(CMD_LIGHT_COLOR, zoneColors(ZONE_RIGHT, colors))

    fun setLightBarBrightness(lightMode: Int, brightness: Int): ByteArray =
        buildPacket(CMD_LIGHT_BAR_COLOR, arrayOf(lightMode, ZONE_BAR, brightness))

    fun setBrightnessLeft(lightMode: Int, brightness: Int): ByteArray =
        buildPacket(CMD_LIGHT_COLOR, arrayOf(lightMode, ZONE_LEFT, brightness))

    fun setBrightnessRight(lightMode: Int, brightness: Int): ByteArray =
        buildPacket(CMD_LIGHT_COLOR, arrayOf(lightMode, ZONE_RIGHT, brightness))

    fun setLightBarMode(lightMode: Int, colorMode: Int): ByteArray =
        buildPacket(CMD_LIGHT_BAR_MODE, arrayOf(lightMode, colorMode))

    fun setLightModeLeft(lightMode: Int, colorMode: Int): ByteArray =
        buildPacket(CMD_LIGHT_ZONE_MODE, arrayOf(lightMode, ZONE_LEFT, colorMode))

    fun setLightModeRight(lightMode: Int, colorMode: Int): ByteArray =
        buildPacket(CMD_LIGHT_ZONE_MODE, arrayOf(lightMode, ZONE_RIGHT, colorMode))

    /** zone starts at 1. */
    fun setLightMove(lightMode: Int, zone: Int, mode: Int): ByteArray =
        buildPacket(CMD_LIGHT_MOVE, arrayOf(lightMode, zone, mode))

    fun lightReset(mode: Int): ByteArray = buildPacket(CMD_LIGHT_RESET, arrayOf(mode))

    fun setHowling(on: Int): ByteArray = buildPacket(CMD_HOWLING, arrayOf(on))

    fun setMac(on: Int): ByteArray = buildPacket(CMD_MAC, arrayOf(on))

    /** Forgets the paired phones. */
    fun deleteDevice(): ByteArray = buildPacket(CMD_DELETE_DEVICE)

    fun reset(): ByteArray = buildPacket(CMD_RESET)

    // ---------------------------------------------------------------- DSP upgrade

    fun checkDsp(): ByteArray = buildPacket(CMD_DSP_VERSION)

    fun otaReady(): ByteArray = buildPacket(CMD_DSP_READY)

    fun dspOtaState(state: Int, value: Int): ByteArray = buildPacket(CMD_DSP_STATE, arrayOf(state, value))

    fun info(): ByteArray = buildPacket(CMD_DSP_INFO)

    /** One file packet: its bytes, then the CRC of the packet. */
    fun write(data: ByteArray, crc: ByteArray): ByteArray =
        buildPacket(CMD_DSP_WRITE, Array(data.size + crc.size) { i ->
            (if (i < data.size) data[i] else crc[i - data.size]).toInt() and 0xFF
        })

    fun dspTransferOver(state: Int): ByteArray = buildPacket(CMD_DSP_OVER, arrayOf(state))

    /**
     * CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF) of the first len bytes, high byte first.
     */
    fun crc16(buffer: ByteArray, len: Int): ByteArray {
        var crc = 0xFFFF
        for (i in 0 until len.coerceAtMost(buffer.size)) {
            crc = crc xor ((buffer[i].toInt() and 0xFF) shl 8)
            for (bit in 0 until 8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
                crc = crc and 0xFFFF
            }
        }
        return byteArrayOf((crc shr 8).toByte(), crc.toByte())
    }

    // ---------------------------------------------------------------- frames

    fun buildPacket(cmd: Int): ByteArray = buildPacket(cmd, arrayOf())

    fun buildPacket(cmd: Int, payload: Array<Int>): ByteArray {
        val length = 10 + payload.size
        val frame = arrayOf(0x08, 0xEE, 0x00, 0x00, 0x00, type, cmd, length and 0xFF, (length shr 8) and 0xFF) + payload
        return toByteArray(frame + checksum(frame, frame.size))
    }

    fun checksum(source: Array<Int>, len: Int): Int {
        var sum = 0
        for (i in 0 until len) {
            sum += source[i]
        }
        return sum and 0xFF
    }

    fun toByteArray(source: Array<Int>): ByteArray = ByteArray(source.size) { source[it].toByte() }

    private fun gains(gains: Array<out Int?>): Array<Int> = Array(gains.size) { (gains[it] ?: 0) and 0xFF }

    private fun colors(colors: Array<UInt>): Array<Int> = Array(colors.size) { colors[it].toInt() and 0xFF }

    /** colors: light mode, then r, g, b; the zone goes after the light mode. */
    private fun zoneColors(zone: Int, colors: Array<UInt>): Array<Int> {
        val c = colors(colors)
        return if (c.isEmpty()) arrayOf(zone) else arrayOf(c[0], zone) + c.copyOfRange(1, c.size)
    }

    /**
     * Reply layout: 0xEA, group, command, payload, checksum. The group byte is kept as high.
     */
    fun getReceive(data: ByteArray): BlueData {
        if (data.size < 3) {
            return BlueData("Tribit StormBox Blast", 2, -1, 0, byteArrayOf())
        }
        val command = data[2].toInt() and 0xFF
        val payload = if (data.size > 4) data.copyOfRange(3, data.size - 1) else byteArrayOf()
        if (command == CMD_TYPE_56C && payload.isNotEmpty()) {
            bts56c = payload[0].toInt() == 1
            if (payload.size > 1) {
                type56c = payload[1].toInt() and 0xFF
            }
        }
        return BlueData("Tribit StormBox Blast", 2, command, data[1].toInt(), payload)
    }

    /**
     * First payload byte, unsigned; 0 when there is none.
     */
    fun payloadToState(data: BlueData): Int =
        if (data.payload.isEmpty()) 0 else data.payload[0].toInt() and 0xFF

    /**
     * The version reply is text; the EQ buttons reply gives its bytes signed (the pages read the
     * custom EQ type 0xFE as -2), every other reply unsigned, joined with commas.
     */
    fun payloadToString(data: BlueData): String = when (data.command) {
        CMD_VERSION -> String(data.payload, Charsets.US_ASCII).trim { it <= ' ' }
        CMD_EQ_BUTTON -> data.payload.joinToString(",") { it.toString() }
        else -> data.payload.joinToString(",") { (it.toInt() and 0xFF).toString() }
    }
}
