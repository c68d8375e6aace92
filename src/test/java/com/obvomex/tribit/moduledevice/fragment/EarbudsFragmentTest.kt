package com.obvomex.tribit.moduledevice.fragment

import android.os.BatteryManager
import android.widget.TextView
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.EarbudsPage
import com.obvomex.tribit.moduledevice.connectDownloadService
import com.obvomex.tribit.moduledevice.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The page of connected FlyBuds C1 whose firmware is older than the back-end's: the earbuds tab
 * shows each side's battery and the update notice, with no 'not connected' banner and no touch-mode
 * row (the MoveBuds H1's page); the information tab shows the version, upgrades the earbuds through
 * the GAIA engine to the back-end's newest firmware, which they install and then report, and its
 * delete unbinds the earbuds on the back-end.
 */
@RunWith(RobolectricTestRunner::class)
class EarbudsFragmentTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun earbudsPageOfTheC1() {
        val ui = EarbudsPage(backend, "Tribit FlyBuds C1") { it.setVersion(1, 0, 2) }
        val tab = ui.earbuds().mBinding
        waitFor { tab.tvLeft.text.toString() == "${ui.buds.battery}%" && tab.tvRight.text.toString() == "${ui.buds.batteryRight}%" }
        waitFor { tab.rlUpgrade.isShown }
        assertFalse(tab.llNoBluetooth.root.isShown)
        assertFalse(tab.llNoNet.root.isShown)
        assertFalse(tab.rlUi.isShown)

        ui.row(R.id.tv_version)
        val version = ui.page.findViewById<TextView>(R.id.tv_version)!!
        waitFor { version.text.toString() == ui.buds.version }

        shadowOf(ui.page.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        ui.row(R.id.btn_upgrade)
        waitFor { ui.shown(R.id.btn_i_got_it) != null }
        ui.shown(R.id.btn_i_got_it)!!.performClick()
        waitFor { ui.shown(R.id.btn_update_now) != null }
        connectDownloadService()
        ui.shown(R.id.btn_update_now)!!.performClick()
        waitFor { ui.buds.installedFirmware != null }
        assertArrayEquals(BackendServer.firmwareImage("BTH92", "V1.0.4"), ui.buds.installedFirmware)
        waitFor { version.text.toString() == "v1.0.4" }
        ShadowDialog.getLatestDialog().dismiss()

        waitFor { ui.equipList().isNotEmpty() }
        ui.row(R.id.btn_delete)
        ui.click(ui.page.getString(R.string.go_confirm))
        waitFor { ui.equipList().isEmpty() }
    }
}
