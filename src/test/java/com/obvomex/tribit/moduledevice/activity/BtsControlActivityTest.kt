package com.obvomex.tribit.moduledevice.activity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.widget.bottombar.BottomBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The speaker screen the device list opens for a speaker: it connects over SPP, shows the
 * speaker's battery and version, and the volume set on its slider reaches the speaker.
 */
@RunWith(RobolectricTestRunner::class)
class BtsControlActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty(BackendServer.PROPERTY, server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BackendServer.PROPERTY)
    }

    @Test
    fun screenConnectsShowsBatteryAndVersionAndSetsTheVolume() {
        val name = "Tribit XSound Go"
        val speaker = DeviceStandIn.putOnAir(name, "00:11:22:33:44:66")
        // the row of the device list, handed over as DeviceFragment.jumpControlPage does
        val row = DeviceInfo(name, name, speaker.address, "", deviceType = 2, left = "", right = "")
        DateUtils.setCurrentDevice(row)
        val intent = Intent(RuntimeEnvironment.getApplication(), BtsControlActivity::class.java)
            .putExtra("device_info1", row)
        val screen = Robolectric.buildActivity(BtsControlActivity::class.java, intent).setup().get()

        val battery = screen.findViewById<TextView>(R.id.tv_battery)!!
        waitFor { battery.text.toString() == "${speaker.battery}%" }

        // the user drags the volume slider to three quarters and lets go
        val slider = screen.findViewById<SeekBar>(R.id.sb_sound)!!
        touch(slider, MotionEvent.ACTION_DOWN)
        touch(slider, MotionEvent.ACTION_UP)
        assertNotEquals(10, slider.progress)
        waitFor { speaker.volume == slider.progress }

        // the device information tab shows the version the speaker reported
        val bar = screen.findViewById<BottomBar>(R.id.bottom_bar)!!
        bar.itemViews.last().performClick()
        val version = screen.findViewById<TextView>(R.id.tv_version)!!
        waitFor { version.isShown && version.text.toString() == speaker.version }
        assertEquals(speaker.version, row.versionName)
    }

    private fun touch(view: View, action: Int) {
        val time = SystemClock.uptimeMillis()
        val x = view.paddingLeft + (view.width - view.paddingLeft - view.paddingRight) * 0.75f
        val event = MotionEvent.obtain(time, time, action, x, view.height / 2f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
