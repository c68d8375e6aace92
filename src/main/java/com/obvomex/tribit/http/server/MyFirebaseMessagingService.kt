/*
 * Receives Firebase Cloud Messaging callbacks and turns a message that carries a notification body
 * into a local notification. onCreate must run first: it fetches the NotificationManager and, on
 * Android 8.0 and later, registers the high-importance channel that sendNotification posts to.
 * onMessageReceived forwards a message only when isRunBackground returns false, meaning a process
 * named like the package is at foreground importance. sendNotification picks the tap target from
 * the message data, wraps it in a PendingIntent and posts it under one fixed id.
 */
package com.obvomex.tribit.http.server

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.modulelogin.activity.FirstActivity
import com.obvomex.tribit.utils.GlideUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Null until onCreate runs; every notify call goes through this field, so nothing is posted if
     * the lookup failed.
     */
    var mNotificationManager: NotificationManager? = null
    /**
     * Must equal the channel id registered in onCreate, because the builder in sendNotification
     * posts to this id.
     */
    val PUSH_CHANNEL_ID = "ID"
    val PUSH_CHANNEL_NAME = "peacock"
    /**
     * A constant id means each new notification replaces the previous one instead of stacking.
     */
    val mNotificationId = 1000

    override fun onCreate() {
        super.onCreate()
        //消息通知栏
        //定义NotificationManager
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android 8.0; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //创建一个渠道对象,这里要注意IMPORTANCE常量要选择IMPORTANCE_LOW或者以上
            val mChannel = NotificationChannel(
                PUSH_CHANNEL_ID,     //渠道ID
                PUSH_CHANNEL_NAME,   //渠道名
                NotificationManager.IMPORTANCE_HIGH
            )

            // Registering an id that already exists does not create a second channel.
            mNotificationManager?.createNotificationChannel(mChannel)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Messages without a notification body, such as data-only messages, produce nothing here.
        if (remoteMessage.notification?.body != null) {
            // Posts only while the app process is at foreground importance; any other state,
            // including a null process list, shows nothing.
            if (!isRunBackground(applicationContext)) {
                sendNotification(remoteMessage.notification!!.body!!, remoteMessage)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LogUtils.e("token changed---> $token")
        //        订阅token
        subToken(token)
    }

    fun subToken(token: String?) {
    }

    /**
     * 发送消息通知
     */
    fun sendNotification(messageBody: String, remoteMessage: RemoteMessage) {
        LogUtils.d("消息--> $messageBody")

        //     2. 跳转
        var intent: Intent? = null
        // A non-empty PushMessage_Page_Url opens that URI with ACTION_VIEW. Empty data, a missing
        // key or an empty value (for example the key mapped to "") falls back to FirstActivity.
        if (remoteMessage.data.isNotEmpty()) {
            if (!TextUtils.isEmpty(remoteMessage.data["PushMessage_Page_Url"])) {
                intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(remoteMessage.data["PushMessage_Page_Url"])
                )
                // NEW_TASK is needed because the activity is started from a service context rather
                // than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val pageUrl = remoteMessage.data["PushMessage_Page_Url"]
                if (!TextUtils.isEmpty(pageUrl)) {
                    LogUtils.d("通知连接 $pageUrl")
                    // Also stores the URL in SPUtils under firebase_url, besides passing it in the
                    // intent.
                    SPUtils.getInstance().put("firebase_url", remoteMessage.data["PushMessage_Page_Url"])
                }
            } else {
                LogUtils.d("--> nothing")
                intent = Intent(this, FirstActivity::class.java)
                // CLEAR_TOP reuses an existing FirstActivity by finishing the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

        } else {
            intent = Intent(this, FirstActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        //创建 PendingIntent
        val pendingIntent: PendingIntent
        // Android 12 and later require an explicit mutability flag; older versions also get
        // FLAG_ONE_SHOT, so that PendingIntent fires at most once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            pendingIntent = PendingIntent.getActivity(
                this, 0,
                intent,
                PendingIntent.FLAG_ONE_SHOT
                        or PendingIntent.FLAG_IMMUTABLE
            )
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        //    2. 设置通知头部 图片
        val bitmap: Bitmap? = GlideUtils.networkBitMap(remoteMessage.notification!!.imageUrl?.toString())
        val notificationBuilder =
            NotificationCompat.Builder(this, PUSH_CHANNEL_ID).setSmallIcon(R.drawable.rela_icon)
                //      设置通知头部 图片
                .setLargeIcon(bitmap)
                .setContentTitle(remoteMessage.notification?.title ?: "").setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                //设置通知的点击事件
                .setContentIntent(pendingIntent)
        mNotificationManager?.notify(mNotificationId, notificationBuilder.build())

    }

    /**
     * 判断程序是否在后台运行
     */
    fun isRunBackground(context: Context): Boolean {
        val activityManager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = context.applicationContext.packageName
        val appProcesses = activityManager.runningAppProcesses ?: return true
        for (appProcess in appProcesses) {
            // Returns false only for a process whose name equals the package name and whose
            // importance is IMPORTANCE_FOREGROUND.
            if (appProcess.processName == packageName &&
                appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                return false
            }
        }
        return true
    }
}
