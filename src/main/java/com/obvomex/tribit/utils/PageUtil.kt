/*
 * Holds process-wide state for the page of the currently connected Bluetooth device, and maps
 * exact device-name strings to per-model data. The two gain-list lookups and setMaxAndMin all
 * switch on the same set of names. For two of the models they also read the version flags kept
 * further down in this object, so those flags must be set before the lookups run, or the older
 * variant is chosen. setMaxAndMin stores its result in the shared maxGain and minGain fields
 * instead of returning it, so callers read those fields afterwards. The remaining helpers turn
 * numeric light-mode and EQ codes into display strings from resources, and read user-named custom
 * EQ entries through SPUtils.
 */
package com.obvomex.tribit.utils

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.constant.Bth101Constant
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.constant.Bth92Constant
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.Bth99Constant
import com.obvomex.tribit.constant.Btha2Constant
import com.obvomex.tribit.constant.Bts11Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.constant.Bts13Constant
import com.obvomex.tribit.constant.Bts20nConstant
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
import com.obvomex.tribit.constant.Bts56NConstant
import com.obvomex.tribit.constant.Bts68Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant

/**
 * As a Kotlin object there is one instance per process, so every var here is shared by all pages
 * and keeps its last value until some caller reassigns it, including across device switches.
 */
object PageUtil {
    //当前页面对应的设备连接对象
    var activityDevice: BluetoothDevice? = null

    //页面是否处于正在连接中状态
    var isConnecting: Boolean = false

    //页面灯光模式
    var lightMode: Int = 0

    //页面保存结果
    val saveResult: MutableLiveData<Int> = MutableLiveData()

    /**
     * Exact, case-sensitive comparison against two fixed names; any other spelling, extra
     * whitespace or an empty string gives false.
     */
    fun isJieli(blueName: String): Boolean {
        return  blueName == "Tribit StormBox Mini+" || blueName == "Tribit PocketGo"
    }
    /**
     * Accepts the same two names as isJieli plus one more, so every name for which isJieli is true
     * is also true here, but not the reverse.
     */
    fun isJieliOta(blueName: String): Boolean {
        return blueName == "Tribit StormBox Mini+" || blueName == "Tribit PocketGo" || blueName == "TRIBIT XSound Go"
    }

    /**
     * Returns the default-gain list of the constant object matched by exact device name; names
     * with no branch, including an empty string, fall through to FlyBudsC1Constant.gainString at
     * the end rather than failing.
     */
    fun getFreqList(blueName: String) : List<String> {
        when (blueName) {
            "Tribit XSound Go" -> {
                return Bts13Constant.defaultGain
            }
            "Tribit XSound Mega" -> {
                return Bts35Constant.defaultGain
            }
            "Tribit AquaEase" -> {
                return Bts11Constant.defaultGain
            }
            "Tribit StormBox Blast" -> {
                return Bts52Constant.defaultGain
            }
            "Tribit StormBox Mini+" -> {
                return Bts33Constant.defaultGain
            }
            "TRIBIT XSound Go" -> {
                // Because matching is case-sensitive, this upper-case spelling is a separate
                // branch from the mixed-case name at the top of the when, and it returns a
                // different constant object.
                return Bts20nConstant.DefaultGain
            }
            "Tribit XSound Plus 2" -> {
                return Bts25Constant.defaultGain
            }
            "FlyBuds 3" -> {
                return Bth92Constant.gainString
            }
            "Tribit StormBox 2"-> {
                return Bts30Constant.defaultGain
            }
            "Tribit QuietPlus 81" -> {
                return Bth78Constant.defaultGain
            }
            "Tribit StormBox Max" -> {
                return Bts37Constant.defaultGain
            }
            "Tribit StormBox Pro" -> {
                return Bts31Constant.defaultGain
            }
            "Tribit StormBox Blast 2" -> {
                // The result depends on isNewVersion56 at call time: with the flag false, the
                // older default list is returned even for a newer unit, so the flag has to be set
                // first.
                return if (isNewVersion56) {
                    Bts56Constant.customGainN
                } else {
                    Bts56Constant.defaultGain
                }
            }
            "Tribit FlyBuds C1" -> {
                return FlyBudsC1Constant.defaultGainString
            }
            "Tribit FlyBuds C2" -> {
                return Bth96Constant.defaultGainString
            }
            "Tribit FlyBuds C3" -> {
                return Bth101Constant.gainString
            }
            "Tribit FlyBuds C1 Pro" -> {
                return Btha2Constant.gainString
            }
            "Tribit PocketGo" -> {
                return Bts68Constant.defaultGain
            }
            "Tribit StormBox Micro 2" -> {
                return Bts12Constant.defaultGain
            }
            "Tribit StormBox Micro 3"-> {
                return Bts36Constant.defaultGain
            }
            "Tribit OpenGo" -> {
                return Bth99Constant.defaultGain
            }
            "Tribit ThunderBox Plus 2" -> {
                return Bts25Constant.defaultGain
            }
            "Tribit StormBox Flow" -> {
                return Bts13Constant.defaultGain
            }
            "Tribit StormBox Lava" -> {
                // Same pattern, but gated by the general isNewVersion flag rather than
                // isNewVersion56; when it is true, the customGainN list is returned in place of
                // the default one.
                return if (isNewVersion) {
                    Bts51Constant.customGainN
                } else {
                    Bts51Constant.defaultGain
                }
            }
            "TRIBIT StormBox Blast 2" -> {
                // This upper-case name is matched as a separate device from the mixed-case one
                // above, and it always gets Bts56NConstant.customGain, whatever isNewVersion56
                // holds.
                return Bts56NConstant.customGain
            }
            "Tribit MoveBuds H1" -> {
                return Bth95Constant.defaultGainString
            }
        }
        return FlyBudsC1Constant.gainString
    }

