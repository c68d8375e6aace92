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
import com.obvomex.tribit.constant.Bts58Constant
import com.obvomex.tribit.constant.Bts68Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant

/**
 * Equalizer lookups: the frequency table for a device name and index, the
 * preset code for a device name and preset index, and the background colour
 * for a named preset.
 */
object EqUtil {

    /**
     * Returns the frequency table for a device name and preset index. Names match exactly and
     * case-sensitively, and any name not listed uses the FlyBuds C1 tables. The list comes back as
     * the constant object holds it; this method makes no copy.
     */
    fun getEqData(name: String, index: Int): MutableList<Int> {
        when (name) {
            "Tribit XSound Go", "Tribit StormBox Flow" -> {
                // Index 1 and indices 3..6 get the default table. Index 0, index 2, anything above
                // 6 and any negative index get the custom table. The other speaker branches have
                // the same shape with their own upper bound.
                return if (index == 1) {
                    Bts13Constant.defaultFreq
                } else if (index in 3..6) {
                    Bts13Constant.defaultFreq
                } else Bts13Constant.customFreq
            }

            "TRIBIT XSound Go" -> {
                // The upper-case spelling always gets the Bts58 default table. The mixed-case
                // "Tribit XSound Go" uses the Bts13 tables above.
                return Bts58Constant.defaultFreq
            }

            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                return if (index == 1) {
                    Bts25Constant.defaultFreq
                } else if (index in 3..6) {
                    Bts25Constant.defaultFreq
                } else Bts25Constant.customFreq
            }

            "FlyBuds 3" -> {
                return Bth92Constant.freqValue
            }

            "Tribit StormBox Pro" -> {
                return if (index == 1) {
                    Bts31Constant.defaultFreq
                } else if (index in 3..6) {
                    Bts31Constant.defaultFreq
                } else Bts31Constant.customFreq
            }

            "Tribit StormBox Mini+" -> {
                // The index is ignored here; only PageUtil.isNewVersion33() picks the table.
                // preEqIndex branches on the same check for this device.
                if(PageUtil.isNewVersion33()){
                    return Bts33Constant.customFreqN
                }else{
                    return Bts33Constant.defaultFreq
                }
            }

            "Tribit XSound Mega" -> {
                return if (index == 1) {
                    Bts35Constant.defaultFreq
                } else if (index in 3..8) {
                    Bts35Constant.defaultFreq
                } else Bts35Constant.customFreq
            }

            "Tribit StormBox 2" -> {
                return if (index == 1) {
                    Bts30Constant.defaultFreq
                } else if (index in 3..6) {
                    Bts30Constant.defaultFreq
                } else Bts30Constant.customFreq
            }

            "Tribit StormBox Max" -> {
                // All three branches return the default table, so this device gets no custom table
                // for any index.
                return if (index == 1) {
                    Bts37Constant.defaultFreq
                } else if (index in 3..12) {
                    Bts37Constant.defaultFreq
                } else Bts37Constant.defaultFreq
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                return Bth99Constant.freqValue
            }

            "Tribit QuietPlus 81" -> {
                return Bth78Constant.freqValue
            }

            "Tribit FlyBuds C3" -> {
                return Bth101Constant.freqValue
            }

            "Tribit AquaEase" -> {
                return if (index == 1) {
                    Bts11Constant.defaultFreq
                } else if (index in 3..4) {
                    Bts11Constant.defaultFreq
                } else Bts11Constant.customFreq
            }

            "Tribit StormBox Micro 2" -> {
                return if (index == 1) {
                    Bts12Constant.defaultFreq
                } else if (index in 3..4) {
                    Bts12Constant.defaultFreq
                } else Bts12Constant.customFreq
            }

            "Tribit StormBox Micro 3" -> {
                return if (index == 1) {
                    Bts36Constant.defaultFreq
                } else if (index in 3..11) {
                    Bts36Constant.defaultFreq
                } else Bts36Constant.customFreq
            }

            "Tribit StormBox Blast" -> {
                return if (index == 1) {
                    Bts52Constant.defaultFreq
                } else if (index in 3..8) {
                    Bts52Constant.defaultFreq
                } else Bts52Constant.customFreq
            }

            "Tribit StormBox Lava" -> {
                return if (index == 1) {
                    Bts51Constant.defaultFreq
                } else if (index in 3..12) {
                    Bts51Constant.defaultFreq
                } else Bts51Constant.customFreq
            }

            "TRIBIT StormBox Blast 2" -> {
                // The upper-case name always gets the custom table, whatever the index. The
                // mixed-case name below splits by index.
                return Bts56Constant.customFreq
            }

            "Tribit StormBox Blast 2" -> {
                return if (index == 1) {
                    Bts56Constant.defaultFreq
                } else if (index in 3..15) {
                    Bts56Constant.defaultFreq
                } else Bts56Constant.customFreq
            }

            "Tribit PocketGo" -> {
                return if (index == 1) {
                    Bts68Constant.defaultFreq
                } else if (index in 3..11) {
                    Bts68Constant.defaultFreq
                } else Bts68Constant.customFreq
            }

            "Tribit FlyBuds C1 Pro" -> {
                // Index 1 gives the default table. Every other index, inside 3..27 or not, gives
                // freqValue.
                return if (index == 1) {
                    Btha2Constant.defaultFreq
                } else if (index in 3..27) {
                    Btha2Constant.freqValue
                } else Btha2Constant.freqValue
            }

            "Tribit MoveBuds H1" -> {
                // Index 28 is the only one that selects musicFreq. Index 1 selects the default
                // table, and every other index selects freqValue.
                return if (index == 1) {
                    Bth95Constant.defaultFreq
                } else if (index in 3..27) {
                    Bth95Constant.freqValue
                } else if (index == 28) {
                    Bth95Constant.musicFreq
                } else Bth95Constant.freqValue
            }

            "Tribit SolarBuds C2", "Tribit FlyBuds C2" -> {
                return if (index == 1) {
                    Bth96Constant.defaultFreq
                } else if (index in 3..27) {
                    Bth96Constant.freqValue
                } else Bth96Constant.freqValue
            }
        }
        // Any other device uses the FlyBuds C1 tables
        return if (index == 1) {
            FlyBudsC1Constant.defaultFreq
        } else if (index in 3..27) {
            FlyBudsC1Constant.freqValue
        } else FlyBudsC1Constant.freqValue
    }

    /**
     * Maps a preset's position in the list to that preset's code on the named device. The codes
     * differ by device, so one position can give different codes on different devices. Any
     * position not listed gives 4, on every device.
     */
    fun preEqIndex(index: Int, blueName: String): Int {
        when (blueName) {
            "TRIBIT StormBox Blast 2","Tribit StormBox Blast 2" ->{
                // Positions 6 and 7 have no entry, so they fall to 4. Code 10 is never produced
                // for this device.
                return when (index) {
                    0 -> {
                        2
                    }
                    1 -> {
                        1
                    }
                    2 -> {
                        3
                    }
                    3 -> {
                        7
                    }
                    4 -> {
                        8
                    }
                    5 -> {
                        9
                    }
                    8 -> {
                        11
                    }
                    9 -> {
                        12
                    }
                    10 -> {
                        13
                    }
                    11 -> {
                        14
                    }
                    else -> {
                        4
                    }
                }
            }
            "TRIBIT XSound Go","Tribit StormBox Micro 3" ->{
                return when(index) {
                    0 -> {
                        2
                    }
                    1 -> {
                        1
                    }
                    2-> {
                        17
                    }
                    3 -> {
                        8
                    }
                    4-> {
                        16
                    }
                    5 -> {
                        12
                    }
                    6 -> {
                        3
                    }
                    else -> {
                        4
                    }
                }
            }
            "Tribit StormBox Mini+" ->{
                // This is the same check getEqData uses for this device, so the preset codes and
                // the frequency table switch together. When the check is true, positions 1 and 6
                // both give 3.
                return if(PageUtil.isNewVersion33()){
                    when(index) {
                        0 -> {
                            2
                        }
                        1 -> {
                            3
                        }
                        2-> {
                            17
                        }
                        3 -> {
                            8
                        }
                        4-> {
                            16
                        }
                        5 -> {
                            12
                        }
                        6 -> {
                            3
                        }
                        else -> {
                            4
                        }
                    }
                }else{
                    when (index) {
                        0 -> {
                            2
                        }
                        1 -> {
                            3
                        }
                        2 -> {
                            7
                        }
                        3 -> {
                            8
                        }
                        4 -> {
                            9
                        }
                        5 -> {
                            11
                        }
                        else -> {
                            4
                        }
                    }
                }
            }
            "Tribit StormBox Max" -> {
                // Position 1 has no entry and falls to 4, where most other devices map it to 1.
                return when (index) {
                    0 -> {
                        2
                    }
                    2 -> {
                        17
                    }
                    3 -> {
                        8
                    }
                    4 -> {
                        16
                    }
                    5 -> {
                        12
                    }
                    6 -> {
                        3
                    }
                    else -> {
                        4
                    }
                }
            }
            "Tribit PocketGo" -> {
                // These are the Max codes moved up one position: position 1 here gives 17, as
                // position 2 does for Max.
                return when (index) {
                    0 -> {
                        2
                    }
                    1 -> {
                        17
                    }
                    2 -> {
                        8
                    }
                    3 -> {
                        16
                    }
                    4 -> {
                        12
                    }
                    5 -> {
                        3
                    }
                    else -> {
                        4
                    }
                }
            }
            "Tribit FlyBuds C3" -> {
                return when (index) {
                    0 -> {
                        2
                    }
                    1 -> {
                        1
                    }
                    2 -> {
                        16
                    }
                    3 -> {
                        8
                    }
                    4 -> {
                        12
                    }
                    5 -> {
                        14
                    }
                    6 -> {
                        3
                    }
                    7 -> {
                        20
                    }
                    8 -> {
                        13
                    }
                    9 -> {
                        21
                    }
                    10 -> {
                        7
                    }
                    else -> {
                        4
                    }
                }
            }
            "Tribit XSound Go","Tribit XSound Plus 2","Tribit StormBox 2","Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow","Tribit StormBox Lava" ->{
                // This branch lists "Tribit XSound Go", but upper-case "TRIBIT XSound Go" is
                // matched earlier with the Micro 3 codes. Matching is exact and case-sensitive, so
                // the two spellings get different codes; position 2, for example, gives 3 here and
                // 17 there.
                return when(index) {
                    0 -> {
                        2
                    }
                    1 -> {
                        1
                    }
                    2-> {
                        3
                    }
                    3 -> {
                        7
                    }
                    4-> {
                        8
                    }
                    5 -> {
                        9
                    }
                    6 -> {
                        10
                    }
                    7 -> {
                        11
                    }
                    8 -> {
                        12
                    }
                    else -> {
                        4
                    }
                }
            }
            "Tribit QuietPlus 81" -> {
                return when (index) {
                    0 -> {
                        2
                    }
                    1 -> {
                        1
                    }
                    2 -> {
                        8
                    }
                    3 -> {
                        19
                    }
                    4 -> {
                        7
                    }
                    5 -> {
                        12
                    }
                    6 -> {
                        13
                    }
                    7 -> {
                        7
                    }
                    8 -> {
                        15
                    }
                    9 -> {
                        9
                    }
                    else -> {
                        4
                    }
                }
            }
            "Tribit XSound Mega" -> {
                // Only positions 0..2 are mapped; every other position gives 4.
                return when (index) {
                    0 -> {
                        2
                    }
                    1 -> {
                        1
                    }
                    2 -> {
                        3
                    }
                    else -> {
                        4
                    }
                }
            }

            "Tribit AquaEase"->{
                // Only positions 0 and 1 have codes; every other position gives 4.
                return if (index == 0) {
                    2
                } else if (index == 1) {
                    3
                } else 4
            }
            "Tribit OpenGo" -> {
                // Position 0 gives code 1 here, where the other devices give 2. Only "Tribit
                // OpenGo" is listed. "LE_Tribit OpenGo", which getEqData handles like "Tribit
                // OpenGo", falls to the default mapping below.
                return if (index == 0) {
                    1
                } else if (index == 1) {
                    10
                } else if (index == 2) {
                    3
                } else if (index == 3) {
                    7
                } else if (index == 4) {
                    8
                } else if (index == 5) {
                    9
                } else 4
            }

        }
        // Any other device uses the basic preset mapping
        return when (index) {
            0 -> {
                2
            }
            1 -> {
                1
            }
            2 -> {
                3
            }
            else -> {
                4
            }
        }
    }

    /**
     * Returns a hex colour string for a preset's display name. isDefault takes priority over any
     * name. Names are compared with strings resolved for the current locale, so a name saved in
     * another language matches nothing and gets the fallback "#FFE900", the same colour as the
     * default. "Ex-XBass" is the only name matched as a literal, so it matches in any locale.
     */
    fun getEqBackground(customName: String, isDefault: Boolean): String {
        // The checks run in order and the first match wins, so if two resources resolve to the
        // same text, the earlier colour is used. Each call resolves every string again, which
        // means about thirty lookups for a name that matches nothing.
        return if (isDefault) {
            "#FFE900"
        } else if (customName == ResourceUtils.getString(R.string.eq_balance)) {
            "#EAC039"
        } else if (customName == ResourceUtils.getString(R.string.eq_jazz)) {
            "#CC7021"
        } else if (customName == ResourceUtils.getString(R.string.eq_voice)) {
            "#9B6B31"
        } else if (customName == ResourceUtils.getString(R.string.eq_classic)) {
            "#755339"
        } else if (customName == "Ex-XBass" || customName == ResourceUtils.getString(R.string.eq_x_bass)) {
            "#507D94"
        } else if (customName == ResourceUtils.getString(R.string.eq_rock)) {
            "#C77E1D"
        } else if (customName == ResourceUtils.getString(R.string.eq_pop)) {
            "#A16654"
        } else if (customName == ResourceUtils.getString(R.string.eq_treble)) {
            "#406EA2"
        } else if (customName == ResourceUtils.getString(R.string.eq_vocal_main) || customName == ResourceUtils.getString(
                R.string.vocal_main
            )) {
            "#D14628"
        } else if (customName == ResourceUtils.getString(R.string.eq_party)) {
            "#27397B"
        } else if (customName == ResourceUtils.getString(R.string.eq_dance)) {
            "#C63578"
        } else if (customName == ResourceUtils.getString(R.string.eq_style_m)) {
            "#6D2AC7"
        } else if (customName == ResourceUtils.getString(R.string.eq_concert)) {
            "#2666BE"
        } else if (customName == ResourceUtils.getString(R.string.eq_bass)) {
            "#469A3D"
        } else if (customName == ResourceUtils.getString(R.string.megaBass_title)) {
            "#CC7325"
        } else if (customName == ResourceUtils.getString(R.string.eq_sports) || customName == ResourceUtils.getString(
                R.string.eq_SPORTS
            )) {
            "#C74F2A"
        } else if (customName == ResourceUtils.getString(R.string.eq_electronic)) {
            "#167391"
        } else if (customName == ResourceUtils.getString(R.string.eq_bright)) {
            "#126E90"
        } else if (customName == ResourceUtils.getString(R.string.eq_game)) {
            "#9F384C"
        } else if (customName == ResourceUtils.getString(R.string.eq_small_speaker)) {
            "#624EC4"
        } else if (customName == ResourceUtils.getString(R.string.eq_watch_movies)) {
            "#553A57"
        } else if (customName == ResourceUtils.getString(R.string.eq_listening_to_news)) {
            "#7B2413"
        } else if (customName == ResourceUtils.getString(R.string.eq_horn_speaker)) {
            "#587AA0"
        } else if (customName == ResourceUtils.getString(R.string.eq_live_music)) {
            "#B65E1E"
        } else if (customName == ResourceUtils.getString(R.string.eq_deep)) {
            "#2B5669"
        } else if (customName == ResourceUtils.getString(R.string.eq_game_XC)) {
            "#9C6AC7"
        } else if (customName == ResourceUtils.getString(R.string.eq_relax)) {
            "#2BAFAA"
        } else if (customName == ResourceUtils.getString(R.string.eq_bass_plus)) {
            "#DB9C37"
        } else if (customName == ResourceUtils.getString(R.string.megaBass)) {
            "#2C70E3"
        } else {
            "#FFE900"
        }
    }
}
