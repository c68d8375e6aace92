package com.obvomex.tribit.moduledevice.bts12

import android.app.Dialog
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import com.squareup.leakcanary.internal.LeakCanaryInternals
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A firmware upgrade from the speaker's info screen: the back-end offers a newer firmware, the
 * user confirms, the downloaded package is unpacked and sent over the Actions OTA link to the
 * speaker, which reboots; the dialog then shows the success.
 */
@RunWith(RobolectricTestRunner::class)
class BtsInfo12UpgradeTest {
    private val name = "Tribit StormBox Micro 2"
    private lateinit var server: BackendServer
    private lateinit var activity: BtsInfo12Activity
    private val image = ByteArray(3000).also { Random(7).nextBytes(it) }

    companion object {
        // LeakCanary refuses a second install in one class loader, and each test makes a new app
        @JvmStatic
        @BeforeClass
        fun allowTheFirstAppStart() {
            LeakCanaryInternals.installedRefWatcher = null
        }
    }

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty(BackendServer.PROPERTY, server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BackendServer.PROPERTY)
        LeakCanaryInternals.installedRefWatcher = null
    }

    @Test
    fun upgradeRunsToItsEndAndTheDialogShowsIt() {
        val speaker = openUpgradeDialog()
        click(R.id.btn_update_now)

        val success = activity.getString(R.string.upgrade_success)
        waitFor { text(R.id.tv_download_statu) == success }
        assertEquals(View.VISIBLE, shownView(R.id.ln_upgrade_success)!!.visibility)
        assertArrayEquals(image, speaker.installedFirmware)
    }

    @Test
    fun cancelClosesTheDialogAndSendsNothing() {
        val speaker = openUpgradeDialog()
        click(R.id.btn_cancel)

        waitFor { shownView(R.id.btn_update_now) == null }
        assertNull(speaker.installedFirmware)
    }

    /** The speaker on the air, its info screen open, the back-end's newer firmware offered. */
    private fun openUpgradeDialog(): DeviceStandIn {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        val speaker = DeviceStandIn.putOnAir(name, "00:11:22:33:44:66")
        DeviceInfoManager.updateDeviceInfo(
            DeviceInfo(name, name, speaker.address, "", "v1.0.0", "v1.0.0", 1, "", "", true)
        )
        // the package the dialog downloads from the offered URL, already in the download folder
        val url = server.baseUrl + "files/firmware/BTS12/V1.1.6.bin"
        val folder = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "bleupdate"
        zip(File(FileDownloadUtils.generateFilePath(folder, FileDownloadUtils.generateFileName(url))), image)

        activity = Robolectric.buildActivity(BtsInfo12Activity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_version).performClick()
        click(R.id.btn_i_got_it)
        return speaker
    }

    private fun zip(file: File, content: ByteArray) {
        file.parentFile!!.mkdirs()
        ZipOutputStream(FileOutputStream(file)).use {
            it.putNextEntry(ZipEntry("bts12.bin"))
            it.write(content)
            it.closeEntry()
        }
    }

    /** The view with this id on a shown dialog, else on the screen (where view-mode popups go). */
    private fun shownView(id: Int): View? = ShadowDialog.getShownDialogs()
        .filter(Dialog::isShowing)
        .mapNotNull { it.window?.decorView?.findViewById<View>(id) }
        .lastOrNull() ?: activity.window.decorView.findViewById(id)

    private fun text(id: Int) = (shownView(id) as? TextView)?.text?.toString()

    private fun click(id: Int) {
        waitFor { shownView(id)?.isShown == true }
        shownView(id)!!.performClick()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
