/*
 * Maps speaker model names and numeric EQ mode indexes to gain tables, and maps preset display
 * names to labels and view backgrounds for an equalizer UI. A model name picks which model's
 * constant table is read and a mode int picks the preset within it. Each getDataNN function copies
 * the chosen table element by element into a fresh ArrayList<Double>, and the Pre functions turn a
 * table into strings. Preset names are compared against the current string resources on every
 * call. The object also holds mutable fields that any caller can read or write, and nothing here
 * synchronizes access to them.
 */
package com.obvomex.tribit.utils.audio

import android.view.View
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.R
import com.obvomex.tribit.constant.Bts33Constant
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.Bts51Constant
import com.obvomex.tribit.constant.Bts52Constant
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.constant.Bts58Constant
import com.obvomex.tribit.constant.Bts68Constant

/**
 * Singleton object, so its fields live as long as the process and are shared by every caller.
 */
object EqListUtil {
    var isLowBattery = false
    /**
     * Neither list is read or written by anything in this object, so callers own their contents
     * and lifecycle.
     */
    val customEqs = ArrayList<EqualizerBean>()
    val preEqs = ArrayList<EqualizerBean>()
    var name1 = ""
    /**
     * Resolved once, when the object is first touched, so the stored text stays in that moment's
     * language unless it is reassigned.
     */
    var name2 = ResourceUtils.getString(R.string.strEqShortXBass)
    var name3 = ""

    /**
     * Returns true when mode passes a per-model threshold; the Blast 2 names instead require
     * exactly mode 0. Names match exactly and case-sensitively, so "TRIBIT XSound Go" uses the
     * threshold above 12 while "Tribit XSound Go" uses above 5. Example: "Tribit StormBox Pro"
     * with mode 7 gives true and with mode 6 gives false. Any unlisted name gives false.
     */
    fun spearkEqEdit(name: String, mode: Int): Boolean {
        return when (name) {
            "Tribit StormBox Blast 2",
            "TRIBIT StormBox Blast 2" -> mode == 0
            "Tribit XSound Mega" -> mode > 8
            "Tribit StormBox Micro 2" -> mode > 4
            "Tribit StormBox Pro" -> mode > 6
            "Tribit StormBox Lava",
            "Tribit StormBox Blast",
            "TRIBIT XSound Go",
            "Tribit StormBox Mini+" -> mode > 12
            "Tribit ThunderBox Plus 2",
            "Tribit XSound Plus 2",
            "Tribit XSound Go",
            "Tribit StormBox Flow" -> mode > 5
            "Tribit AquaEase" -> mode > 4
            else -> false
        }
    }

    /**
     * Keeps at most 10 characters and appends "..." so the result is at most 13 characters.
     * Example: "Custom Bass EQ" (14 characters) becomes "Custom Bas...", while a name of exactly
     * 10 characters is returned unchanged.
     */
    fun getEqTitleName(name: String): String {
        return if (name.length > 10) {
            "${name.substring(0, 10)}..."
        } else {
            name
        }
    }

    /**
     * Translates older preset labels into their newer labels, resolving each resource in the
     * current locale on every call. Branch conditions are checked top to bottom and the first
     * match wins. A name that matches nothing, including one that is already new, is returned as
     * is.
     */
    fun bth101CustomName(name: String): String {
        return when (name) {
            ResourceUtils.getString(R.string.strEqCustom),
            ResourceUtils.getString(R.string.strEqCustomNew) -> {
                ResourceUtils.getString(R.string.defalut_new)
            }
            ResourceUtils.getString(R.string.strEqEditOfficialPlan) -> {
                ResourceUtils.getString(R.string.strEqEdit)
            }
            ResourceUtils.getString(R.string.strEqNewPlan) -> {
                ResourceUtils.getString(R.string.strEqNewEditPlan)
            }
            ResourceUtils.getString(R.string.strEqNone) -> {
                ResourceUtils.getString(R.string.strEqNoneNew)
            }
            ResourceUtils.getString(R.string.strEqBalancedOld) -> {
                ResourceUtils.getString(R.string.hip_new)
            }
            ResourceUtils.getString(R.string.popular) -> {
                ResourceUtils.getString(R.string.pop_new)
            }
            else -> name
        }
    }

