/*
 * Runs a hearing calibration test against the earbuds described by the device JSON saved in
 * preferences. Location permission and services are checked first. If a connection already exists,
 * calibration starts at once; otherwise it starts once the connection callback arrives. Yes/No
 * taps go through the view model to the calibration library, and library callbacks from the base
 * connection class enable or dim the buttons, switch to the right-ear view, and open the result
 * screen or close the page. afterCreate reads mBinding and device, so getBinding and initParams
 * must already have run.
 */
package com.obvomex.tribit.modulesound.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.telvaza.apscom.ApsComApi
import com.telvaza.apsctrl.ApsCtrl
import com.telvaza.apsctrl.ApsCtrlApi
import com.telvaza.apsctrl.utils.ApsConnectionState
import com.telvaza.apsctrl.utils.ApsDevice
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityHearingTestBinding
import com.obvomex.tribit.event.SingleEarbudsEvent
import com.obvomex.tribit.event.SoundSaveEvent
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.modulesound.viewmodel.ViewModelHearingTest
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.telvaza.LocationServicesListener
import com.obvomex.tribit.utils.telvaza.doLocationPermissionAndServicesRequest
import com.obvomex.tribit.utils.telvaza.verifyLocationPermissionAndServices

import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus

/**
 * 听力测试
 *
 */
class HearingTestActivity : ConnectionHandlingActivity(), LocationServicesListener{
  /**
   * Set true by calibrationView and reset in onDestroy; while true, Back asks for confirmation and
   * a new connection does not restart calibration.
   */
  private var isTesting:Boolean = false
  private var versionSupported: Boolean = true

  private lateinit var viewModel: ViewModelHearingTest

  private lateinit var mBinding: ActivityHearingTestBinding

  /**
   * Assigned only when the saved JSON is non-empty; afterCreate and onLocationServicesAccepted
   * read it, so that JSON must exist before this screen opens.
   */
  private lateinit var device: DeviceInfo
  private lateinit var btClient: BtClient

  /**
   * Always this activity once initParams has run, so checkPermissions issues its request only
   * after that point.
   */
  private var locationServicesListener: LocationServicesListener? = null
  private val REQUEST_CODE_LOCATION_PERMISSION = 201

  /**
   * The buttons are enabled only after both the 1500 ms delay has passed and a tone has started;
   * whichever of the two happens last calls enableButtons.
   */
  private var buttonBlockingActive: AtomicBoolean = AtomicBoolean(true)
  private var toneHasStarted = AtomicBoolean(false)

  override fun initParams(param: Bundle?) {
    locationServicesListener = this

    val json = SPUtils.getInstance().getString("device_info1")
      if (!TextUtils.isEmpty(json))
          device = GsonUtils.fromJson(json, DeviceInfo::class.java)
  }

  override fun afterCreate(savedInstanceState: Bundle?) {
    initStrings()
    titleBar.setNavigationOnClickListener {
      showExitDialog()
    }

    btClient = BtClient.getInstance(TribitApp.instance)

    UpdateUtils.synchPoint("32104_74", device.blueName)

    checkPermissions()
  }

