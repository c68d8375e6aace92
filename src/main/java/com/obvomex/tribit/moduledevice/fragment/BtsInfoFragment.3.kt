package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import org.greenrobot.eventbus.EventBus

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener, BtClient.DspListener {
    private lateinit var mBinding: ActivityBtsInfoBinding
    /**
     * Parsed firmware version that each view threshold is compared against with >=. It is
     * overwritten in batteryView.
     */
    private var version = 10000

    /**
     * 电量视图
     */
    private fun batteryView() {
        // Publish the device and parse its firmware version before the model switch, because every
        // threshold check below compares against the parsed value.
        mViewModel.device.value = device
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName


        // Names are matched exactly and case-sensitively, so "TRIBIT XSound Go" and "Tribit XSound
        // Go" take different branches. A name not listed here leaves every layout untouched.
        when (device.blueName) {
            "Tribit StormBox Micro 2" -> {
                // The sleep threshold depends on Bts12Util.type: 10031 when it is 1, otherwise
                // 10022.
                if (Bts12Util.type == 1) sleepView(10031) else sleepView(10022)
            }

            "Tribit StormBox Blast" -> {
                sleepView(10017)
                shutdownView(10033)
                voiceView(10033)
                volumeView(10036)
            }

            "Tribit StormBox Pro" -> {
                sleepView(10022)
            }

            "Tribit StormBox Mini+" -> {
                mViewModel.sleepNew = true
                sleepView(10000)
            }
            "TRIBIT XSound Go"->{
                mViewModel.sleepNew = true
                sleepView(10000)
            }

            "Tribit AquaEase" -> {
                sleepView(10122)
            }

            "Tribit XSound Mega" -> {
                // The sleep threshold depends on Bts35BlueUtil.type: 10044 when it is 1, otherwise
                // 10049.
                if (Bts35BlueUtil.type == 1) sleepView(10044) else sleepView(10049)
            }

            "Tribit PocketGo" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.sleepNew = true
                // sleepView sets both sleep rows again from the version, so the new row stays only
                // if the version is at least 10000.
                sleepView(10000)
                voiceView(10000)
            }

            "Tribit StormBox Blast 2" -> {
                sleepView(10000)
                shutdownView(10000)
                voiceView(10000)
                volumeView(10000)
                eqButtonView(10000)
                mBinding.btnUpgradeDsp.visibility = View.GONE
            }

            "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2", "Tribit StormBox Max",
            "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.sleepNew = true
            }

            "Tribit StormBox Micro 3" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.sleepNew = true
                voiceView(10000)
                eqButtonView(10000)
            }
        }
        // Both Blast models skip the low-battery check.
        if (device.blueName != "Tribit StormBox Blast" && device.blueName != "Tribit StormBox Blast 2") {
            lowBattery()
        }
    }

    private lateinit var mViewModel: ViewModelDeviceBts

    private var list: ArrayList<ItemBehavior> = ArrayList()

    /**
     * 睡眠列表
     */
    private fun sleepList() {
        /** 睡眠模式列表 */
        list.add(
            ItemBean(
                ResourceUtils.getString(2131886747),
                null,
                ResourceUtils.getString(2131886747),
                "0"
            )
        )
        // Each call appends, so calling this twice duplicates the entries.
        list.add(
            ItemBean(
                ResourceUtils.getString(2131887595),
                null,
                ResourceUtils.getString(2131887595),
                "1"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(2131887508),
                null,
                ResourceUtils.getString(2131887508),
                "2"
            )
        )
        list.add(
            ItemBean(
                ResourceUtils.getString(2131886303),
                null,
                ResourceUtils.getString(2131886303),
                "3"
            )
        )
    }

    private var list1: ArrayList<ItemBehavior> = ArrayList()

    /**
     * 关机列表
     */
    private fun shutdownList() {
        /** 关机模式列表 */
        list1.add(
            ItemBean(
                ResourceUtils.getString(2131886747),
                null,
                ResourceUtils.getString(2131886747),
                "1"
            )
        )
        list1.add(
            ItemBean(
                ResourceUtils.getString(2131887595),
                null,
                ResourceUtils.getString(2131887595),
                "2"
            )
        )
        list1.add(
            ItemBean(
                ResourceUtils.getString(2131886778),
                null,
                ResourceUtils.getString(2131886778),
                "3"
            )
        )
        list1.add(
            ItemBean(
                ResourceUtils.getString(2131887508),
                null,
                ResourceUtils.getString(2131887508),
                "4"
            )
        )
        // The option values are not in display order: the last entry carries "0", and the others
        // run from "1" to "4".
        list1.add(
            ItemBean(
                ResourceUtils.getString(2131887648),
                null,
                ResourceUtils.getString(2131887648),
                "0"
            )
        )
    }

    private var isGame = false
    private var lightVolume = 1

    /**
     * 一键音量
     */
    private fun volumeView(version: Int) {
        mBinding.viewVolume.visibility = View.VISIBLE
        mBinding.llVolume.visibility = View.VISIBLE
        // The state is stored per device address and defaults to 1 when none is saved.
        lightVolume =
            SPUtils.getInstance().getInt("volume_state" + device.address, 1)
        volumeView()
    }

    /**
     * 游戏模式View
     */
    private fun gameView() {
        isGame =
            SPUtils.getInstance().getBoolean("game_mode" + device.address, false)
        DateUtils.updateView(isGame, mBinding.ivGame)
        mBinding.llGame.visibility = View.VISIBLE
        mBinding.viewGame.visibility = View.VISIBLE
        mBinding.ivGame.setOnClickListener(this)
    }

    /**
     * 睡眠View
     */
    private fun sleepView(requiredVersion: Int) {
        mBinding.apply {
            // At or above the threshold the new sleep row is shown and sleepNew is true. Below it
            // the old row is shown and sleepNew is false.
            if (version >= requiredVersion) {
                llSleep.visibility = View.GONE
                llSleepNew.visibility = View.VISIBLE
                mViewModel.sleepNew = true
            } else {
                llSleep.visibility = View.VISIBLE
                llSleepNew.visibility = View.GONE
                mViewModel.sleepNew = false
            }
        }
    }

    /**
     * 关机view
     */
    private fun shutdownView(requiredVersion: Int) {
        mBinding.apply {
            if (version >= requiredVersion) {
                btnShutdown.visibility = View.VISIBLE
            } else {
                btnShutdown.visibility = View.GONE
            }
        }
    }


    /**
     * 语音提示
     */
    private fun voiceView(requiredVersion: Int) {
        mBinding.viewVoice.visibility = View.VISIBLE
        // Below the threshold the row and divider are hidden, so no voice-prompt state can be
        // picked.
        if (version >= requiredVersion) {
            voiceFive()
        } else {
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    /**
     * 语音旧的
     */
    private fun voiceViewOld(requiredVersion: Int) {
        mBinding.viewVoice.visibility = View.VISIBLE
        // Unlike voiceView, below the threshold llVoice stays visible but shows only the plain
        // icon.
        if (version >= requiredVersion) {
            voiceFive()
        } else {
            mBinding.llVoice.visibility = View.VISIBLE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    /**
     * 语音提示5个状态
     */
    private fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        // Only the five-state row takes clicks, and this fragment handles them.
        mBinding.llVoice.setOnClickListener(this)
    }

    /**
     * 低电量：电量在 0 到 20 之间时标记
     */
    private fun lowBattery() {
        if (!TextUtils.isEmpty(device.left)) {
            // A non-empty value that is not an integer makes parseInt throw NumberFormatException.
            val level = Integer.parseInt(device.left)
            // Levels 0 to 20 inclusive count as low. This method sets the flag but never clears
            // it.
            if (level >= 0 && level < 21) {
                EqListUtil.isLowBattery = true
            }
        }
    }


    private var isEdit_name = false

    /**
     * 设备改名
     */
    private fun nameUpdate(address: String, name: String) {
        // The device is posted even when no rename is pending.
        EventBus.getDefault().post(device)
        if (isEdit_name) {
            UpdateUtils.synchPoint("32104_8", device.blueName)
            // Clearing the flag means one edit reports and renames only once.
            isEdit_name = false
            // Every bound entry whose key equals the address gets the new name.
            for ((key, value) in com.obvomex.tribit.utils.DateUtils.bindDevices) {
                if (key == address) {
                    value.equipName = name
                }
            }
        }
    }

}
