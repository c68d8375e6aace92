package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.moduledevice.fragment.DeviceFragment
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Blast branch of the search page: after the connect it waits until the device list below
 * marks the speaker active, asks its version, syncs it and only then opens the speaker page.
 */
@RunWith(RobolectricTestRunner::class)
class BlastSearchTest {
    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication()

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
    fun blastFoundFromTheDeviceListOpensItsPageOnceItsVersionIsKnown() {
        val speaker = DeviceStandIn.putOnAir("Tribit StormBox Blast", "00:11:22:33:44:88")
        AccountTokenManager.getInstance().insertOrUpdate("ana@example.com", "token")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // the device list the search page is opened from
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, DeviceFragment()).commitNow()

        DeviceSearchingActivity.start("from_devicelist")
        val search = openStarted(DeviceSearchingActivity::class.java)
        val results = search.findViewById<RecyclerView>(R.id.rv_result)!!
        waitFor { results.childCount == 1 }
        results.getChildAt(0).performClick()
        search.findViewById<View>(R.id.btnConnect)!!.performClick()

        val screen = openStarted(BtsControlActivity::class.java)
        val battery = screen.findViewById<TextView>(R.id.tv_battery)!!
        waitFor { battery.text.toString() == "${speaker.battery}%" }
    }
}
