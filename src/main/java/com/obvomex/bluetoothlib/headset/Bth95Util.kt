/*
 * Builds command packets for a second headset protocol and parses its replies into the same
 * device-information fields. Most commands are fixed 8-byte frames from buildPacket or
 * buildPacket3, which differ only in their second byte, 4 or 3. getVersionOld and changeEq instead
 * build packets with V3PacketFactory and wrap them with the shared rfFormatter. Replies go through
 * getReceive into a BlueData. parseBth95 or parseBth95New then switch on its command, setting left
 * and right from payloadToState and the firmware version from payloadToString. Unlike Bth101Util,
 * no sequence counter is kept.
 */
package com.obvomex.bluetoothlib.headset

import com.qualcomm.qti.gaiaclient.core.gaia.core.rfcomm.RfcommFormatter
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.V3PacketFactory
import com.qualcomm.qti.gaiaclient.core.utils.BytesUtils
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData

object Bth95Util {
    @JvmField
    var type = 3
    @JvmField
    val rfFormatter = RfcommFormatter()
    fun getLeftBattery() = buildPacket(48)
    fun getRightBattery() = buildPacket(49)
    fun getVersion() = buildPacket(50)
    fun getVersionOld():ByteArray{
        // The packet bytes are wrapped by rfFormatter.format with the same arguments that changeEq
        // uses.
        val  commandPacket = V3PacketFactory.buildCommandPacket(10, 0, 777)
        return rfFormatter.format(4,false, commandPacket.bytes)
    }
    fun getEqState() = buildPacket(5)
    fun getEnvMode() = buildPacket(53)
    fun getUiMode() = buildPacket3(55)
    fun setEnvMode(mode: Int): ByteArray {
        val data = when (mode) {
            // Modes 1 and 2 send 2 followed by 0 or 1; anything else sends two zeros.
            1 -> {arrayOf(2,0)}
            2 -> {arrayOf(2,1)}
            else -> {arrayOf(0,0,)}
        }
        return  buildPacket3(54, data)
    }
    fun setUiMode(mode: Int): ByteArray {
        // Modes 1 to 3 become 0 followed by the mode; any other value sends 0, 0.
        val data = when (mode) {
            1 -> {arrayOf(0,1)}
            2 -> {arrayOf(0,2)}
            3 -> {arrayOf(0,3)}
            else -> {arrayOf(0,0,)}
        }
        return  buildPacket3(56, data)
    }
    fun changeEq(
        algoId: Int,
        filterIndex: Int,
        compress: Int,
        lowThreshold: Int,
        highThreshold: Int,
        decayRate: Double
    ): ByteArray {
        val payload = ByteArray(0x09)
        // Byte 0 puts algoId in the high nibble and filterIndex + 1 in the low nibble; algoId 2
        // with filterIndex 0 gives 33.
        BytesUtils.setUINT8(algoId * 16 + (filterIndex + 1), payload, 0)
        // Thresholds are scaled by 60 and compress by 3 into 16-bit fields at offsets 1, 5 and 3.
        BytesUtils.setUINT16(60 * lowThreshold, payload, 0x01)
        BytesUtils.setUINT16(3 * compress, payload, (0x03))
        BytesUtils.setUINT16(60 * highThreshold, payload, (0x05))
        // decayRate becomes fixed point with 4096 as 1.0, truncated, so 0.5 gives 2048.
        BytesUtils.setUINT16((4096 * decayRate).toInt(), payload, (0x07))
        val commandPacket = V3PacketFactory.buildCommandPacket(0x1D, 0x00, 0x0E01, payload)
        return rfFormatter.format(4, false, commandPacket.bytes)
    }

    fun reset() = buildPacket(52)
       ///////////////////////////////////////////////////辅助方法
     // 固定 8 字节包头：0xFF, 类型, 0, 负载长度, 0, 0x1D, 0, 指令
     fun buildPacket(command:Int) :ByteArray   = toByteArray(arrayOf(-1, 4, 0x00, 0x00, 0x00, 0x1D, 0x00, command))
     fun buildPacket3(command:Int) :ByteArray  = toByteArray(arrayOf(-1, 3, 0x00, 0x00, 0x00, 0x1D, 0x00, command ))
     /**
      * The length byte is fixed at 2, which matches the two-element payloads from setEnvMode and
      * setUiMode.
      */
     fun buildPacket3(command:Int,payload:Array<Int>) :ByteArray  = toByteArray(arrayOf(-1, 3, 0x00, 2, 0x00, 0x1D, 0x00, command )+payload)
    fun toByteArray(source: Array<Int>)=ByteArray(source.size){source[it].toByte()}
    fun getReceive(data: ByteArray): BlueData {
           // Needs at least 8 bytes; byte 7 is taken as the command and byte 6 as the fourth
           // BlueData argument.
           val command    = data[7]
            var payloadHex = byteArrayOf()
           val payLength = data[3]
           // Payload is copied from index 9 up to length + 8, and only when there are more than 9
           // bytes, so index 8 is skipped. A length of 4 in a 12-byte reply copies indexes 9 to
           // 11.
           if (data.size>9) {
                for (i in  9 until minOf(payLength+8, data.size)) {  payloadHex+=data[i] }
            }
       return BlueData("Tribit MoveBuds H1", type,command.toInt(),data[6].toInt(),payloadHex  )
      }

    fun payloadToString(data: BlueData): String {
        // Switches on the command rather than on a payload byte, as Bth101Util does.
        return when(data.command.toInt()){
            5->{
                // Joins all payload bytes as signed decimals with commas and no spaces.
                data.payload.toList().toString()
                    .replace("[", "").replace("]","")
                    .replace("\\s".toRegex(), "" )
            }
            9,
            50 ->{ String(data.payload)  }
            else->{""}
        }
    }
    fun payloadToState(data: BlueData):Int{
        // Commands 48, 49, 8, 9 and 136 read payload byte 0, and 55 and 56 read byte 1; too short
        // a payload throws. All other commands return 0.
        return when(data.command.toInt()){
            48,49   ->{
                data.payload[0].toInt()
            }
            55,56   ->{
                data.payload[1].toInt()
            }
            8,9,136    ->{
                data.payload[0].toInt()
            }
            else->{0}
        }
    }
    fun parseBth95(receive: BlueData, info: InformationViewData){
        when (receive.command.toInt()) {
            48    ->{
                info.left =payloadToState(receive).toString()
            }
            49    ->{
                info.right =payloadToState(receive).toString()
            }
            50,9    ->{
                var temp = payloadToString(receive)
                // Every "a" in the version text becomes "v", so "a1.2" turns into "v1.2".
                if (temp.contains("a")) temp  = temp.replace("a", "v")
                info.fwVersion =temp
                info.hasBatteryData = true
            }
            else->{}
        }
     }
    fun parseBth95New(receive: BlueData, info: InformationViewData){
        // Handles commands the same way as parseBth95.
        when (receive.command.toInt()) {
            48    ->{
                info.left =payloadToState(receive).toString()
            }
            49    ->{
                info.right =payloadToState(receive).toString()
            }
            50,9    ->{
                var temp = payloadToString(receive)
                if (temp.contains("a")) temp  = temp.replace("a", "v")
                info.fwVersion =temp
                info.hasBatteryData = true
            }
            else->{}
        }
     }
}
