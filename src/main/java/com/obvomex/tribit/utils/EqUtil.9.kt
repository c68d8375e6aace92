package com.obvomex.tribit.utils

import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.EqualizerBean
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
 * Maps a device name and its EqualizerBean to the gain string for that device, picking one of the
 * per-model constants.
 */
object EqUtil {


    /**
     * @param name 设备名字
     * @param info equalizer bean
     * @return gain
     */
    fun getEqGainString(name: String, info: EqualizerBean): String {
        // Names match exactly and case-sensitively, so "TRIBIT XSound Go" uses Bts58Constant while
        // "Tribit XSound Go" uses Bts13Constant. Any name not listed falls through to the FlyBuds
        // C1 values.
        val gainString: String = when (name) {
            "Tribit MoveBuds H1" -> {
                // Types 1 and 28 are fixed presets and do not look at ordinate.
                when (info.types) {
                    1 -> {
                        // Each constant is turned into text with toString() and trimmed, so
                        // leading or trailing whitespace never reaches the caller.
                        Bth95Constant.defaultGainString.toString().trim()
                    }
                    28 -> {
                        Bth95Constant.musicGainString.toString().trim()
                    }
                    else -> {
                        // The preset is decided by how many comma-separated values ordinate has.
                        // Exactly ten selects gainString; any other count selects musicGainString.
                        // An empty ordinate splits into one empty entry, so it counts as one
                        // value.
                        val proList: List<String> = info.ordinate.split(",")
                        if (proList.size == 10) {
                            Bth95Constant.gainString.toString().trim()
                        } else {
                            Bth95Constant.musicGainString.toString().trim()
                        }
                    }
                }
            }
            "LE_Tribit OpenGo", "Tribit OpenGo" -> {
                Bth99Constant.gainString.toString().trim()
            }
            "Tribit FlyBuds C2", "Tribit SolarBuds C2" -> {
                // Only type 1 gets the default gain; every other type, 0 included, uses
                // gainString.
                if (info.types == 1) {
                    Bth96Constant.defaultGainString.toString().trim()
                } else {
                    Bth96Constant.gainString.toString().trim()
                }
            }
            "Tribit FlyBuds C3" -> {
                Bth101Constant.gainString.toString().trim()
            }
            "Tribit FlyBuds C1 Pro" -> {
                // A missing "btha2_is_anc" entry reads as false, which selects the non-ANC default
                // gain for type 1.
                val isAncMode: Boolean = SPUtils.getInstance().getBoolean("btha2_is_anc", false)
                val aa = getBta2EqData(info.types)
                if (info.types == 1) {
                    // This overwrites the caller's bean. The list's toString gives "[a, b]", so
                    // stripping the brackets leaves "a, b", with a space after each comma.
                    info.ordinate = aa.asList().toString().replace("[", "").replace("]", "").trim()
                    if (isAncMode) {
                        Btha2Constant.defaultGainAncString.toString().trim()
                    } else {
                        Btha2Constant.defaultGainString.toString().trim()
                    }
                } else if (info.types in 3..27) {
                    // Types 3..27 also replace ordinate, but only type 1 chooses between the ANC
                    // and non-ANC defaults.
                    info.ordinate = aa.asList().toString().replace("[", "").replace("]", "").trim()
                    Btha2Constant.gainString.toString().trim()
                } else {
                    // Types 0, 2 and above 27 leave ordinate as it was and use the same gain
                    // string as 3..27.
                    Btha2Constant.gainString.toString().trim()
                }
            }
            "FlyBuds 3" -> {
                Bth92Constant.gainString.toString().trim()
            }
            "Tribit QuietPlus 81" -> {
                Bth78Constant.gainString.toString().trim()
            }
            "TRIBIT XSound Go" -> {
                Bts58Constant.defaultGain.toString().trim()
            }
            "Tribit StormBox Mini+" -> {
                Bts33Constant.defaultGain.toString().trim()
            }
            "Tribit XSound Mega" -> {
                when (info.types) {
                    0, 3, 9 -> {
                        Bts35Constant.customGain.toString().trim()
                    }
                    4 -> {
                        Bts35Constant.xBassGain.toString().trim()
                    }
                    else -> {
                        Bts35Constant.defaultGain.toString().trim()
                    }
                }
            }
            "Tribit StormBox Pro" -> {
                when (info.types) {
                    0, 3, 7, 8, 9 -> {
                        Bts31Constant.customGain.toString().trim()
                    }
                    4 -> {
                        Bts31Constant.xBassGain.toString().trim()
                    }
                    else -> {
                        Bts31Constant.defaultGain.toString().trim()
                    }
                }
            }
            "Tribit StormBox Max" -> {
                // Every branch returns defaultGain, so the type never changes the result for this
                // device.
                when (info.types) {
                    0 -> {
                        Bts37Constant.defaultGain.toString().trim()
                    }
                    in 3..12 -> {
                        Bts37Constant.defaultGain.toString().trim()
                    }
                    else -> Bts37Constant.defaultGain.toString().trim()
                }
            }
            "Tribit PocketGo" -> {
                when (info.types) {
                    // "0, in 3..11" matches 0 or any of 3 to 11. Types 1, 2 and anything above 11
                    // get the default gain.
                    0, in 3..11 -> {
                        Bts68Constant.customGain.toString().trim()
                    }
                    else -> Bts68Constant.defaultGain.toString().trim()
                }
            }
            "Tribit StormBox Micro 2" -> {
                when (info.types) {
                    0, 3, 5, 6, 7, 8 -> {
                        Bts12Constant.customGain.toString().trim()
                    }
                    4 -> {
                        Bts12Constant.audioBookGain.toString().trim()
                    }
                    else -> {
                        Bts12Constant.defaultGain.toString().trim()
                    }
                }
            }
            "Tribit StormBox Micro 3" -> {
                when (info.types) {
                    0, in 3..11 -> {
                        Bts36Constant.customGain.toString().trim()
                    }
                    else -> Bts36Constant.defaultGain.toString().trim()
                }
            }
            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                when (info.types) {
                    0, in 3..8 -> {
                        Bts25Constant.customGain.toString().trim()
                    }
                    else -> Bts25Constant.defaultGain.toString().trim()
                }
            }
            "Tribit StormBox 2" -> {
                when (info.types) {
                    0, in 3..8 -> {
                        Bts30Constant.customGain.toString().trim()
                    }
                    else -> Bts30Constant.defaultGain.toString().trim()
                }
            }
            "Tribit StormBox Blast" -> {
                when (info.types) {
                    0, 3, 5 -> {
                        Bts52Constant.customGain.toString().trim()
                    }
                    4 -> {
                        Bts52Constant.xBassGain.toString().trim()
                    }
                    else -> Bts52Constant.defaultGain.toString().trim()
                }
            }
            "Tribit StormBox Lava" -> {
                when (info.types) {
                    0, in 3..12 -> {
                        // The custom gain is used only when PageUtil.isNewVersion() is true.
                        // Otherwise these types return the same default as every other type.
                        if (PageUtil.isNewVersion()) {
                            Bts51Constant.customGainN.toString().trim()
                        } else {
                            Bts51Constant.defaultGain.toString().trim()
                        }

                    }
                    else -> Bts51Constant.defaultGain.toString().trim()
                }
            }
            "TRIBIT StormBox Blast 2" -> {
                // Both branches return customGain, so this device always gets the custom gain.
                when (info.types) {
                    0, in 3..11 -> {
                        Bts56NConstant.customGain.toString().trim()
                    }
                    else -> Bts56NConstant.customGain.toString().trim()
                }
            }
            "Tribit StormBox Blast 2" -> {
                // This name differs from the one above only in letter case, and it is answered
                // from Bts56Constant instead of Bts56NConstant.
                when (info.types) {
                    0 -> {
                        // Types 0 and 3..11 switch on PageUtil.isNewVersion56(). All other types
                        // always get defaultGain.
                        if (PageUtil.isNewVersion56()) {
                            Bts56Constant.customGainN.toString().trim()
                        } else {
                            Bts56Constant.defaultGain.toString().trim()
                        }
                    }
                    in 3..11 -> {
                        if (PageUtil.isNewVersion56()) {
                            Bts56Constant.customGainN.toString().trim()
                        } else {
                            Bts56Constant.defaultGain.toString().trim()
                        }
                    }
                    else -> Bts56Constant.defaultGain.toString().trim()
                }
            }
            "Tribit AquaEase" -> {
                when (info.types) {
                    0, 3, 5, 6, 7, 8 -> {
                        Bts11Constant.customGain.toString().trim()
                    }
                    4 -> {
                        Bts11Constant.audioBookGain.toString().trim()
                    }
                    else -> {
                        Bts11Constant.defaultGain.toString().trim()
                    }
                }
            }
            "Tribit XSound Go", "Tribit StormBox Flow" -> {
                when (info.types) {
                    0, in 3..11 -> {
                        Bts13Constant.customGain.toString().trim()
                    }
                    else -> {
                        Bts13Constant.defaultGain.toString().trim()
                    }
                }
            }
            else -> {
                // Any other device uses the FlyBuds C1 gain values
                if (info.types == 1) {
                    FlyBudsC1Constant.defaultGainString.toString().trim()
                } else {
                    FlyBudsC1Constant.gainString.toString().trim()
                }
            }
        }

        return gainString
    }

}
