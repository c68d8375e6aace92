package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.ClockSetActivity
import com.obvomex.tribit.moduledevice.activity.EqButtonActivity
import com.obvomex.tribit.moduledevice.activity.ShutdownSettingActivity
import com.obvomex.tribit.moduledevice.activity.VoiceSettingActivity
import com.obvomex.tribit.moduledevice.openConnectedSpeaker
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.tap
import com.obvomex.tribit.moduledevice.idle
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.moduledevice.withText
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.widget.bottombar.BottomBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * The speaker page's information tab: each row opens its page or acts, and what it sets reaches
 * the speaker stand-in, or, for the name and the removal, the signed-in user's account.
 */
@RunWith(RobolectricTestRunner::class)
class BtsInfoFragmentTest {
    private lateinit var backend: Backend

    @Before
    fun start() {
        // the app's Bluetooth client lives as long as the process; each test has a new adapter
        ReflectionHelpers.setStaticField(BtClient::class.java, "instance", null)
        BlueToothReceiver.mDevices.clear()
        LitePal.deleteAll(DeviceBean::class.java) // the speakers an earlier test saved
        backend = Backend()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun renameRefusesAnEmptyNameAndTheAccountGetsTheNewOne() {
        val tab = infoTab(DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:70"))
        val owner = signIn()
        val label = tab.findViewById<TextView>(R.id.tv_device_name)!!
        for (name in listOf("", "Kitchen")) {
            row(tab, R.id.ll_name)
            waitFor { dialogView(R.id.et_content) != null }
            (dialogView(R.id.et_content) as EditText).setText(name)
            confirm()
            waitFor { label.text.toString() == name.ifEmpty { "Tribit XSound Go" } }
            idle(500) // the row takes a second tap only a moment after the first
        }
        UpdateUtils.syncDeviceList()
        waitFor { equipList(owner).map { it.equipName } == listOf("Kitchen") }
    }

    @Test
    fun autoPowerOffPageSetsTheSpeakersTimer() {
        val speaker = DeviceStandIn.putOnAir("Tribit StormBox Micro 3", "00:11:22:33:44:71")
        row(infoTab(speaker), R.id.llShutdownNew)
        val page = openStarted(ShutdownSettingActivity::class.java)
        idle(300) // the page takes no tap within 100 ms of its own
        page.findViewById<View>(R.id.rb2)!!.performClick()
        waitFor { speaker.autoOff == 2 }
    }

    @Test
    fun voicePromptsRowOpensThePageWhosePromptsReachTheSpeaker() {
        // the StormBox 2 answers with the five prompts' row, which opens their page
        val speaker = DeviceStandIn.putOnAir("Tribit StormBox 2", "00:11:22:33:44:72")
        val tab = infoTab(speaker)
        waitFor { tab.findViewById<View>(R.id.tv_voice_state)!!.isShown }
        row(tab, R.id.ll_voice)
        val page = openStarted(VoiceSettingActivity::class.java)
        val before = speaker.voicePrompt
        idle(300)
        page.findViewById<View>(R.id.rb2)!!.performClick()
        waitFor { !speaker.voicePrompt.contentEquals(before) }
    }

    @Test
    fun clockRowOpensItsPageWhoseAutoButtonSendsTheHourShown() {
        val zone = TimeZone.getDefault()
        // the phone's clock stands at 15 h, past noon
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(SimpleTimeZone(((15 - utc + 33) % 24 - 9) * 3600000, "15h"))
        try {
            val speaker = DeviceStandIn.putOnAir("Tribit AquaEase", "00:11:22:33:44:73")
            row(infoTab(speaker), R.id.btn_time)
            val page = openStarted(ClockSetActivity::class.java)
            // the speaker answers its format: the one that shows the hour less 12
            waitFor { SPUtils.getInstance().getInt(speaker.address + "time_format") == 1 }
            page.findViewById<View>(R.id.btn_auto)!!.performClick()
            waitFor { speaker.getSetting(0x18) != null }
            assertEquals(page.findViewById<EditText>(R.id.et_hour)!!.text.toString().toInt(), speaker.getSetting(0x18)!![4])
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun eqButtonRowOpensItsPage() {
        val tab = infoTab(DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:76"))
        assertFalse(tab.findViewById<View>(R.id.btn_time)!!.isShown) // the clock is AquaEase's alone
        row(tab, R.id.ll_eq)
        openStarted(EqButtonActivity::class.java)
    }

    @Test
    fun factoryResetClearsTheAutoPowerOffSwitched() {
        val speaker = DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:74")
        val tab = infoTab(speaker)
        row(tab, R.id.iv_shutdown)
        waitFor { speaker.autoOff == 1 }
        row(tab, R.id.btn_factory_reset)
        confirm()
        waitFor { speaker.autoOff == 0 }
    }

    @Test
    fun deleteTakesTheSpeakerOffTheListAndTheAccount() {
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val devices = DeviceFragment()
        list.get().supportFragmentManager.beginTransaction().add(android.R.id.content, devices).commitNow()
        val tab = infoTab(DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:75"))
        val owner = signIn()
        UpdateUtils.syncDeviceList()
        waitFor { equipList(owner).size == 1 }
        list.pause().resume()
        waitFor { withText(devices.view!!, "Tribit XSound Go") != null }

        row(tab, R.id.btn_delete)
        confirm()
        waitFor { (tab.context as BtsControlActivity).isFinishing }
        list.pause().resume() // the page above it closed
        waitFor { withText(devices.view!!, "Tribit XSound Go") == null }
        UpdateUtils.syncDeviceList()
        waitFor { equipList(owner).isEmpty() }
    }

    /** The information tab of [speaker]'s page, connected from the search screen. */
    private fun infoTab(speaker: DeviceStandIn): View {
        val screen = openConnectedSpeaker(speaker)
        screen.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews.last().performClick()
        var tab: View? = null
        waitFor {
            tab = screen.supportFragmentManager.fragments.filterIsInstance<BtsInfoFragment>().firstOrNull()?.view
            tab?.findViewById<View>(R.id.ll_name)?.isShown == true
        }
        idle(1000) // the tab's first queries
        return tab!!
    }

    /** Taps the row [id] of the information tab once it shows. */
    private fun row(tab: View, id: Int) {
        val row = tab.findViewById<View>(id)!!
        waitFor { row.isShown }
        row.performClick()
    }

    /** The user the app is signed in as, registered on the back-end stand-in. */
    private fun signIn(): AppCompatActivity {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "ana@example.com")
        return owner
    }

    private fun dialogView(id: Int): View? = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { it.window!!.decorView.findViewById<View>(id) }.firstOrNull { it.isShown }

    /** Taps "Confirm" on the dialog showing. */
    private fun confirm() {
        var button: View? = null
        waitFor {
            button = ShadowDialog.getShownDialogs().filter { it.isShowing }
                .firstNotNullOfOrNull { withText(it.window!!.decorView, "Confirm") }
            button != null
        }
        tap(button!!)
    }

    private fun equipList(owner: AppCompatActivity): List<DeviceBean> {
        val model = ViewModelFeedBack()
        model.queryEquipList(owner)
        waitFor { model.deviceListResult.value != null }
        return model.deviceListResult.value!!
    }
}
