package com.obvomex.tribit.moduledevice

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.BatteryManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.MainNewActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.activity.DeviceSearchNewActivity
import com.obvomex.tribit.moduledevice.activity.EqButtonNewActivity
import com.obvomex.tribit.moduledevice.activity.ShutdownSetNewActivity
import com.obvomex.tribit.moduledevice.activity.SleepSetNewActivity
import com.obvomex.tribit.moduledevice.activity.VoiceSetNewActivity
import com.obvomex.tribit.moduledevice.bts12.BtsControl12Activity
import com.obvomex.tribit.moduledevice.bts12.BtsInfo12Activity
import com.obvomex.tribit.moduledevice.bts20.BtsControl20Activity
import com.obvomex.tribit.moduledevice.bts20.BtsInfo20Activity
import com.obvomex.tribit.moduledevice.bts20.EqDetail20Activity
import com.obvomex.tribit.moduledevice.bts20.EqSetting20Activity
import com.obvomex.tribit.moduledevice.bts36.BtsControl36Activity
import com.obvomex.tribit.moduledevice.bts36.BtsInfo36Activity
import com.obvomex.tribit.moduledevice.bts36.EqSetting36Activity
import com.obvomex.tribit.moduledevice.bts51.BtsControl51Activity
import com.obvomex.tribit.moduledevice.bts51.EqSetting51Activity
import com.obvomex.tribit.moduledevice.bts56.Bts56ControlActivity
import com.obvomex.tribit.moduledevice.bts56.EqButton56Activity
import com.obvomex.tribit.moduledevice.bts56.Bts56InfoActivity
import com.obvomex.tribit.moduledevice.bts58.BtsControl58Activity
import com.obvomex.tribit.moduledevice.bts68.BtsControl68Activity
import com.obvomex.tribit.moduledevice.bts68.BtsInfo68Activity
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.modulemine.activity.MineActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * The new UI's per-model pages: each speaker is added on the new search page, which opens its
 * model's page showing the battery the speaker reports; the model's info rows then reach it.
 */
@RunWith(RobolectricTestRunner::class)
class NewUiPagesTest {
    private lateinit var backend: Backend
    private lateinit var speaker: DeviceStandIn

