/*
 * Drives a home-screen widget that shows and controls one Bluetooth speaker. A device event from
 * EventBus picks the speaker and starts or reuses a connection through BtClient. Each data packet
 * from that client is decoded by its first byte and stored in shared fields or SPUtils, and some
 * of it is drawn straight onto the widget. Button taps come back to this provider as broadcasts
 * and become play, previous and next commands. onEnabled must run before any of this, because it
 * registers the single subscriber and data observer that onDisabled later removes.
 */
package com.obvomex.tribit.moduledevice.activity

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.Observer

import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.SystemUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpeakerControlWidget : AppWidgetProvider() {
  // Android makes a new provider for every broadcast: what the subscriber learns is shared by all.
  companion object {
  /**
   * Name and address of the chosen speaker; onReceive sends commands only while BtClient reports
   * this address as connected.
   */
  var name = "";var address = ""
   /**
    * Local guess of whether the speaker is playing, used to pick the next PLAY command; status
    * packets 0 and 1 correct it.
    */
   private var isPlay = false
  var left = 0;var right = 0 ; var volume= 0
  var playState = 0;var light = 0; var versionName = ""
  /**
   * The one instance registered on EventBus, so that onDisabled unregisters that same object.
   */
  private var subscriber: SpeakerControlWidget? = null
  /**
   * Kept so onDisabled can remove the exact observer added to receiveData.
   */
  private var dataObserver: Observer<ReceiveData?>? = null
  }
  /**
   * 当一个或多个App Widget需要更新时, 操作系统调用这个方法
   *
   * @param context 此AppWidgetProvider接收广播的context.
   * @param appWidgetManager 一个AppWidgetManager对象,
   * 您可以使用它来更新AppWidgets
   * @param appWidgetIds 需要更新的app widget Ids
   * @see AppWidgetProvider
   */
  override fun onUpdate(
    context: Context, appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    // Runs the registration on every update too; the guard in onEnabled makes repeat calls do
    // nothing.
    onEnabled(context)
    // There may be multiple widgets active, so update all of them
    for (appWidgetId in appWidgetIds) {
      updateAppWidget(context, appWidgetManager, appWidgetId)
    }
  }

  /**
   * 当每个Widget实例第一次使用Widget提供者创建的时候,被调用
   *
   * @param context 代表此 [AppWidgetProvider] 接收广播的上下文
   */
  override fun onEnabled(context: Context) {
    // Enter relevant functionality for when the first widget is created
    if (subscriber != null) return
    // Only the first instance gets here and becomes the subscriber; later instances return early
    // and never set btClient in this method.
    subscriber = this
    EventBus.getDefault().register(this)

    SystemUtil.getActivityDevice(context)
    btClient = BtClient.getInstance(TribitApp.application)
    // The observer captures the context of this first call, and all later packets are drawn with
    // it; null values are skipped.
    dataObserver = Observer<ReceiveData?> {
      it?.let { receive -> onDataReceived(receive,context) }
    }.also { btClient.receiveData.observeForever(it) }


  }
  /**
   * Set per instance, so a method that reads it on an instance where neither onEnabled nor
   * onReceive assigned it throws UninitializedPropertyAccessException.
   */
  lateinit var btClient: BtClient

  /**
   * 当此App Widget的最后一个实例从主机中删除时调用.
   *
   * @param context 此AppWidgetProvider接收广播的context.
   */
  override fun onDisabled(context: Context) {
    // Enter relevant functionality for when the last widget is disabled
    subscriber?.let { EventBus.getDefault().unregister(it) }
    dataObserver?.let { BtClient.getInstance(TribitApp.application).receiveData.removeObserver(it) }
    subscriber = null; dataObserver = null
  }
  /**
   * 接收广播, 设备已连接时处理播放/上一首/下一首的点击.
   *
   * @param context 代表此 [AppWidgetProvider] 所在的环境接收广播
   * @param intent   接收到的广播意图
   * @see .onEnabled
   * @see .onDisabled
   */
  override fun onReceive(context: Context, intent: Intent) {
    // The base class routes the standard widget broadcasts to onUpdate, onEnabled and onDisabled;
    // the custom button actions are handled below.
    super.onReceive(context, intent)
    btClient = BtClient.getInstance(TribitApp.application)
    if (!btClient.isConnected(address)){
      return
    }

    LogUtils.d("接收到的广播--"+intent.action)
    when (intent.action) {
      "com.obvomex.tribit.LAST" -> {
        // A skip is taken to mean playback is running, so the next PLAY tap sends a pause.
        btClient.playLast(name)
        isPlay = true
      }
      "com.obvomex.tribit.NEXT" -> {
        btClient.playNext(name)
        isPlay = true
      }
      "com.obvomex.tribit.PLAY" -> {
        // Sends the opposite of the current guess and then flips it; two quick taps send play,
        // then pause.
        btClient.play(name,!isPlay)
        isPlay = !isPlay
      }
    }
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun connectDevice(acDevice: ActivityDeviceEvent) {
    // Ignored unless the event carries a device with a name; the stored name and address are
    // replaced before the widget redraws.
    acDevice.activityDevice?.name?.let {
      name = it
      acDevice.activityDevice!!.address.also { address = it }
      updateSelf(TribitApp.application)
      // If the open connection already points at this address, only device info is requested, and
      // no new connection is made.
      if (btClient.mConnectedThread != null &&  btClient.mConnectedThread?.address == address) {
        btClient.deviceInfo(name)
        return@let

      }
      checkedToConnect(acDevice.activityDevice!!)
    }
  }
  private var isShutDown = false
  fun onDataReceived(receive: ReceiveData,context: Context) {
    // A fresh RemoteViews holding only what this packet changes; partiallyUpdateAppWidget below
    // keeps the other views as they are.
    var views = RemoteViews(context.packageName, R.layout.app_widget_watch)

    LogUtils.d("接收数据 "+receive.data.asList())
    // 这些设备可能在一次回调中粘连多个数据包, 先拆出后续的包单独处理
    var receiveData = if ((receive.name=="Tribit StormBox Flow"||
      receive.name=="Tribit XSound Go"||
      receive.name=="Tribit XSound Plus 2"||
      receive.name=="Tribit ThunderBox Plus 2"||
      receive.name=="Tribit StormBox 2") && receive.data.size > 8){
      // Bytes 7 and 8 form a little-endian length; for example 0x0C, 0x00 gives 12. With 20 bytes
      // received, bytes 12 to 19 are handled first by the recursive call, then bytes 0 to 11 here.
      var len=  (((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256))
      if (receive.data.size > len && len>9) {

        LogUtils.d( "接收的数据 连包了")
        onDataReceived(ReceiveData(receive.name, receive.address, receive.data.copyOfRange(
          (((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256)), receive.data.size)),context)
        receive.data.copyOfRange(0, (((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256)))
      }else{
        receive.data
      }
    }else{
      receive.data
    }
    // Guards the receiveData[0] read below.
    if (receiveData.isEmpty()) {
      return
    }
    if(receive.name=="Tribit StormBox Micro 2" && receiveData.size > 5){
      Bts12Util.setType(receiveData[5])
    }

    // The first byte picks the decoder: 0x09 goes through Bts35BlueUtil and 0xea goes to
    // bts52Read. Any other value decodes nothing, but the empty partial update below still runs.
    when (receiveData[0]) {
      (0x09).toByte() -> {
        val receive1 = Bts35BlueUtil.getReceive(receiveData)
        when (receive1.command) {
          //电量
          2 -> {
            // Only stored; the status text shows it at the next full redraw.
            left = Bts35BlueUtil.payloadToState(receive1)
            right = 0
          }
          //版本号
          6 -> {
            // Keeps the text after the first "v" and puts "v" back, so "BTS v1.2" becomes "v1.2".
            // With no "v", the old version stays. Then the widget redraws and the play state is
            // requested.
            val str =  Bts35BlueUtil.payloadToString(receive1).split("v")
             str.getOrNull(1)?.let { versionName= "v"+it };updateSelf(context)
            btClient.getState(name)
          }
            //播放状态
          8 -> {
           var state =  Bts35BlueUtil.payloadToState(receive1)
            // States other than 0 and 1 leave the icon and the guess unchanged.
            when(state){
              0 -> {
                isPlay = false
                views.setImageViewResource(R.id.speaker_bt, R.mipmap.widget_play)
              }
              1 -> {
                isPlay = true
                views.setImageViewResource(R.id.speaker_bt, R.mipmap.dlg_play)
              }
            }
          }
          //进度
          9, 136 -> {
            // Progress runs on a fixed scale of 0 to 31.
            views.setProgressBar(R.id.speaker_progress, 31, Bts35BlueUtil.payloadToState(receive1), false)
          }
            17 -> {
              var len= Bts35BlueUtil.payloadToString(receive1).split(",")
              val list = ArrayList<String>()
              for (data in len) {
                if (!TextUtils.isEmpty(data)) {
                  list += data
                }
              }
              SPUtils.getInstance().put("bts35_sleep_time$address",0)
              isShutDown = ""!="0"
          }
          18 -> {
            // Values like this one are saved under keys built from the device address, so each
            // speaker keeps its own settings.
            SPUtils.getInstance().put(address + "bts13_battery_type", Bts13Util.payloadToState(receive1))
          }
          19 -> {
            Bts12Util.payloadToState(receive1)
          }
          //灯光模式
          21 -> {
            SPUtils.getInstance().put(address + "light_mode", Bts35BlueUtil.payloadToState(receive1))
          }
          //时间格式
          25 -> {
            SPUtils.getInstance().put(address + "time_format", Bts11Util.payloadToState(receive1))
          }
        }
      }
      (0xea).toByte() -> {
        bts52Read(receive.data)
      }
    }
    // Sends the partial views to every widget of this provider.
    AppWidgetManager.getInstance(context).let { m -> m.partiallyUpdateAppWidget(m.getAppWidgetIds(ComponentName(context, SpeakerControlWidget::class.java)), views) }
  }
  fun checkedToConnect(device: BluetoothDevice) {
    LogUtils.d("连接设备-- ${device.name}")
    // Each call observes a new LiveData forever. A success adds the device to the receiver's list
    // and asks for device info, an error removes it, and the loading state is ignored.
    connect(device).observeForever { connection ->
      when (connection) {
        is BtConnection.BtConnectingLoadingState -> {
        }
        is BtConnection.BtConnectedState -> {
          LogUtils.d("连接成功-- ${device.name}")
          BlueToothReceiver.mDevices.add(device)
          btClient.deviceInfo(device.name)

        }
        is BtConnection.BtErrorConnectingState -> {
          BlueToothReceiver.mDevices.remove(device)
        }
      }
    }

  }
  fun connect(device: BluetoothDevice): LiveData<BtConnection> {
    // asLiveData collects the connection flow while the LiveData has an active observer.
    return btClient.connectDevice(device).asLiveData()
  }
  fun bts52Read(data: ByteArray){
    val it = Bts52Util.getReceive(data)
    // Frames starting 0xea are decoded as this one model, so later commands in onReceive use this
    // name.
    name="Tribit StormBox Blast"
    when(it.command) {
      //版本号
      1 -> {
        versionName= Bts52Util.payloadToString(it)
        btClient.getState(name)
      }
      //播放状态
      2 -> {
        // Maps device state 3 to 2 and every other value to 1.
        playState = if (Bts52Util.payloadToState(it) == 3) 2 else 1
      }
      //电量
      6, 80 -> {
        left= Bts52Util.payloadToState(it)
      }
      16 -> {
        Bts52Util.payloadToState(it)
      }
      51 -> {
        Bts52Util.payloadToState(it)
      }
      48 -> {
        Bts52Util.payloadToState(it)
      }
      49 -> {
        Bts52Util.payloadToString(it)
      }
      //同步音量
      18, 84 -> {
        volume =  Bts52Util.payloadToState(it)
      }
      //同步播放状态
      19, 83 -> {
        playState =Bts52Util.payloadToState(it)
      }
      //同步灯效
      20, 85 -> {
        light = Bts52Util.payloadToState(it)
      }
      //EQ
      21, 82 -> {
        // Turns the payload bytes into text values; bytes 1, -2, 3 become "[1, -2, 3]", then
        // "1,-2,3" once brackets and spaces are removed, then the list "1","-2","3". Bytes above
        // 127 show as negative numbers.
        val s = it.payload.asList().toString().replace("[", "").replace("]", "")
        EqUtil.getBts52EqData(Regex("\\s").replace(s, "").split(","))
        Bts52Util.payloadToState(it)
      }
    }
  }
  fun updateAppWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
  ) {
    val widgetText = context.getString(R.string.appwidget_text)
    // Construct the RemoteViews object
    val views = RemoteViews(context.packageName, R.layout.app_widget_watch)
    // Shows a fixed model name until a device name is stored.
    if (TextUtils.isEmpty(name)){
      views.setTextViewText(R.id.speaker_device, "Tribit StormBox Flow")
    }else{
      views.setTextViewText(R.id.speaker_device, name)
    }


    // The status line appears only once a version is known; versionName "v1.2" with left 80 gives
    // "v1.2 80%".
    if (!TextUtils.isEmpty(versionName))
    views.setTextViewText(R.id.speaker_state,"$versionName " +"$left" +"%")


    val intentPlay = Intent(context, SpeakerControlWidget::class.java)
    intentPlay.action = "com.obvomex.tribit.PLAY"
    // Each button shares request code 0, but the actions differ, so each button gets its own
    // PendingIntent and sends its own action back to onReceive.
    val pendingPlay = PendingIntent.getBroadcast(context, 0, intentPlay, PendingIntent.FLAG_IMMUTABLE)
    views.setOnClickPendingIntent(R.id.speaker_bt, pendingPlay)

    val intentLast = Intent(context, SpeakerControlWidget::class.java)
    intentLast.action = "com.obvomex.tribit.LAST"
    val intentNext = Intent(context, SpeakerControlWidget::class.java)
    intentNext.action = "com.obvomex.tribit.NEXT"
    val pendingLast = PendingIntent.getBroadcast(context, 0, intentLast, PendingIntent.FLAG_IMMUTABLE)
    val pendingNext = PendingIntent.getBroadcast(context, 0, intentNext, PendingIntent.FLAG_IMMUTABLE)
    views.setOnClickPendingIntent(R.id.speaker_bt, pendingPlay)
    views.setOnClickPendingIntent(R.id.speaker_last, pendingLast)
    views.setOnClickPendingIntent(R.id.speaker_next, pendingNext)

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
  }
  /**
   * Rebuilds the whole layout for every widget of this provider, unlike the partial update in
   * onDataReceived.
   */
  fun updateSelf(context: Context){
    val mgr = AppWidgetManager.getInstance(context)
    val listWidgets = mgr.getAppWidgetIds(ComponentName(context, SpeakerControlWidget::class.java))
    for (i in listWidgets) {
    updateAppWidget(context, mgr, i)}
  }
}
