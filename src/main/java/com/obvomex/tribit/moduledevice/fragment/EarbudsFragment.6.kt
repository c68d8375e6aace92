package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, ProgressListener,
    ConnectCallback, OtaManager.OtaListener, com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

    private var isStep = false
    private var isOut = false
    /**
     * ancMode is 0 for setEnvState and 1 for setOutState. Both level fields start at 1.
     */
    private var ancMode = 0
    private var ancType = 1
    private var outType = 1
    private var is3d = false
    private var today = 0

    private lateinit var btClient: BtClient
    private lateinit var mBinding: FragmentEarbudsBinding
    private fun setOutState() {
        mBinding.ivStep.setImageResource(2131689782)
        mBinding.ivOut.setImageResource(2131689881)
        isOut = true
        isStep = false
        // Set before setAnc so the command goes out with mode 1. Reordering would send the level
        // under the previous mode.
        ancMode = 1
        // Keyed per device address, separately from the "anc_deep" level saved by setEnvState.
        SPUtils.getInstance().put("anc_type" + device.address, outType)
        setAnc(outType)
        LogUtils.d("setOutState: $outType $ancMode")
    }

    private fun setEnvState() {
        mBinding.ivStep.setImageResource(2131689881)
        mBinding.ivOut.setImageResource(2131689782)
        // Mode 0 must be in place before setAnc below, as in setOutState.
        ancMode = 0
        SPUtils.getInstance().put("anc_deep" + device.address, ancType)
        setAnc(ancType)
        LogUtils.d("setEnvState: $ancType $ancMode")
    }

    private fun setOutView() {
        mBinding.ivStep.setImageResource(2131689782)
        mBinding.ivOut.setImageResource(2131689881)
        // Both modes share ivStep and ivOut with swapped images. Here all five level bars are
        // reset to the dark color.
        mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
        // Only 1, 3 and 5 are handled. Any other outType leaves the three radio buttons as they
        // were.
        when (outType) {
            1 -> {
                mBinding.rbMove.isChecked = false
                mBinding.rbOut.isChecked = false
                mBinding.rbIn.isChecked = true
            }
            3 -> {
                mBinding.rbMove.isChecked = false
                mBinding.rbOut.isChecked = true
                mBinding.rbIn.isChecked = false
            }
            5 -> {
                mBinding.rbMove.isChecked = true
                mBinding.rbOut.isChecked = false
                mBinding.rbIn.isChecked = false
            }
        }
        LogUtils.d("setOutView: $isOut $ancMode")
    }

    private fun setCustomView() {
        mBinding.ivStep.setImageResource(2131689881)
        mBinding.ivOut.setImageResource(2131689782)
        mBinding.rbMove.isChecked = false
        mBinding.rbOut.isChecked = false
        mBinding.rbIn.isChecked = false
        // The level fills that many bars white from the left. For example, ancType 3 lights rbOne
        // to rbThree and darkens rbFour and rbFive. Values outside 1..5 leave all five backgrounds
        // unchanged.
        when (ancType) {
            1 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
            }
            2 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
            }
            3 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
            }
            4 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.black_424242))
            }
            5 -> {
                mBinding.rbOne.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbTwo.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbThree.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFour.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                mBinding.rbFive.setBackgroundColor(ResourceUtils.getColor(R.color.white))
            }
        }
    }

    private fun upgradeDismiss() {
        mBinding.rlUpgrade.visibility = View.INVISIBLE
        // Unlike the address-based keys, this one is keyed by blueName. INVISIBLE keeps the
        // banner's layout space.
        SPUtils.getInstance().put("upgrade_notice_day" + device.blueName, today)
    }


    private fun setAnc(ancType: Int) {
        // When io is null nothing is sent and no error is raised, while callers have already saved
        // the new level to preferences. The current ancMode travels with the level, so callers
        // must set ancMode before calling this.
        btClient.io?.send(Bth101Util.setAnc(ancType, ancMode))
    }

    private fun refresh3d(isOpen: Int){
        SPUtils.getInstance().put("3d_mode" + device.address, isOpen)
        // Only 1 counts as on. The raw int, whatever it is, is still what gets persisted.
        is3d = isOpen == 1
        LogUtils.d("空间音效 $is3d")
        DateUtils.updateView(is3d, mBinding.iv3d)
    }



}
