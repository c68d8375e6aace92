package com.obvomex.tribit.utils

import android.text.TextUtils
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bth101Constant
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.constant.Bth92Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Bth99Constant
import com.obvomex.tribit.constant.Bts11Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.constant.Bts13Constant
import com.obvomex.tribit.constant.Bts25Constant
import com.obvomex.tribit.constant.Bts30Constant
import com.obvomex.tribit.constant.Bts31Constant
import com.obvomex.tribit.constant.Bts33Constant
import com.obvomex.tribit.constant.Bts35Constant
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.Bts51Constant
import com.obvomex.tribit.constant.Bts52Constant
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.constant.Bts58Constant
import com.obvomex.tribit.constant.Bts68Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant

class EqUtil {

    // Builds the equalizer presets for a device, chosen by its Bluetooth name. The custom
    // preset uses the saved gains, or built-in gains when nothing has been saved yet.
    fun getEqPre(
        device: DeviceInfo,
        eqLists: ArrayList<EqualizerBean>
    ): ArrayList<EqualizerBean> {
        // Read once per call and shared by every bean built below. A change to the stored value
        // therefore shows only in lists built after it.
        val email = SPUtils.getInstance().getString("save_email")
        // equipId is derived from the name and the address together, so it differs per physical
        // unit. productId below uses the name only and is the same for every unit with that name.
        // Both are copied unchanged into every bean built in this call.
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        // The saved custom gains are keyed by Bluetooth name alone, not by address. Two units that
        // report the same name therefore share one saved custom preset, while names grouped in one
        // branch below still keep separate keys. An empty value means nothing is saved, and each
        // branch then puts its built-in custom gains in its place.
        var custom = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
        // A when on a String compares with equals, so the match is exact and case-sensitive. A
        // name that differs by letter case, by a prefix or by a trailing space lands in the empty
        // else branch, and the caller gets its list back with nothing added.
        when (device.blueName) {
            "Tribit XSound Go", "Tribit StormBox Flow" -> {
                // The fallback runs before any preset is built, so the custom preset below already
                // sees the replaced value. Both names in this branch read their own saved key but
                // fall back to the same Bts13Constant.customGains.
                if (TextUtils.isEmpty(custom)) custom = Bts13Constant.customGains.toString().trim()
                // Every "toList() as ArrayList<Int>" in this method relies on Kotlin's toList()
                // returning an ArrayList when there are two or more elements. An empty or
                // one-element frequency constant yields another List type, and the cast then
                // throws ClassCastException. toList() also copies, so a bean's list can change
                // without touching the shared constant it came from.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts13Constant.defaultGain.toString().trim(),
                        Bts13Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts13Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // In every branch built in this method, the custom preset takes number 3 and
                // carries the value resolved above, and no branch here uses number 2. The numbers
                // are per device: the same number carries different labels on different devices.
                // Number 4, for instance, sits beside xBassGains here but beside audioBookGains in
                // the Bts11Constant branch.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts13Constant.customGain.toString().trim(),
                        Bts13Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Numbers 1, 4 and 5 send the defaultGain/defaultFreq pair, while 3 and 6 to 8
                // send customGain/customFreq. Each gains string travels in the same bean as the
                // frequency list beside it, so moving a preset from one pair to the other changes
                // the frequency list it is sent with.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bts13Constant.defaultGain.toString().trim(),
                        Bts13Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts13Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Each label is looked up as the bean is built and stored as a String. A language
                // change made afterwards is not reflected in beans already in the list, and a
                // given id yields the same label in every branch.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts13Constant.defaultGain.toString().trim(),
                        Bts13Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts13Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Only the first preset of each branch passes true, and all the others pass false.
                // Each call therefore appends exactly one entry flagged that way, at the index
                // equal to the list's size before the call.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bts13Constant.customGain.toString().trim(),
                        Bts13Constant.customFreq.toList() as ArrayList<Int>,
                        Bts13Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts13Constant.customGain.toString().trim(),
                        Bts13Constant.customFreq.toList() as ArrayList<Int>,
                        Bts13Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // This is the last of seven presets for this branch, and the numbers run 1, 3, 4,
                // 5, 6, 7, 8 in list order.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts13Constant.customGain.toString().trim(),
                        Bts13Constant.customFreq.toList() as ArrayList<Int>,
                        Bts13Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit XSound Mega" -> {
                if (TextUtils.isEmpty(custom)) custom = Bts35Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts35Constant.customGain.toString().trim(),
                        Bts35Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // This preset sends its own pair, xBassGain/xBassFreq, rather than the default or
                // custom pair used by the rest of the branch. The Bts52Constant and Bts31Constant
                // branches do the same for their number 4.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bts35Constant.xBassGain.toString().trim(),
                        Bts35Constant.xBassFreq.toList() as ArrayList<Int>,
                        Bts35Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // The same gains name takes different numbers on different devices: rockGains is 6
                // here but 7 in the first branch. A number therefore does not identify a gains set
                // across devices.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Apart from the custom preset, number 9 is the only one in this branch on
                // customGain/customFreq. The branch holds eight presets, numbered 1 and 3 to 9.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887213),
                        equipId, "", device.address,
                        Bts35Constant.customGain.toString().trim(),
                        Bts35Constant.customFreq.toList() as ArrayList<Int>,
                        Bts35Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit AquaEase" -> {
                // asList() turns the array into a list whose toString() is bracketed and
                // comma-separated. For example, an array holding 2, 0 and -3 becomes "[2, 0, -3]",
                // and trim() then strips only outer whitespace. The built-in preset gains in the
                // array-based branches are turned into text the same way.
                if (TextUtils.isEmpty(custom)) custom = Bts11Constant.customGains.asList().toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts11Constant.defaultGain.toString().trim(),
                        Bts11Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts11Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Number 4 sends its own audioBookGain/audioBookFreq pair. The rockGains,
                // partyGains, classicGains and jazzGains presets after it all use the custom pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts11Constant.audioBookGain.toString().trim(),
                        Bts11Constant.audioBookFreq.toList() as ArrayList<Int>,
                        Bts11Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        Bts11Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887213),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        Bts11Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        Bts11Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // This branch holds eight presets, and number 1 is the only one on the
                // defaultGain/defaultFreq pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        Bts11Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox Blast" -> {
                if (TextUtils.isEmpty(custom)) custom = Bts52Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts52Constant.customGain.toString().trim(),
                        Bts52Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Number 4 sends xBassGain/xBassFreq. Numbers 5 to 8 go back to the default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bts52Constant.xBassGain.toString().trim(),
                        Bts52Constant.xBassFreq.toList() as ArrayList<Int>,
                        Bts52Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887213),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Number 9 sends customGain/customFreq like the custom preset does. The branch
                // ends with eight presets, numbered 1 and 3 to 9.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts52Constant.customGain.toString().trim(),
                        Bts52Constant.customFreq.toList() as ArrayList<Int>,
                        Bts52Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit StormBox Mini+" -> {
                custom = if (TextUtils.isEmpty(custom)) Bts33Constant.customGains.toString()
                    .trim() else custom
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts33Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts33Constant.customGain.toString().trim(),
                        Bts33Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts33Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.customFreq.toList() as ArrayList<Int>,
                        Bts33Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts33Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // The seven presets up to here are always present, numbered 1 and 3 to 7. This
                // branch has no preset built on xBassGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts33Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // This eighth preset is added only when PageUtil.isNewVersion33() holds at call
                // time, so this branch yields seven or eight entries. It reuses musicGains, the
                // values of preset 1, under a different label id and with number 8.
                if (PageUtil.isNewVersion33()) {
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886921),
                            equipId, "", device.address,
                            Bts33Constant.defaultGain.toString().trim(),
                            Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts33Constant.musicGains.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )
                }
            }

            "TRIBIT XSound Go" -> {
                // This all-capitals spelling is a separate case from the mixed-case name in the
                // first branch, because matching is case-sensitive. It draws on Bts58Constant
                // instead of Bts13Constant. All nine presets here, the custom one included, send
                // the defaultGain/defaultFreq pair.
                if (TextUtils.isEmpty(custom)) custom = Bts58Constant.defaultGain.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Unlike most branches, this one has no customGain/customFreq pair, so every
                // preset, the custom one included, is sent with the same frequency list.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887210),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.outdoorGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886831),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.hipGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.popGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // This branch holds nine presets, numbered 1 and 3 to 9, in list order.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                if (TextUtils.isEmpty(custom)) custom = Bts25Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts25Constant.defaultGain.toString().trim(),
                        Bts25Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts25Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts25Constant.customGain.toString().trim(),
                        Bts25Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Numbers 1, 4 and 5 send the default pair, and 3 and 6 to 8 send the custom pair,
                // the same split as in the first branch.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bts25Constant.defaultGain.toString().trim(),
                        Bts25Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts25Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts25Constant.defaultGain.toString().trim(),
                        Bts25Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts25Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886328),
                        equipId, "", device.address,
                        Bts25Constant.customGain.toString().trim(),
                        Bts25Constant.customFreq.toList() as ArrayList<Int>,
                        Bts25Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts25Constant.customGain.toString().trim(),
                        Bts25Constant.customFreq.toList() as ArrayList<Int>,
                        Bts25Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // This branch holds seven presets.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts25Constant.customGain.toString().trim(),
                        Bts25Constant.customFreq.toList() as ArrayList<Int>,
                        Bts25Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "FlyBuds 3" -> {
                if (TextUtils.isEmpty(custom)) custom = Bth92Constant.customGains.toString().trim()
                // Every preset in this branch, the first included, sends gainString/freqValue. The
                // gains constants go through toString() without asList(), so each is printed in
                // whatever form its own toString() gives.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886232),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.bassGains.toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887713),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.voiceGains.toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.rockGains.toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.classicGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // This branch holds seven presets, numbered 1 and 3 to 8.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.popGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox 2" -> {
                if (TextUtils.isEmpty(custom)) custom = Bts30Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts30Constant.defaultGain.toString().trim(),
                        Bts30Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts30Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts30Constant.customGain.toString().trim(),
                        Bts30Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bts30Constant.defaultGain.toString().trim(),
                        Bts30Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts30Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts30Constant.defaultGain.toString().trim(),
                        Bts30Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts30Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bts30Constant.defaultGain.toString().trim(),
                        Bts30Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts30Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Numbers 7 and 8 switch to customGain/customFreq, while 1 and 4 to 6 stay on the
                // default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts30Constant.customGain.toString().trim(),
                        Bts30Constant.customFreq.toList() as ArrayList<Int>,
                        Bts30Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts30Constant.customGain.toString().trim(),
                        Bts30Constant.customFreq.toList() as ArrayList<Int>,
                        Bts30Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit QuietPlus 81" -> {
                if (TextUtils.isEmpty(custom)) custom = Bth78Constant.customGains.toString().trim()
                // Preset 1 sends the defaultGain/defaultFreq pair, and every other preset in this
                // branch, the custom one included, sends gainString/freqValue.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bth78Constant.defaultGain.toString().trim(),
                        Bth78Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth78Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.xBassGains.toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // This device skips numbers 5, 7 and 11, so the sequence here is 1, 3, 4, 6, 8, 9,
                // 10, 12. The numbers are not dense, so nothing may assume that number n sits at
                // index n or n minus one.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887253),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.heavyMetalGains.toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.popGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887405),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.classicGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                // Number 12 is the highest in this branch, which holds eight presets.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.jazzGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
            }

            "Tribit StormBox Max" -> {
                if (TextUtils.isEmpty(custom)) custom = Bts37Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts37Constant.defaultGain.toString().trim(),
                        Bts37Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts37Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts37Constant.customGain.toString().trim(),
                        Bts37Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Number 4 is not used on this device, so after the custom preset the numbers go
                // straight to 5.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887210),
                        equipId, "", device.address,
                        Bts37Constant.defaultGain.toString().trim(),
                        Bts37Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts37Constant.outdoorGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts37Constant.defaultGain.toString().trim(),
                        Bts37Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts37Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Numbers 7 and 8 send the custom pair, and 1, 5, 6 and 9 send the default pair.
                // The branch holds seven presets.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886831),
                        equipId, "", device.address,
                        Bts37Constant.customGain.toString().trim(),
                        Bts37Constant.customFreq.toList() as ArrayList<Int>,
                        Bts37Constant.hipGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bts37Constant.customGain.toString().trim(),
                        Bts37Constant.customFreq.toList() as ArrayList<Int>,
                        Bts37Constant.popGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts37Constant.defaultGain.toString().trim(),
                        Bts37Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts37Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit StormBox Pro" -> {
                if (TextUtils.isEmpty(custom)) custom = Bts31Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts31Constant.defaultGain.toString().trim(),
                        Bts31Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts31Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts31Constant.customGain.toString().trim(),
                        Bts31Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // This preset has its own xBassGain/xBassFreq pair, just as in the Bts35Constant
                // and Bts52Constant branches.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bts31Constant.xBassGain.toString().trim(),
                        Bts31Constant.xBassFreq.toList() as ArrayList<Int>,
                        Bts31Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts31Constant.defaultGain.toString().trim(),
                        Bts31Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts31Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bts31Constant.defaultGain.toString().trim(),
                        Bts31Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts31Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // From number 7 on, the rockGains, partyGains and jazzGains presets send
                // customGain/customFreq, while 1, 5 and 6 stay on the default pair. The branch
                // holds eight presets.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts31Constant.customGain.toString().trim(),
                        Bts31Constant.customFreq.toList() as ArrayList<Int>,
                        Bts31Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887213),
                        equipId, "", device.address,
                        Bts31Constant.customGain.toString().trim(),
                        Bts31Constant.customFreq.toList() as ArrayList<Int>,
                        Bts31Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts31Constant.customGain.toString().trim(),
                        Bts31Constant.customFreq.toList() as ArrayList<Int>,
                        Bts31Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit StormBox Blast 2" -> {
                // This fallback is shared by all three layouts below, so the custom preset carries
                // the same value whichever layout is built.
                if (TextUtils.isEmpty(custom)) custom = Bts56Constant.customGains.toString().trim()
                // The order of these checks matters. isBts56c() is tested first, so when it holds
                // the isNewVersion56() layout is never built, even if that check would also pass.
                // Only when both fail does the last layout run.
                if (Bts52Util.isBts56c()) {
                    // In this layout every preset, the first included, sends
                    // customGainN/customFreqN together with the N-suffixed gains.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886563),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.musicGainsN.asList().toString().trim(),
                            "", email, productId, true, 1
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886555),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            custom,
                            "", email, productId, false, 3
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887739),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.xBassGainsN.asList().toString().trim(),
                            "", email, productId, false, 4
                        )
                    )
                    // Number 10 is appended fourth, ahead of 6, 5, 7 and 8. A preset's position in
                    // the list is therefore not its number, and neither can be used in place of
                    // the other.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886243),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.blastGainsN.asList().toString().trim(),
                            "", email, productId, false, 10
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886327),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.classicGainsN.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886221),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.audioBookGainsN.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887396),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.rockGainsN.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886879),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.jazzGainsN.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )

                    // Leaves with just the eight presets above. Neither of the other two layouts
                    // in this branch is appended, and the list handed back is the caller's own
                    // list, the same one returned at the end of the method.
                    return eqLists
                } else if (PageUtil.isNewVersion56()) {
                    // Both inner cases send the customGainN/customFreqN pair. They differ only in
                    // the gains for numbers 1 and 4: musicGainsN and xBassGainsN here, musicGainsO
                    // and xBassGainsO in the else case.
                    if (PageUtil.isNewEqVersion56()) {
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(2131886563),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                Bts56Constant.musicGainsN.asList().toString().trim(),
                                "", email, productId, true, 1
                            )
                        )
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(2131886555),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                custom,
                                "", email, productId, false, 3
                            )
                        )
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(2131887739),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                Bts56Constant.xBassGainsN.asList().toString().trim(),
                                "", email, productId, false, 4
                            )
                        )
                    } else {
                        // Preset 1 takes musicGainsO and preset 4 takes xBassGainsO, while the
                        // custom preset is identical to the one in the case above.
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(2131886563),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                Bts56Constant.musicGainsO.asList().toString().trim(),
                                "", email, productId, true, 1
                            )
                        )
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(2131886555),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                custom,
                                "", email, productId, false, 3
                            )
                        )
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(2131887739),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                Bts56Constant.xBassGainsO.asList().toString().trim(),
                                "", email, productId, false, 4
                            )
                        )
                    }

                    // These seven presets are appended in both inner cases, which brings this
                    // layout to ten. Numbers 12 and 13 appear only in this layout.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886243),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.blastGainsN.asList().toString().trim(),
                            "", email, productId, false, 10
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886327),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.classicGainsN.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886221),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.audioBookGainsN.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887396),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.rockGainsN.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886879),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.jazzGainsN.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )
                    // Number 12 reuses musicGains, the gains of the last layout, but sends them
                    // with the customGainN/customFreqN pair and under a separate label id.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886921),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.musicGains.asList().toString().trim(),
                            "", email, productId, false, 12
                        )
                    )
                    // Number 13 does the same with xBassGains, again on the
                    // customGainN/customFreqN pair.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887253),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.xBassGains.asList().toString().trim(),
                            "", email, productId, false, 13
                        )
                    )
                } else {
                    // This layout builds nine presets. Numbers 1, 4, 10 and 5 send the
                    // defaultGain/defaultFreq pair, while 3, 6, 11, 7 and 8 send
                    // customGain/customFreq.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886563),
                            equipId, "", device.address,
                            Bts56Constant.defaultGain.toString().trim(),
                            Bts56Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts56Constant.musicGains.asList().toString().trim(),
                            "", email, productId, true, 1
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886555),
                            equipId, "", device.address,
                            Bts56Constant.customGain.toString().trim(),
                            Bts56Constant.customFreq.toList() as ArrayList<Int>,
                            custom,
                            "", email, productId, false, 3
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887739),
                            equipId, "", device.address,
                            Bts56Constant.defaultGain.toString().trim(),
                            Bts56Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts56Constant.xBassGains.asList().toString().trim(),
                            "", email, productId, false, 4
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886243),
                            equipId, "", device.address,
                            Bts56Constant.defaultGain.toString().trim(),
                            Bts56Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts56Constant.blastGains.asList().toString().trim(),
                            "", email, productId, false, 10
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886327),
                            equipId, "", device.address,
                            Bts56Constant.customGain.toString().trim(),
                            Bts56Constant.customFreq.toList() as ArrayList<Int>,
                            Bts56Constant.classicGains.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    // This label is a fixed string passed straight in, not looked up with
                    // ResourceUtils.getString, so it reads the same whatever language the app runs
                    // in.
                    eqLists.add(
                        EqualizerBean(
                            "", "Ex-XBass",
                            equipId, "", device.address,
                            Bts56Constant.customGain.toString().trim(),
                            Bts56Constant.customFreq.toList() as ArrayList<Int>,
                            Bts56Constant.exXBassGains.asList().toString().trim(),
                            "", email, productId, false, 11
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886221),
                            equipId, "", device.address,
                            Bts56Constant.defaultGain.toString().trim(),
                            Bts56Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts56Constant.audioBookGains.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887396),
                            equipId, "", device.address,
                            Bts56Constant.customGain.toString().trim(),
                            Bts56Constant.customFreq.toList() as ArrayList<Int>,
                            Bts56Constant.rockGains.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886879),
                            equipId, "", device.address,
                            Bts56Constant.customGain.toString().trim(),
                            Bts56Constant.customFreq.toList() as ArrayList<Int>,
                            Bts56Constant.jazzGains.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )
                }
            }

            "Tribit FlyBuds C1" -> {
                custom = if (TextUtils.isEmpty(custom)) FlyBudsC1Constant.customGains.toString()
                    .trim() else custom
                // Preset 1 sends defaultGainString/defaultFreq, and every other preset here, the
                // custom one included, sends gainString/freqValue.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        FlyBudsC1Constant.defaultGainString.toString().trim(),
                        FlyBudsC1Constant.defaultFreq.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        custom, "", email, productId, false, 3
                    )
                )
                // From number 4 the list runs in order without gaps up to 27, which gives 26
                // presets. The same label ids and numbers appear in the same order in the
                // Bth96Constant and Bth95Constant branches.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886158),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.acgGains.toString().trim(), "", email, productId,
                        false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.jazzGains.toString().trim(), "", email, productId,
                        false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886232),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.bassGains.toString().trim(), "", email, productId,
                        false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886233),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.bassAndTrebleGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887253),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.podcastGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886187),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.antiquityGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887509),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.slowSongGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887363),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.readAloudGains.toString().trim(),
                        "", email, productId, false, 11
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886817),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.heavyMetalGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886556),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.danceGains.toString().trim(),
                        "", email, productId, false, 13
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.rockGains.toString().trim(),
                        "", email, productId, false, 14
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886244),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.bluesGains.toString().trim(),
                        "", email, productId, false, 15
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886231),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.balladGains.toString().trim(),
                        "", email, productId, false, 16
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886921),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.liveGains.toString().trim(),
                        "", email, productId, false, 17
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887405),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 18
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886654),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.electronicGains.toString().trim(),
                        "", email, productId, false, 19
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886176),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.altoGains.toString().trim(),
                        "", email, productId, false, 20
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887510),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.softGains.toString().trim(),
                        "", email, productId, false, 21
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.popGains.toString().trim(),
                        "", email, productId, false, 22
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887511),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.softBassGains.toString().trim(),
                        "", email, productId, false, 23
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886831),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.hipPopGains.toString().trim(),
                        "", email, productId, false, 24
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887512),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.softTrebleGains.toString().trim(),
                        "", email, productId, false, 25
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.classicGains.toString().trim(),
                        "", email, productId, false, 26
                    )
                )
                // Number 27 ends this branch. The Bth95Constant branch adds one more preset,
                // number 28.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887559),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.strongBassGains.toString().trim(),
                        "", email, productId, false, 27
                    )
                )
            }

            "Tribit FlyBuds C2", "Tribit SolarBuds C2" -> {
                // Both names in this branch fall back to Bth96Constant.customGains, but each still
                // reads its own saved key.
                if (TextUtils.isEmpty(custom)) custom = Bth96Constant.customGains.toString().trim()
                // This follows the same pattern as the FlyBudsC1Constant branch: preset 1 is on
                // defaultGainString/defaultFreq and all the others are on gainString/freqValue.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bth96Constant.defaultGainString.toString().trim(),
                        Bth96Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth96Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        custom, "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886158),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.acgGains.toString().trim(), "", email, productId,
                        false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.jazzGains.toString().trim(), "", email, productId,
                        false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886232),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.bassGains.toString().trim(), "", email, productId,
                        false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886233),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.bassAndTrebleGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887253),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.podcastGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886187),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.antiquityGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887509),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.slowSongGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887363),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.readAloudGains.toString().trim(),
                        "", email, productId, false, 11
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886817),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.heavyMetalGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886556),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.danceGains.toString().trim(),
                        "", email, productId, false, 13
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.rockGains.toString().trim(),
                        "", email, productId, false, 14
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886244),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.bluesGains.toString().trim(),
                        "", email, productId, false, 15
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886231),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.balladGains.toString().trim(),
                        "", email, productId, false, 16
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886921),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.liveGains.toString().trim(),
                        "", email, productId, false, 17
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887405),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 18
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886654),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.electronicGains.toString().trim(),
                        "", email, productId, false, 19
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886176),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.altoGains.toString().trim(),
                        "", email, productId, false, 20
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887510),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.softGains.toString().trim(),
                        "", email, productId, false, 21
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.popGains.toString().trim(),
                        "", email, productId, false, 22
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887511),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.softBassGains.toString().trim(),
                        "", email, productId, false, 23
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886831),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.hipPopGains.toString().trim(),
                        "", email, productId, false, 24
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887512),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.softTrebleGains.toString().trim(),
                        "", email, productId, false, 25
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.classicGains.toString().trim(),
                        "", email, productId, false, 26
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887559),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.strongBassGains.toString().trim(),
                        "", email, productId, false, 27
                    )
                )
            }

            "Tribit FlyBuds C3" -> {
                if (TextUtils.isEmpty(custom)) custom =
                    Bth101Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // The custom preset sends gainString/freqValue, while every other preset in this
                // branch sends defaultGain/defaultFreq.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bth101Constant.gainString.toString().trim(),
                        Bth101Constant.freqValue.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.xBassGains.toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886831),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.hopGains.toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.rockGains.toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.popGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887638),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.trebleGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.audioBookGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886654),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.eleGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887405),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 11
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887510),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.easyGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
                // This branch holds twelve presets, numbered 1 and 3 to 13, in list order.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.classicGains.toString().trim(),
                        "", email, productId, false, 13
                    )
                )
            }

            "Tribit FlyBuds C1 Pro" -> {
                // The saved value is passed exactly as read, and it may be empty. Every other
                // branch substitutes a built-in fallback first, but this one applies no default at
                // this level.
                btha2EqList(custom, eqLists, equipId, device, email, productId)
            }

            "Tribit PocketGo" -> {
                custom = if (TextUtils.isEmpty(custom)) Bts68Constant.customGains.toString()
                    .trim() else custom
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Only the custom preset uses customGain/customFreq, and numbers 1 and 4 to 8 all
                // use the default pair. The branch holds seven presets.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts68Constant.customGain.toString().trim(),
                        Bts68Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887210),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.outdoorGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886831),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.hiphopGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.popureGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox Micro 2" -> {
                if (TextUtils.isEmpty(custom)) {
                    // As in the Bts11Constant branch, the fallback goes through asList() first and
                    // so comes out in bracketed list form.
                    custom = Bts12Constant.customGains.asList().toString().trim()
                }
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts12Constant.defaultGain.toString().trim(),
                        Bts12Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts12Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Number 4 has its own audioBookGain/audioBookFreq pair. The numbering and the
                // order of the gains sets after it match the Bts11Constant branch.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts12Constant.audioBookGain.toString().trim(),
                        Bts12Constant.audioBookFreq.toList() as ArrayList<Int>,
                        Bts12Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        Bts12Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887213),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        Bts12Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        Bts12Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        Bts12Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox Micro 3" -> {
                if (TextUtils.isEmpty(custom)) custom =
                    Bts36Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bts36Constant.defaultGain.toString().trim(),
                        Bts36Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts36Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887739),
                        equipId, "", device.address,
                        Bts36Constant.defaultGain.toString().trim(),
                        Bts36Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts36Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Numbers 5 to 8 send customGain/customFreq, and 1, 4 and 9 send the default pair.
                // The branch holds eight presets.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887210),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        Bts36Constant.outdoorGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        Bts36Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886831),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        Bts36Constant.hipGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        Bts36Constant.popGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bts36Constant.defaultGain.toString().trim(),
                        Bts36Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts36Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                // Both names share this preset set. The saved key is built from the name, though,
                // so the prefixed and unprefixed forms keep separate custom values, and productId
                // is computed from whichever of the two was matched.
                if (TextUtils.isEmpty(custom)) custom = Bth99Constant.customGains.toString().trim()
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.xBassGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // The custom preset is the only one here on gainString/freqValue, and the other
                // six presets send defaultGain/defaultFreq.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bth99Constant.gainString.toString().trim(),
                        Bth99Constant.freqValue.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887741),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.xBassOffGains.toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886221),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.audioBookGains.toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.classicGains.toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.rockGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.jazzGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox Lava" -> {
                custom = if (TextUtils.isEmpty(custom)) Bts51Constant.customGains.toString()
                    .trim() else custom
                // isNewVersion() picks between two complete layouts, and both place the resolved
                // custom string at number 3. The new layout sends customGainN/customFreqN with
                // every preset and adds numbers 10 and 11, for ten presets. The old layout sends
                // the default pair with everything but the custom preset and stops at eight.
                if (PageUtil.isNewVersion()) {
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886563),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.musicGainsN.asList().toString().trim(),
                            "", email, productId, true, 1
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886555),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            custom,
                            "", email, productId, false, 3
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887739),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.xBassGainsN.asList().toString().trim(),
                            "", email, productId, false, 4
                        )
                    )
                    // Number 9 is appended before 5, so here as well the list order does not
                    // follow the numbers.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886329),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.traditionalGainsN.asList().toString().trim(),
                            "", email, productId, false, 9
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886221),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.audioBookGainsN.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886327),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.classicGainsN.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887396),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.rockGainsN.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886879),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.jazzGainsN.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )
                    // Numbers 10 and 11 repeat musicGainsN and xBassGainsN, the gains of presets 1
                    // and 4, under separate label ids.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886921),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.musicGainsN.asList().toString().trim(),
                            "", email, productId, false, 10
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887253),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.xBassGainsN.asList().toString().trim(),
                            "", email, productId, false, 11
                        )
                    )
                } else {
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886563),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.musicGains.asList().toString().trim(),
                            "", email, productId, true, 1
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886555),
                            equipId, "", device.address,
                            Bts51Constant.customGain.toString().trim(),
                            Bts51Constant.customFreq.toList() as ArrayList<Int>,
                            custom,
                            "", email, productId, false, 3
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887739),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.xBassGains.asList().toString().trim(),
                            "", email, productId, false, 4
                        )
                    )
                    // Number 9 again comes before 5 to 8. Only number 3 in this layout uses
                    // customGain/customFreq.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886329),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.traditionalGains.asList().toString().trim(),
                            "", email, productId, false, 9
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886221),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.audioBookGains.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886327),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.classicGains.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131887396),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.rockGains.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(2131886879),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.jazzGains.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )
                }
            }

            "Tribit MoveBuds H1" -> {
                if (TextUtils.isEmpty(custom)) custom = Bth95Constant.customGains.toString().trim()
                // Preset 1 sends defaultGainString/defaultFreq. Numbers 3 to 27 send
                // gainString/freqValue, in the same layout as the Bth96Constant branch.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886563),
                        equipId, "", device.address,
                        Bth95Constant.defaultGainString.toString().trim(),
                        Bth95Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth95Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886555),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        custom, "", email, productId, false, 3
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886158),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.acgGains.toString().trim(), "", email, productId,
                        false, 4
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886879),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.jazzGains.toString().trim(), "", email, productId,
                        false, 5
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886232),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.bassGains.toString().trim(), "", email, productId,
                        false, 6
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886233),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.bassAndTrebleGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887253),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.podcastGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886187),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.antiquityGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887509),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.slowSongGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887363),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.readAloudGains.toString().trim(),
                        "", email, productId, false, 11
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886817),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.heavyMetalGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886556),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.danceGains.toString().trim(),
                        "", email, productId, false, 13
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887396),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.rockGains.toString().trim(),
                        "", email, productId, false, 14
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886244),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.bluesGains.toString().trim(),
                        "", email, productId, false, 15
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886231),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.balladGains.toString().trim(),
                        "", email, productId, false, 16
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886921),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.liveGains.toString().trim(),
                        "", email, productId, false, 17
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887405),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 18
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886654),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.electronicGains.toString().trim(),
                        "", email, productId, false, 19
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886176),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.altoGains.toString().trim(),
                        "", email, productId, false, 20
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887510),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.softGains.toString().trim(),
                        "", email, productId, false, 21
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887255),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.popGains.toString().trim(),
                        "", email, productId, false, 22
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887511),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.softBassGains.toString().trim(),
                        "", email, productId, false, 23
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886831),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.hipPopGains.toString().trim(),
                        "", email, productId, false, 24
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887512),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.softTrebleGains.toString().trim(),
                        "", email, productId, false, 25
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131886327),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.classicGains.toString().trim(),
                        "", email, productId, false, 26
                    )
                )
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887559),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.strongBassGains.toString().trim(),
                        "", email, productId, false, 27
                    )
                )
                // Number 28 is the only preset in this branch on the musicGainString/musicFreq
                // pair, which gives this branch 27 presets.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(2131887124),
                        equipId, "", device.address,
                        Bth95Constant.musicGainString.toString().trim(),
                        Bth95Constant.musicFreq.toList() as ArrayList<Int>,
                        Bth95Constant.musicGains.toString().trim(),
                        "", email, productId, false, 28
                    )
                )
            }

            else -> {}
        }
        // This is the same list object the caller passed in, with this device's presets appended
        // after whatever it already held. Nothing is cleared first, so two calls with one list
        // leave every preset in it twice. For an unmatched name the list comes back unchanged.
        return eqLists
    }

}
