package com.obvomex.tribit.moduledevice.fragment

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.moduledevice.activity.AmbientSoundActivity
import com.obvomex.tribit.moduledevice.activity.UiModeActivity
import com.obvomex.tribit.moduledevice.activity.UiModeSettingActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {
    private lateinit var mBinding: FragmentEarbudsBinding
    var isUserReconnect = false
    lateinit var btClient: BtClient
    private var today = 0
    private var ancMode = 0
    private var is3d = false
    private var isBlueSet = false
    private var ancType = 1
    private var outType = 1


    // Wires up the click and checked-change listeners of the fragment's views.
    private fun initListener() {
        mBinding.ivUpgradeCancel.setOnClickListener {
            upgradeDismiss()
        }

        mBinding.tvUpgradeNow.setOnClickListener {
            if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                if (UpdateUtils.isSingle()) {
                    DialogDefault.showSingleDialog(mBinding.root.context)
                    return@setOnClickListener
                }
                if (EqListUtil.isLowBattery()) {
                    showLowBatteryDialog()
                    return@setOnClickListener
                }
                // The checks run in order: app version, then isSingle, then low battery. Today is
                // stored for this device name only when all three let the upgrade go ahead.
                SPUtils.getInstance().put("upgrade_notice_day" + device.blueName, today)
                phoneBattery()
            }
        }

        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // The reconnect runs only when isFastClick() returns true.
            if (PrivateTextUtil.isFastClick()) {
                isUserReconnect = true
                mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connecting)
                // The button stays disabled and shows the connecting text, so repeated taps cannot
                // start more reconnect waits.
                mBinding.llNoBluetooth.btnConnect.isEnabled = false
                // The adapter is switched on directly only when it is off and isBlueSet is false;
                // in every other case the user is sent to the system Bluetooth settings instead.
                if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    BluetoothAdapter.getDefaultAdapter().enable()
                } else {
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
                // The wait runs in the fragment's lifecycleScope, so it is cancelled if the
                // fragment's lifecycle ends before a reconnect happens.
                lifecycleScope.launch {
                    awaitReconnect()
                }
            }
        }

        mBinding.rlEnv.setOnClickListener {
            if (PrivateTextUtil.isFastClick_500()) {
                ActivityUtils.startActivity(AmbientSoundActivity::class.java)
            }
        }

        mBinding.rlUi.setOnClickListener {
            // Only these exact device names open UiModeSettingActivity; every other name opens
            // UiModeActivity.
            if (device.blueName == "Tribit OpenGo"
                || device.blueName == "LE_Tribit OpenGo"
                || device.blueName == "Tribit QuietPlus 81"
                || device.blueName == "Tribit FlyBuds C3"
            ) {
                ActivityUtils.startActivity(UiModeSettingActivity::class.java)
            } else {
                ActivityUtils.startActivity(UiModeActivity::class.java)
            }
        }

        mBinding.ivHelp3d.setOnClickListener {
            DialogDefault.showX3dDialog(mBinding.root.context)
        }
        mBinding.rgEnv.setOnCheckedChangeListener { _, checkedId ->
            val type = when (checkedId) {
                R.id.tv1 -> {
                    mBinding.tv1.setTextColor(ResourceUtils.getColor(R.color.cA2A9B6))
                    mBinding.tv2.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.tv3.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.lnAnc.visibility = View.GONE
                    0
                }

                R.id.tv2 -> {
                    mBinding.tv1.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.tv2.setTextColor(ResourceUtils.getColor(R.color.cA2A9B6))
                    mBinding.tv3.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.lnAnc.visibility = View.VISIBLE
                    SPUtils.getInstance().put("anc_custom" + device.blueName, 1)
                    1
                }

                R.id.tv3 -> {
                    mBinding.tv1.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.tv2.setTextColor(ResourceUtils.getColor(R.color.c2D2E30))
                    mBinding.tv3.setTextColor(ResourceUtils.getColor(R.color.cA2A9B6))
                    mBinding.lnAnc.visibility = View.GONE
                    2
                }

                else -> 0
            }

            // If btClient.io is null, nothing is sent, but the colours, panel visibility and
            // clickability above and below still change.
            btClient.io?.send(Bth101Util.setEnvMode(type))
            // After each send, every option in the group is left unclickable, so this listener
            // sends no second mode until clickability is restored.
            mBinding.rgEnv.children.forEach {
                it.isClickable = false
            }
            LogUtils.d("setEnvMode: $type")
        }

        mBinding.rbOne.setOnClickListener {
            ancType = 1
            setCustomView()
            setEnvState()
        }

        mBinding.rbTwo.setOnClickListener {
            ancType = 2
            setCustomView()
            setEnvState()
        }

        mBinding.rbThree.setOnClickListener {
            ancType = 3
            setCustomView()
            setEnvState()
        }

        mBinding.rbFour.setOnClickListener {
            ancType = 4
            setCustomView()
            setEnvState()
        }

        mBinding.rbFive.setOnClickListener {
            ancType = 5
            setCustomView()
            setEnvState()
        }

        // Only the newly checked button acts; the unchecked callback is ignored, so each switch
        // applies one outType (5, 3 or 1).
        mBinding.rbMove.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                outType = 5
                setOutView()
                setOutState()
            }
        }

        mBinding.rbOut.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                outType = 3
                setOutView()
                setOutState()
            }
        }

        mBinding.rbIn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                outType = 1
                setOutView()
                setOutState()
            }
        }

        mBinding.lnStep.setOnClickListener {
            LogUtils.d("setCustomView")
            ancMode = 0
            // This restores the saved level for this address, or 1 if none is stored.
            ancType = SPUtils.getInstance().getInt("anc_deep" + device.address, 1)
            setCustomView()
            SPUtils.getInstance().put("anc_custom" + device.address, 1)
        }

        mBinding.lnOut.setOnClickListener {
            LogUtils.d("setOutView")
            ancMode = 1
            // This restores the saved type for this address, or 1 if none is stored.
            outType = SPUtils.getInstance().getInt("anc_type" + device.address, 1)
            setOutView()
            SPUtils.getInstance().put("anc_custom" + device.address, 2)
        }


        mBinding.iv3d.setOnClickListener {
            // The toggle is applied only while the classic link to this address is connected.
            // Otherwise is3d, the icon and the stored value stay unchanged.
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                is3d = !is3d
                DateUtils.updateView(is3d, mBinding.iv3d)
                // The new state is saved before it is sent, so it is kept even when io is null.
                SPUtils.getInstance().put("3d_mode" + device.address, is3d)
                btClient.io?.send(Bth101Util.set3D(is3d))
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.device_is_not_connect))
            }
        }
    }
}