    /**
     * Mirrors getFreqList with the same names and the same fallback, but returns each model's
     * custom-gain list; for several models, such as the Bth101Constant and Btha2Constant entries,
     * both functions yield the same list.
     */
    fun getFreqList1(blueName: String) : List<String> {
        when (blueName) {
            "Tribit XSound Go" -> {
                return Bts13Constant.customGain
            }
            "Tribit XSound Mega" -> {
                return Bts35Constant.customGain
            }
            "Tribit AquaEase" -> {
                return Bts11Constant.customGain
            }
            "Tribit StormBox Blast" -> {
                return Bts52Constant.customGain
            }
            "Tribit StormBox Mini+" -> {
                return Bts33Constant.customGain
            }
            "TRIBIT XSound Go" -> {
                return Bts20nConstant.CustomGain
            }
            "Tribit XSound Plus 2" -> {
                return Bts25Constant.customGain
            }
            "FlyBuds 3" -> {
                return Bth92Constant.gainString
            }
            "Tribit StormBox 2"-> {
                return Bts30Constant.customGain
            }
            "Tribit QuietPlus 81" -> {
                return Bth78Constant.gainString
            }
            "Tribit StormBox Max" -> {
                return Bts37Constant.customGain
            }
            "Tribit StormBox Pro" -> {
                return Bts31Constant.customGain
            }
            "Tribit StormBox Blast 2" -> {
                // With isNewVersion56 true, both lookups return Bts56Constant.customGainN for this
                // name, so the default and custom lists are identical in that case.
                return if (isNewVersion56) {
                    Bts56Constant.customGainN
                } else {
                    Bts56Constant.customGain
                }
            }
            "Tribit FlyBuds C1" -> {
                return FlyBudsC1Constant.gainString
            }
            "Tribit FlyBuds C2" -> {
                return Bth96Constant.gainString
            }
            "Tribit FlyBuds C3" -> {
                return Bth101Constant.gainString
            }
            "Tribit FlyBuds C1 Pro" -> {
                return Btha2Constant.gainString
            }
            "Tribit PocketGo" -> {
                return Bts68Constant.customGain
            }
            "Tribit StormBox Micro 2" -> {
                return Bts12Constant.customGain
            }
            "Tribit StormBox Micro 3"-> {
                return Bts36Constant.customGain
            }
            "Tribit OpenGo" -> {
                return Bth99Constant.gainString
            }
            "Tribit ThunderBox Plus 2" -> {
                return Bts25Constant.customGain
            }
            "Tribit StormBox Flow" -> {
                return Bts13Constant.customGain
            }
            "Tribit StormBox Lava" -> {
                return if (isNewVersion) {
                    Bts51Constant.customGainN
                } else {
                    Bts51Constant.customGain
                }
            }
            "TRIBIT StormBox Blast 2" -> {
                return Bts56NConstant.customGain
            }
            "Tribit MoveBuds H1" -> {
                return Bth95Constant.gainString
            }
        }
        // Same fallback as getFreqList: any unmatched name gets FlyBudsC1Constant.gainString.
        return FlyBudsC1Constant.gainString
    }