    /**
     * Chooses a background drawable or mipmap for the view from the preset display name.
     * Conditions are evaluated in order, so if two resources resolve to the same text, the earlier
     * branch wins. An unmatched name resolves every resource above it before falling to the
     * default.
     */
    fun setBagroud(
        view: View,
        name: String,
    ) {
        when (name) {
            ResourceUtils.getString(R.string.strEqCustom) -> {
                view.setBackgroundResource(R.drawable.shape_eq_0)
            }
            ResourceUtils.getString(R.string.strEqBalanced) -> {
                view.setBackgroundResource(R.drawable.shape_eq_1)
            }
            ResourceUtils.getString(R.string.strEqXbassA) -> {
                view.setBackgroundResource(R.drawable.shape_eq_10)
            }
            ResourceUtils.getString(R.string.strEqClear) -> {
                view.setBackgroundResource(R.drawable.shape_eq_2)
            }
            "Ex-XBass",
            ResourceUtils.getString(R.string.strFlat) -> {
                // "Ex-XBass" is a literal, so it shares the Flat background in every locale,
                // whereas strFlat depends on the active language.
                view.setBackgroundResource(R.drawable.shape_eq_100)
            }
            ResourceUtils.getString(R.string.strKeepListenXBass) -> {
                view.setBackgroundResource(R.drawable.shape_eq_9)
            }
            ResourceUtils.getString(R.string.strXBass) -> {
                view.setBackgroundResource(R.drawable.shape_eq_age)
            }
            ResourceUtils.getString(R.string.strEv) -> {
                view.setBackgroundResource(R.drawable.shape_eq_agedber)
            }
            ResourceUtils.getString(R.string.strEqOutdoor) -> {
                view.setBackgroundResource(R.drawable.shape_eq_middle)
            }
            ResourceUtils.getString(R.string.strEqSplendid),
            ResourceUtils.getString(R.string.strXBassDe) -> {
                view.setBackgroundResource(R.drawable.shape_eq_middle_check)
            }
            ResourceUtils.getString(R.string.strDoubleMomentum) -> {
                view.setBackgroundResource(R.drawable.shape_eq_middle_checked_1)
            }
            ResourceUtils.getString(R.string.strEqStand) -> {
                view.setBackgroundResource(R.drawable.shape_eq_normal)
            }
            ResourceUtils.getString(R.string.strEqFixedRock) -> {
                view.setBackgroundResource(R.drawable.shape_eq_play)
            }
            ResourceUtils.getString(R.string.blues) -> {
                view.setBackgroundResource(R.mipmap.ic_blue_checked)
            }
            ResourceUtils.getString(R.string.live) -> {
                view.setBackgroundResource(R.mipmap.ic_live_checked)
            }
            ResourceUtils.getString(R.string.strEqCustomNew),
            ResourceUtils.getString(R.string.xbass_off) -> {
                // The custom preset and the XBass-off preset deliberately share one checked icon;
                // the version-tagged literal further down reuses it too.
                view.setBackgroundResource(R.mipmap.ic_music_checked)
            }
            ResourceUtils.getString(R.string.ballad),
            ResourceUtils.getString(R.string.strEqNone) -> {
                view.setBackgroundResource(R.mipmap.ic_rural_checked)
            }
            ResourceUtils.getString(R.string.electronic) -> {
                view.setBackgroundResource(R.mipmap.ic_elect_checked)
            }
            ResourceUtils.getString(R.string.alto) -> {
                view.setBackgroundResource(R.mipmap.ic_eqmid_checked)
            }
            ResourceUtils.getString(R.string.strEqEditOfficialPlan) -> {
                view.setBackgroundResource(R.mipmap.ic_soft_checked)
            }
            ResourceUtils.getString(R.string.popular) -> {
                view.setBackgroundResource(R.mipmap.ic_pop_checked)
            }
            ResourceUtils.getString(R.string.soft_bass) -> {
                view.setBackgroundResource(R.mipmap.ic_softbass_checked)
            }
            ResourceUtils.getString(R.string.strEqBalancedOld) -> {
                view.setBackgroundResource(R.mipmap.ic_hip_checked)
            }
            ResourceUtils.getString(R.string.soft_treble),
            ResourceUtils.getString(R.string.strEqNewPlan) -> {
                view.setBackgroundResource(R.mipmap.ic_eqhigh_checked)
            }
            "X-3D" -> {
                view.setBackgroundResource(R.drawable.shape_eq_n_checked)
            }
            ResourceUtils.getString(R.string.classical),
            ResourceUtils.getString(R.string.classical_25) -> {
                view.setBackgroundResource(R.mipmap.ic_classical_checked)
            }
            ResourceUtils.getString(R.string.strong_bass) -> {
                view.setBackgroundResource(R.mipmap.ic_strong_checked)
            }
            ResourceUtils.getString(R.string.strEqShortXBass) -> {
                view.setBackgroundResource(R.mipmap.ic_xbass_checked)
            }
            ResourceUtils.getString(R.string.audiobook),
            ResourceUtils.getString(R.string.read_aloud) -> {
                view.setBackgroundResource(R.mipmap.ic_audiobook_checked)
            }
            ResourceUtils.getString(R.string.party) -> {
                view.setBackgroundResource(R.mipmap.ic_party_checked)
            }
            ResourceUtils.getString(R.string.voice) -> {
                view.setBackgroundResource(R.mipmap.ic_voice_checked)
            }
            "XBass Off (V1.5.5)" -> {
                view.setBackgroundResource(R.mipmap.ic_music_checked)
            }
            "XBass (V8.6/V7.4)" -> {
                view.setBackgroundResource(R.drawable.shape_eq_vf)
            }
            else -> {
                // Fallback for any name not listed above, including custom names typed by the
                // user.
                view.setBackgroundResource(R.drawable.shape_eq_012)
            }
        }
    }

