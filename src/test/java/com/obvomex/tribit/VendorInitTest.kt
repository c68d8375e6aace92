package com.obvomex.tribit

import com.jieli.jl_bt_ota.util.JL_Log
import com.squareup.leakcanary.internal.LeakCanaryInternals
import com.telvaza.apscom.ApsComApi
import com.telvaza.apsctrl.ApsCtrlApi
import com.telvaza.apsctrl.utils.ApsSpecialModes
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The app's start runs the vendor SDK inits (GAIA, Telvaza APS control and link, JieLi log). */
@RunWith(RobolectricTestRunner::class)
class VendorInitTest {

    companion object {
        // LeakCanary refuses a second install in one class loader, and each test makes a new app
        @JvmStatic
        @BeforeClass
        fun allowTheFirstAppStart() {
            LeakCanaryInternals.installedRefWatcher = null
        }
    }

    @After
    fun allowTheNextAppStart() {
        LeakCanaryInternals.installedRefWatcher = null
    }

    @Test
    fun appStartInitsTheVendorParts() {
        // the manifest's application; its onCreate has run, GaiaClientService.prepare included
        val app = RuntimeEnvironment.getApplication() as TribitApp

        // APS control: the context is in (special modes load from it) and the profile folder is made
        assertFalse(ApsCtrlApi.checkApsSpecialMode(ApsSpecialModes.SALES_DEMO_MODE))
        assertTrue(File(app.filesDir, ".ht_profiles").isDirectory)
        // APS link: it has a state (the adapter's) and an empty device list
        assertNotNull(ApsComApi.getState())
        assertTrue(ApsComApi.getDiscoveredDevices().isEmpty())
        // the JieLi OTA library logs nothing
        assertFalse(JL_Log.isLog())
    }
}
