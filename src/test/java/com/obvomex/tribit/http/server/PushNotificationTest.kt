/*
 * Delivers a push as a RECEIVE broadcast, runs the messaging service the Firebase library asks
 * for, and checks the notification and where its tap leads. push() sends the intent, waits for the
 * library to request the service, builds that service with the requested intent, waits for a
 * notification newer than the last one seen, checks its channel and texts and fires its content
 * intent. The test then reads the activity that tap started: a VIEW intent for the page URL when
 * one is sent, FirstActivity otherwise.
 */
package com.obvomex.tribit.http.server

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.obvomex.tribit.modulelogin.activity.FirstActivity
import com.obvomex.tribit.moduledevice.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push as Google Play services delivers it: a RECEIVE broadcast to the Firebase library's
 * receiver, which hands it to the app's messaging service; the app is in the foreground.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun push(pageUrl: String?): Notification {
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND) // a high-priority message: the library starts the service
            .putExtra("from", "1062407319321").putExtra("gcm.n.e", "1")
            .putExtra("gcm.n.title", "New firmware").putExtra("gcm.n.body", "An update for your speaker")
        pageUrl?.let { message.putExtra("PushMessage_Page_Url", it) }
        // Remembered so that the wait below can tell a new notification from the previous push's
        // by identity.
        val shown = notifications.allNotifications.lastOrNull()
        app.sendBroadcast(message)
        var service: Intent? = null
        // Robolectric only records started services, so the requested intent is taken from the
        // queue and the service is built and started by hand.
        waitFor { service = shadowOf(app).nextStartedService; service != null }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, service).create().startCommand(0, 1)
        waitFor { notifications.allNotifications.lastOrNull().let { it != null && it !== shown } }
        val notification = notifications.allNotifications.last()
        assertEquals("ID", notification.channelId)
        assertEquals("New firmware", shadowOf(notification).contentTitle)
        assertEquals("An update for your speaker", shadowOf(notification).contentText)
        // Fires the tap's PendingIntent; callers read the activity it started.
        notification.contentIntent.send()
        return notification
    }

    @Test
    fun aPushShowsANotificationOnTheAppsChannelWhoseTapOpensItsPage() {
        push("https://www.example.com/news")
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://www.example.com/news", page.dataString)

        // Without a page URL the tap opens the splash screen.
        push(null)
        assertEquals(FirstActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
