package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.databinding.FragmentEqlistNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {

    private lateinit var mBinding: FragmentEqlistNewBinding
    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var btClient: BtClient
    private lateinit var checkedEq: EqualizerBean
    private var editType = 0
    private var isEdit = false
    private var isBlueSet = false //标记是否是系统蓝牙设置返回
    private var mLastPageIndex = 0

    private fun updateTitle() {
        when (mLastPageIndex) {
            0 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_text_block))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_text_secondary_hint))
                mBinding.viewPre.visibility = View.VISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
                mBinding.ivSetting.visibility = View.VISIBLE
            }

            1 -> {
                mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.color_text_secondary_hint))
                mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.color_text_block))
                mBinding.viewPre.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.VISIBLE
                // On the custom page, the settings icon stays hidden while the custom EQ list is
                // empty.
                if (EqListUtil.customEqs.isEmpty()) {
                    mBinding.ivSetting.visibility = View.INVISIBLE
                } else {
                    mBinding.ivSetting.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun changeEq() {
        // The Bluetooth name picks the EQ command format. Names not listed here fall through to
        // sendEqData.
        when (getDevice().blueName) {
            "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit SolarBuds C2", "Tribit MoveBuds H1" -> {
                mViewModel.changeEq(btClient, getDevice().blueName, checkedEq)
            }

            "FlyBuds 3" -> {
                btClient.getIO()?.send(
                    Bth92Util.setEq(
                        EqUtil.get92GainArray(
                            checkedEq.ordinate
                        )
                    )
                )
            }

            "Tribit QuietPlus 81" -> {
                btClient.getIO()?.send(
                    Bth92Util.setEq78(
                        checkedEq.types, EqUtil.get78GainArray(
                            checkedEq.ordinate
                        )
                    )
                )
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                btClient.getIO()
                    ?.send(
                        Bth92Util.setEq9(
                            checkedEq.types,
                            EqUtil.get99GainArray(checkedEq.ordinate)
                        )
                    )
            }

            "Tribit FlyBuds C3" -> {
                // On this model, type 0 uses a different gain array builder from every other type.
                val gainArray = (
                        if (checkedEq.types != 0) EqUtil.get101GainArray1(checkedEq.ordinate)
                        else EqUtil.get101GainArray(checkedEq.ordinate)
                        )
                btClient.getIO()
                    ?.send(Bth101Util.setEq(checkedEq.types, gainArray))
            }

            "Tribit FlyBuds C1 Pro" -> {
                // Saves whether a preset is active for this device. The key is the name plus the
                // address, and types 0 and 3 count as not preset.
                SPUtils.getInstance().put(
                    getDevice().blueName + getDevice().address + "isPre",
                    checkedEq.types != 0 && checkedEq.types != 3
                )
                btClient.getIO()
                    ?.send(
                        Btha2BlueUtil.eqSet(
                            checkedEq.types,
                            EqUtil.getA2GainArray(checkedEq.ordinate)
                        )
                    )
            }

            else -> {
                sendEqData(checkedEq)
            }
        }
    }

    private fun initListener() {
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // When set, the adapter is not touched here and the user is sent to system Bluetooth
            // settings.
            if (isBlueSet) {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                startActivity(intent)
            } else {
                if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivity(intent)
                } else {
                    // The result is checked again after 1.5 s. The hint is hidden only if the
                    // adapter is on by then, but the button is re-enabled and its text restored
                    // either way.
                    BluetoothAdapter.getDefaultAdapter().enable()
                    mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.Equalizer4))
                    lifecycleScope.launch {
                        delay(1500L)
                        withContext(Dispatchers.Main) {

                            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                                mBinding.llNoBluetooth.tvConntentBlue.visibility = View.GONE
                            }
                            mBinding.llNoBluetooth.btnConnect.isEnabled = true
                            mBinding.llNoBluetooth.btnConnect.setText(ResourceUtils.getString(R.string.Personalization31))
                        }
                    }

                }

            }
        }
        /*区分预设和自定义*/
        mBinding.lnPre.setOnClickListener {
            // Tabs switch pages without a scroll animation.
            mBinding.viewPager.setCurrentItem(0, false)
        }

        mBinding.lnCustom.setOnClickListener {
            mBinding.viewPager.setCurrentItem(1, false)
        }
        mBinding.ivSetting.setOnClickListener {
            // isEdit flips only when PrivateTextUtil.isFastClick_100() returns true.
            if (PrivateTextUtil.isFastClick_100()) {
                isEdit = !isEdit
                showEditDialog()
            }
        }
        mBinding.tvEdit.setOnClickListener {
            UpdateUtils.synchPointEq("3210432", getDevice().blueName, 0, checkedEq.customName, 1)

            // Type 0 edits the checked EQ through the edit dialog. Type 1 sends a second tracking
            // event and then opens the create dialog.
            when (editType) {
                0 -> {
                    context?.let {
                        DialogDefault.showEditListDialog(checkedEq, it)
                    }
                }

                1 -> {
                    UpdateUtils.synchPointEq(
                        "3210433",
                        getDevice().blueName,
                        1,
                        checkedEq.customName,
                        1
                    )
                    showCreateDialog()
                }
            }
        }
        //拦截点击事件
        mBinding.lnEqButton.setOnClickListener { }
    }

    override fun onResume() {
        super.onResume()
        // Every step below uses the binding, so nothing runs until it has been assigned.
        if (!::mBinding.isInitialized) {
            return
        }
        UpdateUtils.synchPoint("32104_2", getDevice().blueName)
        if (getDevice().blueName != "Tribit QuietPlus 81") {
            //设置上面的tab
            updateTitle()
        } else {
            // QuietPlus 81 with a version below 10127 gets no custom tab. This device skips
            // updateTitle, so its tabs are set here.
            if (DateUtils.versionView(getDevice().version) < 10127) {
                mBinding.tvCustom.visibility = View.INVISIBLE
                mBinding.viewCustom.visibility = View.INVISIBLE
            } else {
                initAdapter()
                mBinding.tvCustom.visibility = View.VISIBLE
            }
        }

        // The EQ list and button queries are sent only while the classic link is up. Otherwise the
        // disconnected view is shown.
        if (BlueToothReceiver.isConnectClassicBT(getDevice().address)) {

            queryEqlist()
            normalView()
            queryButtons()
        } else {
            // Records whether the device entry still reports connected. The connect button then
            // opens system Bluetooth settings directly instead of trying to switch the adapter on.
            isBlueSet = getDevice().isConnected
            blueDisconnect()
        }
    }

}
