package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.commondialog.dialog.base.BaseListDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsInfoFragment : BaseFragment(),DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener,
    View.OnClickListener,
    DspManager.OtaListener,BtClient.DspListener {
    private var list = ArrayList<ItemBehavior>()
    private var list1 = ArrayList<ItemBehavior>()

    private var shutDown = 0

    lateinit var btClient: BtClient
    var mBluzConnector: IBluzDevice? = null

    private lateinit var mBinding: ActivityBtsInfoBinding

    private var mDeviceUpdateDialog:  DeviceUpdateNewDialog? = null

    private var mOTAManager: OTAManager? = null
    private var mRemoteStatus: RemoteStatus? = null
    private var mOTAStatus = 1
    private var mAudioDataPSN = 0
    private var reason = ""


    //睡眠
    private fun showSleepDialog() {
        DialogHelper.getDefaultListDialog(mBinding.root.context, true)
            .setTitle(ResourceUtils.getString(R.string.currentState_txt_sleeptime))
            .setItemList(list)
            .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
            .setOnItemSelectedListener(object : BaseListDialog.OnItemSelectedListener {
                override fun onItemSelected(dialog: BaseListDialog?, bean: ItemBehavior) {
                    val item = bean.equipId.toInt()
                    // The choice is saved per device address, so each speaker keeps its own sleep
                    // time.
                    SPUtils.getInstance().put("bts35_sleep_time" + device.address,item)
                    mBinding.tvSleepTime.text = bean.title
                    setSleep(item)
                }
            }).show()
    }

    private fun showShutDialog() {
        DialogHelper.getDefaultListDialog(mBinding.root.context, true)
            .setTitle(ResourceUtils.getString(R.string.currentState_txt_shutdown))
            .setItemList(list1)
            .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
            .setOnItemSelectedListener(object : BaseListDialog.OnItemSelectedListener {
                override fun onItemSelected(dialog: BaseListDialog?, bean: ItemBehavior) {
                    shutDown = bean.equipId.toInt()
                    // The setting is stored in shutDown before shutdown() is called.
                    SPUtils.getInstance().put("bts36_auto_shutdown" + device.address,shutDown)
                    mBinding.tvShutdownState.text = bean.title
                    shutdown()
                }
            }).show()
    }

    //睡眠
    private fun setSleep(type: Int) {
        // Names that match no branch send nothing. The blueName must match exactly, including
        // case.
        when (device.blueName) {
            "Tribit XSound Mega" -> {
                btClient.io?.send(Bts35BlueUtil.sleepSet(type))
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(Bts11Util.sleepSet(type))
            }
            "Tribit StormBox Pro" -> {
                btClient.io?.send(Bts31Util.sleepSet(type))
            }
            "Tribit StormBox Micro 2" -> {
                btClient.io?.send(Bts12Util.sleepSet(type))
            }
            "Tribit StormBox Mini+","Tribit PocketGo" -> {
                btClient.bleSendDataNormal( Bts13Util.sleepSet(type))
            }
            "Tribit StormBox Blast" ,"Tribit StormBox Blast 2"-> {
                // Blast models shift the index by one and wrap 3 to 0, so picks 0, 1, 2, 3 send 1,
                // 2, 3, 0.
                if (type == 3){
                    btClient.io?.send(Bts52Util.sleepSet(0))
                }else{
                    btClient.io?.send(Bts52Util.sleepSet(type+1))
                }

            }
            "Tribit XSound Go","TRIBIT XSound Go","Tribit XSound Plus 2","Tribit StormBox 2","Tribit StormBox Max","Tribit StormBox Micro 3","Tribit ThunderBox Plus 2","Tribit StormBox Flow","Tribit StormBox Lava"->{
                btClient.io?.send(Bts13Util.sleepSet(type))
            }
        }
    }

    private fun bts56OtaStart(){
        // This runs only while an upgrade is flagged and current is above 1. The btClient links
        // are closed first, and the connect through mBluzConnector starts 100 ms later on the
        // lifecycle scope, which is cancelled if the fragment is destroyed.
        if (BtsControlActivity.isUpgrade&&BtsControlActivity.current>1){
            btClient.closeConnections()
            val btAdapter = btClient.bluetoothAdapter
            val remoteDevice = btAdapter.getRemoteDevice(device.address)

            lifecycleScope.launch {
                delay(100)
                mBluzConnector?.connect(remoteDevice)
            }
        }
    }

    private fun updateLightView(lightState:Int) {
        // Values outside 0 to 3 leave the current text unchanged.
        when (lightState) {
            //关闭
            0 -> {
                mBinding.tvDeviceLight.text =
                    ResourceUtils.getString(R.string.currentState_txt_Light_close)
            }

            //渐变
            1 -> {
                // Mode 1 uses the gradient label only on AquaEase. Other models show the colorful
                // label.
                if (device.blueName == "Tribit AquaEase") {
                    mBinding.tvDeviceLight.text =
                        ResourceUtils.getString(R.string.currentState_txt_Light_gradient)
                } else {
                    mBinding.tvDeviceLight.text =
                        ResourceUtils.getString(R.string.currentState_txt_Light_colorful1)
                }
            }

            //律动
            2 -> {
                mBinding.tvDeviceLight.text =
                    ResourceUtils.getString(R.string.currentState_txt_Light_pulsation)
            }

            //常亮
            3 -> {
                mBinding.tvDeviceLight.text =
                    ResourceUtils.getString(R.string.currentState_txt_Light_alwaysOn)
            }
        }
    }

    override fun onStatus(status: Int) {
        // Statuses are ignored unless current is at least 2. mOTAStatus is stored before the UI
        // hop, so it updates even when no activity is attached.
        if (BtsControlActivity.current >= 2) {
            LogUtils.d("OTAManager Status: $status")
            mOTAStatus = status
            activity?.runOnUiThread {
                when (status) {
                    // Status 1 counts as a failure only while an upgrade is flagged. It shows the
                    // dialog, logs the reason, then resets the OTA state.
                    1 -> {
                        if (BtsControlActivity.isUpgrade) {
                            reason = "STATE_IDLE"
                            LogUtils.e("升级失败 $reason")
                            showUpgradeFailedDialog()
                            upgradeErrorLog(reason)
                            resetOtaState()
                        }
                    }

                    // Status 3 starts the transfer only if an OTAManager is set.
                    3 -> {
                        mOTAManager?.let {
                            it.upgrade()//准备升级
                        }
                    }

                    // Status 5 means the transfer finished. The connection is closed only for
                    // models missing from this list.
                    5 -> {
                        //关闭BLE
                        if (device.blueName != "Tribit StormBox Flow"
                            && device.blueName != "Tribit XSound Go"
                            && device.blueName != "Tribit XSound Plus 2"
                            && device.blueName != "Tribit ThunderBox Plus 2"
                            && device.blueName != "Tribit StormBox 2"
                            && device.blueName != "Tribit StormBox Mini+"
                            && device.blueName != "Tribit StormBox Blast 2"
                            && device.blueName != "Tribit StormBox Lava"
                            && device.blueName != "Tribit StormBox Max"
                            && device.blueName != "Tribit StormBox Micro 3"
                            && device.blueName != "Tribit PocketGo"
                            && device.blueName != "TRIBIT XSound Go") {
                            btClient.closeConnections()
                        }

                        // "REBOOT..." is shown for every model except Blast, Blast 2, Micro 3 and
                        // the upper-case XSound Go.
                        if ((device.blueName != "Tribit StormBox Blast"&&device.blueName != "Tribit StormBox Blast 2")&&device.blueName != "Tribit StormBox Micro 3"&&device.blueName != "TRIBIT XSound Go") {
                            mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")
                        }

                        LogUtils.d("传输成功")
                        //升级完成
                        if (device.blueName == "Tribit StormBox Blast 2"||device.blueName == "Tribit StormBox Micro 3"||device.blueName == "TRIBIT XSound Go"){
                            BtsControlActivity.success = true

                            BtsControlActivity.isUpgrade = true
                            LogUtils.d("升级成功")
                            checkOtaResult()
                            return@runOnUiThread
                        }

                    }
                }
            }
        }
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray?) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${Utils.hexBuffer2String(data)}")
        // The counter is read and written only on the UI thread. If the fragment has no activity,
        // the packet is not counted.
        activity?.runOnUiThread {
            // A zero or negative PSN restarts the sequence, so the next packet is expected to be
            // 1.
            if (psn <= 0) {
                mAudioDataPSN = 0
            } else {
                // PSNs must rise by exactly one, so after 4 the next must be 5. A gap only raises
                // a toast, and the new PSN is stored anyway.
                if (psn != mAudioDataPSN + 1) {
                    ToastUtils.show("注意：PSN不连续，上一个PSN：${mAudioDataPSN}，当前PSN：$psn")
                }
                mAudioDataPSN = psn
            }
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus?) {
        mRemoteStatus = status
        activity?.runOnUiThread {
        }
    }

}
