/*
 * Builds command byte packets for one headset protocol and parses its replies into device
 * information. Every builder except setEq goes through buildPacket, which prefixes a five-byte
 * header carrying the shared counter hostSeqNum. That counter is post-incremented, so each packet
 * gets the next number until disconnect resets it to zero. Incoming bytes go through getReceive
 * into a BlueData. parseBth101 and payloadToString switch on its first payload byte to fill
 * battery, firmware version and name fields. Because hostSeqNum lives on a singleton, packet
 * numbers follow the order in which builders are called.
 */
package com.obvomex.bluetoothlib.headset

import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.LogUtils

object Bth101Util {
    @JvmField
    var hostSeqNum = 0//包序号，每发一包加一
    @JvmField
    var type = 3
    /**
     * With hostSeqNum 0 this yields 0, 39, 1, 0, 2, -1, 0 and leaves hostSeqNum at 1.
     */
    fun handShake() =buildPacket(39,arrayOf(0xff,0)  )
    fun getVersion() =buildPacket(39, arrayOf(0x01, 0, 0x02, 0, 0x08, 0))
    fun getEqState() =buildPacket(39, arrayOf(0x04, 0)  )
    fun getEnvMode() =buildPacket(39, arrayOf(0x0c, 0, 0x11, 0, 0x18, 0))
    fun setEnvMode(mode: Int): ByteArray {
        // Modes 1 and 2 are sent as they are; any other value, including 0 or a negative,
        // collapses to payload 0.
        val data = when (mode) {
            1 -> {arrayOf(1)}
            2 -> {arrayOf(2)}
            else -> {arrayOf(0,)}
        }
        return buildPacket(44, data)
    }
    fun getUiMode() =buildPacket(39, arrayOf(0x05, 0)  )
    /**
     * Payload is the three bytes i, 1, value in that order.
     */
    fun setUiMode(i:Int,value:Int) =buildPacket(34, arrayOf(i,1,value) )
    fun setGame(on: Boolean): ByteArray {
        val data = if (on) {
            arrayOf(0x01)
        } else {
            arrayOf(0x00)
        }
        return buildPacket(37, data)
    }

    fun setProtect(on: Boolean): ByteArray {
        val data = if (on) {arrayOf(0x01)} else {arrayOf(0x00)}
        return buildPacket(38, data)
    }
    fun set3D(on:Boolean):ByteArray{
        val data = if (on) {arrayOf(0x01)} else {arrayOf(0x00)}
        return buildPacket(50, data)
    }
    fun getConnectMore() = buildPacket(39, arrayOf(0x19, 0x00, 0x09, 0x00))
    fun getProtect()=buildPacket(39, arrayOf(0x09, 0x00))
    fun setConnectMore(visible:Boolean): ByteArray {
        // Only the last of the three payload bytes depends on visible.
        val  arrayOfInt = if (visible) {
            arrayOf(1, 1, 1)
        } else {
            arrayOf(1, 1, 0)
        }
        LogUtils.d("设置多点连接--")
        return buildPacket(51, arrayOfInt)
    }
    fun setAnc(ancMode:Int,ancValue:Int)=buildPacket(48, arrayOf(ancMode,ancValue) )
    fun setEq(eqId:Int, eqData: Array<Int>): ByteArray {
        // eqId 1 maps to 0 and eqIds 4 through 8 map to 1 through 5; 2, 3 and every other id fall
        // back to 32.
        val data =   when(eqId){  1->{0}   4->{1}     5-> {2}     6-> {3}      7-> {4}    8-> {5}    else -> {32}  }
        // 头部固定为 0x20 指令、长度 12，不经过 buildPacket
        var temp = arrayOf(hostSeqNum,0x20,0x01,0x00,12)+arrayOf(0x0a,data)+eqData
        // Also advances Bth92Util.sequence, so building an EQ packet here changes that counter
        // too.
        Bth92Util.sequence++
        LogUtils.d("握手 设置EQ-- "+temp.toList())
        // hostSeqNum was read into the header above before this increment, matching buildPacket's
        // post-increment.
        hostSeqNum++
        return toByteArray(temp)
    }
    fun reset() = buildPacket(36)

