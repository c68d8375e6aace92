/*
 * Builds command frames for a second speaker model and decodes its replies, using the same header,
 * length and checksum layout as Bts11Util. Here the type byte in outgoing frames is learned from
 * replies: getReceive overwrites type from byte 5 of any frame whose command is non-zero, so later
 * commands carry the reply's value. Battery and version requests take an explicit port for that
 * byte instead. A 0x13 reply decoded by payloadToState stores its value in board, which stays -1
 * until then. The getter-only properties build a fresh frame on every read.
 */
package com.obvomex.bluetoothlib.spaker

import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData

object Bts12Util {
    /**
     * The JVM getter is renamed to typeValue so it does not clash with the explicit getType()
     * below, and setType(Byte) does not clash with the generated Int setter.
     */
    @get:JvmName("typeValue")
    var type: Int = 1

    fun getType(): Int = type

    /** Takes the type byte of a reply. */
    fun setType(value: Byte) {
        // The conversion is signed, so a byte of 0x80 or above is stored negative; toByteArray
        // later turns it back into the same bit pattern.
        type = value.toInt()
    }
    /**
     * Starts at -1 and changes only when payloadToState decodes a 0x13 reply; the private setter
     * blocks writes from outside.
     */
    @get:JvmName("boardValue")
    var board: Int = -1
        private set

    fun getBoard(): Int = board

    /**
     * Each read calls the builder again, so the frame uses the current type; the JvmName avoids a
     * clash with the explicit getVolume() and the matching getters below.
     */
    @get:JvmName("volumePacket") val volume: ByteArray get() = getVolume()
    @get:JvmName("playStatePacket") val playState: ByteArray get() = getPlayState()
    @get:JvmName("eqStatePacket") val eqState: ByteArray get() = getEqState()
    @get:JvmName("board2Packet") val board_2: ByteArray get() = getBoard_2()
    /**
     * port takes the place of type in byte 5 for this request only and leaves type unchanged.
     */
    fun getBattery(port: Int): ByteArray = buildPacket(port, 0x02)
    fun getVersion(port: Int): ByteArray = buildPacket(port, 0x06)
    fun getVolume(): ByteArray = buildPacket(0x09)
    fun setVolume(vol:Int): ByteArray = buildPacket(0x88, arrayOf(vol))
    fun getPlayState(): ByteArray = buildPacket(0x08)
    fun setPlayState(state: Int): ByteArray = buildPacket(0x87, arrayOf(state))
    fun getEqState(): ByteArray = buildPacket(0x05) // EQ状态

    fun setSound(merge:Boolean): ByteArray = buildPacket(0x90, if(merge) arrayOf(1) else arrayOf(0)) // 声道设置
    /**
     * voice is sent as given, each value cut to its low byte, and the length field follows its
     * size.
     */
    fun setSoundNew(voice: Array<Int>): ByteArray = buildPacket(0x90, voice) // 声道设置

    fun getBoard_2(): ByteArray = buildPacket(0x13) // 获取MIC模式
    fun getSound(): ByteArray = buildPacket(0x91)   // 获取声道设置

    fun eqSet(mode:Int,params: Array<Int>?): ByteArray {    //mode:0固定模式，1-8带参数自定义模式
        // A null params expands to mode plus nine zeros, a 10-value payload.
        val nos = if(params==null) arrayOf(mode,0,0,0,0,0,0,0,0,0) else arrayOf(mode)+params
        return buildPacket(0x82, nos)
    }
    fun sleepSet(min: Int): ByteArray = buildPacket(0x0B, arrayOf(min))
    fun getSleepState(): ByteArray = buildPacket(0x11)
    fun shutdwon(): ByteArray = buildPacket(0x01)
    fun sleepSetNew(hour:Int, min:Int): ByteArray = buildPacket(0x0B, arrayOf(hour,min))
    fun autoCloseSet(auto: Boolean): ByteArray = buildPacket(0x8C, if(auto) arrayOf(1) else arrayOf(0))
    fun reset(): ByteArray = buildPacket(0x7C)
    /**
     * Same frame as the type-based overload below, except that port fills byte 5.
     */
    fun buildPacket(port: Int, cmd: Int): ByteArray {
        val arr = arrayOf(0x08, 0xEE, 0x00, 0x00, 0x00, port, cmd) + 0x0a + 0x00
        return toByteArray(arr + checksum(arr, arr.size))
    }
    fun buildPacket(cmd: Int): ByteArray {
        val arr = arrayOf(0x08, 0xEE, 0x00, 0x00, 0x00, type, cmd) + 0x0a + 0x00
        return toByteArray(arr + checksum(arr, arr.size))
    }

