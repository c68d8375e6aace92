/*
 * Builds command packets for a second Bluetooth speaker model and splits its replies into
 * BlueData. It uses the same frame layout as Bts13Util: header, model byte, command, two-byte
 * length, optional payload and a byte-sum checksum. It adds shutdown, a volume setter and a
 * two-value sleep command, and decodes replies only as far as getReceive.
 */
package com.obvomex.bluetoothlib.spaker

import com.obvomex.bluetoothlib.BlueData

object Bts31Util {
    /**
     * Read at call time by the one-argument and payload overloads, so a change applies to every
     * later packet.
     */
    @JvmField
    var type: Int = 1

    fun shutdown(): ByteArray {
        return buildPacket(type, 0x01)
    }

     fun getBattery(): ByteArray {
        return buildPacket(type, 0x02)
    }

    fun getVersion(): ByteArray {
        return buildPacket(type, 0x06)
    }

    fun getVolume(): ByteArray {
        return   buildPacket( 9)
    }

    fun setVolume(volume: Int): ByteArray {
        // Only the low eight bits of volume are sent.
        return  buildPacket( 0x88,arrayOf(volume))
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
    fun getLightMode(): ByteArray {
        return   buildPacket( 0x15)
    }

    fun getEqState(): ByteArray {
        return    buildPacket(0x05)
    }

    fun setSound(on: Boolean): ByteArray {
        return  buildPacket( 0x90,if (on) arrayOf(1) else arrayOf(0))
    }
    fun eqSet(state:Int,modes: Array<Int>?): ByteArray {
        return   buildPacket(0x82,if (modes==null)arrayOf(state, 0, 0,0, 0, 0,0, 0, 0,0) else arrayOf(state)+modes)
    }

    fun sleepSet(time: Int): ByteArray {
        return   buildPacket(0x0b, arrayOf(time))
    }

    fun sleepSetNew(t:Int,time: Int): ByteArray {
        // Sends t then time as a two-value payload, so the length field and the packet size are
        // both 12.
        return   buildPacket(0x0b, arrayOf(t,time))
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


    fun reset(): ByteArray {
        return  buildPacket(0x7c)
    }


    /**
     * Example for shutdown with type 1: 0x08+0xee+1+1+10 = 258, and 258 and 255 = 2, giving 08 EE
     * 00 00 00 01 01 0A 00 02.
     */
    fun buildPacket(type:Int,cmd: Int): ByteArray {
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
        // The length equals the full packet size; for example, setVolume produces 11.
        val length: Int = 10 + data.size
        bt = bt + (length and 255) + (length shr 8) + data
        bt = bt + checksum(bt, bt.size)
        return toByteArray(bt)
    }

    /**
     * Low eight bits of the sum of the first len values, which equals the byte-wise sum modulo 256
     * of the sent packet.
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
            byteArray[i] = arr[i].toByte()
        }
        return byteArray
    }
    /**
     * Parses like Bts13Util.getReceive. The command is byte 6 read unsigned, and the payload is
     * byte 9 up to but not including the last byte. The fourth argument is byte 8, or byte 7 for
     * frames of eight bytes or fewer.
     */
    fun getReceive(data: ByteArray): BlueData {

        val cmd = data[6].toInt() and 0xFF

        var payload = byteArrayOf()

        if (data.size > 8) {
            for (index in 9 until data.size - 1) {
                payload += data[index]
            }

            return   BlueData(  "Tribit XSound Mega",  2, cmd,   data[8].toInt(), payload)
        } else {
            for (index in 9 until data.size - 1) {
                payload += data[index]
            }
            return   BlueData( "Tribit XSound Mega",  2, cmd,   data[7].toInt(), payload)
        }
    }


}
