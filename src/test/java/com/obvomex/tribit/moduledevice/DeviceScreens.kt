package com.obvomex.tribit.moduledevice

import android.app.Activity
import android.content.Intent
import android.content.ServiceConnection
import android.os.Looper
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

/** Runs the main looper until [condition] holds; fails after ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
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
