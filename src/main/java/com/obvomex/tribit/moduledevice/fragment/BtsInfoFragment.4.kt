package com.obvomex.tribit.moduledevice.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener, DspManager.OtaListener,
    BtClient.DspListener {
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var mBinding: ActivityBtsInfoBinding

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        // Passing false leaves attaching the inflated root to the caller, which receives it as the
        // return value.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.activity_bts_info, container, false)
        // The ViewModel is scoped to this fragment, and the application-backed factory lets it be
        // built with the Application rather than an Activity context.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh when
        // their values change.
        mBinding.lifecycleOwner = this
        // Must run after mBinding is assigned, because initListener reads the lateinit binding and
        // would throw UninitializedPropertyAccessException otherwise.
        initListener()
        initObserver()
        return mBinding
    }

    // Every clickable view in the layout is routed to this fragment's onClick.
    private fun initListener() {
        // Passing this works because the fragment implements View.OnClickListener, so one onClick
        // handles every view below.
        mBinding.btnTime.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnFactoryReset.setOnClickListener(this)

        mBinding.btnReboot.setOnClickListener(this)
        mBinding.llLight.setOnClickListener(this)
        mBinding.llName.setOnClickListener(this)
        mBinding.llSleep.setOnClickListener(this)
        mBinding.llSleepNew.setOnClickListener(this)
        mBinding.llShutdownNew.setOnClickListener(this)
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

        mBinding.ivHelpNew.setOnClickListener(this)
        mBinding.btnLog.setOnClickListener(this)

        mBinding.btnUpgradeDsp.setOnClickListener(this)
    }
}
