package com.obvomex.tribit.moduledevice.bts12

import android.app.Dialog
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.connectDownloadService
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import com.squareup.leakcanary.internal.LeakCanaryInternals
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A firmware upgrade from the speaker's info screen: the back-end offers a newer firmware, the
 * user confirms, the package is downloaded from the back-end, unpacked and sent over the Actions
 * OTA link to the speaker, which reboots; the dialog then shows the success.
 */
@RunWith(RobolectricTestRunner::class)
class BtsInfo12UpgradeTest {
    private val name = "Tribit StormBox Micro 2"
    private val backend = Backend()
    private lateinit var activity: BtsInfo12Activity
    /** The image the back-end offers zipped as the Micro 2's newest firmware. */
    private val image = BackendServer.firmwareImage("BTS12", "V1.0.6")

    companion object {
        // LeakCanary refuses a second install in one class loader, and each test makes a new app
        @JvmStatic
        @BeforeClass
        fun allowTheFirstAppStart() {
            LeakCanaryInternals.installedRefWatcher = null
        }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun upgradeRunsToItsEndAndTheDialogShowsIt() {
        val speaker = openUpgradeDialog()
        click(R.id.btn_update_now)

        val success = activity.getString(R.string.upgrade_success)
        waitFor { text(R.id.tv_download_statu) == success }
        assertEquals(View.VISIBLE, shownView(R.id.ln_upgrade_success)!!.visibility)
        assertArrayEquals(image, speaker.installedFirmware)
        // back on after the reboot, the speaker reports the version it now runs
        waitFor { activity.findViewById<TextView>(R.id.tv_version).text.toString() == "v1.0.6" }
    }

    @Test
    fun aLowPhoneBatteryRefusesTheUpgradeWithItsNotice() {
        val speaker = openScreen(battery = 10)
        activity.findViewById<View>(R.id.tv_version).performClick()

        val notice = activity.getString(R.string.low_power_without_charge)
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && shows(it, notice) } }
        assertNull(shownView(R.id.btn_i_got_it))
        assertNull(speaker.installedFirmware)
    }

    @Test
    fun cancelClosesTheDialogAndSendsNothing() {
        val speaker = openUpgradeDialog()
        click(R.id.btn_cancel)

        waitFor { shownView(R.id.btn_update_now) == null }
        assertNull(speaker.installedFirmware)
    }

    /** The speaker on the air, its info screen open, the back-end's newer firmware offered. */
    private fun openUpgradeDialog(): DeviceStandIn {
        val speaker = openScreen(battery = 80)
        activity.findViewById<View>(R.id.tv_version).performClick()
        click(R.id.btn_i_got_it)
        return speaker
    }

    /** The speaker on the air and its info screen open, the phone charged to [battery] percent. */
    private fun openScreen(battery: Int): DeviceStandIn {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, battery)
        val speaker = DeviceStandIn.putOnAir(name, "00:11:22:33:44:66")
        // a speaker the user added, at the version it runs
        DeviceBean("Tribit", "2026-01-01 10:00:00", name, "", "10003", speaker.address, "", "", 80, 3, 0).save()
        DeviceInfoManager.updateDeviceInfo(
            DeviceInfo(name, name, speaker.address, "", "v1.0.0", "v1.0.0", 1, "", "", true)
        )
        connectDownloadService()
        activity = Robolectric.buildActivity(BtsInfo12Activity::class.java).setup().get()
        return speaker
    }

    private fun shows(dialog: Dialog, text: String): Boolean {
        val views = arrayListOf<View>()
        dialog.window!!.decorView.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        return views.isNotEmpty()
    }

    /** The view with this id on a shown dialog, else on the screen (where view-mode popups go). */
    private fun shownView(id: Int): View? = ShadowDialog.getShownDialogs()
        .filter(Dialog::isShowing)
        .mapNotNull { it.window?.decorView?.findViewById<View>(id) }
        .lastOrNull() ?: activity.window.decorView.findViewById(id)

    private fun text(id: Int) = (shownView(id) as? TextView)?.text?.toString()

    private fun click(id: Int) {
        waitFor { shownView(id)?.isShown == true }
        shownView(id)!!.performClick()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
