package com.obvomex.tribit.moduledevice.fragment

import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.bluetooth.ota.RemoteStatus
import com.actions.ibluz.factory.IBluzDevice
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bts35Constant
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.DeviceUpgradeEvent
import com.obvomex.tribit.event.PlayStatusEvent
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Speaker control screen: firmware upgrade flow, equalizer and light displays,
 * battery and playback status, and the OTA, DSP and audio callbacks.
 */
class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {


    private var mDeviceUpdateDialog: DeviceUpdateNewDialog?=null
    private var mAudioDataPSN: Int=0
    private var mOTAManager: OTAManager? = null
    private var mRemoteStatus: RemoteStatus? = null
    private var isPlay = false
    private var version = 10000
    private var mOTAStatus: Int = 1

    private var lineData = Bts35Constant.xBassGains
    lateinit var mBinding: FragmentBtsControlBinding
    private var eqLists: ArrayList<EqualizerBean> = ArrayList()
    lateinit var btClient: BtClient
    var mBluzConnector: IBluzDevice? = null
    private var dialogFailed: BasePopupView? = null

    private var reason = ""

    /**
     * Runs only while an upgrade is flagged and BtsControlActivity.current is 0. The regular
     * connections are closed before the Bluz connector connects to the same address.
     */
    private fun bts56OtaStart() {
        if (BtsControlActivity.isUpgrade && BtsControlActivity.current == 0) {
            LogUtils.d("OTA开始")
            btClient.closeConnections()
            val mBluetoothDevice =
                btClient.bluetoothAdapter.getRemoteDevice(
                    getDevice().address
                )
            // The connect call runs 200 ms after closeConnections. It is tied to the fragment's
            // lifecycle, so it is cancelled if the fragment is destroyed first.
            lifecycleScope.launch {
                delay(200)
                mBluzConnector?.connect(mBluetoothDevice)
            }
        }
    }

    private fun bts31Volumu() {
        if (getDevice().blueName == "Tribit StormBox Pro") {
            // Only StormBox Pro depends on the version. Above 10146 it gets 31 volume steps,
            // otherwise 16. The default of 10000 gives 16 until a version is set.
            if (version > 10146) {
                mBinding.sbSound.max = 31
            } else {
                mBinding.sbSound.max = 16
            }
        }
    }

    private fun playStateView() {
        if (isPlay) mBinding.ivPlay.setImageResource(R.mipmap.music_icon_pause)
        else mBinding.ivPlay.setImageResource(R.mipmap.music_icon_play)

        LogUtils.d("播放状态-- ${isPlay.toString()}")
    }

    private fun lightView(ii: Int) {
        when (ii) {
            1 -> {
                // Mode 1 uses a different label on AquaEase. Values outside 1..4 show no_light.
                if (getDevice().blueName == "Tribit AquaEase") {
                    mBinding.tvLightMode.text = ResourceUtils.getString(R.string.unified_light)
                } else
                    mBinding.tvLightMode.text = ResourceUtils.getString(R.string.one_light)
            }

            2 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.two_light)
            }

