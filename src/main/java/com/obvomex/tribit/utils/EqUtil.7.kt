package com.obvomex.tribit.utils

import com.obvomex.tool.utils.ResourceUtils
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
import com.obvomex.tribit.constant.Bts58Constant
import com.obvomex.tribit.constant.Bts68Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant

/**
 * Maps device-reported values to internal codes. Callers must treat 0 as "no mapping", since every
 * unlisted input ends up there.
 */
object EqUtil {
    /**
     * Only 2, 3 and 4 are translated: 2 gives 8, 3 gives 9, 4 gives 1. Any other value, including
     * 0, 1 and negatives, returns 0.
     */
    fun isLoSasNoise(isLo: Int): Int {
        // The default of 0 is what unmatched inputs return, because the when below has no else
        // branch.
        var type = 0
        when (isLo) {
            2 -> type = 8
            3 -> type = 9
            4 -> type = 1
        }
        return type
    }

    // Frequency list for a device model; null or unknown names fall back to FlyBuds C1
    fun getCustomFreq(deviceName: String?) = when (deviceName) {
        "Tribit XSound Go" -> Bts25Constant.customFreq
        "Tribit XSound Mega" -> Bts35Constant.customFreq
        "Tribit AquaEase" -> Bts11Constant.customFreq
        "Tribit StormBox Blast" -> Bts52Constant.customFreq
        "Tribit StormBox Mini+" -> Bts33Constant.customFreq
        "TRIBIT XSound Go" -> Bts58Constant.defaultFreq
        "Tribit XSound Plus 2" -> Bts25Constant.customFreq
        "FlyBuds 3" -> Bth92Constant.freqValue
        "Tribit StormBox 2" -> Bts30Constant.customFreq
        "Tribit QuietPlus 81" -> Bth78Constant.freqValue
        "Tribit StormBox Max" -> Bts37Constant.customFreq
        "Tribit StormBox Pro" -> Bts31Constant.customFreq
        "Tribit StormBox Blast 2" -> if (PageUtil.isNewVersion56()) Bts56Constant.customFreqN else Bts56Constant.customFreq
        "Tribit FlyBuds C2" -> Bth96Constant.freqValue
        "Tribit FlyBuds C3" -> Bth101Constant.freqValue
        "Tribit FlyBuds C1 Pro" -> Btha2Constant.freqValue
        "Tribit PocketGo" -> Bts68Constant.customFreq
        "Tribit StormBox Micro 2" -> Bts12Constant.customFreq
        "Tribit StormBox Micro 3" -> Bts36Constant.customFreq
        "Tribit OpenGo", "LE_Tribit OpenGo" -> Bth99Constant.freqValue
        "Tribit ThunderBox Plus 2" -> Bts25Constant.customFreq
        "Tribit StormBox Flow" -> Bts13Constant.customFreq
        "Tribit StormBox Lava" -> if (PageUtil.isNewVersion()) Bts51Constant.customFreqN else Bts51Constant.defaultFreq
        "TRIBIT StormBox Blast 2" -> Bts56NConstant.customFreq
        "Tribit SolarBuds C2" -> Bth96Constant.freqValue
        "Tribit MoveBuds H1" -> Bth95Constant.freqValue
        else -> FlyBudsC1Constant.freqValue
    }

    /**
     * Gain table for a model. Matching is exact and case-sensitive, so "TRIBIT XSound Go" and
     * "Tribit XSound Go" are separate entries. A new model needs an entry here as well as in
     * getCustomFreq and getCustomGainString, or it silently gets the FlyBuds C1 table.
     */
    fun getCustomGains(deviceName: String) = when (deviceName) {
        "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2", "Tribit StormBox Flow" -> Bts13Constant.customGainsN
        "Tribit XSound Mega" -> Bts35Constant.customGains
        "Tribit AquaEase" -> Bts11Constant.customGainsN
        "Tribit StormBox Blast" -> Bts52Constant.customGains
        "Tribit StormBox Mini+" -> Bts33Constant.customGainsN
        "TRIBIT XSound Go" -> Bts58Constant.customGainsN
        "FlyBuds 3" -> Bth92Constant.customGains
        "Tribit StormBox 2" -> Bts30Constant.customGainsN
        "Tribit QuietPlus 81" -> Bth78Constant.customGains
        "Tribit StormBox Max" -> Bts37Constant.customGainsN
        "Tribit StormBox Pro" -> Bts31Constant.customGains
        "Tribit StormBox Blast 2" -> Bts56Constant.customGainsN
        "Tribit FlyBuds C2" -> Bth96Constant.customGains
        "Tribit FlyBuds C3" -> Bth101Constant.customGains
        "Tribit FlyBuds C1 Pro" -> Btha2Constant.customGains
        "Tribit PocketGo" -> Bts68Constant.customGainsN
        "Tribit StormBox Micro 2" -> Bts12Constant.customGainsN
        "Tribit StormBox Micro 3" -> Bts36Constant.customGainsN
        "Tribit OpenGo", "LE_Tribit OpenGo" -> Bth99Constant.customGains
        "Tribit StormBox Lava" -> Bts51Constant.customGainsN
        "TRIBIT StormBox Blast 2" -> Bts56NConstant.customGainsN
        "Tribit SolarBuds C2" -> Bth96Constant.customGains
        "Tribit MoveBuds H1" -> Bth95Constant.customGains
        else -> FlyBudsC1Constant.customGains
    }