  override fun getBinding(): ViewDataBinding {
    mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hearing_test)
    // Scoped to this activity, so the view model and its LiveData outlive configuration changes;
    // the observers in initObserver are registered right after it is created.
    viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ViewModelHearingTest::class.java)
    mBinding.viewmodel = viewModel
    mBinding.setLifecycleOwner(this)

    initObserver()
    return mBinding
  }

  private fun initObserver(){
    // Each calibration result emitted by the view model is passed to updateResult, which forwards
    // it to the library.
    viewModel.getCalibrationResult().observe(this){
      updateResult(it)
    }

    // Any emission, whatever its value, switches the screen to the right-ear title and animation.
    viewModel.updateView().observe(this){
        switchAnimation()
    }
  }

  fun switchAnimation() {
    mBinding.tvTitle.text = ResourceUtils.getString(R.string.hearing_read_test)
    // play tone for the right ear
    mBinding.lavLeft.setAnimation("lottie/hearing_test_right.json")
  }

  override fun onResume() {
    super.onResume()
  }

  private fun initStrings() {
    titleBar.title = ResourceUtils.getString(R.string.sound_test)
    mBinding.tvNotice.text = ResourceUtils.getString(R.string.hearing_test_read1)
    mBinding.tvTitle.text = ResourceUtils.getString(R.string.hearing_test_tone_left)
    // strings for buttons
    mBinding.btnYes.text = ResourceUtils.getString(R.string.button_yes)
    mBinding.btnNo.text = ResourceUtils.getString(R.string.button_no)
  }

  // 点击监听
  fun onClick(view:View){
      when(view.id){
          // The answer is only handed to the view model here; it reaches the library through the
          // calibration-result observer.
          R.id.btn_no -> viewModel.setUserInput(false)
          R.id.btn_yes -> viewModel.setUserInput(true)
      }
  }

  override fun onBackPressed() {
    // Before calibration has started, Back closes the page without a dialog.
    if (isTesting)
      showExitDialog()
    else
      super.onBackPressed()
  }

  fun showExitDialog() {
    //离开测试页面弹窗
    DialogHelper.getDefaultNormalDialog(mBinding.root.context)
      .setContent(ResourceUtils.getString(R.string.hearing_test_exit_test))
      .setNegativeText(ResourceUtils.getString(R.string.button_cancel))
      .setPositiveText(ResourceUtils.getString(R.string.button_exit))
      .setPositiveListener(object : BaseDialog.OnDialogClickListener {
        override fun onClick(dialog: BaseDialog) {
          dialog.dismiss()
          finish()
        }
      }).show()
  }

  fun checkPermissions() {
    locationServicesListener?.let {
      doLocationPermissionAndServicesRequest(this, it, REQUEST_CODE_LOCATION_PERMISSION)
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String?>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Other request codes are left to the superclass.
    if (requestCode == REQUEST_CODE_LOCATION_PERMISSION)
      verifyLocationPermissionAndServices(grantResults, this, this)
  }

  override fun onLocationServicesAccepted() {
    // When already connected, calibration starts immediately. Otherwise the device is registered
    // with a fixed service UUID, and a connection is attempted only if classic Bluetooth to the
    // same address is up; calibration then starts in connectionHandlingActivityConnected.
    if (ApsComApi.getState() == ApsConnectionState.CONNECTED) {
      calibrationView()
    } else {
      val deviceToConnect: ApsDevice = ApsDevice(device.address, device.blueName, UUID.fromString("0000fdb3-4625-4ab6-8a7b-91fb8e4f1dbc"))
      ApsCtrl.getSharedManager().registerDiscovered(deviceToConnect)
      if (BlueToothReceiver.isConnectClassicBT(device.address))
        ApsComApi.connectToDevice(deviceToConnect)
    }
  }

  override fun onLocationServicesDisabled() {
    goPermissPage()
  }

  override fun onLocationPermissionBlocked() {
    goPermissPage()
  }

  /**
   * Sends the user to the search-condition screen tagged with this source and closes the test.
   */
  fun goPermissPage(){
    CheckSearchConditionActivity.start("from_sound_test")
    finish()
  }

  override fun onShowLocationPermissionRationale() { // Ignored
  }

  override fun showDisconnectedError() {
  }

  override fun ApsUnsupportedVersionOnConnectedDevice() {
    LogUtils.e("Aps lib version is too old for these headphones. Can not connect.")
    versionSupported = false
  }

  override fun ApsComBtDeviceDiscovered(foundDevices: ArrayList<ApsDevice>?) {
    // A null list is ignored and the progress indicator stays as it was.
    foundDevices?.let {
      viewModel.setProgressVisibility(View.GONE)
      viewModel.setDevices(it)
    }
  }

  override fun ApsComBtScanningFailed() {
    // If scanning fails.
    LogUtils.d("Scanning failed")
    viewModel.setProgressVisibility(View.GONE)
  }

  override fun ApsComBtScanningInitiated() {
    viewModel.setProgressVisibility(View.VISIBLE)
  }

  override fun connectionHandlingActivityConnected() {
    LogUtils.d("Device successfully connected")
    // Prevents a second startCalibration when the device reconnects during a test.
    if (!isTesting) {
      calibrationView()
    }
  }

  /**
   * Start calibration and unblock the buttons after a short delay.
   */
  fun calibrationView() :Boolean{
    ApsCtrlApi.startCalibration()
    isTesting = true
    mBinding.lavLeft.playAnimation()
    mBinding.pbTest.progress = ApsCtrlApi.getCalibrationProgress()
    // Returns whether the runnable was queued. Handler() binds to the calling thread's looper.
    // Example: a tone at 500 ms finds the buttons still blocked, so the runnable enables them at
    // 1500 ms; a tone at 2000 ms enables them directly in ApsCalibrationTonePlaying.
    return Handler().postDelayed({
      buttonBlockingActive.set(false)

      if (toneHasStarted.get()) {
        // If calibration already started, restore button enabled. Otherwise, start will enable buttons.
        enableButtons()
      }
    }, 1500)
  }

  /**
   * Receive result from user, send it to lib and update progressbar.
   */
  fun updateResult(userInput: Boolean) {
    // Progress is read after the answer is marked, so the bar includes this answer.
    ApsCtrlApi.markCalibrationTone(userInput)
    mBinding.pbTest.progress = ApsCtrlApi.getCalibrationProgress()
  }

  fun checkTWS() {
    val state = ApsCtrlApi.getTWSState()

    // TWS states in which the peer earbud is not connected
    val shouldStopActivity = listOf(1, 4, 2)
      .contains(state)

    // For any of the listed states, the page closes and then posts SingleEarbudsEvent.
    if (shouldStopActivity) {
      LogUtils.d("Peer is not connected. Calibration could not start.")
      finish()
      EventBus.getDefault().post(SingleEarbudsEvent())
    }
  }

  override fun ApsCalibrationTonePlaying() {
    toneHasStarted.set(true)
    mBinding.lavLeft.playAnimation()
    mBinding.tvNotice.text = ResourceUtils.getString(R.string.hearing_test_read1)

    // While still blocked, the delayed runnable in calibrationView does the enabling instead.
    if (!buttonBlockingActive.get()) {
      enableButtons()
    }
  }

  fun enableButtons(){
      viewModel.continueEnable.set(true)
      mBinding.btnYes.alpha = 1F
      mBinding.btnNo.alpha = 1F
  }

  override fun ApsCalibrationToneNotPlaying() {
    super.ApsCalibrationToneNotPlaying()
    // Buttons stay disabled and dimmed to 0.3 until the next tone starts playing.
    viewModel.continueEnable.set(false)
    //waiting...
    mBinding.tvNotice.text = ResourceUtils.getString(R.string.common_loading)
    mBinding.btnYes.alpha = 0.3F
    mBinding.btnNo.alpha = 0.3F
  }

  override fun ApsCalibrationChannelCompleted() {
    LogUtils.d("Calibration channel completed")
    // Triggers the updateView observer, which calls switchAnimation.
    viewModel.shouldUpdateView(true)
  }

  override fun ApsCalibrationCompleted() {
    LogUtils.d("Calibration completed")
    // After calibration is completed, start TestOverActivity
    startActivity(Intent(this, TestOverActivity::class.java))
    finish()
  }

  override fun ApsCalibrationError() {
    LogUtils.d("Error when calibrating")
    ToastUtils.show("Error when calibrating")
    finish()
  }

  override fun ApsTwsStateUpdate() {
    LogUtils.d("TWS state updated during calibration")

    checkTWS()
  }

  override fun ApsComBtDeviceDisconnected() {
    // Only disables input; button alpha and notice text stay as they were.
    mBinding.lavLeft.pauseAnimation()
    viewModel.continueEnable.set(false)
  }

  // 当蓝牙关关闭的时候，取消连接并且退出页面
  override fun ApsComBtOff() {
    super.ApsComBtOff()
    // Posts the event before disconnecting and closing the page.
    EventBus.getDefault().post(SoundSaveEvent())
    ApsComApi.disconnectDevice(true)
    finish()
  }

  override fun onDestroy() {
    // stopCalibration is sent only while a connection exists.
    if (ApsComApi.getState() == ApsConnectionState.CONNECTED) {
      ApsCtrlApi.stopCalibration()
    }
    isTesting = false
    super.onDestroy()
  }

  companion object
}