    @Before
    fun signedInWithBluetooth() {
        backend = Backend()
        // the app's Bluetooth client lives as long as the process; each test has a new adapter
        ReflectionHelpers.setStaticField(BtClient::class.java, "instance", null)
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null) // so does its event bus
        EqListUtil.preEqs.clear() // and the EQ lists the last speaker's pages loaded
        EqListUtil.customEqs.clear()
        backend.signIn(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), "ana@example.com")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }

    @After
    fun stop() {
        backend.stop()
        // this test's pages leave with their windows: a late answer can't lay them out while the next test starts
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.forEach { name -> windows.getRootView(name)?.let { windows.removeView(it, true) } }
    }

    companion object {
        private var next = 8
    }

    @Test
    fun xsoundGoInfoPageShowsTheVersionSwitchesAutoOffAndOpensTheVoicePrompts() {
        val info = open(add("Tribit XSound Go", BtsControl20Activity::class.java), R.id.ivSetting, BtsInfo20Activity::class.java)
        waitFor { text(info, speaker.version) != null }
        // the speaker's sleep state answer sets the switch; a tap turns auto power off on
        waitFor { !SPUtils.getInstance().getBoolean("bts35_auto_shutdown" + speaker.address, true) }
        info.findViewById<View>(R.id.iv_shutdown).performClick()
        waitFor { speaker.autoOff == 1 }
        open(info, R.id.ll_voice, VoiceSetNewActivity::class.java)
    }

    @Test
    // the page's flat layout puts the preset list below its chart and band labels: a tall screen shows it
    @Config(qualifiers = "w360dp-h1400dp")
    fun xsoundGoEqPageSendsAPresetAndANewCustomEq() {
        val eq = open(add("Tribit XSound Go", BtsControl20Activity::class.java), R.id.rl_eq, EqSetting20Activity::class.java)
        val presets = eq.findViewById<RecyclerView>(R.id.rv_eq)
        waitFor { presets.childCount > 2 }
        presets.getChildAt(2).performClick()
        waitFor { speaker.eq[0] == 1 }
        eq.findViewById<View>(R.id.tv_custom).performClick()
        // a new custom EQ is saved and its gains sent in the custom slot before its page opens
        open(eq, R.id.btn_edit, EqDetail20Activity::class.java)
        waitFor { speaker.eq[0] == 254 }
    }

    @Test
    fun micro2InfoPageOpensTheAutoOffPage() {
        val info = open(add("Tribit StormBox Micro 2", BtsControl12Activity::class.java), R.id.ivSetting, BtsInfo12Activity::class.java)
        open(info, R.id.llShutdownNew, ShutdownSetNewActivity::class.java)
    }

    @Test
    fun micro3InfoPageOpensTheAutoOffAndEqButtonPages() {
        val info = open(add("Tribit StormBox Micro 3", BtsControl36Activity::class.java), R.id.ivSetting, BtsInfo36Activity::class.java)
        open(info, R.id.llShutdownNew, ShutdownSetNewActivity::class.java)
        // the page reads the speaker's EQ button answer without failing, and keeps one row a button
        // however often it opens
        repeat(2) {
            open(info, R.id.ll_eq, EqButtonNewActivity::class.java)
            idle(1500)
        }
        assertEquals(2, LitePal.where("mac = ?", speaker.address).find(EqualizerButton::class.java).size)
    }

    @Test
    fun closedControlAndEqPagesStopListeningToBluetooth() {
        for ((name, host, pages) in listOf(
            Triple("Tribit XSound Go", BtsControl20Activity::class.java, listOf(BtsControl20Activity::class.java)),
            Triple("Tribit StormBox Micro 3", BtsControl36Activity::class.java, listOf(BtsControl36Activity::class.java, EqSetting36Activity::class.java)),
            Triple("Tribit StormBox Lava", BtsControl51Activity::class.java, listOf(BtsControl51Activity::class.java, EqSetting51Activity::class.java)),
        )) {
            val screen = add(name, host)
            for (page in pages) {
                val receivers = bluetoothReceivers()
                // the page opened again over the speaker's page, then closed
                Robolectric.buildActivity(page, Intent(screen.intent).setClass(screen, page)).setup().pause().stop().destroy()
                assertEquals(page.simpleName, receivers, bluetoothReceivers())
            }
        }
    }

    @Test
    fun blast2InfoPageOpensTheSleepAndVoicePages() {
        val info = open(add("Tribit StormBox Blast 2", Bts56ControlActivity::class.java), R.id.ivSetting, Bts56InfoActivity::class.java)
        open(info, R.id.ll_sleep_new, SleepSetNewActivity::class.java)
        open(info, R.id.ll_voice, VoiceSetNewActivity::class.java)
    }

    @Test
    fun blast2EqButtonPageShowsTheSpeakersButtonsAndSavesThem() {
        val info = open(add("Tribit StormBox Blast 2", Bts56ControlActivity::class.java), R.id.ivSetting, Bts56InfoActivity::class.java)
        // the page reads the speaker's answer, one frame a button, and shows the buttons' EQs
        val page = open(info, R.id.ll_eq, EqButton56Activity::class.java)
        waitFor { page.findViewById<TextView>(R.id.tv_off_state).text == "TRIBIT Signature" }
        idle(1500)
        val stored = LitePal.where("mac = ?", speaker.address).find(EqualizerButton::class.java).size
        // opened again, it keeps one stored row a button
        open(info, R.id.ll_eq, EqButton56Activity::class.java)
        idle(1500)
        assertEquals(stored, LitePal.where("mac = ?", speaker.address).find(EqualizerButton::class.java).size)
        // saving sends each button; the speaker's acknowledgements mark the page done
        page.findViewById<View>(R.id.btn_yes).performClick()
        waitFor { page.findViewById<TextView>(R.id.btn_yes).text == page.getString(R.string.ok_done) }
    }

    @Test
    fun blast2AutoOffSwitchTurnsItOffAndOn() {
        val info = open(add("Tribit StormBox Blast 2", Bts56ControlActivity::class.java), R.id.ivSetting, Bts56InfoActivity::class.java)
        // auto power off starts on (the speaker answers 0): a tap turns it off, the next on again
        waitFor { text(info, speaker.version) != null }
        info.findViewById<View>(R.id.iv_shutdown).performClick()
        waitFor { speaker.autoOff == 1 }
        Thread.sleep(600) // the app drops a second tap on a view within 500 ms
        info.findViewById<View>(R.id.iv_shutdown).performClick()
        waitFor { speaker.autoOff == 0 && SPUtils.getInstance().getBoolean("bts35_auto_shutdown" + speaker.address, false) }
    }

    @Test
    fun xsoundGoOfTheOtherFamilyOpensItsPage() {
        add("TRIBIT XSound Go", BtsControl58Activity::class.java)
    }

    @Test
    fun miniPlusConnectsOverBle() {
        add("Tribit StormBox Mini+", BtsControl68Activity::class.java)
    }

    @Test
    fun miniPlusVolumeSliderPressedWithoutMovingKeepsTheVolume() {
        val page = add("Tribit StormBox Mini+", BtsControl68Activity::class.java)
        val slider = page.findViewById<SeekBar>(R.id.sb_sound)
        waitFor { slider.progress == speaker.volume && slider.width > 0 }
        // a press and release on the thumb, where the slider already stands
        val x = slider.paddingLeft + (slider.width - slider.paddingLeft - slider.paddingRight) * slider.progress / slider.max
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x.toFloat(), slider.height / 2f, 0)
            slider.dispatchTouchEvent(event)
            event.recycle()
        }
        idle(1500)
        assertEquals(10, speaker.volume)
    }

    @Test
    fun miniPlusUpgradeCancelledOnItsInfoPageStopsTheTransfer() {
        connectDownloadService()
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        // the speaker runs a firmware older than the one the back-end offers
        val info = open(add("Tribit StormBox Mini+", BtsControl68Activity::class.java) { it.setVersion(0, 0, 1) },
            R.id.ivSetting, BtsInfo68Activity::class.java)
        info.findViewById<View>(R.id.tv_version).performClick()
        tap(info, R.id.btn_i_got_it)
        tap(info, R.id.btn_update_now)
        // the speaker answers no upgrade frame: the transfer times out, the page offers a retry and
        // starts the transfer again on the link it reconnects
        val manager = { info.mViewModel.otaManager }
        waitFor { manager()?.isOTA == true }
        waitFor { !manager()!!.isOTA }
        waitFor { manager()!!.isOTA }
        // the retry shows the upgrade dialog again, whose cancel the user taps
        tap(info, R.id.btn_i_got_it)
        tap(info, R.id.btn_cancel)
        assertFalse(manager()!!.isOTA)
    }

    @Test
    fun aListedSpeakerReopensItsPageAndMineOpens() {
        add("Tribit XSound Go", BtsControl20Activity::class.java)
        // the main screen, as the app shows it when started again, lists the speaker
        val home = Robolectric.buildActivity(MainNewActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.rvDevice)
        var row: View? = null
        waitFor {
            val at = home.adapter.data.indexOfFirst { it.address == speaker.address && it.isConnected }
            row = if (at < 0) null else list.findViewHolderForAdapterPosition(at)?.itemView
            row != null
        }
        row!!.findViewById<View>(R.id.tv_name).performClick()
        openStarted(BtsControl20Activity::class.java)
        open(home, R.id.btn_mine, MineActivity::class.java)
    }

    /**
     * Puts [name] on the air, adds it on the search page opened over the main screen and returns
     * the page that opens, once it shows the battery.
     */
    private fun <T : Activity> add(name: String, page: Class<T>, setUp: (DeviceStandIn) -> Unit = {}): T {
        Robolectric.buildActivity(MainNewActivity::class.java).setup()
        // a new address each test: the app keeps the devices it has bound across tests
        speaker = DeviceStandIn.putOnAir(name, String.format("00:11:22:33:44:%02X", next++ * 2))
        setUp(speaker)
        DeviceSearchNewActivity.start("from_devicelist")
        val results = openStarted(DeviceSearchNewActivity::class.java).findViewById<RecyclerView>(R.id.rv_result)
        waitFor { results.childCount == 1 }
        results.getChildAt(0).findViewById<View>(R.id.tv_un_auth).performClick()
        val screen = openStarted(page)
        waitFor { text(screen, "${speaker.battery}%") != null }
        return screen
    }

    private fun <T : Activity> open(from: Activity, id: Int, page: Class<T>): T {
        from.findViewById<View>(id).performClick()
        return openStarted(page)
    }

    /** Taps the shown view with this id on a shown dialog, else on [activity] (where view-mode popups go). */
    private fun tap(activity: Activity, id: Int) {
        fun shown() = (ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView }
            + activity.window.decorView).firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }
        waitFor { shown() != null }
        shown()!!.performClick()
    }

    private fun bluetoothReceivers() =
        shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.count { it.broadcastReceiver is BlueToothReceiver }

    /** A shown text view of [activity] with this text. */
    private fun text(activity: Activity, value: String): View? {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text.toString() == value -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }
}