    /**
     * Dispatches on the exact model name: only two names get their own table, and everything else
     * uses the 33 table. Example: "Tribit XSound Go" in mixed case is not the uppercase key, so it
     * is served by getData33.
     */
    fun getDataJie(
        name: String,
        mode: Int,
    ): ArrayList<Double> {
        return when (name) {
            "TRIBIT XSound Go" -> getData58(mode)
            "Tribit PocketGo" -> getData68(mode)
            else -> getData33(mode)
        }
    }

    /**
     * Modes 4 to 7 pick specific presets. Mode 1 and every other value, including 0, 2, 3 and
     * negatives, fall back to the music table.
     */
    fun getData33(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                4 -> Bts33Constant.audioBookGain
                5 -> Bts33Constant.classicGains
                6 -> Bts33Constant.rockGains
                7 -> Bts33Constant.jazzGains
                1 -> Bts33Constant.musicGain
                else -> Bts33Constant.musicGain
            }
        // A fresh list is built on every call, so callers can edit the returned gains without
        // changing the shared constant table.
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            data.add(cutomGains[i].toDouble())
        }
        return data
    }

    /**
     * Modes 4 to 9 are mapped; anything else falls back to music. getDataJie never routes here, so
     * callers must pick this table themselves.
     */
    fun getData36(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                4 -> Bts36Constant.xBassGain
                5 -> Bts36Constant.outdoorGain
                6 -> Bts36Constant.rockGain
                7 -> Bts36Constant.hipGain
                8 -> Bts36Constant.popGain
                9 -> Bts36Constant.audioBookGain
                1 -> Bts36Constant.musicGain
                else -> Bts36Constant.musicGain
            }
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            data.add(cutomGains[i].toDouble())
        }
        return data
    }

    /**
     * There is no mode 4 branch, so mode 4 falls through to the music table along with all other
     * unlisted values.
     */
    fun getData37(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                5 -> Bts37Constant.outdoorGain
                6 -> Bts37Constant.rockGain
                7 -> Bts37Constant.hipGain
                8 -> Bts37Constant.popGain
                9 -> Bts37Constant.audioBookGain
                1 -> Bts37Constant.musicGains
                else -> Bts37Constant.musicGains
            }
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            // The table elements are nullable here; a null entry throws NullPointerException and
            // no list is returned.
            data.add(cutomGains[i]!!.toDouble())
        }
        return data
    }

    fun getData51(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                1 -> Bts51Constant.musicGain
                4 -> Bts51Constant.xBassGain
                5 -> Bts51Constant.audioBookGain
                6 -> Bts51Constant.classicGains
                7 -> Bts51Constant.rockGains
                8 -> Bts51Constant.jazzGains
                9 -> Bts51Constant.traditionalGains
                else -> Bts51Constant.musicGain
            }
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            data.add(cutomGains[i]!!.toDouble())
        }
        return data
    }

    /**
     * Reads the N variants of the 51 tables. Modes 10 and 11 repeat the tables of modes 1 and 4,
     * so two indexes yield identical gains.
     */
    fun getData51New(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                1 -> Bts51Constant.musicGainsN
                4 -> Bts51Constant.xBassGainsN
                5 -> Bts51Constant.audioBookGainsN
                6 -> Bts51Constant.classicGainsN
                7 -> Bts51Constant.rockGainsN
                8 -> Bts51Constant.jazzGainsN
                9 -> Bts51Constant.traditionalGainsN
                10 -> Bts51Constant.musicGainsN
                11 -> Bts51Constant.xBassGainsN
                else -> Bts51Constant.musicGainsN
            }
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            data.add(cutomGains[i]!!.toDouble())
        }
        return data
    }

    /**
     * Same mode layout as getData51 for modes 1 and 4 to 6, but modes 7 to 9 map to different
     * presets, so mode numbers only mean something per model.
     */
    fun getData52(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                1 -> Bts52Constant.musicGain
                4 -> Bts52Constant.xBassGainD
                5 -> Bts52Constant.audioBookGain
                6 -> Bts52Constant.classicGain
                7 -> Bts52Constant.jazzGain
                8 -> Bts52Constant.partyGain
                9 -> Bts52Constant.rockGains
                else -> Bts52Constant.musicGain
            }
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            data.add(cutomGains[i]!!.toDouble())
        }
        return data
    }

    /**
     * Modes 1 and 4 read the Db tables while 12 and 13 read the Gain tables. Modes 9 and 11 are
     * absent and fall back to musicDb.
     */
    fun getData56(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                1 -> Bts56Constant.musicDb
                4 -> Bts56Constant.xBassDb
                5 -> Bts56Constant.audioBookGain
                6 -> Bts56Constant.classicGain
                7 -> Bts56Constant.rockGain
                8 -> Bts56Constant.jazzGain
                10 -> Bts56Constant.blastGain
                12 -> Bts56Constant.musicGain
                13 -> Bts56Constant.xBassGain
                else -> Bts56Constant.musicDb
            }
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            data.add(cutomGains[i]!!.toDouble())
        }
        return data
    }

    fun getData58(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                1 -> Bts58Constant.musicGain
                4 -> Bts58Constant.xBassDb
                5 -> Bts58Constant.outdoorGain
                6 -> Bts58Constant.rockGain
                7 -> Bts58Constant.hipGain
                8 -> Bts58Constant.popGain
                9 -> Bts58Constant.audioBookGain
                else -> Bts58Constant.musicGain
            }
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            data.add(cutomGains[i].toDouble())
        }
        return data
    }

    /**
     * Returns string forms of a preset table. Mode 4 or 13 gives xBassDb and every other mode
     * gives musicDb. Note that getData56 maps mode 13 to xBassGain, not xBassDb. Each string comes
     * from the element's own toString, so the text format follows the table's element type.
     */
    fun getBts56Pre(mode: Int): ArrayList<String> {
        if (mode == 4 || mode == 13) {
            val preDb = Bts56Constant.xBassDb
            // Capacity is preset to the table size because exactly one string is added per
            // element.
            val preDbS = java.util.ArrayList<String>(preDb.size)
            for (i in preDb.indices) {
                preDbS.add(preDb[i].toString())
            }
            return preDbS
        } else {
            val preDb = Bts56Constant.musicDb
            val preDbS = java.util.ArrayList<String>(preDb.size)
            for (i in preDb.indices) {
                preDbS.add(preDb[i].toString())
            }
            return preDbS
        }
    }

    /**
     * The mode argument is ignored: every call returns xBassDb as strings.
     */
    fun getBts58Pre(mode: Int): ArrayList<String> {
        val preDb = Bts58Constant.xBassDb
        val preDbS = java.util.ArrayList<String>(preDb.size)
        for (i in preDb.indices) {
            preDbS.add(preDb[i].toString())
        }
        return preDbS
    }

    /**
     * Index meanings are shifted relative to getData58: here 4 is outdoor and 8 is audiobook,
     * while in 58 mode 4 is xBass. Unlisted modes, including 9, fall back to music.
     */
    fun getData68(mode: Int): ArrayList<Double> {
        val cutomGains =
            when (mode) {
                1 -> Bts68Constant.musicGains
                4 -> Bts68Constant.outdoorGains
                5 -> Bts68Constant.rockGains
                6 -> Bts68Constant.hiphopGains
                7 -> Bts68Constant.popureGains
                8 -> Bts68Constant.audioBookGains

                else -> Bts68Constant.musicGains
            }
        val data = java.util.ArrayList<Double>()
        for (i in cutomGains.indices) {
            data.add(cutomGains[i].toDouble())
        }
        return data
    }
}
