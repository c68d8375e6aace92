package com.obvomex.tribit.moduledevice.activity

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import android.widget.RemoteViews

import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.utils.SystemUtil
import androidx.lifecycle.Observer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementation of App Widget functionality.
 */
class ControlWidget : AppWidgetProvider() {
    companion object {
        /**
         * Last device name received through ActivityDeviceEvent; empty until one arrives. Android
         * makes a new provider for every broadcast, so the subscriber shares it with them all.
         */
        private var name = ""

        /** Instance registered with EventBus in onEnabled, released in onDisabled. */
        private var subscriber: ControlWidget? = null

        /** Observer added to receiveData in onEnabled, removed in onDisabled. */
        private var dataObserver: Observer<ReceiveData?>? = null
    }
    private lateinit var btClient: BtClient

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }
    /**
     * Runs when the first instance of the widget is added; sets up the event subscription and the
     * data observer.
     */
    override fun onEnabled(context: Context) {
        // 当小部件首次被创建时执行
        // 此时可以进行蓝牙连接的初始化或其他初始化操作

        EventBus.getDefault().register(this)
        subscriber = this
        SystemUtil.getActivityDevice(context)
        btClient = BtClient.getInstance(TribitApp.application)
        // observeForever needs no lifecycle owner.
        val observer = Observer<ReceiveData?> { data ->
            data?.let {
                onDataReceived(it)
            }
        }
        dataObserver = observer
        btClient.receiveData.observeForever(observer)
    }

    override fun onDisabled(context: Context) {
        // 当小部件从设备上移除时执行
        // 此时可以进行蓝牙连接的断开或其他清理操作
        subscriber?.let { EventBus.getDefault().unregister(it) }
        subscriber = null
        dataObserver?.let { BtClient.getInstance(TribitApp.application).receiveData.removeObserver(it) }
        dataObserver = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        // Events without a device or name keep the previously stored name.
        if(acDevice.activityDevice!=null){
            val name = acDevice.activityDevice.name
            if(name!=null){
                ControlWidget.name = name
                val manager = AppWidgetManager.getInstance(TribitApp.application)
                onUpdate(TribitApp.application, manager, manager.getAppWidgetIds(ComponentName(TribitApp.application, ControlWidget::class.java)))
            }
        }
    }

        // 处理接收到的数据，这里简单打印出来
    fun onDataReceived(receive: ReceiveData) {
        // asList prints the array's elements instead of its identity.
        LogUtils.d("接收数据 "+receive.data.asList())
    }


        fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        var nickName = ResourceUtils.getString(R.string.not_connected)

        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, R.layout.control_widget)
        // Shows the device name only when it is non-empty and a supported device; otherwise the
        // not-connected text.
        if(!TextUtils.isEmpty(name)&&DeviceConstant.isSupportedDevice(name)){
            views.setTextViewText(R.id.appwidget_text,name)
        }else{
            views.setTextViewText(R.id.appwidget_text,nickName)
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

}
