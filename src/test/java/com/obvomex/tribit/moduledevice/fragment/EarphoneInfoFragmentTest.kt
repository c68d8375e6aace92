package com.obvomex.tribit.moduledevice.fragment

import android.os.BatteryManager
import android.view.View
import android.widget.EditText
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.EarbudsPage
import com.obvomex.tribit.moduledevice.activity.UiModeSettingActivity
import com.obvomex.tribit.moduledevice.connectDownloadService
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.tap
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.moduledevice.withText
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The page of connected FlyBuds C3: the battery poll is answered in the C3's own frames; the mode the
 * earbuds report shows checked; each of normal, noise cancelling and ambient reaches the earbuds,
 * with the noise-cancelling levels shown only for that mode; the information tab renames the earbuds
 * (an empty name keeps the old one, and the row opens the dialog again), switches multipoint,
 * upgrades the earbuds through the Galvozo FOTA engine over their BLE link to the back-end's newest
 * firmware, which they install and then report; the touch row opens the gesture page, whose dialog
 * sends the choice picked.
 */
@RunWith(RobolectricTestRunner::class)
class EarphoneInfoFragmentTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun earbudsPageOfTheC3() {
        val ui = EarbudsPage(backend, "Tribit FlyBuds C3")
        val tab = ui.earbuds().mBinding
        waitFor { tab.tvLeft.text.toString() == "${ui.buds.battery}%" }
        ui.buds.setBatteries(50, 40)
        waitFor { tab.tvLeft.text.toString() == "50%" && tab.tvRight.text.toString() == "40%" }
        waitFor { tab.tv1.isShown }
        waitFor { tab.rb1.isShown && tab.rb1.isChecked }
        backend.settle()
        for ((button, mode) in listOf(tab.tv2 to 1, tab.tv3 to 2, tab.tv1 to 0)) {
            button.performClick()
            waitFor { ui.buds.ancMode == mode && tab.lnAnc.isShown == (mode == 1) }
        }

        val confirm = ui.page.getString(R.string.go_confirm)
        ui.row(R.id.ll_name)
        waitFor { ui.shown(R.id.et_content) != null }
        (ui.shown(R.id.et_content) as EditText).setText("My buds")
        ui.click(confirm)
        waitFor { withText(ui.info().view!!, "My buds") != null }
        val name = ui.info().view!!.findViewById<View>(R.id.ll_name)
        backend.settle()
        name.performClick()
        waitFor { ui.shown(R.id.et_content) != null }
        (ui.shown(R.id.et_content) as EditText).setText("")
        ui.click(confirm)
        backend.settle()
        name.performClick()
        waitFor { (ui.shown(R.id.et_content) as EditText?)?.text?.toString() == "My buds" }
        ui.click(ui.page.getString(R.string.go_cancel))
        ui.row(R.id.ll_connect_more)
        waitFor { ui.buds.getSetting(51)?.last() == 1 }

        shadowOf(ui.page.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        connectDownloadService()
        ui.row(R.id.btn_upgrade)
        waitFor { ui.shown(R.id.btn_i_got_it) != null }
        ui.shown(R.id.btn_i_got_it)!!.performClick()
        waitFor { ui.shown(R.id.btn_update_now) != null }
        ui.shown(R.id.btn_update_now)!!.performClick()
        waitFor { ui.buds.installedFirmware != null }
        assertArrayEquals(BackendServer.firmwareImage("BTH101", "V1.0.4"), ui.buds.installedFirmware)
        waitFor { withText(ui.info().view!!, "v1.0.4") != null }
        ShadowDialog.getLatestDialog().dismiss()

        ui.row(R.id.ll_touch)
        val gestures = openStarted(UiModeSettingActivity::class.java)
        backend.settle()
        backend.settle()
        gestures.findViewById<View>(R.id.rl_single)!!.performClick()
        var choice: View? = null
        waitFor {
            choice = withText(gestures.window.decorView, gestures.getString(R.string.str_vibe))
            choice != null
        }
        tap(choice!!)
        waitFor { ui.buds.gestures[1] == 3 }
    }
}
