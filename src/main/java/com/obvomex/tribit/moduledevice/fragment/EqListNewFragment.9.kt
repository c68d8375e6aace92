package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.databinding.FragmentEqlistNewBinding
import com.obvomex.tribit.event.EqButtonDeleteEvent
import com.obvomex.tribit.moduledevice.adapter.TabLayoutEqsAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.EqUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    private lateinit var checkedEq: EqualizerBean
    lateinit var mBinding: FragmentEqlistNewBinding

    private lateinit var mViewModel: ViewModelEqlist
    private var mLastPageIndex = 0
    private var eqName: String? = null
    private var eqLists = arrayListOf<EqualizerBean>()
    private val fragmentList = ArrayList<EqsFragment>()
    private lateinit var adapter: TabLayoutEqsAdapter

    private lateinit var btClient: BtClient

    private fun updateListView() {

        // OpenGo with the update-success name first picks the last types-1 item and page 0. An
        // item whose customName equals eqName still overrides that choice below.
        if (getDevice().blueName == "Tribit OpenGo"
            && eqName == ResourceUtils.getString(R.string.update_success_desc)
        ) {
            for (item in eqLists) {
                if (item.types == 1) checkedEq = item
            }
            mLastPageIndex = 0
        }


        // The last item whose customName equals eqName wins. Types 0 selects page 1 and any other
        // type selects page 0. If nothing matches, checkedEq keeps its earlier value or stays
        // uninitialized.
        for (item in eqLists) {
            item.isChecked = item.customName == this.eqName
            // The pgMode name also checks the quiet-mode item.
            if (eqName == ResourceUtils.getString(R.string.equ_button_pgMode) && item.customName == ResourceUtils.getString(
                    R.string.btn_quiet_mode
                )
            ) item.isChecked = true


            if (!item.isChecked) continue

            checkedEq = item
            if (item.types == 0) {
                mLastPageIndex = 1
            } else {
                mLastPageIndex = 0
            }
        }
        mBinding.viewPager.setCurrentItem(mLastPageIndex, false)
        // Nothing is stored or sent until some item has been checked at least once.
        if (::checkedEq.isInitialized) {
            // Skips the page update when no pages exist yet or the index is past them.
            if (fragmentList.size > 0 && mLastPageIndex < fragmentList.size) {
                val fragment0 = adapter.getFragment(mLastPageIndex)
                fragment0.updateChecked(checkedEq)
            }

            // The key is blueName, address and "name" joined with no separator.
            SPUtils.getInstance()
                .put(this.getDevice().blueName+this.getDevice().address + "name", checkedEq.customName)

            mViewModel.eventEq(this, this.getDevice().blueName
                    , checkedEq)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqButtonDelete(button: EqButtonDeleteEvent) {
        // Only buttons stored under this device's MAC are re-sent.
        val buttons = LitePal.where("mac=?", this.getDevice().address)
            .find(EqualizerButton::class.java)
        for ((index, item) in buttons.withIndex()) {
            // Only custom buttons replace these nine zeros with converted gains. Preset buttons
            // send the zeros as they are.
            var gainArray = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            var gainType = 0xfe
            if (item.types == 0) {
                val eqGains =
                    item.ordinate.replace("[", "").replace("]", "").trim().split(",")
                gainArray =
                    if (getDevice().blueName == "Tribit StormBox Lava") {
                        EqUtil.getBts51GainArray(eqGains)
                    } else if (getDevice().blueName == "Tribit StormBox Blast 2") {
                        EqUtil.getBts56GainArray(eqGains)
                    } else if (getDevice().blueName == "Tribit StormBox Micro 3"){
                        EqUtil.getBts36GainArray(eqGains)
                    } else {
                        EqUtil.getBts13GainArray(eqGains)
                    }

                gainType = 0xfe

            } else if (item.types == 1) {
                gainType = 0
            } else {
                // Preset types are shifted down by three, so types 4 sends 1 and types 3 sends 0.
                // Types 1 also sends 0, and custom types 0 keeps 0xfe with its own gains.
                gainType = item.types - 3
            }
            if (getDevice().blueName == "Tribit StormBox Lava") {
                // The deleted button's frame repeats button.index where the gain type goes and
                // carries no gains. Every remaining button is re-sent with its current gains.
                if (item.index == button.index) {
                    item.delete()
                    btClient.io?.send(Bts13Util.eqButtonSet(2, button.index, button.index))
                }else {
                    btClient.io?.send(
                        Bts13Util.eqButtonSet(
                            2,
                            item.index,
                            gainType,
                            gainArray
                        )
                    )
                }

            } else if (getDevice().blueName == "Tribit StormBox Blast 2" || getDevice().blueName == "TRIBIT StormBox Blast 2") {
                //bts56
                if (item.index == button.index) {
                    item.delete()
                    btClient.io?.send(Bts52Util.eqButtonSet(2, button.index, button.index))
                }else {
                    btClient.io?.send(
                        Bts52Util.eqButtonSet(
                            2, item.index, gainType, gainArray
                        )
                    )
                }
            }else if (getDevice().blueName == "Tribit StormBox Max"){
                //bts37
                if (item.index == button.index) item.delete()
                // For StormBox Max the stored gains are ignored. The first row in query order
                // always sends the music preset in slot 0 with type 0, and every later row sends
                // the outdoor preset in slot 1 with type 2, including the row just deleted.
                if (index == 0) {
                    btClient.io?.send(
                        Bts13Util.eqButtonSet(
                            2,
                            0,
                            0,
                            Bts37Constant.musicGains
                        )
                    )
                } else {
                    btClient.io?.send(
                        Bts13Util.eqButtonSet(
                            2,
                            1,
                            2,
                            Bts37Constant.outdoorGains
                        )
                    )
                }


            }else {
                //其他设备
                if (item.index == button.index) {
                    item.delete()
                    // Devices without their own branch send 3 as the first argument, where Lava
                    // and Blast 2 send 2.
                    btClient.io?.send(Bts13Util.eqButtonSet(3, button.index, button.index))
                }else {

                    btClient.io?.send(
                        Bts13Util.eqButtonSet(
                            3,
                            item.index,
                            gainType,
                            gainArray
                        )
                    )
                }
            }
        }
        // Runs after every frame has been sent and the matching row deleted.
        updateButton(button.index)
    }

    /** 自定义EQ */
    private fun sendCustomEq(eqBean: EqualizerBean) {
        // QuietPlus 81 and FlyBuds C3 do not use this split list and pass the raw ordinate string,
        // brackets included.
        val eqGains = eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        // A name with no branch sends nothing. When io is null, the io?.send branches also send
        // nothing and raise no error.
        when (getDevice().blueName) {
            "Tribit XSound Mega" -> {
                //Mega
                btClient.io?.send(
                    Bts35BlueUtil.eqSet(
                        0xfe, EqUtil.getGainArray(eqGains)
                    )
                )
            }
            "Tribit AquaEase" -> {
                //AquaEase
                btClient.io?.send(
                    Bts11Util.eqSet(
                        0xfe, EqUtil.getBts52GainArray(eqGains)
                    )
                )
            }
            //blast can
            "Tribit StormBox Blast" -> {
                btClient.io?.send(Bts52Util.customEqSet(EqUtil.getBts52GainArray(eqGains)))
            }
            "Tribit StormBox Mini+" -> {
                // Mini+ and PocketGo send through bleSendDataNormal rather than io.
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts33GainArray(eqGains)
                    )
                )
            }
            "TRIBIT XSound Go" -> {
                // Names match exactly and case-sensitively, so "TRIBIT XSound Go" gets the Bts68
                // gain array while "Tribit XSound Go" below gets the Bts13 one.
                btClient.io?.send(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts68GainArray(eqGains)
                    )
                )
            }
            "Tribit XSound Go", "Tribit StormBox 2", "Tribit StormBox Flow" -> {
                btClient.io?.send(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts13GainArray(eqGains)
                    )
                )
            }
            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                btClient.io?.send(
                    Bts31Util.eqSet(
                        0xfe, EqUtil.getBts25GainArray(eqGains)
                    )
                )
            }
            "Tribit QuietPlus 81"->{
                //QuietPlus 81
                btClient.io?.send(Bth92Util.setEq78(0xfe, EqUtil.get78GainArray(eqBean.ordinate)))
            }
            "Tribit StormBox Max" -> {
                //BTS37
                btClient.io?.send(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts37GainArray(eqGains)
                    )
                )
            }
            "Tribit StormBox Pro" -> {
                //Pro
                btClient.io?.send(Bts31Util.eqSet(0xfe, EqUtil.getBts31GainArray(eqGains)))
            }
            "Tribit StormBox Blast 2" -> {
                //blast 2
                btClient.io?.send(Bts52Util.customEqSet1(EqUtil.getBts56GainArray(eqGains)))
            }
            "Tribit FlyBuds C3"->{
                //flybuds c3 0x20是自定义
                btClient.io?.send(Bth101Util.setEq(0x20, EqUtil.get101GainArray(eqBean.ordinate)))
            }
            "Tribit PocketGo"->{
                //PocketGo
                btClient.bleSendDataNormal(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts68GainArray(eqGains)
                    )
                )
            }
            "Tribit StormBox Micro 2"->{
                btClient.io?.send(
                    Bts12Util.eqSet(
                        0xfe, EqUtil.getGainArray(eqGains)
                    )
                )
            }
            "Tribit StormBox Micro 3"->{
                //bts36
                btClient.io?.send(
                    Bts13Util.eqSet(
                        0xfe, EqUtil.getBts36GainArray(eqGains)
                    )
                )
            }
            "Tribit StormBox Lava"->{
                //bts51 自定义fe
                btClient.io?.send(Bts13Util.eqSet10(0xfe, EqUtil.getBts51GainArray(eqGains)))
            }
            else -> {}
        }
    }
}
