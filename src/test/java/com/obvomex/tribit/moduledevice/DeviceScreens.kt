package com.obvomex.tribit.moduledevice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.ServiceConnection
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.tribit.R
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceSearchingActivity
import com.obvomex.tribit.moduledevice.fragment.DeviceFragment
import com.liulishuo.filedownloader.FileDownloadServiceProxy
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Builds the next activity of this type that the app started. */
fun <T : Activity> openStarted(type: Class<T>): T {
    var started: Intent? = null
    waitFor {
        do started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        while (started != null && started.component?.className != type.name)
        started != null
    }
    return Robolectric.buildActivity(type, started).setup().get()
}

/**
 * The page of [speaker], found and connected from the search screen by a signed-in user who
 * granted the Bluetooth permissions (with the device list below it when [fromList]), once it
 * shows the speaker's battery.
 */
fun openConnectedSpeaker(speaker: DeviceStandIn, fromList: Boolean = false): BtsControlActivity {
    AccountTokenManager.getInstance().insertOrUpdate("ana@example.com", "token")
    val screen = searchAndConnect(BtsControlActivity::class.java, fromList)
    waitFor { screen.findViewById<TextView>(R.id.tv_battery)!!.text.toString() == "${speaker.battery}%" }
    return screen
}

/**
 * The page of type [page] the search screen opens once the one device it finds is picked and
 * connected, by a user who granted the Bluetooth permissions (with the device list below it
 * when [fromList]).
 */
fun <T : Activity> searchAndConnect(page: Class<T>, fromList: Boolean = false): T {
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    if (fromList) {
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, DeviceFragment()).commitNow()
    }
    DeviceSearchingActivity.start("from_devicelist")
    val search = openStarted(DeviceSearchingActivity::class.java)
    val results = search.findViewById<RecyclerView>(R.id.rv_result)!!
    waitFor { results.childCount == 1 }
    results.getChildAt(0).performClick()
    search.findViewById<View>(R.id.btnConnect)!!.performClick()
    return openStarted(page)
}

/** Runs the main looper until [condition] holds; fails after ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** Runs the main looper for [ms] milliseconds, as the app's pending work would run meanwhile. */
fun idle(ms: Long) {
    val until = System.currentTimeMillis() + ms
    waitFor { System.currentTimeMillis() > until }
}

/**
 * Connects FileDownloader's download service when the app binds it, as Android would: the
 * service is created and its binder handed to the app (Robolectric connects none by itself).
 */
fun connectDownloadService() {
    val app = RuntimeEnvironment.getApplication()
    // each app starts in a new process on Android: the library's link to the service of an app
    // started before in this class loader is gone
    val proxy = FileDownloadServiceProxy.getImpl()
    if (proxy.isConnected) {
        val link = FileDownloadServiceProxy::class.java.getDeclaredField("handler").apply { isAccessible = true }
        (link.get(proxy) as ServiceConnection).onServiceDisconnected(null)
    }
    val intent = Intent(app, FileDownloadService.SeparateProcessService::class.java)
    val binder = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java).onBind(intent)
    // the service's messages go to its own process's flow there; sharing this one, they go straight
    // to the app's gate, as the app's own flow would pass them on
    MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, binder)
}
