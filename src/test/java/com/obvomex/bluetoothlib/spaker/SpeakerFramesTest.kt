package com.obvomex.bluetoothlib.spaker

import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The 08 EE request frames the speaker screens send, and the replies they read. */
class SpeakerFramesTest {

    @Before
    fun firstPort() {
        Bts12Util.type = 1
        Bts13Util.type = 1
        Bts35BlueUtil.type = 1
        Bts52Util.type = 1
    }

    @Test
    fun requestFramesCarryLengthAndChecksum() {
        // the layout example of Bts13Util: type 1, battery query
        assertArrayEquals(bytes(0x08, 0xEE, 0, 0, 0, 1, 0x02, 0x0A, 0, 0x03), Bts13Util.getBattery())
        // volume 12: one payload byte, length 11, checksum the low byte of the sum
        assertArrayEquals(bytes(0x08, 0xEE, 0, 0, 0, 1, 0x88, 0x0B, 0, 12, 0x96), Bts12Util.setVolume(12))
        assertArrayEquals(Bts12Util.setVolume(12), Bts35BlueUtil.setVolume(12))
        assertArrayEquals(bytes(0x08, 0xEE, 0, 0, 0, 1, 0x12, 0x0B, 0, 12, 0x20), Bts52Util.setVolume(12))
        // EQ preset without gains: mode and nine zeros, length 20
        val eq = Bts13Util.eqSet(3, null)
        assertEquals(20, eq.size)
        assertEquals(20, eq[7].toInt())
        assertEquals(3, eq[9].toInt())
        assertEquals(eq.dropLast(1).sumOf { it.toInt() and 0xFF } and 0xFF, eq.last().toInt() and 0xFF)
        // custom EQ of the Blast family: 0xFE then the gains, missing gains sent as 0
        val custom = Bts52Util.customEqSet(arrayOf(-3, null, 6))
        assertArrayEquals(bytes(0xFE, 0xFD, 0, 6), custom.copyOfRange(9, 13))
        assertEquals(custom.size, custom[7].toInt())
        // battery and version queries address the port they are given
        assertEquals(2, Bts12Util.getBattery(2)[5].toInt())
    }

    @Test
    fun repliesGiveWhatTheScreensShow() {
        val info = InformationViewData()
        Bts12Util.parse(Bts12Util.getReceive(reply(1, 0x02, 80)), info)
        Bts12Util.parse(Bts12Util.getReceive(reply(1, 0x06, 25, 6, 1, 1, 0, 3)), info)
        assertEquals("80", info.left)
        assertEquals("0", info.right)
        assertEquals("25/6/1 v1.0.3", info.fwVersion)
        // a battery level 0..4 is a band of the percentage
        assertEquals(40, Bts13Util.payloadToState(Bts13Util.getReceive(reply(1, 0x02, 2))))

        assertEquals(12, Bts35BlueUtil.payloadToState(Bts35BlueUtil.getReceive(reply(1, 0x09, 12))))
        // a volume set is answered under its own command 0x88, a byte above 0x7F
        assertEquals(12, Bts35BlueUtil.payloadToState(Bts35BlueUtil.getReceive(reply(1, 0x88, 12))))
        assertEquals(12, Bts12Util.payloadToState(Bts12Util.getReceive(reply(1, 0x88, 12))))
        assertEquals("3,0,2,-2", Bts35BlueUtil.payloadToString(Bts35BlueUtil.getReceive(reply(1, 0x05, 3, 0, 2, 0xFE))))
        // a reply from the second speaker makes later requests go to it
        Bts35BlueUtil.getReceive(reply(2, 0x09, 12))
        assertEquals(2, Bts35BlueUtil.setVolume(5)[5].toInt())

        // Blast family replies: EA, group, command, payload, checksum
        assertEquals("v1.0.3", Bts52Util.payloadToString(Bts52Util.getReceive(ea(0x01, *"v1.0.3".map { it.code }.toIntArray()))))
        assertEquals(200, Bts52Util.payloadToState(Bts52Util.getReceive(ea(0x12, 200))))
        assertEquals(-1, Bts52Util.getReceive(bytes(0xEA, 1)).command)
    }

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    /** A speaker's 09 EE reply with a valid length and checksum. */
    private fun reply(type: Int, cmd: Int, vararg payload: Int): ByteArray {
        val len = payload.size + 10
        return withChecksum(intArrayOf(0x09, 0xEE, 0, 0, 0, type, cmd, len and 0xFF, len shr 8) + payload)
    }

    private fun ea(cmd: Int, vararg payload: Int) = withChecksum(intArrayOf(0xEA, 1, cmd) + payload)

    private fun withChecksum(f: IntArray) = bytes(*(f + (f.sum() and 0xFF)))
}
