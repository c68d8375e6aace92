package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.actions.ibluz.factory.IBluzDevice
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.PermissionUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {
    //控制页

    lateinit var btClient: BtClient
    private var lastUpgrade: LastUpgradeInfo? = null
    private var dspUpdate: LastUpgradeInfo? = null
    lateinit var mBinding: FragmentBtsControlBinding
    var mBluzConnector: IBluzDevice? = null


    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    private var today = 0

    private fun normalReconnect() {
        val mRemoteDevice = btClient.bluetoothAdapter.getRemoteDevice(getDevice().address)

        // The Bluz link is dropped only when it is held by this same address.
        if (getDevice().address == mBluzConnector?.connectedDevice?.address) {
            mBluzConnector?.disconnect(mRemoteDevice)
        }

        // This returns only when the permission is missing and SystemUtil.checkSystem() is also
        // false. The disconnect above has already run by then.
        if (!PermissionUtils.isGranted("android.permission.BLUETOOTH_CONNECT") && !SystemUtil.checkSystem()) {
            LogUtils.d("没有权限")
            return
        }

        try {
            // An unbonded device is only sent a bond request here, with no connect in this call. A
            // device that is still bonding gets neither.
            if (mRemoteDevice.bondState == BluetoothDevice.BOND_NONE) {
                mRemoteDevice.createBond()
            } else if (mRemoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                lifecycleScope.launch {
                    // Every bonded model waits 200 ms first. Two models wait 200 ms more (400 ms
                    // in total) and one waits 100 ms more (300 ms in total). Any name not listed
                    // never connects.
                    delay(200)
                    when (getDevice().blueName) {
                        "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                            delay(200)
                            checkedToConnect(mRemoteDevice)
                        }
                        "Tribit StormBox Micro 2" -> {
                            delay(100)
                            checkedToConnect(mRemoteDevice)
                        }
                        "Tribit XSound Go",
                        "Tribit XSound Mega",
                        "Tribit AquaEase",
                        "Tribit StormBox Blast",
                        "Tribit StormBox Mini+",
                        "TRIBIT XSound Go",
                        "Tribit StormBox 2",
                        "Tribit StormBox Max",
                        "Tribit StormBox Pro",
                        "Tribit StormBox Blast 2",
                        "Tribit PocketGo",
                        "Tribit StormBox Micro 3",
                        "Tribit StormBox Flow",
                        "Tribit StormBox Lava",
                        "TRIBIT StormBox Blast 2",
                        -> {
                            checkedToConnect(mRemoteDevice)
                        }
                        else -> {
                            return@launch
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun upgradeDismiss() {
        mBinding.rlUpgrade.visibility = View.INVISIBLE
        // The key includes the device name, so each model keeps its own stored day.
        SPUtils.getInstance().put("upgrade_notice_day" + getDevice().blueName, today)
    }

    private fun showUpgradeDialog(upgrade: LastUpgradeInfo) {
        DialogDefault.showUpgradeNoticeDialog(mContext, 1, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(upgrade)
            }
        })
    }

    private fun upgradeDialog(upgrade: LastUpgradeInfo) {
        dspUpdate?.let {
            //如果当前是dsp升级
            if (mDeviceUpdateDialog == null)
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            // With no lastUpgrade, the dialog shows dspUpdate alone, and the upgrade argument is
            // not used.
            if (lastUpgrade == null) {
                //只有dsp升级
                btClient.io?.send(Bts52Util.dspOtaState(0, 1))
                mDeviceUpdateDialog?.setUpgradeInfo(dspUpdate!!, 1)
            } else {
                //双重升级
                btClient.io?.send(Bts52Util.dspOtaState(1, 1))
                mDeviceUpdateDialog?.setDspInfo(upgrade, dspUpdate!!, 3)
            }
            // The dialog is shown and reset only if it is hidden. If it is already open, it just
            // takes the new info.
            if (mDeviceUpdateDialog?.isShowing == false) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }


            //BTS56的音箱软硬件版本
            if (getDevice().blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(getDevice().versionName) < 10093) {
                //比较当前版本与最新版本
                if (upgrade.versionCode > 10074) {
                    PageUtil.setOta56(true)
                    LogUtils.d("BTS56音箱 OTA升级版本处理")
                }
            }

        } ?: run {
            // Both spellings of the name the device may report get the state message.
            if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "TRIBIT StormBox Blast 2") {
                //BTS56先把升级状态发给固件
                btClient.io?.send(Bts52Util.dspOtaState(1, 0))
            }
            if (mDeviceUpdateDialog == null)
                mDeviceUpdateDialog = DeviceUpdateNewDialog(mBinding.root.context, this)
            // Names matched by PageUtil.isJieli use mode 2, and all others use mode 1.
            if (PageUtil.isJieli(getDevice().blueName)) {
                mDeviceUpdateDialog?.setUpgradeInfo(upgrade, 2)
            } else {
                mDeviceUpdateDialog?.setUpgradeInfo(upgrade, 1)
            }

            //BTS51的音箱软硬件版本  bts51   StormBox Lava
            if (getDevice().blueName == "Tribit StormBox Lava" && DateUtils.versionView(getDevice().versionName) < 10200) {
                //比较当前版本与最新版本
                if (upgrade.versionCode > 10199) {
                    PageUtil.setOtaNewVersion(true)
                    LogUtils.d("BTS51音箱 OTA升级版本处理")
                }
            }

            //BTS56的音箱软硬件版本
            if (getDevice().blueName == "Tribit StormBox Blast 2" && DateUtils.versionView(getDevice().versionName) < 10093) {
                //比较当前版本与最新版本
                if (upgrade.versionCode > 10093) {
                    PageUtil.setOta56(true)
                    LogUtils.d("BTS56音箱 OTA升级版本处理")
                }
            }

            if (mDeviceUpdateDialog?.isShowing == false) {
                mDeviceUpdateDialog?.show()
                mDeviceUpdateDialog?.reset()
            }
        }

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun phoneBattery() {
        val mBatteryManager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // This is the capacity as a percentage from 0 to 100.
        val battery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        when {
            //低于11%不给升级
            battery <= 10 -> {
                DialogDefault.showPhoneLowBatteryDialog(mBinding.root.context)
                return
            }
            //音箱的电量低于21%不给升级
            !TextUtils.isEmpty(getDevice().left) && Integer.parseInt(getDevice().left) <= 20 -> {
                DialogDefault.showLowBatteryDialog(mBinding.root.context)
                return
            }
        }
        // When both updates exist, lastUpgrade is passed on. upgradeDialog then pairs it with
        // dspUpdate in mode 3.
        if (dspUpdate != null) {
            if (lastUpgrade != null) {
                showUpgradeDialog(lastUpgrade!!)
            } else {
                showUpgradeDialog(dspUpdate!!)
            }
        } else {
            lastUpgrade?.let {
                showUpgradeDialog(it)
            }
        }
    }

}
