package com.obvomex.tribit.utils

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.constant.Btha2Constant

// Holds the equalizer state and the two lookups that map a preset index or preset name
// to its gain table. The ANC variant is chosen when the btha2_is_anc preference is set.
object EqUtil {
    /**
     * Index of the preset returned by the most recent lookup through either overload. It is only
     * ever 0 or 3..27, because no branch assigns 1 or 2. Both overloads write it, so whichever ran
     * last wins.
     */
    @JvmField
    var a2Types = 0
    @JvmField
    val EqNameSet: HashSet<String> = HashSet()
    /**
     * Maps a preset index to its gain table and records that index in a2Types. Indices 0 and 3..27
     * each select their own preset. Any other value, including 1, 2 and negatives, is treated as
     * 0. For example, 14 gives the rock table and leaves a2Types at 14.
     */
    fun getBta2EqData(types: Int): Array<Int> {
        // The preference is read on every call, so a change to btha2_is_anc takes effect on the
        // next lookup. When the preference has never been written, the non-ANC tables are used.
        val isANC = SPUtils.getInstance().getBoolean("btha2_is_anc", false)
        when (types) {
            0 -> {
                a2Types = 0
                return if (isANC) Btha2Constant.defaultGainsAnc.toTypedArray() else Btha2Constant.defaultGains.toTypedArray()
            }
            3 -> {
                a2Types = 3
                return if (isANC) Btha2Constant.customGainsAnc.toTypedArray() else Btha2Constant.customGains.toTypedArray()
            }
            4 -> {
                a2Types = 4
                return if (isANC) Btha2Constant.acgGainsAnc.toTypedArray() else Btha2Constant.acgGains.toTypedArray()
            }
            5 -> {
                a2Types = 5
                return if (isANC) Btha2Constant.jazzGainsAnc.toTypedArray() else Btha2Constant.jazzGains.toTypedArray()
            }
            6 -> {
                a2Types = 6
                return if (isANC) Btha2Constant.bassGainsAnc.toTypedArray() else Btha2Constant.bassGains.toTypedArray()
            }
            7 -> {
                a2Types = 7
                return if (isANC) Btha2Constant.bassAndTrebleGainsAnc.toTypedArray() else Btha2Constant.bassAndTrebleGains.toTypedArray()
            }
            8 -> {
                a2Types = 8
                return if (isANC) Btha2Constant.podcastGainsAnc.toTypedArray() else Btha2Constant.podcastGains.toTypedArray()
            }
            9 -> {
                a2Types = 9
                return if (isANC) Btha2Constant.antiquityGainsAnc.toTypedArray() else Btha2Constant.antiquityGains.toTypedArray()
            }
            10 -> {
                a2Types = 10
                return if (isANC) Btha2Constant.slowSongGainsAnc.toTypedArray() else Btha2Constant.slowSongGains.toTypedArray()
            }
            11 -> {
                a2Types = 11
                return if (isANC) Btha2Constant.readAloudGainsAnc.toTypedArray() else Btha2Constant.readAloudGains.toTypedArray()
            }
            12 -> {
                a2Types = 12
                return if (isANC) Btha2Constant.heavyMetalGainsAnc.toTypedArray() else Btha2Constant.heavyMetalGains.toTypedArray()
            }
            13 -> {
                a2Types = 13
                return if (isANC) Btha2Constant.danceGainsAnc.toTypedArray() else Btha2Constant.danceGains.toTypedArray()
            }
            14 -> {
                a2Types = 14
                return if (isANC) Btha2Constant.rockGainsAnc.toTypedArray() else Btha2Constant.rockGains.toTypedArray()
            }
            15 -> {
                a2Types = 15
                return if (isANC) Btha2Constant.bluesGainsAnc.toTypedArray() else Btha2Constant.bluesGains.toTypedArray()
            }
            16 -> {
                a2Types = 16
                return if (isANC) Btha2Constant.balladGainsAnc.toTypedArray() else Btha2Constant.balladGains.toTypedArray()
            }
            17 -> {
                a2Types = 17
                return if (isANC) Btha2Constant.liveGainsAnc.toTypedArray() else Btha2Constant.liveGains.toTypedArray()
            }
            18 -> {
                a2Types = 18
                return if (isANC) Btha2Constant.ruralGainsAnc.toTypedArray() else Btha2Constant.ruralGains.toTypedArray()
            }
            19 -> {
                a2Types = 19
                return if (isANC) Btha2Constant.electronicGainsAnc.toTypedArray() else Btha2Constant.electronicGains.toTypedArray()
            }
            20 -> {
                a2Types = 20
                return if (isANC) Btha2Constant.altoGainsAnc.toTypedArray() else Btha2Constant.altoGains.toTypedArray()
            }
            21 -> {
                a2Types = 21
                return if (isANC) Btha2Constant.softGainsAnc.toTypedArray() else Btha2Constant.softGains.toTypedArray()
            }
            22 -> {
                a2Types = 22
                return if (isANC) Btha2Constant.popGainsAnc.toTypedArray() else Btha2Constant.popGains.toTypedArray()
            }
            23 -> {
                a2Types = 23
                return if (isANC) Btha2Constant.softBassGainsAnc.toTypedArray() else Btha2Constant.softBassGains.toTypedArray()
            }
            24 -> {
                a2Types = 24
                return if (isANC) Btha2Constant.hipPopGainsAnc.toTypedArray() else Btha2Constant.hipPopGains.toTypedArray()
            }
            25 -> {
                a2Types = 25
                return if (isANC) Btha2Constant.softTrebleGainsAnc.toTypedArray() else Btha2Constant.softTrebleGains.toTypedArray()
            }
            26 -> {
                a2Types = 26
                return if (isANC) Btha2Constant.classicGainsAnc.toTypedArray() else Btha2Constant.classicGains.toTypedArray()
            }
            27 -> {
                a2Types = 27
                return if (isANC) Btha2Constant.strongBassGainsAnc.toTypedArray() else Btha2Constant.strongBassGains.toTypedArray()
            }
            else -> {
                // Unknown indices fall back to the default table and also reset a2Types to 0, so
                // a2Types never holds an index that has no table.
                a2Types = 0
                return if (isANC) Btha2Constant.defaultGainsAnc.toTypedArray() else Btha2Constant.defaultGains.toTypedArray()
            }
        }
    }

