package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.Bts35Constant
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, OTAManager.OTAListener, DspManager.OtaListener,
    BtClient.DspListener {
    internal lateinit var mBinding: FragmentBtsControlBinding
    internal lateinit var mViewModel: ViewModelDeviceBts
    private var index = 0
    private var isPlay = false
    private var isDsp = false
    private var volume: Int = 0
    private var version: Int = 10000
    private var type = 1
    private var noticeDay = 20210723
    private var today: Int = 0
    private var isNewVersion = false
    private var hasQueryState = false
    private var lastUpgrade: LastUpgradeInfo? = null
    private var dspUpdate: LastUpgradeInfo? = null
    internal var filePath = ""
    private var lineData: Array<Any> = Bts35Constant.xBassGains

    private var support = ArrayList<SupportBean>()


    private fun initObserver() {
        mViewModel.update.observe(this, Observer { lastUpgradeInfo ->
            if (lastUpgradeInfo != null) {
                lastUpgrade = lastUpgradeInfo
                // Only periods 0 and 1 are handled; any other value stores lastUpgrade but never
                // shows the upgrade view.
                when (lastUpgradeInfo.upgradeCheckPeriod) {
                    0 -> {
                        //有新版本 就弹框提示
                        isNewVersion = true
                        showUpgradeView()
                    }

                    1 -> {
                        //当天日期晚于 noticeDay 时才提示
                        val time = TimeUtils.getNowTime()
                        // Turns the first ten characters into a number with the dashes removed,
                        // e.g. "2021-07-24 10:00:00" gives 20210724, which is greater than
                        // noticeDay 20210723, so the prompt shows.
                        today = time.substring(0, 10).replace("-", "").toInt()
                        if (today > noticeDay) {
                            isNewVersion = true
                            showUpgradeView()
                        }

                    }
                }
            }
        })

        mViewModel.noNewDsp.observe(this, Observer {
            // Only true clears isDsp; false leaves it unchanged.
            if (it) isDsp = false
        })

        mViewModel.dspResult.observe(this, Observer {
            // A null result keeps the previous dspUpdate.
            if (it != null) {
                dspUpdate = it
            }
        })

        mViewModel.upgradeStates.observe(this, Observer {
            // Null or empty messages are dropped so no blank toast appears.
            if (TextUtils.isEmpty(it)) return@Observer
            ToastUtils.show(it)
        })

        mViewModel.dspVersion.observe(this) { initObserverLambda23(this, it) }

        mViewModel.volume.observe(this, Observer {
            LogUtils.d("音量变化-- $it")
            activity?.runOnUiThread {
                volume = it
                mBinding.sbSound.progress = volume
            }
        })

        mViewModel.playState.observe(this, Observer {
            // Any value other than 1 counts as not playing.
            isPlay = (it == 1)
            LogUtils.d("播放状态变化-- $isPlay")
            activity?.runOnUiThread {
                playView()
            }
        })

        mViewModel.eqState.observe(this, Observer {
            hasQueryState = false
            // Every state first marks the stored EQ as a preset; cases 1 and 7 may turn that back
            // to false. All keys are prefixed with blueName + address, so each speaker keeps its
            // own EQ.
            SPUtils.getInstance().put(device.blueName + device.address + "isPre", true)
            // Blast 2 speakers only get the isPre flag; their index is not remapped and
            // updateEqView is not called.
            if (device.blueName != "Tribit StormBox Blast 2" && device.blueName != "TRIBIT StormBox Blast 2") {
                when (it) {
                    1 -> {
                        // The device state, the stored value and the view index differ. State 1
                        // maps to index 2 and stored 0, and state 2 maps to index 1 and stored 2.
                        index = 2
                        SPUtils.getInstance().put(device.blueName + device.address, 0)
                        SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
                    }

                    2 -> {
                        index = 1
                        SPUtils.getInstance().put(device.blueName + device.address, 2)
                    }

                    3 -> {
                        index = 3
                        SPUtils.getInstance().put(device.blueName + device.address, 3)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.m)
                        )
                    }

                    4 -> {
                        index = 4
                        SPUtils.getInstance().put(device.blueName + device.address, 4)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.JBLHuaYi35)
                        )
                    }

                    5 -> {
                        index = 4
                        SPUtils.getInstance().put(device.blueName + device.address, 5)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.r)
                        )
                    }

                    6 -> {
                        index = 4
                        SPUtils.getInstance().put(device.blueName + device.address, 6)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.r42)
                        )
                    }

                    // State 7 rewrites the preset only when the stored name is already V5. Any
                    // other name means a custom EQ, so isPre is reset.
                    7 -> {
                        index = 4
                        val name = SPUtils.getInstance()
                            .getString(device.blueName + device.address + "name", "")
                        if (ResourceUtils.getString(R.string.V5) != name) {
                            SPUtils.getInstance()
                                .put(device.blueName + device.address + "isPre", false)
                        } else {
                            SPUtils.getInstance().put(device.blueName + device.address, 1)
                            SPUtils.getInstance().put(
                                device.blueName + device.address + "name",
                                ResourceUtils.getString(R.string.V5)
                            )
                        }

                    }

                    // State 9 is stored as 8. State 8 and unknown states keep the previous index.
                    9 -> {
                        index = 4
                        SPUtils.getInstance().put(device.blueName + device.address, 8)
                        SPUtils.getInstance().put(
                            device.blueName + device.address + "name",
                            ResourceUtils.getString(R.string.V42)
                        )
                    }
                }
                updateEqView(index)

            }
        })

        mViewModel.eqData.observe(this, Observer {
            val ints:Array<Any> = it
            // An empty array is ignored, so lineData keeps its last value or the xBassGains
            // default.
            if (ints.size != 0) {
                lineData = it
            }
        })

        mViewModel.bts52Info.observe(this, Observer {
            if (it.hasBatteryData) {
                device.left = it.left
                device.right = "0"
                LogUtils.d("电量--- ${it.left}")
                // This replaces "9.4" anywhere in the string, before the split below.
                if (it.fwVersion.contains("9.4")) {
                    it.fwVersion = it.fwVersion.replace("9.4", "1.1")
                }
                // fwVersion must contain "_", or [1] throws. For example "x_1.1.2" becomes
                // "v1.1.2".
                device.versionName = "v" + it.fwVersion.split("_")[1]
                //版本号转数字显示比较
                version = DateUtils.versionView(device.versionName)
                device.version = version.toString()
                // Saved only after version is set, so the stored JSON holds the numeric version.
                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))

                // left must be numeric text, or toInt() throws.
                battertView(it.left.toInt())

                // State and version are only queried once battery data has arrived.
                queryState()
                queryVersion()
            }
        })
        mViewModel.light.observe(this, Observer {
            //新版本固件 4 表示关闭，旧版本为 3
            if (version > 10037) {
                if (it != 4) lightView(it) else lightView(0)
            } else {
                if (it != 3) lightView(it) else lightView(0)
            }

        })

        mViewModel.deviceSupport.observe(this, Observer {
            if (it != null) {
                // The list is replaced only when the JSON text is non-empty. An empty value keeps
                // the old list.
                val type = object : TypeToken<List<SupportBean>>() {}.type
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val beanList = GsonUtils.fromJson<List<SupportBean>>(it.productFaqUrl, type)
                    support.clear()
                    support.addAll(beanList)
                }

            }
        })

        mViewModel.otaConnectionMLD.observe(this, Observer {
            //获取到连接状态后进行进一步操作
            LogUtils.d("OTA连接状态--${it.state}")
            if (it.state == 1) {
                // State 1 is acted on only while the view model also holds a connected device.
                if (mViewModel.isConnected && mViewModel.connectedDevice != null) {
                    //升级
                    mViewModel.filePath = filePath
                    mViewModel.initOtaManager()
                    mViewModel.isAuth()
                    //连接成功
                    lifecycleScope.launch {
                        otaConnectedWork()
                    }
                }
            }
            if (it.state == 0) {
                LogUtils.d("OTA升级--连接断开")
                //判断此时固件是否升级成功
                if (BtsControlActivity.isSuccess()) {
                    //升级成功
                    blueDisconnect()
                } else {
                    // it.device must be non-null here, or !! throws.
                    mViewModel.connectDevice(it.device!!)
                }
            }
        })
        mViewModel.otaStateMLD.observe(this) { initObserverLambda34(this, it) }
        mViewModel.batteryState.observe(this, Observer {
            LogUtils.d("充电状态-- $it")
            when (it) {
                1 -> {
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.charger)
                }
                2 -> {
                    mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.chargerOver)
                }
                else -> {
                    mBinding.tvBatteryState.text = ""
                }
            }
        }
        )



        mViewModel.progressData.observe(this) { initObserverLambda36(this, it) }
    }



}