    /**
     * Default bounds of ±6 apply until setMaxAndMin matches a name; every branch below keeps the
     * pair symmetric, with minGain equal to -maxGain.
     */
    var maxGain = 6
    var minGain = -6
    //设置max和min
    fun setMaxAndMin(blueName: String, isNew: Boolean) {
        // Unknown names match no branch and leave maxGain and minGain at whatever the previous
        // call or the ±6 default set. This list also covers two names absent from the gain-list
        // lookups, one of them LE_-prefixed, and those names fall back to
        // FlyBudsC1Constant.gainString there.
        when (blueName) {
            "Tribit XSound Go" -> {
                minGain = -8
                maxGain = 8
            }
            "Tribit XSound Mega" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit AquaEase" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit StormBox Blast" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit StormBox Mini+" -> {
                minGain = -8
                maxGain = 8
            }
            "TRIBIT XSound Go" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit XSound Plus 2" -> {
                minGain = -8
                maxGain = 8
            }
            "FlyBuds 3" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit StormBox 2"-> {
                minGain = -8
                maxGain = 8
            }
            "Tribit QuietPlus 81" -> {
                minGain = -8
                maxGain = 8
            }
            "Tribit StormBox Max" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit StormBox Pro" -> {
                minGain = -9
                maxGain = 9
            }
            "Tribit StormBox Blast 2" -> {
                // Example: with isNewVersion56 true the range becomes -12..12, otherwise -8..8, so
                // the flag must be updated before this call for the stored bounds to match the
                // unit.
                if (isNewVersion56) {
                    minGain = -12
                    maxGain = 12
                } else {
                    minGain = -8
                    maxGain = 8
                }
            }
            "Tribit FlyBuds C1" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit FlyBuds C2" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit FlyBuds C3" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit FlyBuds C1 Pro" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit PocketGo" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit StormBox Micro 2" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit StormBox Micro 3"-> {
                minGain = -6
                maxGain = 6
            }
            "Tribit OpenGo" -> {
                minGain = -8
                maxGain = 8
            }
            "LE_Tribit OpenGo" -> {
                minGain = -8
                maxGain = 8
            }
            "Tribit ThunderBox Plus 2" -> {
                minGain = -8
                maxGain = 8
            }
            "Tribit StormBox Flow" -> {
                minGain = -8
                maxGain = 8
            }
            "Tribit StormBox Lava" -> {
                // Same choice keyed on isNewVersion: true gives -12..12, false gives -8..8.
                if (isNewVersion) {
                    minGain = -12
                    maxGain = 12
                } else {
                    minGain = -8
                    maxGain = 8
                }
            }
            "TRIBIT StormBox Blast 2" -> {
                minGain = -12
                maxGain = 12
            }
            "Tribit SolarBuds C2" -> {
                minGain = -6
                maxGain = 6
            }
            "Tribit MoveBuds H1" -> {
                minGain = -6
                maxGain = 6
            }
        }
    }

    /**
     * Code 1 and any unlisted code, such as 0 or a negative value, both give the light_mode
     * string; 2 maps to light_mode3 and 3 to light_mode2, so the resource suffixes do not follow
     * the code numbers.
     */
    fun getLightMode(mode: Int): String {
        return when (mode) {
            1 -> ResourceUtils.getString(R.string.light_mode)
            2 -> ResourceUtils.getString(R.string.light_mode3)
            3 -> ResourceUtils.getString(R.string.light_mode2)
            else -> ResourceUtils.getString(R.string.light_mode)
        }
    }

    /*
    当前更改的eq值
     */
    var eqName: String = ""
    var eqButtonName: String = ""
    /**
     * Maps an EQ code to its display name; address is used only for code 7, and codes outside 1..7
     * return an empty string rather than throwing.
     */
    fun bts52Eq(address: String,byte: Int): String {
        return when(byte) {
            1 -> ResourceUtils.getString(R.string.surround)
            2 -> ResourceUtils.getString(R.string.bass_boost)
            3 -> ResourceUtils.getString(R.string.high_xpress)
            4 -> ResourceUtils.getString(R.string.full_energy)
            5 -> ResourceUtils.getString(R.string.ikea)
            6 -> ResourceUtils.getString(R.string.variable)
            // The stored custom name is looked up under a fixed device-name prefix, then the
            // address, then "name"; for example, address "AA" gives the prefix followed by
            // "AAname". If nothing is stored, the cust_eq resource string is returned.
            7 -> SPUtils.getInstance().getString("Tribit StormBox Blast${address}name", ResourceUtils.getString(R.string.cust_eq))
            else -> ""
        }
    }
    /**
     * Same scheme as bts52Eq with a larger table: codes 1 to 7 and 9 to 11 are mapped, while 8, 0
     * and any other value give an empty string.
     */
    fun bts56Eq(address: String, byte: Int): String {
        return when(byte) {
            1 -> ResourceUtils.getString(R.string.surround)
            2 -> ResourceUtils.getString(R.string.bass_boost)
            3 -> ResourceUtils.getString(R.string.high_xpress)
            4 -> ResourceUtils.getString(R.string.full_energy)
            5 -> ResourceUtils.getString(R.string.ststorm)
            6 -> ResourceUtils.getString(R.string.ikea)
            // The key prefix differs from the one in bts52Eq, so custom EQ names for the two
            // models are stored separately even for the same address.
            7 -> SPUtils.getInstance().getString("Tribit StormBox Blast 2${address}name", ResourceUtils.getString(R.string.cust_eq))
            9 -> ResourceUtils.getString(R.string.flat)
            // Only code 10 varies with isNewVersion56: it gives a localized resource when the flag
            // is true and a fixed untranslated literal when it is false.
            10 -> if (isNewVersion56) {
                ResourceUtils.getString(R.string.ex_booast)
            } else {
                "Ex-XBass"
            }
            11 -> ResourceUtils.getString(R.string.Immers)
            else -> ""
        }
    }

