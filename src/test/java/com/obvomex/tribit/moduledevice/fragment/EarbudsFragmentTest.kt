package com.obvomex.tribit.moduledevice.fragment

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceSearchingActivity
import com.obvomex.widget.bottombar.BottomBar
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The earbuds page: connected earbuds open DeviceControlActivity, whose earbuds tab shows the
 * battery of each side and whose information tab shows the firmware version the earbuds
 * reported; the voice prompt switched there reaches the earbuds.
 */
@RunWith(RobolectricTestRunner::class)
class EarbudsFragmentTest {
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
    fun earbudsPageShowsBatteryAndVersionAndSwitchesTheVoicePrompt() {
        val buds = DeviceStandIn.putOnAir("Tribit FlyBuds C1", "00:11:22:33:44:77")
        AccountTokenManager.getInstance().insertOrUpdate("ana@example.com", "token")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)

        DeviceSearchingActivity.start("from_devicelist")
        val search = openStarted(DeviceSearchingActivity::class.java)
        val results = search.findViewById<RecyclerView>(R.id.rv_result)!!
        waitFor { results.childCount == 1 }
        results.getChildAt(0).performClick()
        search.findViewById<View>(R.id.btnConnect)!!.performClick()

        val page = openStarted(DeviceControlActivity::class.java)
        val left = page.findViewById<TextView>(R.id.tv_left)!!
        val right = page.findViewById<TextView>(R.id.tv_right)!!
        waitFor { left.text.toString() == "${buds.battery}%" && right.text.toString() == "${buds.batteryRight}%" }

        // the information tab shows the version and switches the voice prompt
        page.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews.last().performClick()
        val version = page.findViewById<TextView>(R.id.tv_version)!!
        waitFor { version.isShown && version.text.toString() == buds.version }
        val prompt = buds.voicePrompt[0]
        page.findViewById<View>(R.id.iv_voice)!!.performClick()
        waitFor { buds.voicePrompt[0] != prompt }
    }
}
