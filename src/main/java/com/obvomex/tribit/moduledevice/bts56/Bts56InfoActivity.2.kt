package com.obvomex.tribit.moduledevice.bts56

import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class Bts56InfoActivity :  BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick, BtClient.DspListener,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener {
    lateinit var mBinding: ActivityBtsInfo56Binding
    lateinit var mViewModel: ViewModelDeviceBts
    /**
     * Until a real version is set, every check against a threshold of 10000 or lower passes. With
     * thresholds above 10000, the features stay hidden.
     */
    @JvmField
    var version: Int = 10000

    // The new sleep setting is only offered from the given firmware version on
    private fun sleepView(version1: Int) {
        if (version >= version1) {
            mBinding.llSleepNew.visibility = View.VISIBLE
            // Kept in step with the row's visibility, so the view model knows which sleep setting
            // is shown.
            mViewModel.sleepNew = true
            return
        }
        mBinding.llSleepNew.visibility = View.GONE
        mViewModel.sleepNew = false
    }

    private fun voiceView(version: Int) {
        // This is made visible up front so that newer firmware keeps it shown, since voiceFive
        // never touches it. Older firmware hides it again below.
        mBinding.viewVoice.visibility =View.VISIBLE

        // The parameter shadows the field: this.version is the device version, and version is the
        // minimum that enables the new voice row.
        if (this.version >= version) {
            voiceFive()
            return
        }

        mBinding.viewVoice.visibility =View.GONE

        mBinding.llVoice.visibility =View.GONE
        mBinding.ivVoice.visibility =View.VISIBLE
        mBinding.tvVoiceState.visibility =View.GONE
        mBinding.ivVoiceNext.visibility =View.GONE
    }

    /**
     * Only this path registers the click on llVoice. On older firmware only ivVoice is shown, and
     * initListener registers that.
     */
    private fun voiceFive() {
        mBinding.llVoice.visibility =View.VISIBLE
        mBinding.ivVoice.visibility =View.GONE

        mBinding.ivVoiceNext.visibility =View.VISIBLE
        mBinding.tvVoiceState.visibility =View.VISIBLE

        mBinding.llVoice.setOnClickListener(this)
    }

    private fun shutdownView(version: Int) {
        if (this.version >= version) {
            mBinding.btnShutdown.visibility = View.VISIBLE
        }else{
            mBinding.btnShutdown.visibility = View.GONE
        }
    }

    /**
     * Every view routes to this activity's single onClick, which must tell them apart by view.
     */
    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
        mBinding.btnOta.setOnClickListener(this)
        mBinding.tvVersion.setOnClickListener(this)
        mBinding.btnTime.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)
        mBinding.btnReboot.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)

        mBinding.llSleepNew.setOnClickListener(this)

        mBinding.ivShutdown.setOnClickListener(this)
        mBinding.tvShutdown.setOnClickListener(this)

        mBinding.ivVoice.setOnClickListener(this)

        mBinding.ivHelp.setOnClickListener(this)

        mBinding.ivHelpVoice.setOnClickListener(this)
        mBinding.ivHelpEq.setOnClickListener(this)
        mBinding.llEq.setOnClickListener(this)

        mBinding.ivVolume.setOnClickListener(this)
        mBinding.ivHelpVolume.setOnClickListener(this)
        mBinding.ivHelpFire.setOnClickListener(this)
        mBinding.ivHelpGame.setOnClickListener(this)

        mBinding.ivMac.setOnClickListener(this)
        mBinding.ivHowling.setOnClickListener(this)

        mBinding.ivHelpMac.setOnClickListener(this)
        mBinding.ivHelpHowling.setOnClickListener(this)

        mBinding.btnLog.setOnClickListener(this)

        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }

}
