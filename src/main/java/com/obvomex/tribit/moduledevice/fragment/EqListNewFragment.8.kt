package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.EqListUtil

class EqListNewFragment : BaseFragment(),
    BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    private lateinit var eqName: String
    private var buttonList: ArrayList<EqualizerButton> = ArrayList()

    /**
     * Resolves the name of the current EQ from the device state. For a custom EQ (7) the
     * received gains are matched against the saved buttons and custom EQs.
     */
    private fun bts56EqView(state: String, eqState: Int) {
        var customName2 = ""
        // Unlisted values such as 8 leave eqName unchanged. It is lateinit, so reading it before
        // any assignment throws.
        when (eqState) {
            1 -> eqName = ResourceUtils.getString(R.string.dynamic)
            2 -> eqName = ResourceUtils.getString(R.string.custom_eq)
            3 -> eqName = ResourceUtils.getString(R.string.bass)
            4 -> eqName = ResourceUtils.getString(R.string.vocal)
            5 -> eqName = ResourceUtils.getString(R.string.treble)
            6 -> eqName = ResourceUtils.getString(R.string.monitor)
            // Empty when nothing is stored under the blueName + address + "name" key.
            7 -> eqName = SPUtils.getInstance()
                .getString("${device.blueName + device.address}name", "")
            9 -> eqName = ResourceUtils.getString(R.string.classical)
            10 -> eqName =
                if (PageUtil.isNewVersion56()) ResourceUtils.getString(R.string.dyn_e) else "Ex-XBass"
            11 -> eqName = ResourceUtils.getString(R.string.rock)
            else -> {}
        }
        val split = state.split(",")
        var entryEquip = false
        // The first field is the EQ id and must parse as an Int. An empty or non-numeric state
        // throws NumberFormatException. This id, not eqState, decides whether the custom path
        // runs.
        val equipID = split[0].trim().toInt()
        if (equipID == 7) {
            val customEqName =
                SPUtils.getInstance().getString("${device.blueName + device.address}name", "")
            val userCustomName = ResourceUtils.getString(R.string.custom)
            if (device.blueName == "Tribit StormBox Blast 2") {
                // Needs at least eleven fields. Indices 1 to 10 are the ten band gains, and a
                // shorter state throws IndexOutOfBoundsException.
                val list = split.subList(1, 11)
                LogUtils.d("自定义EQ -- ${list.toString().trim()}")
                val newList: MutableList<String> = ArrayList()
                if (device.blueName == "Tribit StormBox Blast 2") {
                    // Raw gains are offset. With the newer-version check or Bts52Util.isBts56c, 12
                    // is subtracted, so raw 12 becomes 0 and raw 15 becomes 3. Otherwise 8 is
                    // subtracted, so raw 8 becomes 0.
                    if (PageUtil.isNewVersion56() || Bts52Util.isBts56c) {
                        list.forEach { s ->
                            newList.add((s.toInt() - 12).toString())
                        }
                    } else {
                        list.forEach { s ->
                            newList.add((s.toInt() - 8).toString())
                        }
                    }
                } else {
                    list.forEach { s ->
                        newList.add((s.toInt() - 12).toString())
                    }
                }
                // Gains as a comma-separated string without brackets or whitespace
                val gainArray: String = newList.toString().replace("[", "").replace("]", "")
                val gainRes = gainArray.replace("\\s".toRegex(), "")
                var dbCustomList = ""
                if (!TextUtils.isEmpty(customEqName)) {
                    EqListUtil.customEqs.forEach { customEq ->
                        dbCustomList = customEq.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        // Both the saved name and the gains must match. The first such entry wins
                        // and skips every later lookup.
                        if (customEq.customName == customEqName && dbCustomList == gainRes) {
                            eqName = customEqName
                            preEqIndex(equipID)
                            LogUtils.d("当前增益数据4-- $dbCustomList")
                            return
                        }
                    }
                }
                var equipNmae = ""
                if (buttonList.isEmpty()) {
                    if (!TextUtils.isEmpty(customEqName)) {
                        EqListUtil.customEqs.forEach { customEq ->
                            if (customEq.customName == customEqName) {
                                dbCustomList = customEq.ordinate.replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")
                            }
                        }
                        if (gainRes == dbCustomList) {
                            eqName = customEqName
                            equipNmae = customEqName
                        } else {
                            // The loop has no break, so when several custom EQs share these gains
                            // the last one wins.
                            EqListUtil.customEqs.forEach { customEq ->
                                val customList = customEq.ordinate.replace(" ", "")
                                    .replace("[", "")
                                    .replace("]", "")
                                if (customList == gainRes) {
                                    customName2 = customEq.customName
                                    eqName = customName2
                                }
                            }
                            // Nothing matched, so currentEq is asked for an entry, and only a
                            // non-null result is stored under the name key. The method returns
                            // either way, so the generic fallback below never applies here.
                            if (TextUtils.isEmpty(customName2)) {
                                LogUtils.e("自定义EQ 空1 " + EqListUtil.customEqs.size + " " + gainRes + " " + dbCustomList)
                                val preequip = currentEq(gainRes)
                                preequip?.let {
                                    SPUtils.getInstance()
                                        .put("${device.blueName + device.address}name", preequip.customName)
                                    updateListView()
                                }
                                return
                            }
                            equipNmae = customName2
                        }
                    } else {
                        EqListUtil.customEqs.forEach { customEq ->
                            val customList = customEq.ordinate.replace(" ", "")
                                .replace("[", "")
                                .replace("]", "")
                            if (customList == gainRes) {
                                eqName = customEq.customName
                            }
                        }
                        if (gainRes == dbCustomList) {
                            eqName = customEqName
                            equipNmae = customEqName
                        } else {
                            LogUtils.e("自定义EQ 空2")
                            currentEq(gainRes)
                            return
                        }
                    }
                } else {
                    // Preset buttons and custom EQs are matched separately, and entryEquip records
                    // a custom match. Without any custom match, currentEq decides and is passed
                    // the button name if one matched. When both match, the button name is kept.
                    buttonList.forEach { equalizer ->
                        val buttonList = equalizer.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (buttonList == gainRes) {
                            equipNmae = equalizer.customName
                        }
                    }
                    EqListUtil.customEqs.forEach { customEq ->
                        val customList = customEq.ordinate.replace(" ", "")
                            .replace("[", "")
                            .replace("]", "")
                        if (customList == gainRes) {
                            customName2 = customEq.customName
                            entryEquip = true
                        }
                    }
                    if (TextUtils.isEmpty(equipNmae)) {
                        if (!entryEquip) {
                            LogUtils.e("自定义EQ 空-1 " + EqListUtil.customEqs.size)
                            val preequip = currentEq(gainRes)
                            preequip?.let {
                                SPUtils.getInstance()
                                    .put("${device.blueName + device.address}name", preequip.customName)
                                updateListView()
                            }
                            return
                        }
                        equipNmae = customName2
                    } else {
                        if (!entryEquip) {
                            LogUtils.e("自定义EQ 空0")
                            val preequip = currentEq(gainRes, equipNmae)
                            preequip?.let {
                                SPUtils.getInstance()
                                    .put("${device.blueName + device.address}name", preequip.customName)
                                updateListView()
                            }
                            return
                        }
                    }
                }
                // Persists the resolved name and refreshes the list. Within this device branch,
                // only an unresolved name falls through to the fallback below.
                if (!TextUtils.isEmpty(equipNmae)) {
                    SPUtils.getInstance().put("${device.blueName + device.address}name", equipNmae)
                    eqName = equipNmae
                    updateListView()
                    return
                }
            }
            // A stored name equal to the generic custom label counts as unnamed. The name is reset
            // to that label, and 1 is written under the bare device key.
            if (!TextUtils.isEmpty(customEqName) && customEqName != userCustomName) {
                eqName = customEqName
            } else {
                eqName = userCustomName
                SPUtils.getInstance().put("${device.blueName + device.address}name", eqName)
                SPUtils.getInstance().put("${device.blueName + device.address}", 1)
            }
        } else {
            updateListView()
        }
    }

    /**
     * Maps slot 0, 1 and 2 to preset type 1, 4 and 5. Any other slot falls back to type 1.
     */
    private fun updateButton(type: Int) {
        var buttonType = 1
        when (type) {
            0 -> {
                buttonType = 1
            }

            1 -> {
                buttonType = 4
            }

            2 -> {
                buttonType = 5
            }
        }
        EqListUtil.preEqs.forEach {
            if (it.types == buttonType) {
                // Copies the preset with its index set to the slot, then upserts on mac and
                // index_lpcolumn, keeping one row per device and slot. The save runs
                // asynchronously, so the logged value is not a finished result.
                val saveOrUpdates = EqualizerButton(
                    it.customName,
                    it.equipId,
                    it.mac,
                    it.ordinate,
                    it.userEmail,
                    it.productId,
                    it.types,
                    it.sort,
                    type
                ).saveOrUpdateAsync(
                    "mac=? and index_lpcolumn = ?",
                    it.mac,
                    type.toString()
                )
                LogUtils.d("保存EQ按钮-- $saveOrUpdates")
            }
        }
    }

    /**
     * Ids here are numbered differently from bts56EqView: 1 is custom_eq and 2 is dynamic.
     * Unlisted ids keep the previous name but still refresh the list.
     */
    private fun updateEqView(eqId: Int) {
        when (eqId) {
            1 -> eqName = ResourceUtils.getString(R.string.custom_eq)
            2 -> eqName = ResourceUtils.getString(R.string.dynamic)
            3 -> eqName = ResourceUtils.getString(R.string.bass)
            4 -> eqName = SPUtils.getInstance()
                .getString("${device.blueName + device.address}name", "")

            5 -> {
                // An empty stored value falls back to Bts12Constant.customGains. Every entry must
                // parse as an Int, or toInt throws.
                val configData = SPUtils.getInstance().getString("eq_custom${device.blueName}", "")
                val configList: MutableList<Int> = ArrayList()
                val cfgArray = if (TextUtils.isEmpty(configData)) {
                    // asList().toString() gives "[a, b]". Once the brackets are removed, the split
                    // parts keep a leading space, which is trimmed before parsing.
                    Bts12Constant.customGains.asList().toString().replace("[", "")
                        .replace("]", "")
                        .trim()
                        .split(",")
                } else {
                    configData.replace("[", "")
                        .replace("]", "")
                        .trim()
                        .split(",")
                }
                for (s in cfgArray) {
                    configList.add(s.trim().toInt())
                }
                eqName = ResourceUtils.getString(R.string.custom)
            }

            6 -> eqName = ResourceUtils.getString(R.string.party)
            // The same id maps to different labels depending on the connected device name.
            7 -> eqName = if (device.blueName == "Tribit XSound Plus 2") {
                ResourceUtils.getString(R.string.pop)
            } else {
                ResourceUtils.getString(R.string.vocal)
            }


            8 -> eqName = ResourceUtils.getString(R.string.treble)
            9 -> eqName = ResourceUtils.getString(R.string.monitor)
            10 -> eqName = if (device.blueName == "Tribit StormBox Lava") {
                ResourceUtils.getString(R.string.vocal_dialog)
            } else {
                ResourceUtils.getString(R.string.vocal_eq)
            }

            11 -> eqName =
                if (device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Mini+") {
                    ResourceUtils.getString(R.string.dyn_e)
                } else {
                    ResourceUtils.getString(R.string.classical)
                }

            12 -> eqName =
                if (device.blueName == "Tribit StormBox Lava") {
                    ResourceUtils.getString(R.string.rock)
                } else {
                    ResourceUtils.getString(R.string.rb)
                }

            13 -> eqName = ResourceUtils.getString(R.string.hip_hop)
            14 -> eqName = ResourceUtils.getString(R.string.acoustic)
            15 -> eqName = ResourceUtils.getString(R.string.jazz)
            16 -> eqName = ResourceUtils.getString(R.string.voice)
            17 -> eqName = ResourceUtils.getString(R.string.movie)
            19 -> eqName = ResourceUtils.getString(R.string.rock)
            else -> {}
        }
        updateListView()
    }
}
