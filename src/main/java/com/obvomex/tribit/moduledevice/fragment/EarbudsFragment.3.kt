package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.tool.ota.bean.OTAEnd
import com.obvomex.tribit.tool.ota.bean.OTAWorking
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch

class EarbudsFragment : BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, ProgressListener,
    ConnectCallback, OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    lateinit var mViewModel: ViewModelDeviceInfo

    lateinit var otaManager: OtaManager

    private var today = 0
    private var noticeDay = 20210723

    private var version = 10000

    private var reconnect = 3

    private var isUpdateVersion = false //远程是否评估版本更新

    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null



    private var isSuccess = false
    private var lastUpgrade: LastUpgradeInfo? = null

    //升级状态：0：失败  1：上传  2：校验  3：重启  4：结束

    private var upgradeState = 0

    private var isUpgrade = false
    private var support = ArrayList<SupportBean>()

    private var reason = ""


    private fun initObserver() {

        mViewModel.observer(this)
        mViewModel.update.observe(this) {
            if (it != null) {
                lastUpgrade = it
               // Period 0 prompts at once, period 1 only after noticeDay; any other value never
               // prompts.
               when(it.upgradeCheckPeriod){
                    0 ->{
                        showUpgradeView()
                    }
                   1->{
                       val nowTime =  TimeUtils.getNowTime()
                       val time = nowTime.substring(0, 10)
                       // Assumes the time string starts with "yyyy-MM-dd": "2021-07-24 10:00:00"
                       // gives "2021-07-24", then 20210724, which is greater than 20210723 so the
                       // prompt shows. A different layout makes toInt throw.
                       today = time.replace("-", "").toInt()
                       if(today > noticeDay){
                           showUpgradeView()
                       }
                   }
                }
            }
        }

        mViewModel.deviceInfo.observe(this){
           if (it != null){

                if (!it.fwVersion.isNullOrEmpty()){
                    // Keeps the third "_" field, e.g. "A_B_C_D" gives "C"; fewer than three fields
                    // throws IndexOutOfBoundsException.
                    device.version = it.fwVersion.split("_")[2]

                    if (it.left!=null){
                        device.left = it.left
                    }else{
                        // "-1" marks an earbud with no reported battery value.
                        device.left = "-1"
                    }
                    if (it.right!=null){
                        device.right = it.right
                    }else{
                        device.right = "-1"
                    }
                    batteryView()
                }

                if (ActivityUtils.getTopActivity() is DeviceControlActivity){
                    // Checks firmware only while DeviceControlActivity is on top and no update
                    // dialog exists, so a running dialog is not reopened.
                    if (mDeviceUpdateDialog == null){
                        checkFireVersion()
                    }
                }
           }
        }

        mViewModel.fireVersions.observe(this){

            if (!it.isNullOrEmpty()){
                // versionView is recomputed only when the third field changes; an empty value
                // shows "???" with version 0.
                if (device.version != it.split("_")[2]){
                    device.version = it.split("_")[2]
                    device.versionName = it.split("_")[2]
                    version =  DateUtils.versionView(device.version)
                }
            }else{
                device.version = "???"
                version = 0
            }
            updateDeviceInfo()
        }

        mViewModel.progressData.observe(this){
            if (it != null) {
                // Progress events do nothing when no update dialog exists.
                mDeviceUpdateDialog?.apply {
                    showCancel(false)
                    when(it.label){
                        "UPLOAD" -> {
                            failedDialogDismiss()
                            connectView()
                            upgradeState = 1
                            setUploadProgress(it.progressForProgressBar)
                        }
                        "VALIDATION" -> {
                            failedDialogDismiss()
                            connectView()
                            upgradeState = 2
                            progressEnd()
                            setDownloadStatu(ResourceUtils.getString(2131886320))
                        }
                        "REBOOT" -> {
                            upgradeState = 3
                            mDeviceUpdateDialog!!.progressEnd()
                            setDownloadStatu("REBOOT...")
                        }
                        "END" -> {
                            failedDialogDismiss()
                            upgradeState = 4
                            isSuccess = true
                            normalView()
                        }
                        "COMPLETE" -> {
                            mDeviceUpdateDialog?.showCancel(true)
                        }
                    }
                }
            }
        }

        mViewModel.upgradeFailed.observe(this){
            if (it != null){
                isSuccess = false
                upgradeState = 0

                // Prefers the error's text and falls back to the status enum name.
                var error = if (it.error != null) {
                    it.error.string
                } else {
                    it.errorStatus.name
                }
                LogUtils.d("升级报错-- ${it.errorStatus} 错误信息${it.error}")

                // Failures outside an upgrade started here are not shown or logged as upgrade
                // errors.
                if (isUpgrade){
                    reason = ResourceUtils.getString(2131887680)
                    showUpgradeFailedDialog()
                    upgradeErrorLog(error)
                }

            }
        }


        mViewModel.upgradeSuccess.observe(this){
            if (!it.isNullOrEmpty()){
                isSuccess = true

                failedDialogDismiss()
                upgradeSuccessView()
                isUpgrade = false

                // Device info is fetched again after success only for this one Bluetooth name.
                if (device.blueName == "Tribit MoveBuds H1"){
                    deviceInfo()
                }
            }
        }

        mViewModel.upgradeStates.observe(this){
            if (!it.isNullOrEmpty()){
            }
        }

        mViewModel.connectStates.observe(this){
           if (it.isDone){
            // Device info is not re-requested while an upgrade runs.
            if (!isUpgrade){
                    deviceInfo()
                }
            }
        }

        mViewModel.deviceResult.observe(this){
           if (it != null){
               isUpdateVersion  = false
           }
        }

        mViewModel.deviceSupport.observe(this){
            if (it != null){
                // The TypeToken keeps the List<SupportBean> element type at runtime, which Gson
                // needs to build SupportBean items.
                val type = object : TypeToken<List<SupportBean>?>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val cityList =  GsonUtils.fromJson<List<SupportBean>>(it.productFaqUrl, type)
                    // Replaces the whole list, but only when productFaqUrl is non-empty; otherwise
                    // the previous entries stay.
                    support.clear()
                    support.addAll(cityList)
                }
            }
        }

        mViewModel.otaConnectionMLD.observe(this){ connection ->
            if (DeviceControlActivity.current != 0) return@observe
            if (connection.state == 1) {
                if (mViewModel.isConnected){
                    SPUtils.getInstance().put("ble_address"+device.address,connection.device?.address)
                    mViewModel.initOtaManager()
                    LogUtils.d("设备信息-- ${mViewModel.otaManager?.deviceInfo?.toString()}")
                    lifecycleScope.launch {
                        // Listener registration and the version query wait until the fragment is
                        // resumed, and run when it next reaches that state.
                        lifecycle.withResumed {
                        mViewModel.otaManager?.let { otaManager ->
                            otaManager.registerOtaEventListener(mViewModel)
                            otaManager.registerOnRequestDelegate(mViewModel)
                            OtaManager.getInstance().registerOnRequestDelegate(mViewModel)
                            OtaManager.getInstance().queryNewVersion()
                            }
                        }
                    }
                }
            }
        }

       mViewModel.otaStateMLD.observe(this) { state ->

           if (DeviceControlActivity.current != 0)  return@observe
           LogUtils.d("OTA升级状态-- ${state.state}")
           when (state.state) {
               1 -> {
                   // 升级检测
                   setUpgradeCheck()
               }

               2 -> {

                   val progress: OTAWorking = state as OTAWorking
                   return@observe
               }
               0 -> {
                   LogUtils.d("OTA升级状态-- 结束 ${(state as OTAEnd).code}")
                   when ((state as OTAEnd).code) {
                       0 -> {
                           // Reset so a later upgrade gets its full set of reconnects.
                           reconnect = 0
                           isSuccess = true
                           //标记升级结束
                           BtsControlActivity.setUpgrade(false)
                           dialogStatuSuccess()
                           return@observe
                       }
                       // 连接中断：重连，超过次数后提示失败
                       4114, 20481 -> {
                           // Counts reconnects after an interruption. From 0, codes one to three
                           // each trigger a reconnect, the fourth shows the failure dialog and
                           // resets the count to 0. The count is checked after incrementing, so a
                           // count already at 3 fails on the next interruption.
                           reconnect += 1
                           if (reconnect <= 3) {
                               lifecycleScope.launch {
                                   lifecycle.withResumed {
                                       mViewModel.reconnect()
                                   }
                               }
                           }else{
                               reason = "20481"
                               showUpgradeFailedDialog()
                               reconnect = 0
                           }

                           return@observe
                       }
                       // 这些结束码不提示失败
                       1048575, 16392, 20485 -> {
                       }
                       else -> { // 升级失败
                           showUpgradeFailedDialog()
                       }
                   }
               }
           }

       }
    }

}