/*
设置eq按钮数据值
 */
    var equipId: String = ""
    /**
     * Because it lives in this shared object, the list persists between pages, and any caller's
     * additions or removals are seen by every reader.
     */
    var eqButtons = ArrayList<com.obvomex.tribit.bean.EqualizerBean>()
    //是否为新a2固件升级
    var isOtaNewVersion: Boolean = false
    //是否为新版本的56
    var isNewVersion56: Boolean = false
    //是否为新版本的eq
    var isNewEqVersion56: Boolean = false
    //是否为新版本
    var isNewVersion: Boolean = false
    //是否为新版本的33
    var isNewVersion33: Boolean = false

    //页面销毁通知
    var isSwitchNot: Boolean = false

    //是否是新版UI
    var isNewUI: Boolean = false

    //选择的设备名称
    var selectName: String = ""

    //是否处于an播放状态
    var isPlay: Boolean = false

    //判断是否是56的ota
    var isOta56: Boolean = false

    // The info page queries the subwoofer state only while both flags are set, and the car state
    // only while isHasCar is set.
    var isNewSubwoofer56: Boolean = false
    var isHasSub: Boolean = false
    var isHasCar: Boolean = false

    // Highest OTA progress passed on to the page so far; progress never moves back below it.
    var progress: Int = 0
}