     ///////////////////////////////////////////////////辅助方法
    fun disconnect() {
        // The next packet built after this call carries sequence number 0.
        hostSeqNum = 0
    }
     fun buildPacket(command:Int) :ByteArray{//包格式：序号, 指令, 1, 0, 负载长度
         // Zero payload length; for example, reset with hostSeqNum 5 gives 5, 36, 1, 0, 0.
         val data = arrayOf(hostSeqNum++, command, 1, 0x00, 0x00)
         return  toByteArray(data)
    }
    fun buildPacket(command:Int,payload:Array<Int>) :ByteArray{//包格式：序号, 指令, 1, 0, 负载长度, 负载
        // The length byte is payload.size; payload values above 127 become negative bytes, so 0xff
        // is sent as -1.
        val data = arrayOf(hostSeqNum++, command, 1, 0x00, payload.size)+payload
        return  toByteArray(data)
    }

    /**
     * Each Int keeps only its low 8 bits.
     */
    fun toByteArray(source: Array<Int>)= ByteArray(source.size){  source[it].toByte()  }

    fun getReceive(data: ByteArray): BlueData {
        // Reads indexes 1 and 5 unconditionally, so input shorter than 6 bytes throws.
        val           command = data[1]
        val       firstPayloadByte = data[5]
        var       payLoadHex = byteArrayOf()
        // data[4] 为负载长度，负载从 data[5] 开始
        val payLoadLengthByte = data[4]
        // Payload is copied only when there are more than 7 bytes. A length of 3 in a 10-byte
        // frame copies indexes 5 to 7, while a length above 127 reads as negative and copies
        // nothing.
        if (data.size>7){
            for (i in 5 until minOf(5 + payLoadLengthByte, data.size)){ payLoadHex+=data[i]  }
        }

        return BlueData("Tribit FlyBuds C3",type, command.toInt(), firstPayloadByte.toInt(), payLoadHex)
    }
    fun payloadToString(data:BlueData):String{
        // Switches on the first payload byte, so an empty payload throws.
        return when (data.payload[0].toInt()) {
            2, 9 ->{
                // Decodes with the platform default charset.
                String(data.payload)
            }
            4 ->{
                var payLoadNew = byteArrayOf()
                // Payloads of 11 bytes or fewer yield an empty string. Longer ones drop the first
                // 3 bytes and join the rest as signed decimals without spaces, for example "3,-2".
                if(data.payload.size > 11) {
                    for (i in 3 until data.payload.size) {
                        payLoadNew += data.payload[i]
                    }
                }
                payLoadNew.toList().toString()
                    .replace("[", "").replace("]","")
                    .replace("\\s".toRegex(), "" )
            }
            else->""
        }
    }
    fun parseBth101(receive: BlueData, info: InformationViewData){
         if (receive.payload.isEmpty()) return
         val payload: ByteArray = receive.payload
         when (receive.payload[0].toInt()) {
             1 -> {
                 var left: Int = payload[2].toInt()
                 // A negative byte becomes its unsigned value with the top bit cleared; -100 (156
                 // unsigned) becomes 28.
                 if (left < 0) {  left = (left and 255) xor 128 }
                 var right: Int = payload[3].toInt()
                 if (right < 0) {  right = (right and 255) xor 128  }
                 info.left = left.toString()
                 info.right = right.toString()
                 if (receive.payload.size > 10) {
                     // Bytes 7 to 10 form a little-endian Int with byte 10 highest, so bytes 3, 2,
                     // 1, 0 give 0x00010203.
                     val num = (payload[10].toInt() shl 24) or  ((payload[9].toInt() and 0xff) shl 16) or  ((payload[8].toInt() and 0xff) shl 8  ) or (payload[7].toInt() and 0xff)
                     info.fwVersion = showFirmwareVersion(num)
                 }
                 info.name = "Tribit FlyBuds C3"
                 info.hasBatteryData = true
             }
             2 ->{
                 // A version reply is accepted only at exactly 6 bytes, and bytes 2 to 5 are
                 // combined the same little-endian way.
                 if (payload.size!=6) return
                 val num = (payload[5].toInt() shl 24) or ((payload[4].toInt() and 0xff) shl 16) or ((payload[3].toInt() and 0xff) shl 8) or (payload[2].toInt() and 0xff)
                 info.fwVersion = showFirmwareVersion(num)
                 info.name = "Tribit FlyBuds C3"
                 info.hasBatteryData = true
             }
         }
     }
    // 版本号取 16~23 位、8~15 位、0~7 位
    fun showFirmwareVersion(version: Int):String {
        // topByte is only logged and is not part of the returned string; 0x00010203 returns
        // "v1.2.3".
        val topByte = (version shr 24) and 255
        val major = (version shr 16) and 255
        val minor = (version shr 8) and 255
        val patch = version and 255
        LogUtils.d("当前固件版本： $major, $minor, $patch,$topByte   v$minor.$major.$topByte")
        return "v$major.$minor.$patch"
    }
}