    fun buildPacket(cmd: Int, payload: Array<Int>): ByteArray {
        // A negative type taken from a reply still gives the right checksum byte, because the low
        // 8 bits of a sum are the same whether the operands are read as signed or unsigned.
        val arr = arrayOf(0x08, 0xEE, 0x00, 0x00, 0x00, type, cmd) + ((payload.size + 10) and 0xff) + ((payload.size + 10) shr 8)
        val arrP = arr + payload
        return toByteArray(arrP + checksum(arrP, arrP.size))
    }


    fun checksum(source: Array<Int>, len: Int): Int {
        var c = 0
        for(i in 0 until len)  c += source[i]
        return c and 0xff
    }

    fun toByteArray(source: Array<Int>): ByteArray = ByteArray(source.size) { source[it].toByte() }

    fun getReceive(data: ByteArray): BlueData {
        val cmd = data[6].toInt() and 0xFF // command
        // Replies with command 0 leave type as it was. Any other reply readdresses every frame
        // built afterwards, and the byte is kept signed.
        if(cmd!=0x00)   type = data[5].toInt()

        var payload = (byteArrayOf()) // payload
        // Skips the command and length bytes and drops the final checksum byte; a frame shorter
        // than nine bytes throws on indexing.
        for(i in 9 until data.size-1)    payload += data[i]

        // type here is the value after any update above, so for a command-0 reply it is the
        // previous type, not byte 5 of this frame.
        return BlueData("Tribit StormBox Micro 2", type, cmd, data[8].toInt(),payload)
    }

    /**
     * Only 0x02 and 0x06 update info; other commands are ignored.
     */
    fun parse(receive: BlueData,info: InformationViewData) {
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


    fun payloadToState(data: BlueData): Int {
        return when(data.command){
            0x0A -> {
                data.payload[0].toInt()
            }
            0x13 -> {   // MIC
                // getBoard() returns -1 until a 0x13 reply has passed through here.
                board = data.payload[0].toInt()
                board
            }
            0x0E -> {
                data.payload[0].toInt()
            }
            0x88 -> {   // 音量
                data.payload[0].toInt()
            }
            0x91 -> {   // 0单声道,1左右声道
                data.payload[0].toInt()
            }
            0x09 -> {   // 音量
                data.payload[0].toInt()
            }
            0x15 -> {   // 回音灯
                data.payload[0].toInt()
            }

            0x02 -> {   // 电池 0-4, 0-20, 20-40, 40-60, 60-80, 80-100;
                // Level 4 gives 80, or 100 when high is positive; high arrives signed, so a byte
                // of 0x80 or above does not count as positive.
                when(data.payload[0]) {
                    0x00.toByte() -> if(data.high>0) 20 else 0
                    0x01.toByte() -> if(data.high>0) 40 else 20
                    0x02.toByte() -> if(data.high>0) 60 else 40
                    0x03.toByte() -> if(data.high>0) 80 else 60
                    0x04.toByte() -> if(data.high>0) 100 else 80
                    else -> data.payload[0].toInt()
                }
            }
            0x08 -> {
                data.payload[0].toInt()
            }
            else -> 0
        }
    }

    fun payloadToString(data: BlueData): String {
        return when(data.command){
            0x11 -> {
                // Payload bytes joined by commas as signed decimals; payloadToState in this object
                // returns 0 for 0x11, so this is the only branch that reads it.
                data.payload.asList().toString().replace("[","").replace("]","").replace("\\s".toRegex(),"")
            }
            // 0x91 may also arrive sign-extended as a byte value
            -111, 0x91 -> {
                // A five-byte payload becomes five comma-separated signed values; any other size
                // shows only the first byte, and an empty payload throws. getReceive masks
                // commands to 0-255, so the -111 label matches only a BlueData whose command was
                // not masked.
                if(data.payload.size == 5) data.payload[0].toInt().toString()+","+data.payload[1].toInt().toString()+","+data.payload[2].toInt()
                    .toString()+","+data.payload[3].toInt().toString()+","+data.payload[4].toInt().toString()
                else data.payload[0].toString()
            }
            0x06 -> {   // 版本
                // Needs at least six payload bytes, formatted as a/b/c vd.e.f from signed values.
                data.payload[0].toInt().toString()+"/"+data.payload[1].toInt().toString()+"/"+data.payload[2].toInt()
                    .toString() + " v" + data.payload[3].toInt().toString()+"."+data.payload[4].toInt().toString()+"."+data.payload[5].toInt().toString()
            }
            0x05 -> { // eq level
                // An empty payload gives an empty string.
                data.payload.asList().toString().replace("[","").replace("]","").replace("\\s".toRegex(),"")
            }
            else -> ""
        }
    }

}
