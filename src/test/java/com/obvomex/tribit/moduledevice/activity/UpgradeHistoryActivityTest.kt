package com.obvomex.tribit.moduledevice.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.connectDownloadService
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * A firmware upgrade from the upgrade history: the newest entry opens the upgrade dialog, and
 * the Blast on a firmware above 10022 (here v1.0.3, 10103) is asked over its link to get ready,
 * then upgraded over the OTA link.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeHistoryActivityTest {
    private val name = "Tribit StormBox Blast"
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun blastUpgradeRunsToItsEnd() {
        val speaker = DeviceStandIn.putOnAir(name, "00:11:22:33:44:88")
        // The DeviceInfo below records this same version as text, v1.0.3.
        speaker.setVersion(1, 0, 3)
        DeviceInfoManager.updateDeviceInfo(DeviceInfo(name, name, speaker.address, "", "v1.0.3", "v1.0.3", 1, "", "", true))
        // Blocks until the client's connection to the speaker completes, so the history screen
        // opens with the link already up.
        runBlocking { BtClient.getInstance(RuntimeEnvironment.getApplication()).connectAsClientAsync(speaker.device).await() }
        connectDownloadService()
        val activity = Robolectric.buildActivity(UpgradeHistoryActivity::class.java).setup().get()

        val history = activity.findViewById<RecyclerView>(R.id.rv_history)
        waitFor { history.childCount > 0 }
        // The row is tapped again on each poll until a dialog shows the update button, so a tap
        // made before the list is ready is retried.
        waitFor { history.getChildAt(0).performClick(); shownView(R.id.btn_update_now)?.isShown == true }
        shownView(R.id.btn_update_now)!!.performClick()

        val success = activity.getString(R.string.upgrade_success)
        waitFor { (shownView(R.id.tv_download_statu) as? TextView)?.text?.toString() == success }
        // The speaker must hold exactly the back-end's BTS52 V1.1.0 image.
        assertArrayEquals(BackendServer.firmwareImage("BTS52", "V1.1.0"), speaker.installedFirmware)
    }

    /**
     * Only showing dialogs are searched, and the last one holding the id wins; with no match it
     * returns null and does not look at the activity's own views.
     */
    private fun shownView(id: Int): View? = ShadowDialog.getShownDialogs()
        .filter(Dialog::isShowing)
        .mapNotNull { it.window?.decorView?.findViewById<View>(id) }
        .lastOrNull()
}