            3 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.breathing)
            }

            4 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.close_lighting)
            }

            else -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.no_light)
            }
        }
    }

    private fun preEqIndex(i: Int) {
        updateEqView(EqUtil.preEqIndex(i, getDevice().blueName))
    }

    private fun saveCustomEq() {
        // Example: [3.0, -2.0, 10.0] is saved as "[3, -2, 10]".
        val eqCustom = lineData.toList().toString().replace(".0", "").trim()
        SPUtils.getInstance().put("eq_custom" + getDevice().blueName, eqCustom)
        // eqLists must hold at least two entries, because index 1 takes the custom curve.
        eqLists[1].ordinate = eqCustom
    }

    private fun battertView(i: Int) {
        // The progress is set before the range check. Values outside 0..100 go to leftNull instead
        // of a percentage.
        mBinding.ivBattery.setProgress(i)
        if (i in 0..100) {
            mBinding.tvBattery.text = "$i%"
            // The threshold includes 20.
            if (i <= 20) {
                EqListUtil.setLowBattery(true)
                mBinding.ivBattery.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.progressbar_battery_low)
            } else
                mBinding.ivBattery.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.progressbar_battery_high)
        } else {
            leftNull()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        activity?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceUpgrade(info: DeviceUpgradeEvent) {
        upgradeDismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun devicePlay(state: PlayStatusEvent) {
        // Any nonzero state counts as playing.
        isPlay = state.state != 0
        playView()
    }

    /**
     * 播放状态更新
     */
    private fun playView() {
        getDevice().setPlay(isPlay)
        if (isPlay) mBinding.ivPlay.setImageResource(R.mipmap.music_icon_pause)
        else mBinding.ivPlay.setImageResource(R.mipmap.music_icon_play)
    }

    //喇叭风格更新UI
    fun updateControlCheck(i: Int) {
        // Mapping: 0 to 2, 2 to 1, 6 to 3, and any other value to 4.
        when (i) {
            0 -> {
                updateEqView(2)
            }

            2 -> {
                updateEqView(1)
            }

            6 -> {
                updateEqView(3)
            }

            else -> {
                updateEqView(4)
            }
        }
    }

    override fun onStatus(state: Int) {
        if (BtsControlActivity.current == 0) {
            LogUtils.d("OTAManager Status: $state")
            // The state is stored before the UI thread hop, so mOTAStatus updates even if the
            // activity is gone.
            mOTAStatus = state
            activity?.runOnUiThread {
                when (state) {
                    3 -> {
                        mOTAManager?.upgrade()
                    }

                    5 -> {
                        // For every model not listed here, the regular connection is closed once
                        // state 5 arrives.
                        if (getDevice().blueName != "Tribit StormBox Flow" && getDevice().blueName != "Tribit XSound Go" && getDevice().blueName != "Tribit XSound Plus 2" && getDevice().blueName != "Tribit ThunderBox Plus 2" && getDevice().blueName != "Tribit StormBox 2" && getDevice().blueName != "Tribit StormBox Mini+" && getDevice().blueName != "Tribit StormBox Blast 2" && getDevice().blueName != "Tribit StormBox Lava" && getDevice().blueName != "Tribit StormBox Max" && getDevice().blueName != "Tribit PocketGo" && getDevice().blueName != "TRIBIT XSound Go" && getDevice().blueName != "TRIBIT StormBox Blast 2")
                            btClient.closeConnections()
                        if (getDevice().blueName != "Tribit StormBox Blast" && getDevice().blueName != "Tribit StormBox Blast 2" && getDevice().blueName != "Tribit StormBox Micro 3" && getDevice().blueName != "TRIBIT XSound Go" && getDevice().blueName != "TRIBIT StormBox Blast 2")
                            mDeviceUpdateDialog?.setDownloadStatu("REBOOT...")

                        // For these models, state 5 marks the upgrade as succeeded. Both "Tribit"
                        // and "TRIBIT" spellings are matched.
                        if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "Tribit StormBox Micro 3" || getDevice().blueName=="TRIBIT XSound Go" || getDevice().blueName=="TRIBIT StormBox Blast 2") {
                            BtsControlActivity.isSuccess = true
                            BtsControlActivity.isUpgrade = true
                        }
                    }

                    1 -> {
                        // An idle state counts as a failure only while an upgrade is flagged. The
                        // error packet is sent before the failure is shown and before the OTA
                        // state is reset.
                        if (BtsControlActivity.isUpgrade) {
                            sendError()
                            reason = "STATE_IDLE"
                            showUpgradeFailedDialog()
                            upgradeErrorLog("STATE_IDLE")
                            resetOtaState()
                        }
                    }
                }
            }
        }
    }

    private fun sendError() {
        // Only the Blast 2 names get the transfer-over packet. Other models receive nothing on
        // failure.
        if (getDevice().blueName=="Tribit StormBox Blast 2" || getDevice().blueName =="TRIBIT StormBox Blast 2")
            mBluzConnector?.io?.write(Bts52Util.dspTransferOver(2))
    }

    override fun onAudioDataReceived(psn: Int, len: Int, data: ByteArray) {
        LogUtils.d("onAudioDataReceived: $psn, $len, ${Utils.hexBuffer2String(data)}")
        activity?.runOnUiThread {
            // A PSN of zero or below restarts the sequence and is not stored.
            if (psn <= 0) {
                mAudioDataPSN = 0
                return@runOnUiThread
            } else if (psn != mAudioDataPSN + 1) {
                ToastUtils.show("注意：PSN不连续，上一个PSN：${mAudioDataPSN}，当前PSN：${psn}")
            }
            mAudioDataPSN = psn
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus) {
        mRemoteStatus = status
        activity?.runOnUiThread {
        }
    }

    override fun onProgress(progress: Int, total: Int) {
        // Example: progress 512 of total 2048 gives 25. With total 0 the division yields NaN or
        // Infinity, which toInt turns into 0 or Int.MAX_VALUE.
        val progressPercentage = (progress.toDouble() / total) * 100;
        activity?.runOnUiThread {
            // A progress report hides any earlier failure dialog that is still showing.
            if (dialogFailed != null && dialogFailed!!.isShow)
                dialogFailed?.dismiss()
            if (mDeviceUpdateDialog == null || mDeviceUpdateDialog?.isShowing == false) {
                mDeviceUpdateDialog?.show()
            }
            mDeviceUpdateDialog?.setUploadProgress(progressPercentage.toInt())

        }
    }

    override fun onError(errcode: Int, errmsg: String) {
        LogUtils.e("OTAManager Error: $errcode $errmsg")
        activity?.runOnUiThread {
            // reason keeps both the code and the message, while the error log gets only the
            // message.
            reason = "$errcode $errmsg"
            showUpgradeFailedDialog()
            upgradeErrorLog(errmsg)
        }
    }


    /**
     * The manager is created only once. Later calls keep the first instance even if mBluzConnector
     * has changed since.
     */
    private fun otaInit() {
        if (mOTAManager == null) {
            mOTAManager = OTAManager(mBluzConnector?.io)
            mOTAManager?.setListener(this)
        }
    }

}
