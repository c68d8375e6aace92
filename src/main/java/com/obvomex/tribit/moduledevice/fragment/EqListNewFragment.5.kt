package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.databinding.FragmentEqlistNewBinding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.event.EqSaveEvent
import com.obvomex.tribit.event.EqSwitchEvent
import com.obvomex.tribit.event.EventEqDefault
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {

    private lateinit var mBinding: FragmentEqlistNewBinding
    private lateinit var btClient: BtClient

    //当前界面所保存的eq
    private lateinit var checkedEq: EqualizerBean

    private var canSave: Boolean = false

    //是否处于编辑状态
    private var isEdit: Boolean = false

    private var eqName: String = ""
    private var buttonList = ArrayList<EqualizerButton>()


    /**
     * Parses a comma-separated device report whose first field is an index. Only -2 goes through
     * gain matching; any other index is passed straight to preEqIndex. Returns true only when a
     * match was fully handled early. A non-numeric first field throws NumberFormatException.
     */
    private fun receiveEq(state: String): Boolean {
        val data = state.split(",")
        val index = data[0].trim().toInt()
        if (index == -2) {
            val name = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            var currentEqName: String? = ResourceUtils.getString(R.string.equalizer_none)// 当前EQ名称
            if (device.blueName == "Tribit StormBox Flow"
                    || device.blueName == "Tribit XSound Plus 2"
                    || device.blueName == "Tribit ThunderBox Plus 2"
                    || device.blueName == "Tribit StormBox 2"
                    || device.blueName == "Tribit StormBox Mini+"
                    || device.blueName == "Tribit OpenGo"
                    || device.blueName == "Tribit StormBox Lava"
                    || device.blueName == "Tribit StormBox Max"
                    || device.blueName == "Tribit QuietPlus 81"
                    || device.blueName == "Tribit FlyBuds C3"
                    || device.blueName == "Tribit StormBox Micro 3"
                    || device.blueName == "Tribit PocketGo"
                    || device.blueName == "TRIBIT XSound Go") {
                // The fields after the index are raw per-band values. The offset subtracted below
                // depends on the model, so "14" becomes "6" with the offset of 8.
                val newData = data.subList(1, data.size)
                //EQ排行数据
                val ordinals = ArrayList<String>()

                if (device.blueName == "Tribit PocketGo" || device.blueName == "TRIBIT XSound Go" || device.blueName == "Tribit StormBox Max") {
                    for (ordinal in newData) {
                        ordinals.add((ordinal.toInt() - 6).toString())
                    }
                } else if (device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Mini+") {
                    if (PageUtil.isNewVersion() || PageUtil.isNewVersion33()) {
                        for (ordinal in newData) {
                            ordinals.add((ordinal.toInt() - 12).toString())
                        }
                    } else {
                        for (ordinal in newData) {
                            ordinals.add((ordinal.toInt() - 8).toString())
                        }
                    }
                } else if (device.blueName == "Tribit StormBox Micro 3") {
                    // Reports with more than 10 fields have their last field dropped before the
                    // offset is applied.
                    val newData2: List<String> = if (data.size > 10) {
                        data.subList(1, data.size - 1)
                    } else {
                        newData
                    }
                    for (ordinal in newData2) {
                        ordinals.add((ordinal.toInt() - 12).toString())
                    }
                } else {
                    for (ordinal in newData) {
                        ordinals.add((ordinal.toInt() - 8).toString())
                    }
                }

                //将当前音频设备的EQ拿出来保存使用
                val currentEqName1 = ordinals.toString().replace("[", "").replace("]", "")
                // ArrayList.toString gives "[1, 2, 3]". Stripping the brackets and whitespace
                // gives "1,2,3", and stored ordinates are normalised the same way before being
                // compared.
                val currentEqName2 = currentEqName1.replace(Regex("\\s"),"")
                var currentEqName3: String? = ""

                // A saved custom EQ with identical gains takes priority over the device presets
                // and ends parsing with true.
                if (!TextUtils.isEmpty(name)) {
                    //先将当前使用的eq查询出来
                    for (equalizerBean in EqListUtil.getCustomEqs()) {
                        currentEqName3 = equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "")

                        if (currentEqName3 == currentEqName2) {
                            eqName = if (equalizerBean.customName == name) {
                                name
                            } else {
                                equalizerBean.customName
                            }

                            SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
                            preEqIndex(index)
                            LogUtils.d("当前增益数据4-- $currentEqName3")
                            return true
                        }
                    }
                }

                //与当前增益匹配的EQ名称
                var matchedEqName = ""
                if (buttonList.isNotEmpty()) {
                    var isMyAuidoEq = false
                    var myAudioEqName = ""
                    val equalizerButtons = buttonList // 获取音频设备EQList
                    // There is no break, so when several presets share these gains, the last one
                    // wins. The same applies to the loops below.
                    for (everyEq in equalizerButtons) {
                        if (everyEq.ordinate.replace(" ", "").replace("[", "").replace("]", "") == currentEqName2) { //和当前音频设备的EQ增益一样算做是此音频设备的预设Eq
                            matchedEqName = everyEq.customName
                        }
                    }
                    for (equalizerBean in EqListUtil.getCustomEqs()) { //判断当前的eq是否自定义EQ
                        if ((equalizerBean.customName == name || equalizerBean.customName == matchedEqName) && //名字一样且增益一样
                                equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "") == currentEqName2) {
                            myAudioEqName = equalizerBean.customName
                            isMyAuidoEq = true  //为自定义EQ增益
                        }
                    }

                    //证明当前名称是用户自定义EQ
                    if (TextUtils.isEmpty(matchedEqName)) {

                        if (!isMyAuidoEq) { //为自定义Eq
                            currentEq(currentEqName2)
                            return true
                        }
                        matchedEqName = myAudioEqName
                    } else {
                        // If a preset matches but no custom EQ has the same name and gains, the
                        // gains are shown under the preset's name.
                        if (!isMyAuidoEq) {
                            currentEq(currentEqName2, matchedEqName)
                            return true
                        }
                    }
                } else {
                    //判断用户自定义Eq增益是否能匹配的上耳机返回数据
                    //如果有自定义Eq并且不在耳机返回的预设列表中，那么需要获取自定义Eq的名称，
                    var equalizerName = ""
                    var deviceName = ""
                    if (!TextUtils.isEmpty(name)) {
                        for (equalizerBean in EqListUtil.getCustomEqs()) {
                            if (equalizerBean.customName == name) {
                                deviceName = equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "")
                            }
                        }
                    }

                    for (equalizerBean in EqListUtil.getCustomEqs()) {
                        if (equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "") == currentEqName2) {
                            equalizerName = equalizerBean.customName
                        }
                    }
                    if (TextUtils.isEmpty(deviceName)) {
                        matchedEqName = equalizerName
                        for (equalizerBean in EqListUtil.getCustomEqs()) {
                            if (equalizerBean.ordinate.replace(" ", "").replace("[", "").replace("]", "") == currentEqName2) {
                                matchedEqName = equalizerBean.customName
                            }
                        }
                    } else {
                        if (currentEqName2 == deviceName) {
                            matchedEqName = name
                        } else {
                            matchedEqName = equalizerName
                        }
                    }
                }

                // An empty match leaves the gains unnamed. Otherwise the name is persisted and the
                // item is selected by the index.
                if (TextUtils.isEmpty(matchedEqName)) {
                    LogUtils.e("自定义EQ " + currentEqName2)
                    currentEq(currentEqName2)
                } else {
                    SPUtils.getInstance().put(device.blueName + device.address + "name", matchedEqName)
                    preEqIndex(index)
                }
            }
            // This reuses `name` as read on entry, so the writes made above do not change this
            // check. When the name is empty or is the "none" label, that label is stored and the
            // device key is set to 1.
            if (!TextUtils.isEmpty(name) && name != currentEqName) {
                eqName = name
            } else {
                // The non-null assertion throws if the resource lookup returns null.
                eqName = currentEqName!!
                SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
                SPUtils.getInstance().put(device.blueName + device.address, 1)
            }
        } else {
            preEqIndex(index)
        }
        return false
    }

    /**
     * The dialog is shown only when there are unsaved changes and the device is still connected.
     * Otherwise the top activity is finished and the edits are dropped.
     */
    private fun checkEdit() {
        if (canSave && BlueToothReceiver.isConnectClassicBT(device.address)) {

            DialogDefault.showEditDialog(mBinding.root.context)

        } else {
            ActivityUtils.getTopActivity().finish()
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Returning true consumes the back press while editing.
        if (isEdit) {
            checkEdit()
            return true
        }
        return super.onBackPressedSupport()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: AncEvent) {
        if (device.address == info.address) {
            eqPreData()
            queryEqlist()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqChanged(info: EqualizerBean) {
        if (device.address == info.mac) {
            // This guard stops an early event from reading the lateinit field before it is set,
            // which would throw. The EQ is re-applied only when the name differs, but the views
            // are refreshed either way.
            if (this::checkedEq.isInitialized) {
                if (checkedEq.customName != info.customName) {
                    checkedEq = info
                    changeEq()
                }
                chatView()
                updateEditView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSwitch(info: EqSwitchEvent) {
        LogUtils.d("重置BTH78耳机的" + info.type + "击 EQ切换为XBass");
        // The shared flag is recomputed on every event from this device's version.
        Bth78Constant.isEq = DateUtils.versionView(device.version) > 10131
        if (Bth78Constant.isEq) {
            // The stored UI data for this type is cleared before the device is told to reset it.
            // If io is null, nothing is sent.
            SPUtils.getInstance().put("ui_data" + info.type, "")
            btClient.io?.send(Bth92Util.setLeft(info.type, 0))
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqDefault(info: EventEqDefault) {
        // && binds tighter than ||, so the version condition applies only to the "Tribit StormBox
        // Blast 2" comparison.
        if ("Tribit StormBox Flow" == device.blueName || "Tribit XSound Go" == device.blueName
                || "Tribit XSound Plus 2" == device.blueName || "Tribit ThunderBox Plus 2" == device.blueName || "Tribit StormBox 2" == device.blueName
                || "TRIBIT StormBox Blast 2" == device.blueName || "Tribit StormBox Lava" == device.blueName || "Tribit StormBox Blast 2" == device.blueName && !(PageUtil.isNewVersion56() && !Bts52Util.isBts56c())) {
            for (equalizerBean in EqListUtil.getPreEqs()) {
                if (equalizerBean.types == 4) checkedEq = equalizerBean
            }
        } else {
            for (equalizerBean in EqListUtil.getPreEqs()) {
                if (equalizerBean.types == 1) checkedEq = equalizerBean
            }
        }
        // The name is persisted before the EQ is applied so that later reports resolve to it.
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq.customName)
        changeEq()
        chatView()
        updateEditView()
        mBinding.viewPager.setCurrentItem(0, false)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqSave(event: EqSaveEvent) {
        // Only type 0 is handled. Entries with the same name have their gains updated in place,
        // and the views are refreshed once for each match.
        if (event.eq.types == 0) {
            //修改自定义
            for (equalizerBean in EqListUtil.getCustomEqs()) {
                if (equalizerBean.customName == event.eq.customName) {
                    equalizerBean.ordinate = event.eq.ordinate
                    LogUtils.d("更新Eq-- " + equalizerBean.customName + " " + equalizerBean.ordinate + "  " + event.eq.ordinate)
                    chatView()
                    updateEditView()
                }
            }
        }
    }
}