    //得到对应的 DSP 调节转换码
    fun getCustomGainString(deviceName: String) = when (deviceName) {
        "Tribit XSound Go", "Tribit StormBox Flow" -> Bts13Constant.customGain
        "Tribit XSound Mega" -> Bts35Constant.customGain
        "Tribit AquaEase" -> Bts11Constant.customGain
        "Tribit StormBox Blast" -> Bts52Constant.customGain
        "Tribit StormBox Mini+" -> if (PageUtil.isNewVersion33()) Bts33Constant.customGainN else Bts33Constant.customGain
        "TRIBIT XSound Go" -> Bts58Constant.defaultGain
        "Tribit XSound Plus 2" -> Bts25Constant.customGain
        "FlyBuds 3" -> Bth92Constant.gainString
        "Tribit StormBox 2" -> Bts30Constant.customGain
        "Tribit QuietPlus 81" -> Bth78Constant.gainString
        "Tribit StormBox Max" -> Bts37Constant.customGain
        "Tribit StormBox Pro" -> Bts31Constant.customGain
        "Tribit StormBox Blast 2" -> if (PageUtil.isNewVersion56()) Bts56Constant.customGainN else Bts56Constant.customGain
        "Tribit FlyBuds C2" -> Bth96Constant.gainString
        "Tribit FlyBuds C3" -> Bth101Constant.gainString
        "Tribit FlyBuds C1 Pro" -> Btha2Constant.gainString
        "Tribit PocketGo" -> Bts68Constant.customGain
        "Tribit StormBox Micro 2" -> Bts12Constant.customGain
        "Tribit StormBox Micro 3" -> Bts36Constant.customGain
        "Tribit OpenGo", "LE_Tribit OpenGo" -> Bth99Constant.gainString
        "Tribit ThunderBox Plus 2" -> Bts25Constant.customGain
        "Tribit StormBox Lava" -> if (PageUtil.isNewVersion()) Bts51Constant.customGainN else Bts51Constant.defaultGain
        "TRIBIT StormBox Blast 2" -> Bts56NConstant.customGain
        "Tribit SolarBuds C2" -> Bth96Constant.gainString
        "Tribit MoveBuds H1" -> Bth95Constant.gainString
        else -> FlyBudsC1Constant.gainString
    }
    
    /**
     * Display name for an EQ preset index. Positions are not contiguous: -2 is custom, 1 to 9 are
     * presets, and 0, -1 and anything above 9 all show as off.
     */
    fun getEqName78(eqPosition: Int): String {
        // Declared as val without an initializer, so every branch must assign it exactly once.
        // Dropping the else branch would break compilation, because the value would not be
        // definitely assigned.
        val eqName: String
        // The string is looked up on each call, so the name follows whatever locale is active at
        // that moment.
        when (eqPosition) {
            -2 -> eqName = ResourceUtils.getString(R.string.eq_custom)
            // Presets 1 to 3 share the generic names, while 4 onward map to named sound profiles.
            1 -> eqName = ResourceUtils.getString(R.string.eq_s1)
            2 -> eqName = ResourceUtils.getString(R.string.eq_s2)
            3 -> eqName = ResourceUtils.getString(R.string.eq_s3)
            4 -> eqName = ResourceUtils.getString(R.string.eq_smax_bass)
            5 -> eqName = ResourceUtils.getString(R.string.eq_treble)
            6 -> eqName = ResourceUtils.getString(R.string.eq_vbass)
            7 -> eqName = ResourceUtils.getString(R.string.eq_game)
            8 -> eqName = ResourceUtils.getString(R.string.eq_movie)
            9 -> eqName = ResourceUtils.getString(R.string.eq_optimize)
            else -> eqName = ResourceUtils.getString(R.string.eq_off)
        }
        return eqName
    }

}
