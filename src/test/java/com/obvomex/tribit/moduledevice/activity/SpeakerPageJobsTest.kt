package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.os.BatteryManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.fragment.DeviceFragment
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.widget.bottombar.BottomBar
import com.obvomex.tribit.moduledevice.connectDownloadService
import com.obvomex.tribit.moduledevice.openConnectedSpeaker
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.idle
import com.obvomex.tribit.moduledevice.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * The speaker page's jobs past the first connection, each on the stand-in: Micro 2's play
 * controls, Blast 2's custom light page, a preset picked, and a custom EQ named, edited, renamed and deleted.
 */
@RunWith(RobolectricTestRunner::class)
class SpeakerPageJobsTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun forgetTheEarlierConnections() {
        // the app's Bluetooth client lives as long as the process; each test has a new adapter
        ReflectionHelpers.setStaticField(BtClient::class.java, "instance", null)
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null) // so does its event bus
        BlueToothReceiver.mDevices.clear() // the devices an earlier test connected
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun micro2PlayControlsReachTheSpeakerAndThePageShowsItsPlayState() {
        val speaker = DeviceStandIn.putOnAir("Tribit StormBox Micro 2", "00:11:22:33:44:67")
        val screen = openConnectedSpeaker(speaker)
        idle(1500) // the page's first queries, play state among them
        val play = screen.findViewById<ImageView>(R.id.iv_play)!!
        // the page shows the state the speaker answered: paused
        waitFor { shadowOf(play.drawable).createdFromResId == R.mipmap.music_icon_play }
        play.performClick()
        waitFor { speaker.playState == 1 }
        screen.findViewById<View>(R.id.iv_next)!!.performClick()
        waitFor { speaker.trackSkips == 1 }
        screen.findViewById<View>(R.id.iv_last)!!.performClick()
        waitFor { speaker.trackSkips == 0 }
    }

    @Test
    fun xSoundGoPlayToggleAndSkipsReachTheSpeaker() {
        val speaker = DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:6a")
        val screen = openConnectedSpeaker(speaker)
        idle(1500) // the page's first queries, play state among them
        val play = screen.findViewById<ImageView>(R.id.iv_play)!!
        // one toggle code: the paused speaker plays, and the page shows it playing
        play.performClick()
        waitFor { speaker.playState == 1 && shadowOf(play.drawable).createdFromResId == R.mipmap.music_icon_pause }
        screen.findViewById<View>(R.id.iv_next)!!.performClick()
        waitFor { speaker.trackSkips == 1 }
        screen.findViewById<View>(R.id.iv_last)!!.performClick()
        waitFor { speaker.trackSkips == 0 }
    }

    @Test
    fun controlTabUpdateNowDownloadsTheFirmwareAndInstallsIt() =
        updateNow(DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:6b"), "BTS20", "V2.0.1")

    @Test
    fun blastUpdateNowGetsTheSpeakerReadyAndInstallsTheFirmware() =
        // the search page asks the Blast its version once the device list names it the active device
        updateNow(DeviceStandIn.putOnAir("Tribit StormBox Blast", "00:11:22:33:44:6d"), "BTS52", "V1.1.0", fromList = true)

    private fun updateNow(speaker: DeviceStandIn, model: String, version: String, fromList: Boolean = false) {
        phoneBattery(80)
        connectDownloadService()
        val screen = openConnectedSpeaker(speaker, fromList)
        waitFor { shown(screen, R.id.tv_upgrade_now) != null }
        shown(screen, R.id.tv_upgrade_now)!!.performClick()
        for (button in listOf(R.id.btn_i_got_it, R.id.btn_update_now)) {
            waitFor { shown(screen, button) != null }
            shown(screen, button)!!.performClick()
        }
        // the zip downloaded from the back-end, unpacked: the speaker took exactly its image
        waitFor { speaker.installedFirmware != null }
        assertArrayEquals(BackendServer.firmwareImage(model, version), speaker.installedFirmware)
        screen.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews.last().performClick()
        waitFor { shown(screen, R.id.tv_version).let { it is TextView && it.text.toString() == version.lowercase() } }
        // the user leaves the page, which clears its upgrade flags (kept for the process) and events
        screen.finish()
        ReflectionHelpers.callInstanceMethod<Unit>(screen, "performDestroy")
    }

    @Test
    fun aLowPhoneBatteryRefusesTheControlTabUpgrade() {
        val speaker = DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:6c")
        phoneBattery(10)
        val screen = openConnectedSpeaker(speaker)
        waitFor { shown(screen, R.id.tv_upgrade_now) != null }
        shown(screen, R.id.tv_upgrade_now)!!.performClick()
        val notice = app.getString(R.string.low_power_without_charge)
        waitFor { shown(screen) { (it as? TextView)?.text?.toString() == notice } != null }
        assertNull(shown(screen, R.id.btn_i_got_it))
    }

    @Test
    fun blast2CustomLightPageShowsTheColoursTheSpeakerKeeps() {
        val speaker = DeviceStandIn.putOnAir("Tribit StormBox Blast 2", "00:11:22:33:44:68")
        val screen = openConnectedSpeaker(speaker, fromList = true)
        idle(1500) // the page's first queries
        screen.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews[1].performClick()
        waitFor { screen.findViewById<View>(R.id.iv_setting_1)?.isShown == true }
        idle(300) // the tab's tap counts against the page's next within 200 ms
        screen.findViewById<View>(R.id.iv_setting_1)!!.performClick()
        val light = openStarted(LightCustomActivity::class.java)
        waitFor { light.barColor.isNotEmpty() && light.leftColor.isNotEmpty() }
        // the bar's and the middle's colour pickers open at the speaker's own colours of mode 1
        for ((part, colour) in listOf(null to listOf("255", "0", "0"), R.id.rb_mid to listOf("0", "255", "0"))) {
            part?.let { light.findViewById<View>(it)!!.performClick() }
            light.findViewById<View>(if (part == null) R.id.rb_color3 else R.id.rb_custom)!!.performClick()
            waitFor { shown(light, R.id.editR) != null }
            assertEquals(colour, listOf(R.id.editR, R.id.editG, R.id.editB).map { (shown(light, it) as TextView).text.toString() })
            shown(light, R.id.btnChoose)!!.performClick()
            waitFor { shown(light, R.id.editR) == null }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp") // the tab's presets sit below its chart: a tall screen shows them
    fun aPresetPickedOnTheEqTabReachesTheSpeaker() {
        val speaker = DeviceStandIn.putOnAir("Tribit StormBox Micro 2", "00:11:22:33:44:78")
        val screen = openConnectedSpeaker(speaker)
        screen.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews[1].performClick()
        waitFor { text(screen, "Vocal") != null }
        idle(300)
        text(screen, "Vocal")!!.performClick()
        waitFor { speaker.eq.firstOrNull() == 2 } // the Micro 2's mode 2
    }

    @Test
    fun aCustomEqIsNamedEditedRenamedAndDeleted() {
        val speaker = DeviceStandIn.putOnAir("Tribit StormBox Micro 2", "00:11:22:33:44:69")
        val screen = openConnectedSpeaker(speaker)
        screen.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews[1].performClick()
        waitFor { screen.findViewById<ViewPager2>(R.id.viewPager)!!.height > 0 }
        screen.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 1
        waitFor { shown(screen, R.id.rl_add) != null }
        shown(screen, R.id.rl_add)!!.performClick()

        // an empty name is refused with its notice, then the named EQ opens for editing
        waitFor { shown(screen, R.id.btn_ok) != null }
        shown(screen, R.id.btn_ok)!!.performClick()
        waitFor { shadowOf(app).shownToasts.lastOrNull()?.view?.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.eq_tip_1) }
        (shown(screen, R.id.et_name) as EditText).setText("Party")
        shown(screen, R.id.btn_ok)!!.performClick()
        val detail = openStarted(EqDetailActivity::class.java)
        val bands = detail.findViewById<RecyclerView>(R.id.rv_eq_seekbar)!!
        waitFor { bands.childCount > 0 }
        val sent = speaker.eq
        val band = bands.getChildAt(0).findViewById<View>(R.id.sbProgress)!!
        touch(band, MotionEvent.ACTION_DOWN, 0.1f)
        touch(band, MotionEvent.ACTION_UP, 0.1f)
        waitFor { !speaker.eq.contentEquals(sent) }

        // renamed from the title bar
        detail.findViewById<View>(R.id.iv_edit)!!.performClick()
        waitFor { shown(detail, R.id.et_name) != null }
        (shown(detail, R.id.et_name) as EditText).setText("Club")
        shown(detail, R.id.btn_ok)!!.performClick()
        waitFor { LitePal.where("customname=?", "Club").find(EqualizerBean::class.java).size == 1 }

        // back on the tab, the list with a saved EQ shows it over its add row
        detail.findViewById<View>(R.id.iv_back)!!.performClick()
        val pages = screen.findViewById<ViewPager2>(R.id.viewPager)!!
        pages.currentItem = 0 // the presets, then the custom EQs again
        idle(300)
        pages.currentItem = 1
        waitFor { text(screen, app.getString(R.string.button_add)) != null && text(screen, "Club") != null }

        // picked, then deleted from its row's edit list
        idle(300)
        text(screen, "Club")!!.performClick()
        waitFor { find(text(screen, "Club")!!) { it.id == R.id.delete_item_iv } != null }
        idle(300)
        find(text(screen, "Club")!!) { it.id == R.id.delete_item_iv }!!.performClick()
        waitFor { text(screen, app.getString(R.string.device_eq_funny)) != null }
        text(screen, app.getString(R.string.device_eq_funny))!!.performClick()
        waitFor { text(screen, app.getString(R.string.dialog_confirm)) != null }
        text(screen, app.getString(R.string.dialog_confirm))!!.performClick()
        waitFor { LitePal.where("customname=?", "Club").find(EqualizerBean::class.java).isEmpty() && text(screen, "Club") == null }
    }

    private fun phoneBattery(percent: Int) =
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent)

    /** The first shown view with this id on a showing dialog, else on the screen. */
    private fun shown(screen: android.app.Activity, id: Int): View? = shown(screen) { it.id == id }

    private fun shown(screen: android.app.Activity, match: (View) -> Boolean): View? =
        (ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView } + screen.window.decorView)
            .firstNotNullOfOrNull { find(it, match) }

    /** The first shown text view with this text, or its clickable row. */
    private fun text(screen: android.app.Activity, text: String): View? {
        var view = shown(screen) { (it as? TextView)?.text?.toString() == text } ?: return null
        while (!view.isClickable && view.parent is View) view = view.parent as View
        return view
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** A touch at three quarters across a slider, or at [down] of a vertical one's height. */
    private fun touch(view: View, action: Int, down: Float? = null) {
        val time = SystemClock.uptimeMillis()
        val x = view.paddingLeft + (view.width - view.paddingLeft - view.paddingRight) * (if (down == null) 0.75f else 0.5f)
        val event = MotionEvent.obtain(time, time, action, x, if (down == null) view.height / 2f else view.height * down, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
