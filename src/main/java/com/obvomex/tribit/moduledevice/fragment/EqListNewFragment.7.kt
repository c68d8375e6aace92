package com.obvomex.tribit.moduledevice.fragment

import android.view.View
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.databinding.FragmentEqlistNewBinding
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.EqListUtil

class EqListNewFragment  : BaseFragment(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    private var CUSTOMED: Int

    private lateinit var btClient: BtClient

    /**
     * updateEditView can also set this to -1.
     */
    private var editType=0 //0是类型1，1是类型2 默认0

    private lateinit var checkedEq: EqualizerBean

    lateinit var mBinding: FragmentEqlistNewBinding

    private val DEFAULT: Int

    private val CUSTOM: Int

    fun updateEditView() {
        // Does nothing until an EQ has been checked.
        if (::checkedEq.isInitialized) {
            mBinding.rlEq.background = null
            // Type-2 devices return early, so the spearkEqEdit override below never applies to
            // them.
            if (DeviceConstant.deviceType(device.blueName) == 2) {
                editType = when (checkedEq.types) {
                    0 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        mBinding.tvEdit.visibility = View.GONE
                        mBinding.tvEdit.text = ResourceUtils.getString(2131886648)
                        0
                    }
                    1 -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        mBinding.tvEdit.visibility = View.GONE
                        -1
                    }
                    else -> {
                        mBinding.aaChartView.visibility = View.VISIBLE
                        mBinding.tvEdit.visibility = View.GONE
                        if (device.blueName != "Tribit OpenGo") {
                            mBinding.tvEdit.text = ResourceUtils.getString(2131886276)
                        } else {
                            mBinding.tvEdit.visibility = View.GONE
                        }
                        1
                    }
                }
                return
            }
            // Type 0 gives 0 and any other type gives -1, unless the check below raises it to 1.
            editType = when (checkedEq.types) {
                0 -> {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    mBinding.tvEdit.visibility = View.GONE
                    mBinding.tvEdit.text = ResourceUtils.getString(2131886648)
                    0
                }
                else -> {
                    mBinding.aaChartView.visibility = View.VISIBLE
                    mBinding.tvEdit.visibility = View.GONE
                    -1
                }
            }
            // Speakers whose EQ of this type can be edited
            if (EqListUtil.spearkEqEdit(device.blueName, checkedEq.types)) {
                mBinding.aaChartView.visibility = View.VISIBLE
                mBinding.tvEdit.visibility = View.GONE
                mBinding.tvEdit.text = ResourceUtils.getString(2131886276)
                editType = 1
            }
        }
    }

    private fun sendEqData(eqBean: EqualizerBean) {
        val gain12 = 12
        // The isPre flag is keyed by name plus address and is cleared before any branch runs.
        SPUtils.getInstance().put("${device.blueName}${device.address}isPre", false)
        when (eqBean.types) {
            // Branches are tested in order, so DEFAULT wins even inside 4..15, and CUSTOM or
            // CUSTOMED is reached only for types outside 4..15. Any other type sends nothing,
            // though isPre is already cleared.
            DEFAULT ->
                eqDefault()
            in 4..15 -> {
                // Turns the ordinate text into gain strings by dropping brackets and every ".5",
                // so "[1.5,-2.5,3]" gives ["1", "-2", "3"].
                val d = eqBean.ordinate.replace("[", "").replace("]", "").replace(".5", "").trim()
                    .split(",")
                // Names must match exactly and case matters, so "TRIBIT XSound Go" and "Tribit
                // XSound Go" take different paths. An unlisted name sends nothing.
                when (device.blueName) {
                    "Tribit StormBox Lava" -> {
                        if (PageUtil.isNewVersion()) {
                            // The preset index is types - 3, so type 4 is sent as 1.
                            btClient.io?.send(Bts13Util.eqSet10(eqBean.types - 3,
                                EqUtil.getBts51GainArray(d)))
                        } else {
                            btClient.io?.send(Bts13Util.eqSet10(eqBean.types - 3, null))
                        }
                    }
                    "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2" -> {
                        btClient.io?.send(Bts31Util.eqSet(eqBean.types - 3, null))
                    }
                    "TRIBIT XSound Go", "Tribit StormBox Max", "Tribit StormBox Micro 3" -> {
                        btClient.io?.send(Bts31Util.eqSet(eqBean.types - 3, EqUtil.getBts36GainArray1(d)))
                    }
                    "Tribit XSound Mega" -> {
                        // Type 9 is the custom slot. Other types are sent as presets with index
                        // types - 3.
                        if (eqBean.types == 9) {
                            sendCustomEq(eqBean)
                        } else {
                            btClient.io?.send(Bts35BlueUtil.eqSet(eqBean.types - 3, null))
                        }
                    }
                    "Tribit StormBox Mini+" -> {

                        if (PageUtil.isNewVersion33()) {
                            // This model and PocketGo send over bleSendDataNormal, not
                            // btClient.io.
                            btClient.bleSendDataNormal(Bts31Util.eqSet(eqBean.types - 3,
                                EqUtil.getBts36GainArray(d)))
                        } else {
                            btClient.bleSendDataNormal(Bts31Util.eqSet(eqBean.types - 3, null))
                        }
                    }
                    "Tribit AquaEase" -> {
                        // Only type 4 is a preset here (index 1). Types 5 to 15 go through
                        // sendCustomEq.
                        if (eqBean.types > 4) {//表示自定义模式
                            sendCustomEq(eqBean)
                        } else {
                            btClient.io?.send(Bts11Util.eqSet(eqBean.types - 3, null))
                        }
                    }
                    "Tribit PocketGo" -> {
                        btClient.bleSendDataNormal(Bts13Util.eqSet(eqBean.types - 3, null))
                    }

                    "Tribit StormBox Micro 2" -> {

                        if (eqBean.types > 4) {//表示自定义模式
                            sendCustomEq(eqBean)
                        } else {
                            // This model uses types - 2, so type 4 is sent as 2, one higher than
                            // the other models.
                            btClient.io?.send(Bts12Util.eqSet(eqBean.types - 2, null))
                        }
                    }

                    "Tribit StormBox Pro", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow" -> {
                        btClient.io?.send(Bts31Util.eqSet(eqBean.types - 3, null))
                    }
                    "Tribit StormBox Blast" -> {

                        // Types below 9 are sent as presets (index types - 2). Types 9 to 15 are
                        // sent as custom gains parsed from the ordinate.
                        if (eqBean.types - 2 < 7) {
                            btClient.io?.send(Bts52Util.eqSet(eqBean.types - 2))
                        } else {
                            btClient.io?.send(Bts52Util.customEqSet(EqUtil.getBts52GainArray(d)))
                        }
                    }
                    "Tribit StormBox Blast 2" -> {
                        if (eqBean.types != 0) {
                            if (PageUtil.isNewVersion56() || Bts52Util.isBts56c()) {//获取是否是新的56固件版本
                                // Types 4 to 11 send gains parsed from the ordinate. Types 12 to
                                // 15 send ten gains fixed at 12.
                                if (eqBean.types < 12) {
                                    btClient.io?.send(Bts52Util.eqSetNew(eqBean.types - 2,
                                        EqUtil.getBts56GainArray1(d)))
                                } else {
                                    btClient.io?.send(Bts52Util.eqSetNew(eqBean.types - 2,
                                        arrayOf(gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12)))
                                }
                            } else {
                                btClient.io?.send(Bts52Util.eqSetNew(eqBean.types - 2,
                                    arrayOf(gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12, gain12)))
                            }
                        } else {
                            btClient.io?.send(Bts52Util.customEqSet1(EqUtil.getBts56GainArray(d)))
                        }
                    }

                }
            }
            CUSTOM, CUSTOMED -> {
                sendCustomEq(eqBean)
            }
        }
    }

}
