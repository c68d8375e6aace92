package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.EarbudsPage
import com.obvomex.tribit.moduledevice.tap
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.moduledevice.withText
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.widget.bottombar.BottomBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The EQ tab of the earbuds page: a preset picked on FlyBuds C3 and on FlyBuds C1 reaches the
 * earbuds, and a custom EQ named on the C3 is saved, sent to them and uploaded at the next sync.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen, where the tab lists every preset
class EarbudsEqTabTest {
    private val backend = Backend()

    @Before
    fun newClient() {
        // the app's Bluetooth client lives as long as the process; each test has a new adapter
        ReflectionHelpers.setStaticField(BtClient::class.java, "instance", null)
        BlueToothReceiver.mDevices.clear()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun presetPickedOnTheC3ReachesTheEarbuds() {
        val ui = EarbudsPage(backend, "Tribit FlyBuds C3")
        pick(ui, "Xbass")
        // the C3 takes its own number of the preset (1 for Xbass), then the preset's gains
        waitFor { ui.buds.eq.toList() == listOf(1) + gains("Xbass") }
    }

    @Test
    fun presetPickedOnTheC1ReachesTheEarbuds() {
        val ui = EarbudsPage(backend, "Tribit FlyBuds C1")
        pick(ui, "Super bass")
        waitFor { ui.buds.eq.toList() == gains("Super bass") }
    }

    @Test
    fun customEqNamedOnTheC3IsSavedSentAndUploaded() {
        val ui = EarbudsPage(backend, "Tribit FlyBuds C3")
        pick(ui, ui.page.getString(R.string.custom_eq), mine = true)
        waitFor { ui.shown(R.id.et_name) != null }
        (ui.shown(R.id.et_name) as EditText).setText("Party")
        ui.shown(R.id.btn_ok)!!.performClick()
        // the earbuds play it as their custom EQ (32), flat until it is edited
        waitFor { ui.buds.eq.toList() == listOf(32) + List(10) { 6 } }
        val saved = { LitePal.where("customname=?", "Party").find(EqualizerBean::class.java) }
        assertEquals(listOf(true), saved().map { it.needUpload })

        UpdateUtils.syncDeviceEqinfo() // as the main screen does when it opens
        waitFor { saved().none { it.needUpload } }
        val model = ViewModelEqlist()
        model.queryEqList(ui.owner, ui.buds.name, ui.buds.address)
        waitFor { model.eqList.value != null }
        assertEquals(listOf("Party"), model.eqList.value!!.map { it.customName })
    }

    @Test
    fun theC1ProBassPresetKeptUnderItsListNameIsSentAsBass() {
        // the C1 Pro's list names it R.string.bass; a reconnect or an ANC change looks it up by that name
        SPUtils.getInstance().put("btha2_is_anc", false)
        assertEquals(Btha2Constant.bassGains, EqUtil.getBta2EqData(ResourceUtils.getString(R.string.bass)).toList())
        assertEquals(6, EqUtil.a2Types)
    }

    /**
     * Opens the EQ tab and taps the row [name] once it is bound to its place in the list (a row
     * tapped while the list rebinds has none and does nothing) and over 200 ms (wall clock) after
     * the tab's tap, which shares the list's guard against a second tap within 200 ms; on 'My EQs'
     * when [mine].
     */
    private fun pick(ui: EarbudsPage, name: String, mine: Boolean = false) {
        ui.page.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews[1].performClick()
        if (mine) ui.page.findViewById<View>(R.id.ln_custom)!!.performClick()
        val tabTapped = System.currentTimeMillis()
        var row: View? = null
        waitFor {
            row = withText(ui.page.window.decorView, name)
            val item = generateSequence(row) { it.parent as? View }.firstOrNull { it.parent is RecyclerView }
            item != null && (item.parent as RecyclerView).getChildAdapterPosition(item) != RecyclerView.NO_POSITION
                && System.currentTimeMillis() - tabTapped > 250
        }
        tap(row!!)
    }

    /** The gains of the preset [name] as the tab lists it. */
    private fun gains(name: String) = EqListUtil.preEqs.single { it.customName == name }
        .ordinate.replace("[", "").replace("]", "").split(",").map { it.trim().toInt() }
}