    /**
     * Maps a preset name to its gain table. It records in a2Types the same index that the Int
     * overload uses for that table, so passing a2Types back to getBta2EqData(Int) returns the same
     * preset. For example, the rock name sets 14.
     */
    fun getBta2EqData(name: String): Array<Int> {
        val isANC = SPUtils.getInstance().getBoolean("btha2_is_anc", false)
        // Names are compared with exact, case-sensitive String equality against the resource
        // strings resolved at call time. An empty name is handled here explicitly and selects the
        // default, the same as an unmatched name.
        if (name == "" || name == ResourceUtils.getString(2131886563)) {
            a2Types = 0
            return if (isANC) Btha2Constant.defaultGainsAnc.toTypedArray() else Btha2Constant.defaultGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886555)) {
            // Index 3 is the custom preset, which the Int overload also maps to customGains or
            // customGainsAnc.
            a2Types = 3
            return if (isANC) Btha2Constant.customGainsAnc.toTypedArray() else Btha2Constant.customGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887739)) {
            a2Types = 6
            return if (isANC) Btha2Constant.bassGainsAnc.toTypedArray() else Btha2Constant.bassGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887396)) {
            a2Types = 14
            return if (isANC) Btha2Constant.rockGainsAnc.toTypedArray() else Btha2Constant.rockGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887255)) {
            a2Types = 22
            return if (isANC) Btha2Constant.popGainsAnc.toTypedArray() else Btha2Constant.popGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886879)) {
            a2Types = 5
            return if (isANC) Btha2Constant.jazzGainsAnc.toTypedArray() else Btha2Constant.jazzGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886831)) {
            a2Types = 24
            return if (isANC) Btha2Constant.hipPopGainsAnc.toTypedArray() else Btha2Constant.hipPopGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886327)) {
            a2Types = 26
            return if (isANC) Btha2Constant.classicGainsAnc.toTypedArray() else Btha2Constant.classicGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886158)) {
            a2Types = 4
            return if (isANC) Btha2Constant.acgGainsAnc.toTypedArray() else Btha2Constant.acgGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886231)) {
            a2Types = 16
            return if (isANC) Btha2Constant.balladGainsAnc.toTypedArray() else Btha2Constant.balladGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886233)) {
            a2Types = 7
            return if (isANC) Btha2Constant.bassAndTrebleGainsAnc.toTypedArray() else Btha2Constant.bassAndTrebleGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886244)) {
            a2Types = 15
            return if (isANC) Btha2Constant.bluesGainsAnc.toTypedArray() else Btha2Constant.bluesGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886187)) {
            a2Types = 9
            return if (isANC) Btha2Constant.antiquityGainsAnc.toTypedArray() else Btha2Constant.antiquityGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887405)) {
            a2Types = 18
            return if (isANC) Btha2Constant.ruralGainsAnc.toTypedArray() else Btha2Constant.ruralGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886556)) {
            a2Types = 13
            return if (isANC) Btha2Constant.danceGainsAnc.toTypedArray() else Btha2Constant.danceGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887509)) {
            a2Types = 10
            return if (isANC) Btha2Constant.slowSongGainsAnc.toTypedArray() else Btha2Constant.slowSongGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886654)) {
            a2Types = 19
            return if (isANC) Btha2Constant.electronicGainsAnc.toTypedArray() else Btha2Constant.electronicGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886817)) {
            a2Types = 12
            return if (isANC) Btha2Constant.heavyMetalGainsAnc.toTypedArray() else Btha2Constant.heavyMetalGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886921)) {
            a2Types = 17
            return if (isANC) Btha2Constant.liveGainsAnc.toTypedArray() else Btha2Constant.liveGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131886176)) {
            a2Types = 20
            return if (isANC) Btha2Constant.altoGainsAnc.toTypedArray() else Btha2Constant.altoGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887510)) {
            a2Types = 21
            return if (isANC) Btha2Constant.softGainsAnc.toTypedArray() else Btha2Constant.softGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887511)) {
            a2Types = 23
            return if (isANC) Btha2Constant.softBassGainsAnc.toTypedArray() else Btha2Constant.softBassGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887512)) {
            a2Types = 25
            return if (isANC) Btha2Constant.softTrebleGainsAnc.toTypedArray() else Btha2Constant.softTrebleGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887559)) {
            a2Types = 27
            return if (isANC) Btha2Constant.strongBassGainsAnc.toTypedArray() else Btha2Constant.strongBassGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887253)) {
            a2Types = 8
            return if (isANC) Btha2Constant.podcastGainsAnc.toTypedArray() else Btha2Constant.podcastGains.toTypedArray()
        } else if (name == ResourceUtils.getString(2131887363)) {
            a2Types = 11
            return if (isANC) Btha2Constant.readAloudGainsAnc.toTypedArray() else Btha2Constant.readAloudGains.toTypedArray()
        } else {
            // Any name not listed above falls back to the default table with a2Types reset to 0. A
            // typo or a name stored under different text is therefore not reported, and the
            // default preset is returned instead.
            a2Types = 0
            return if (isANC) Btha2Constant.defaultGainsAnc.toTypedArray() else Btha2Constant.defaultGains.toTypedArray()
        }
    }

}
