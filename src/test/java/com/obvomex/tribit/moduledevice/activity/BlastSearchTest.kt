package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.openConnectedSpeaker
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Blast branch of the search page: after the connect it waits until the device list below
 * marks the speaker active, asks its version, syncs it and only then opens the speaker page.
 */
@RunWith(RobolectricTestRunner::class)
class BlastSearchTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun blastFoundFromTheDeviceListOpensItsPageOnceItsVersionIsKnown() {
        val speaker = DeviceStandIn.putOnAir("Tribit StormBox Blast", "00:11:22:33:44:88")
        // the device list the search page is opened from lies below it
        openConnectedSpeaker(speaker, fromList = true)
    }
}
