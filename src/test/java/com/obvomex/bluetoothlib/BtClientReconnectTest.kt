package com.obvomex.bluetoothlib

import android.app.Application
import android.os.Looper
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.device.DeviceStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.util.ReflectionHelpers

/**
 * A speaker whose SPP link drops, or another speaker while one's link is up, is connected by the
 * screens' connect path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BtClientReconnectTest {

    private val name = "Tribit StormBox Micro 2"

    @Test
    fun droppedLinkIsConnectedAgain() {
        Utils.init(RuntimeEnvironment.getApplication())
        val speaker = DeviceStandIn.putOnAir(name, "00:11:22:33:44:55")
        val client = BtClient.getInstance(RuntimeEnvironment.getApplication())

        val first = runBlocking { client.connectAsClientAsync(speaker.device).await() }!!
        assertEquals(80, batteryAnswer(client))

        // the speaker's end goes away: the read thread sees the end of the stream
        Shadow.extract<ShadowBluetoothSocket>(first).inputStreamFeeder.close()
        waitFor { !client.isConnected }

        val second = runBlocking { client.connectAsClientAsync(speaker.device).await() }!!
        // The reconnect must open a new socket rather than hand back the dropped one.
        assertNotSame(first, second)
        assertTrue(client.isConnected(speaker.address))
        assertEquals(80, batteryAnswer(client))
    }

    @Test
    fun aSecondSpeakerIsConnectedWhileTheFirstIsUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The static instance field is cleared before getInstance, so this test does not reuse the
        // client the other test connected.
        ReflectionHelpers.setStaticField(BtClient::class.java, "instance", null)
        val client = BtClient.getInstance(RuntimeEnvironment.getApplication())
        val first = DeviceStandIn.putOnAir(name, "00:11:22:33:44:55")
        runBlocking { client.connectAsClientAsync(first.device).await() }!!
        assertEquals(80, batteryAnswer(client))

        val second = DeviceStandIn.putOnAir(name, "00:11:22:33:44:77")
        val socket = runBlocking { client.connectAsClientAsync(second.device).await() }!!
        // The returned socket must lead to the second address, not the first.
        assertEquals(second.address, socket.remoteDevice.address)
        assertTrue(client.isConnected(second.address))
    }

    /** Asks for the battery and returns the percentage of the reply the screens receive. */
    private fun batteryAnswer(client: BtClient): Int {
        // Clearing the last reply first keeps one left from an earlier query from ending the wait
        // below.
        client.reveice.value = null
        client.queryBattery(name)
        waitFor { client.reveice.value != null }
        val reply = client.reveice.value!!
        assertNotNull(reply)
        // The reply bytes are decoded with the Bts12 frame parser, which gives 80 here.
        return Bts12Util.payloadToState(Bts12Util.getReceive(reply.data))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Idling the main looper runs posted work, such as reply delivery, before the
            // condition is checked; the loop gives up with an AssertionError after about five
            // seconds.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }
}
