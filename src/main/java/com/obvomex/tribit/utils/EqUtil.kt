/*
 * Holds the equalizer helpers for many Bluetooth audio models, each picked by its advertised
 * Bluetooth name. getEqPre fills a caller's list with EqualizerBean presets built from per-model
 * constant tables and from the custom curve saved under "eq_custom" plus the name. updateFreq
 * later sorts such a list and rewrites each entry's name, frequencies and gain string through
 * getEqName, getEqData and getEqGainString. The get…EqData and get…GainArray families convert
 * between gain text and the integer or double arrays a model uses, each with its own offset.
 * Shared mutable state (a2Types, EqNameSet), PageUtil version flags and the "btha2_is_anc"
 * preference are all read or written at call time, so results depend on when calls happen.
 */
package com.obvomex.tribit.utils

import android.text.TextUtils
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceInfo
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
import com.obvomex.tribit.moduledevice.activity.EqDetailNewActivity
import java.util.Collections
import kotlinx.coroutines.delay

object EqUtil {
    /**
     * Last type picked by either getBta2EqData overload, read back through getA2Types. Those
     * overloads only ever store 0 or a value from 3 to 27, and every call overwrites it, including
     * the call made inside getEqGainString. It is an unsynchronized var, so concurrent callers see
     * whichever write came last.
     */
    @JvmField
    var a2Types = 0
    /**
     * Set of preset names shared across the app: updateFreq adds the name of every entry it
     * processes, and addEqName and removeEqName edit it. As a HashSet it holds each name once, in
     * no defined order, and nothing in this object ever clears it.
     */
    @JvmField
    val EqNameSet: HashSet<String> = HashSet()

    /**
     * The EQ names registered so far: the same set as EqNameSet and getEqNames().
     */
    @JvmField
    val eqNames: HashSet<String> = EqNameSet

    /**
     * Picks one gain table by EQ type from either the ANC or the non-ANC family and records the
     * type in a2Types. Types 3 to 27 each have their own table; 0, 1, 2 and any other value give
     * the default table and store 0. For example, type 6 with the preference set to true returns
     * bassGainsAnc as a fresh Array<Int> and leaves a2Types at 6.
     */
    fun getBta2EqData(types: Int): Array<Int> {
        // The preference is read on every call rather than cached, so flipping the ANC setting
        // changes the very next result with no reset step.
        val isANC = SPUtils.getInstance().getBoolean("btha2_is_anc", false)
        // Each numbered case stores its own number in a2Types before returning, so the field
        // always mirrors the branch taken. The numbers 3 to 27 are the same ones btha2EqList gives
        // its presets, and it has no preset numbered 2.
        when (types) {
            0 -> {
                a2Types = 0
                // toTypedArray builds a new boxed Array<Int> from the constant, so a caller may
                // change the returned array without touching the constant table.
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
                // Types 1 and 2, negatives and anything above 27 arrive here. a2Types becomes 0,
                // exactly as for an explicit 0, so getA2Types cannot tell the default request
                // apart from an unknown type.
                a2Types = 0
                return if (isANC) Btha2Constant.defaultGainsAnc.toTypedArray() else Btha2Constant.defaultGains.toTypedArray()
            }
        }
    }

    /**
     * Same choice as the Int overload, but keyed by a display name. The name is compared in turn
     * against resource texts fetched at call time, and the first equal one decides both the
     * returned table and a2Types. An empty name, the default_sound_effect text or any unmatched
     * text gives the default table and stores 0. For example, if name equals the current text of
     * R.string.rock, a2Types becomes 14 and rockGains or rockGainsAnc is returned.
     */
    fun getBta2EqData(name: String): Array<Int> {
        val isANC = SPUtils.getInstance().getBoolean("btha2_is_anc", false)
        // The empty-string test comes first in the condition, so an empty name is settled before
        // any resource lookup happens.
        if (name == "" || name == ResourceUtils.getString(R.string.default_sound_effect)) {
            a2Types = 0
            return if (isANC) Btha2Constant.defaultGainsAnc.toTypedArray() else Btha2Constant.defaultGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.customized)) {
            a2Types = 3
            return if (isANC) Btha2Constant.customGainsAnc.toTypedArray() else Btha2Constant.customGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.bass)) {
            a2Types = 6
            return if (isANC) Btha2Constant.bassGainsAnc.toTypedArray() else Btha2Constant.bassGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.rock)) {
            a2Types = 14
            return if (isANC) Btha2Constant.rockGainsAnc.toTypedArray() else Btha2Constant.rockGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.popular)) {
            a2Types = 22
            return if (isANC) Btha2Constant.popGainsAnc.toTypedArray() else Btha2Constant.popGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.jazz)) {
            a2Types = 5
            return if (isANC) Btha2Constant.jazzGainsAnc.toTypedArray() else Btha2Constant.jazzGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.hip_hop)) {
            a2Types = 24
            return if (isANC) Btha2Constant.hipPopGainsAnc.toTypedArray() else Btha2Constant.hipPopGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.classical)) {
            a2Types = 26
            return if (isANC) Btha2Constant.classicGainsAnc.toTypedArray() else Btha2Constant.classicGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.acg)) {
            a2Types = 4
            return if (isANC) Btha2Constant.acgGainsAnc.toTypedArray() else Btha2Constant.acgGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.ballad)) {
            a2Types = 16
            return if (isANC) Btha2Constant.balladGainsAnc.toTypedArray() else Btha2Constant.balladGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.bass_and_treble)) {
            a2Types = 7
            return if (isANC) Btha2Constant.bassAndTrebleGainsAnc.toTypedArray() else Btha2Constant.bassAndTrebleGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.blues)) {
            a2Types = 15
            return if (isANC) Btha2Constant.bluesGainsAnc.toTypedArray() else Btha2Constant.bluesGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.antiquity)) {
            a2Types = 9
            return if (isANC) Btha2Constant.antiquityGainsAnc.toTypedArray() else Btha2Constant.antiquityGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.rural)) {
            a2Types = 18
            return if (isANC) Btha2Constant.ruralGainsAnc.toTypedArray() else Btha2Constant.ruralGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.dance)) {
            a2Types = 13
            return if (isANC) Btha2Constant.danceGainsAnc.toTypedArray() else Btha2Constant.danceGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.slow_song)) {
            a2Types = 10
            return if (isANC) Btha2Constant.slowSongGainsAnc.toTypedArray() else Btha2Constant.slowSongGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.electronic)) {
            a2Types = 19
            return if (isANC) Btha2Constant.electronicGainsAnc.toTypedArray() else Btha2Constant.electronicGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.heavy_metal)) {
            a2Types = 12
            return if (isANC) Btha2Constant.heavyMetalGainsAnc.toTypedArray() else Btha2Constant.heavyMetalGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.live)) {
            a2Types = 17
            return if (isANC) Btha2Constant.liveGainsAnc.toTypedArray() else Btha2Constant.liveGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.alto)) {
            a2Types = 20
            return if (isANC) Btha2Constant.altoGainsAnc.toTypedArray() else Btha2Constant.altoGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.soft)) {
            a2Types = 21
            return if (isANC) Btha2Constant.softGainsAnc.toTypedArray() else Btha2Constant.softGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.soft_bass)) {
            a2Types = 23
            return if (isANC) Btha2Constant.softBassGainsAnc.toTypedArray() else Btha2Constant.softBassGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.soft_treble)) {
            a2Types = 25
            return if (isANC) Btha2Constant.softTrebleGainsAnc.toTypedArray() else Btha2Constant.softTrebleGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.strong_bass)) {
            a2Types = 27
            return if (isANC) Btha2Constant.strongBassGainsAnc.toTypedArray() else Btha2Constant.strongBassGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.podcast)) {
            a2Types = 8
            return if (isANC) Btha2Constant.podcastGainsAnc.toTypedArray() else Btha2Constant.podcastGains.toTypedArray()
        } else if (name == ResourceUtils.getString(R.string.read_aloud)) {
            a2Types = 11
            return if (isANC) Btha2Constant.readAloudGainsAnc.toTypedArray() else Btha2Constant.readAloudGains.toTypedArray()
        } else {
            a2Types = 0
            return if (isANC) Btha2Constant.defaultGainsAnc.toTypedArray() else Btha2Constant.defaultGains.toTypedArray()
        }
    }

    /**
     * Decodes a reply that was split into strings into gains for the Bts35Constant model. The
     * first element is a mode: 0 to 5 return fixed tables, -2 treats the remaining elements as raw
     * levels, and any other mode returns musicGains. An empty list throws from data[0], and an
     * element that is not an integer throws NumberFormatException.
     */
    fun getEqData(data: List<String>): Array<*> {
        // trim lets the mode carry surrounding spaces, as left behind when text is split on commas
        // followed by spaces.
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts35Constant.musicGains
            }

            1 -> { //低音
                return Bts35Constant.xBassGains
            }

            2 -> { //flat
                return Bts35Constant.audioBookGains
            }

            3 -> { //摇滚
                return Bts35Constant.rockGains
            }

            4 -> { //爵士
                return Bts35Constant.jazzGains
            }

            5 -> { //经典
                return Bts35Constant.classicGains
            }

            -2 -> { //自定义
                // subList(1, size) drops the mode element and keeps the raw levels in order; the
                // copy made by toMutableList is only read by map below.
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // Each raw level has 80 subtracted, so ["-2", "83", "77"] yields [3.0, -3.0];
                // toTypedArray<Any> boxes the values so they fit the Array<*> return type.
                return datas.map { ((it.trim().toInt() - 80)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                // Unknown modes, such as 6 or -1, return musicGains, the same table as mode 0.
                return Bts35Constant.musicGains
            }
        }
    }

    /**
     * Same decoding for the Bts11Constant model, with only modes 0 and 1 fixed and -2 as custom;
     * any other mode gives musicGains. An empty list throws from data[0].
     */
    fun getBts11EqData(data: List<String>): Array<*> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts11Constant.musicGains
            }

            1 -> { //flat
                return Bts11Constant.audioBookGains
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // 6 is subtracted from each raw level here, so ["-2", "6", "9"] gives [0.0, 3.0]
                // and a raw 0 gives -6.0.
                return datas.map { ((it.trim().toInt() - 6)).toDouble() }
                    .toTypedArray<Any>()
            }

            else -> {
                return Bts11Constant.musicGains
            }
        }
    }

    /**
     * Same decoding for the Bts12Constant model with fixed modes 0 and 1 and custom mode -2; other
     * modes fall back to musicGains.
     */
    fun getBts12EqData(data: List<String>): Array<*> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts12Constant.musicGains
            }

            1 -> { //flat
                return Bts12Constant.audioBookGains
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // The custom offset is 80 here, as in getEqData, so a raw 86 becomes 6.0 and a raw
                // 74 becomes -6.0.
                return datas.map { ((it.trim().toInt() - 80)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                return Bts12Constant.musicGains
            }
        }
    }

    /**
     * Six fixed modes, 0 to 5, plus custom -2 for the Bts25Constant model; other modes return
     * musicGains.
     */
    fun getBts25EqData(data: List<String>): Array<*> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts25Constant.musicGains
            }

            1 -> { //低音
                return Bts25Constant.xBassGains
            }

            2 -> { //flat
                return Bts25Constant.audioBookGains
            }

            3 -> { //摇滚
                return Bts25Constant.rockGains
            }

            4 -> { //爵士
                return Bts25Constant.jazzGains
            }

            5 -> { //经典
                return Bts25Constant.classicGains
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // 9 is subtracted from each raw level: ["-2", "9", "12"] gives [0.0, 3.0], and a
                // raw 0 gives -9.0.
                return datas.map { ((it.trim().toInt() - 9)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                return Bts25Constant.musicGains
            }
        }

    }

    /**
     * Same shape as getBts25EqData, including the offset of 9, but returns the Bts30Constant
     * tables.
     */
    fun getBts30EqData(data: List<String>): Array<*> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts30Constant.musicGains
            }

            1 -> { //低音
                return Bts30Constant.xBassGains
            }

            2 -> { //flat
                return Bts30Constant.audioBookGains
            }

            3 -> { //摇滚
                return Bts30Constant.rockGains
            }

            4 -> { //爵士
                return Bts30Constant.jazzGains
            }

            5 -> { //经典
                return Bts30Constant.classicGains
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // Raw 18 becomes 9.0 and raw 0 becomes -9.0 with this offset.
                return datas.map { ((it.trim().toInt() - 9)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                return Bts30Constant.musicGains
            }
        }
    }

    /**
     * Same shape again for the Bts31Constant model. The 9 removed here is the offset that
     * getBts31GainArray adds when encoding, so a raw 12 decodes to 3.0 and 3 encodes back to 12.
     */
    fun getBts31EqData(data: List<String>): Array<*> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts31Constant.musicGains
            }

            1 -> { //低音
                return Bts31Constant.xBassGains
            }

            2 -> { //flat
                return Bts31Constant.audioBookGains
            }

            3 -> { //摇滚
                return Bts31Constant.rockGains
            }

            4 -> { //爵士
                return Bts31Constant.jazzGains
            }

            5 -> { //经典
                return Bts31Constant.classicGains
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // Every element after the mode is decoded, with no cap on how many levels the list
                // carries.
                return datas.map { ((it.trim().toInt() - 9)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                return Bts31Constant.musicGains
            }
        }
    }

    /**
     * Decodes a mode reply for the Bts13Constant model: modes 0 to 5 pick fixed tables, -2 decodes
     * raw levels with an offset of 9, and anything else returns musicGains.
     */
    fun getBts13EqData(data: List<String>): Array<*> {
        // The mode is parsed once into eq; a value that is not an integer throws
        // NumberFormatException before any branch is chosen.
        val eq = data[0].trim().toInt()
        when (eq) {
            0 -> return Bts13Constant.musicGains
            1 -> return Bts13Constant.xBassGains
            2 -> return Bts13Constant.audioBookGains
            3 -> return Bts13Constant.rockGains
            4 -> return Bts13Constant.jazzGains
            5 -> return Bts13Constant.classicGains
            -2 -> {
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // With the offset of 9, ["-2", "10", "7"] yields [1.0, -2.0].
                return datas.map { ((it.trim().toInt() - 9)).toDouble() }.toTypedArray<Any>()
            }

            else -> return Bts13Constant.musicGains
        }
    }

    /**
     * Modes for the Bts52Constant model start at 1: 1 to 6 pick fixed tables, 7 is custom, and 0
     * or any other value returns musicGains.
     */
    fun getBts52EqData(data: List<String>): Array<*> {
        val eq = data[0].trim().toInt()

        when (eq) {
            1 -> return Bts52Constant.musicGains
            2 -> return Bts52Constant.xBassGains
            3 -> return Bts52Constant.audioBookGains
            4 -> return Bts52Constant.classicGains
            5 -> return Bts52Constant.jazzGains
            6 -> return Bts52Constant.partyGains
            7 -> {
                // The fixed end index takes exactly the nine elements at indices 1 to 9, so the
                // list needs at least ten elements or subList throws IndexOutOfBoundsException;
                // any elements after index 9 are ignored.
                val datas =
                    data.subList(1, 10)
                        .toMutableList()
                // 6 is subtracted from each level, so "7" followed by nine "8" values yields nine
                // 2.0 values. getBts52GainArray adds the same 6 back when encoding.
                return datas.map { ((it.trim().toInt() - 6)).toDouble() }.toTypedArray<Any>()
            }

            else -> return Bts52Constant.musicGains
        }
    }

    /**
     * Modes for the Bts56Constant model run 1 to 8, with 7 as the custom mode and 8 as the blast
     * table.
     */
    fun getBts56EqData(data: List<String>): Array<*> {
        val eq = data[0].trim().toInt()

        when (eq) {
            1 -> return Bts56Constant.musicGains
            2 -> return Bts56Constant.xBassGains
            3 -> return Bts56Constant.audioBookGains
            4 -> return Bts56Constant.classicGains
            5 -> return Bts56Constant.rockGains
            6 -> return Bts56Constant.jazzGains
            7 -> {
                // Takes the ten elements at indices 1 to 10, so the list needs at least eleven
                // elements or subList throws IndexOutOfBoundsException.
                val datas =
                    data.subList(1, 11)
                        .toMutableList()
                // 8 is subtracted from each level: "7" followed by ten "10" values yields ten 2.0
                // values.
                return datas.map { ((it.trim().toInt() - 8)).toDouble() }.toTypedArray<Any>()
            }

            8 -> return Bts56Constant.blastGains

            else -> return Bts52Constant.musicGains
        }
    }

    /**
     * Parses each trimmed string as a Double, so [" 1.5", "-2"] gives [1.5, -2.0]. map in the
     * Kotlin standard library builds an ArrayList, which is what the cast depends on. Any
     * non-numeric element throws NumberFormatException.
     */
    fun getChartData(gain: List<String>): ArrayList<Double> {
        return gain.toTypedArray().toMutableList()
            .map { it.trim().toDouble() }
            as ArrayList<Double>
    }

    /**
     * Same parsing as getChartData, but each value is halved: "6" becomes 3.0 and "5" becomes 2.5.
     */
    fun getChartData36(gain: ArrayList<String>): ArrayList<Double> {
        return gain.toTypedArray().toMutableList()
            .map { it.trim().toDouble()/2 }
            as ArrayList<Double>
    }

    /**
     * Returns the value stored by the most recent getBta2EqData call, or 0 if none has run or the
     * last one fell back to the default table.
     */
    fun getA2Types(): Int {
        return a2Types
    }

    /**
     * Returns the live set rather than a copy, so changes made by the caller show up in EqNameSet
     * and the reverse.
     */
    fun getEqNames(): HashSet<String> {
        return EqNameSet
    }

    /**
     * Sends the collected EQ button commands over the activity's connection 100 ms apart, first one
     * included. An empty list sends nothing.
     */
    suspend fun sendButtonCommands(commands: List<Any>, activity: EqDetailNewActivity) {
        // One client is fetched before the loop and reused for every command.
        val btClient = BtClient.getInstance(activity)
        commands.forEach {
            // delay suspends instead of blocking the thread, and it is cancellable, so cancelling
            // the calling coroutine stops any commands not yet sent.
            delay(100)
            // When io is null this send is skipped silently and the loop goes on. An element that
            // is not a ByteArray makes the cast throw ClassCastException, ending the loop after
            // the earlier commands have already gone out.
            btClient.io?.send(it as ByteArray)
        }
    }

    /**
     * True only when the name was not in EqNameSet yet, following HashSet.add; adding a name twice
     * leaves the set unchanged.
     */
    fun addEqName(name: String): Boolean {
        return EqNameSet.add(name)
    }

    /**
     * True only when the name was present and has been removed.
     */
    fun removeEqName(name: String): Boolean {
        return EqNameSet.remove(name)
    }

    // Builds the equalizer presets for a device, chosen by its Bluetooth name. The custom
    // preset uses the saved gains, or built-in gains when nothing has been saved yet.
    fun getEqPre(
        device: DeviceInfo,
        eqLists: ArrayList<EqualizerBean>
    ): ArrayList<EqualizerBean> {
        // email, equipId and productId are computed once here and passed unchanged into every
        // entry built below, so all presets from one call share them.
        val email = SPUtils.getInstance().getString("save_email")
        // Both ids come from DateUtils, built from the Bluetooth name and address of the device
        // being set up.
        val equipId = DateUtils.getEquipId(device.blueName, device.address)
        val productId = DateUtils.getProductId(device.blueName)
        // The saved custom curve is stored under "eq_custom" followed by the Bluetooth name, the
        // same key updateFreq reads. A missing key returns "", which each branch treats as empty
        // and swaps for its built-in custom table.
        var custom = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
        // Names are matched exactly, case included, so spellings that differ only in case reach
        // different branches. A name with no branch leaves eqLists untouched. Entries are appended
        // to whatever the list already holds, since it is never cleared here.
        when (device.blueName) {
            "Tribit XSound Go", "Tribit StormBox Flow" -> {
                // The built-in custom table is rendered with asList().toString(), which gives
                // bracketed, comma-separated text in the same form as the preset strings below.
                if (TextUtils.isEmpty(custom)) custom = Bts13Constant.customGains.asList().toString().trim()
                // The default preset: the only entry built with true, numbered 1, carrying
                // musicGains with the defaultGain and defaultFreq pair. getBts13EqData returns the
                // same musicGains for mode 0.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts13Constant.defaultGain.toString().trim(),
                        Bts13Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts13Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // The custom preset, numbered 3, carries the saved or fallback text with the
                // customGain and customFreq pair. updateFreq's type 3 branch reads the same
                // "eq_custom" key and refreshes the ordinate from it when it is not empty.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts13Constant.customGain.toString().trim(),
                        Bts13Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Numbering goes 1, 3 and then 4 upward in append order, skipping 2; every branch
                // of this method skips 2. This entry uses xBassGains with the default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bts13Constant.defaultGain.toString().trim(),
                        Bts13Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts13Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Audiobook, numbered 5, keeps the default gain and frequency pair like the entry
                // before it.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts13Constant.defaultGain.toString().trim(),
                        Bts13Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts13Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // From classical onward (numbers 6 to 8) the entries switch to the customGain and
                // customFreq pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bts13Constant.customGain.toString().trim(),
                        Bts13Constant.customFreq.toList() as ArrayList<Int>,
                        Bts13Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Rock, numbered 7, uses rockGains, the same table getBts13EqData returns for mode
                // 3.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts13Constant.customGain.toString().trim(),
                        Bts13Constant.customFreq.toList() as ArrayList<Int>,
                        Bts13Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Jazz, numbered 8, closes this seven-entry branch. getEqName has labels for types
                // 3 to 8 of both names handled here, so updateFreq renames each of these entries.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts13Constant.customGain.toString().trim(),
                        Bts13Constant.customFreq.toList() as ArrayList<Int>,
                        Bts13Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit XSound Mega" -> {
                // When nothing is saved, the fallback is Bts35Constant.customGains rendered with
                // toString; it is only used by the custom preset.
                if (TextUtils.isEmpty(custom)) custom = Bts35Constant.customGains.toString().trim()
                // Default preset numbered 1 with musicGains; getEqData(List), which decodes this
                // model's mode replies, returns the same table for mode 0 and for unknown modes.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with the custom pair; getEqGainString also gives
                // customGain for types 0, 3 and 9 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts35Constant.customGain.toString().trim(),
                        Bts35Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // The XBass entry is the only one here with its own xBassGain and xBassFreq pair,
                // and getEqGainString likewise returns xBassGain for type 4 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bts35Constant.xBassGain.toString().trim(),
                        Bts35Constant.xBassFreq.toList() as ArrayList<Int>,
                        Bts35Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Numbers 5 to 8 (audiobook, rock, jazz and classical) all use the default pair;
                // getEqData by name returns defaultFreq for types 1 and 3 to 8 of this model.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Rock numbered 6, built from rockGains; getEqData(List) returns the same table
                // for mode 3.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Jazz numbered 7; getEqData(List) returns jazzGains for mode 4.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Classical numbered 8; classicGains is also what mode 5 of getEqData(List)
                // returns.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bts35Constant.defaultGain.toString().trim(),
                        Bts35Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts35Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Party, numbered 9, is the last of nine entries and uses the custom pair again.
                // getEqName gives rock for type 9 of this name, and getEqGainString gives
                // customGain for it.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.party),
                        equipId, "", device.address,
                        Bts35Constant.customGain.toString().trim(),
                        Bts35Constant.customFreq.toList() as ArrayList<Int>,
                        Bts35Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit AquaEase" -> {
                // When no curve has been saved for this name, the custom preset falls back to the
                // built-in Bts11Constant custom table as list text.
                if (TextUtils.isEmpty(custom)) custom = Bts11Constant.customGains.asList().toString().trim()
                // Default preset numbered 1 with musicGains and the default pair; getBts11EqData
                // also returns musicGains for mode 0.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts11Constant.defaultGain.toString().trim(),
                        Bts11Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts11Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with the custom pair; getBts11EqData decodes this
                // model's custom replies by subtracting 6 from each raw level.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Audiobook takes number 4 here and its own audioBookGain and audioBookFreq pair;
                // getEqGainString also maps type 4 of this name to audioBookGain.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts11Constant.audioBookGain.toString().trim(),
                        Bts11Constant.audioBookFreq.toList() as ArrayList<Int>,
                        Bts11Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Rock numbered 5; from here to the end of this branch every entry uses customGain
                // and customFreq, as getEqGainString does for types 5 to 8.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        Bts11Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Party numbered 6, built from partyGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.party),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        Bts11Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Classical numbered 7, built from classicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        Bts11Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Jazz numbered 8 is the last of seven entries; getEqName has labels for types 3
                // to 8 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts11Constant.customGain.toString().trim(),
                        Bts11Constant.customFreq.toList() as ArrayList<Int>,
                        Bts11Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox Blast" -> {
                // Fallback for the custom preset, rendered from Bts52Constant.customGains with
                // toString.
                if (TextUtils.isEmpty(custom)) custom = Bts52Constant.customGains.toString().trim()
                // Default preset numbered 1 with musicGains. getBts52EqData returns the same table
                // for its mode 1, since that decoder numbers modes from 1.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with the custom pair. getBts52EqData's mode 7 reads
                // nine levels and subtracts 6, and getBts52GainArray adds 6 back.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts52Constant.customGain.toString().trim(),
                        Bts52Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // XBass numbered 4 with its own xBassGain and xBassFreq pair; getEqGainString also
                // returns xBassGain for type 4 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bts52Constant.xBassGain.toString().trim(),
                        Bts52Constant.xBassFreq.toList() as ArrayList<Int>,
                        Bts52Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Audiobook, numbered 5, starts a run of four entries up to party that keep the
                // default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Classical numbered 6; getBts52EqData returns classicGains for mode 4.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Jazz numbered 7; getBts52EqData returns jazzGains for mode 5.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Party numbered 8; getBts52EqData returns partyGains for mode 6.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.party),
                        equipId, "", device.address,
                        Bts52Constant.defaultGain.toString().trim(),
                        Bts52Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts52Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Rock numbered 9 is the only entry besides custom with the custom pair; getEqName
                // gives super_s for type 9 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts52Constant.customGain.toString().trim(),
                        Bts52Constant.customFreq.toList() as ArrayList<Int>,
                        Bts52Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit StormBox Mini+" -> {
                // Written as an if-expression assignment, with the same effect as the one-line
                // fallback used in other branches.
                custom = if (TextUtils.isEmpty(custom)) Bts33Constant.customGains.asList().toString()
                    .trim() else custom
                // Default preset numbered 1 with musicGains and the default pair. getEqData by
                // name ignores the number for this model and picks its table from
                // PageUtil.isNewVersion33 alone.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts33Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3, the only entry in this branch with the customGain and
                // customFreq pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts33Constant.customGain.toString().trim(),
                        Bts33Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Audiobook numbered 4 with the default pair; getEqName gives vocal for type 4 of
                // this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts33Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Classical, numbered 5, pairs defaultGain with customFreq, the only entry in this
                // model that mixes the two pairs.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.customFreq.toList() as ArrayList<Int>,
                        Bts33Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Rock numbered 6 with the default pair and rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts33Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Jazz numbered 7 is the last entry that is always added; one more follows only on
                // the new version.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts33Constant.defaultGain.toString().trim(),
                        Bts33Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts33Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // This eighth preset is added only when PageUtil.isNewVersion33 holds at call
                // time, so this branch yields seven or eight entries. It reuses musicGains, the
                // values of preset 1, under a different label id and with number 8.
                if (PageUtil.isNewVersion33) {
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.live),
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
                // The fallback here is defaultGain rendered as text, not a gains table.
                if (TextUtils.isEmpty(custom)) custom = Bts58Constant.defaultGain.toString().trim()
                // Every entry in this branch, custom included, uses the defaultGain and
                // defaultFreq pair; getEqGainString and getEqData also return those for this name
                // whatever the type.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 carrying the saved or fallback text.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // XBass numbered 4; getEqName also labels type 4 of this name xbass.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Outdoor numbered 5; getEqName gives voice for type 5 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.outdoor),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.outdoorGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Rock numbered 6 with rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Hip hop numbered 7, built from hipGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.hip_hop),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.hipGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Popular numbered 8, built from popGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.popGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Audiobook numbered 9 is the eighth and last entry; getEqName has a label for
                // type 9 of this name as well.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts58Constant.defaultGain.toString().trim(),
                        Bts58Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts58Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                // Both names of this branch get identical presets built from Bts25Constant; the
                // custom fallback is rendered with asList().toString().
                if (TextUtils.isEmpty(custom)) custom = Bts25Constant.customGains.asList().toString().trim()
                // Default preset numbered 1 with musicGains; getBts25EqData also returns
                // musicGains for mode 0.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts25Constant.defaultGain.toString().trim(),
                        Bts25Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts25Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with the custom pair; getBts25EqData decodes custom
                // replies by subtracting 9 from each level.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts25Constant.customGain.toString().trim(),
                        Bts25Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // XBass numbered 4, using the default pair with xBassGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bts25Constant.defaultGain.toString().trim(),
                        Bts25Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts25Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Audiobook numbered 5, also with the default pair; getEqData by name gives
                // defaultFreq for types 1 and 3 to 6 of these names.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts25Constant.defaultGain.toString().trim(),
                        Bts25Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts25Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // The label comes from the classical_25 resource rather than classical, so code
                // that compares names with R.string.classical matches it only if both resources
                // hold the same text.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical_25),
                        equipId, "", device.address,
                        Bts25Constant.customGain.toString().trim(),
                        Bts25Constant.customFreq.toList() as ArrayList<Int>,
                        Bts25Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Rock numbered 7 with the custom pair; getBts25EqData returns rockGains for mode
                // 3.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts25Constant.customGain.toString().trim(),
                        Bts25Constant.customFreq.toList() as ArrayList<Int>,
                        Bts25Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Jazz numbered 8 is the last entry; getEqGainString gives customGain for types 0
                // and 3 to 8 of these names.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts25Constant.customGain.toString().trim(),
                        Bts25Constant.customFreq.toList() as ArrayList<Int>,
                        Bts25Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "FlyBuds 3" -> {
                // Fallback for the custom preset, rendered from Bth92Constant.customGains with
                // toString.
                if (TextUtils.isEmpty(custom)) custom = Bth92Constant.customGains.toString().trim()
                // Default preset numbered 1. Every entry in this branch shares gainString and
                // freqValue, and getEqData and getEqGainString also return those for this name
                // whatever the type.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 carrying the saved or fallback text.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Bass numbered 4; getEqName gives super_bass for type 4 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.bass),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.bassGains.toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Voice numbered 5, built from voiceGains; getEqName gives ambient for type 5.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.voice),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.voiceGains.toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Rock numbered 6 with rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.rockGains.toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Classical numbered 7 with classicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.classicGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Popular numbered 8 is the last entry; getEqName gives rock_and_roll for type 8.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bth92Constant.gainString.toString().trim(),
                        Bth92Constant.freqValue.toList() as ArrayList<Int>,
                        Bth92Constant.popGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox 2" -> {
                // Fallback for the custom preset from Bts30Constant.customGains as list text.
                if (TextUtils.isEmpty(custom)) custom = Bts30Constant.customGains.asList().toString().trim()
                // Default preset numbered 1 with musicGains; getBts30EqData returns the same table
                // for mode 0.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts30Constant.defaultGain.toString().trim(),
                        Bts30Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts30Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with the custom pair; getBts30EqData subtracts 9 from
                // each raw level in custom mode.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts30Constant.customGain.toString().trim(),
                        Bts30Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // XBass numbered 4 with the default pair; getBts30EqData returns xBassGains for
                // mode 1.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bts30Constant.defaultGain.toString().trim(),
                        Bts30Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts30Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Audiobook numbered 5 with the default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts30Constant.defaultGain.toString().trim(),
                        Bts30Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts30Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Classical numbered 6 is the last entry here with the default pair; getEqData by
                // name gives defaultFreq for types 1 and 3 to 6.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bts30Constant.defaultGain.toString().trim(),
                        Bts30Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts30Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Rock numbered 7 switches to the custom pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts30Constant.customGain.toString().trim(),
                        Bts30Constant.customFreq.toList() as ArrayList<Int>,
                        Bts30Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Jazz numbered 8 is the last entry; getEqGainString gives customGain for types 0
                // and 3 to 8 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts30Constant.customGain.toString().trim(),
                        Bts30Constant.customFreq.toList() as ArrayList<Int>,
                        Bts30Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit QuietPlus 81" -> {
                // Fallback for the custom preset, rendered from Bth78Constant.customGains with
                // toString.
                if (TextUtils.isEmpty(custom)) custom = Bth78Constant.customGains.toString().trim()
                // Only the default preset, numbered 1, uses defaultGain and defaultFreq; the rest
                // share gainString and freqValue, which getEqGainString and getEqData return for
                // every type of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bth78Constant.defaultGain.toString().trim(),
                        Bth78Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth78Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 carrying the saved or fallback text.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // XBass numbered 4; getEqName also gives xbass for type 4 here.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.xBassGains.toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Numbered 6, skipping 5. Numbers in this branch run 1, 3, 4, 6, 8, 9, 10 and 12,
                // so code must not assume they are contiguous. This entry holds heavyMetalGains
                // under the podcast label.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.podcast),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.heavyMetalGains.toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Popular numbered 8, built from popGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.popGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Rural numbered 9, built from ruralGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rural),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                // Classical numbered 10, built from classicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.classicGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                // Jazz numbered 12 is the last entry; getEqName gives vivid for type 12 of this
                // name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bth78Constant.gainString.toString().trim(),
                        Bth78Constant.freqValue.toList() as ArrayList<Int>,
                        Bth78Constant.jazzGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
            }

            "Tribit StormBox Max" -> {
                // Fallback for the custom preset from Bts37Constant.customGains as list text.
                if (TextUtils.isEmpty(custom)) custom = Bts37Constant.customGains.asList().toString().trim()
                // Default preset numbered 1; getEqGainString and getEqData return defaultGain and
                // defaultFreq for every type of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts37Constant.defaultGain.toString().trim(),
                        Bts37Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts37Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with the custom pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts37Constant.customGain.toString().trim(),
                        Bts37Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Outdoor takes number 5 and nothing here is numbered 4; getEqName has no label
                // for type 4 of this name either.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.outdoor),
                        equipId, "", device.address,
                        Bts37Constant.defaultGain.toString().trim(),
                        Bts37Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts37Constant.outdoorGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Rock numbered 6 with the default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts37Constant.defaultGain.toString().trim(),
                        Bts37Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts37Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Hip hop numbered 7, built from hipGains with the custom pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.hip_hop),
                        equipId, "", device.address,
                        Bts37Constant.customGain.toString().trim(),
                        Bts37Constant.customFreq.toList() as ArrayList<Int>,
                        Bts37Constant.hipGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Popular numbered 8, also with the custom pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bts37Constant.customGain.toString().trim(),
                        Bts37Constant.customFreq.toList() as ArrayList<Int>,
                        Bts37Constant.popGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Audiobook numbered 9 is the last of seven entries and returns to the default
                // pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts37Constant.defaultGain.toString().trim(),
                        Bts37Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts37Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit StormBox Pro" -> {
                // Fallback for the custom preset, rendered from Bts31Constant.customGains with
                // toString.
                if (TextUtils.isEmpty(custom)) custom = Bts31Constant.customGains.toString().trim()
                // Default preset numbered 1 with musicGains; getBts31EqData returns the same table
                // for mode 0.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts31Constant.defaultGain.toString().trim(),
                        Bts31Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts31Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3; getBts31EqData subtracts 9 in custom mode and
                // getBts31GainArray adds 9 back.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts31Constant.customGain.toString().trim(),
                        Bts31Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // XBass numbered 4 with its own xBassGain and xBassFreq pair; getEqGainString
                // returns xBassGain for type 4 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bts31Constant.xBassGain.toString().trim(),
                        Bts31Constant.xBassFreq.toList() as ArrayList<Int>,
                        Bts31Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Audiobook numbered 5 with the default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts31Constant.defaultGain.toString().trim(),
                        Bts31Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts31Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Classical numbered 6, the last entry here with the default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bts31Constant.defaultGain.toString().trim(),
                        Bts31Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts31Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Rock numbered 7 switches to the custom pair; getEqGainString gives customGain
                // for types 0, 3, 7, 8 and 9 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts31Constant.customGain.toString().trim(),
                        Bts31Constant.customFreq.toList() as ArrayList<Int>,
                        Bts31Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Party numbered 8, built from partyGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.party),
                        equipId, "", device.address,
                        Bts31Constant.customGain.toString().trim(),
                        Bts31Constant.customFreq.toList() as ArrayList<Int>,
                        Bts31Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Jazz numbered 9 is the last of eight entries.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts31Constant.customGain.toString().trim(),
                        Bts31Constant.customFreq.toList() as ArrayList<Int>,
                        Bts31Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit StormBox Blast 2" -> {
                // The fallback is set before the three-way split below, so every variant shares
                // the same custom text.
                if (TextUtils.isEmpty(custom)) custom = Bts56Constant.customGains.asList().toString().trim()
                // Bts52Util.isBts56c is checked before PageUtil.isNewVersion56, so when both hold
                // this first variant wins. It appends eight presets that all use customGainN and
                // customFreqN and then returns at once.
                if (Bts52Util.isBts56c()) {
                    // Entries are appended in the order 1, 3, 4, 10, 6, 5, 7, 8, not sorted by
                    // number; updateFreq calls Collections.sort on its list before processing.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.default_sound_effect),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.musicGainsN.asList().toString().trim(),
                            "", email, productId, true, 1
                        )
                    )
                    // Custom preset numbered 3 on the first variant.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.customized),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            custom,
                            "", email, productId, false, 3
                        )
                    )
                    // XBass numbered 4, built from xBassGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.xbass),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.xBassGainsN.asList().toString().trim(),
                            "", email, productId, false, 4
                        )
                    )
                    // Blast, numbered 10, comes before classical in append order; getEqName gives
                    // xbass_new for type 10 of this name.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.blast_trad),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.blastGainsN.asList().toString().trim(),
                            "", email, productId, false, 10
                        )
                    )
                    // Classical numbered 6, built from classicGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.classical),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.classicGainsN.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    // Audiobook numbered 5, built from audioBookGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.audiobook),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.audioBookGainsN.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    // Rock numbered 7, built from rockGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.rock),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.rockGainsN.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    // Jazz numbered 8, the last of the eight entries in this variant.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.jazz),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.jazzGainsN.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )

                    // The early return hands back the same list object the shared return at the
                    // end would, so it only skips the other two variants.
                    return eqLists
                } else if (PageUtil.isNewVersion56) {
                    // The inner flag only chooses between the N and O forms of musicGains and
                    // xBassGains; both forms keep customGainN and customFreqN.
                    if (PageUtil.isNewEqVersion56) {
                        // Default preset numbered 1 from musicGainsN on the newer EQ form.
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(R.string.default_sound_effect),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                Bts56Constant.musicGainsN.asList().toString().trim(),
                                "", email, productId, true, 1
                            )
                        )
                        // Custom preset numbered 3, identical in both forms.
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(R.string.customized),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                custom,
                                "", email, productId, false, 3
                            )
                        )
                        // XBass numbered 4 from xBassGainsN.
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(R.string.xbass),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                Bts56Constant.xBassGainsN.asList().toString().trim(),
                                "", email, productId, false, 4
                            )
                        )
                    } else {
                        // Default preset numbered 1 from musicGainsO on the older EQ form.
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(R.string.default_sound_effect),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                Bts56Constant.musicGainsO.asList().toString().trim(),
                                "", email, productId, true, 1
                            )
                        )
                        // Custom preset numbered 3, the same as in the other form.
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(R.string.customized),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                custom,
                                "", email, productId, false, 3
                            )
                        )
                        // XBass numbered 4 from xBassGainsO.
                        eqLists.add(
                            EqualizerBean(
                                "", ResourceUtils.getString(R.string.xbass),
                                equipId, "", device.address,
                                Bts56Constant.customGainN.toString().trim(),
                                Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                                Bts56Constant.xBassGainsO.asList().toString().trim(),
                                "", email, productId, false, 4
                            )
                        )
                    }

                    // Blast numbered 10 starts the seven presets shared by both forms.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.blast_trad),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.blastGainsN.asList().toString().trim(),
                            "", email, productId, false, 10
                        )
                    )
                    // Classical numbered 6 from classicGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.classical),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.classicGainsN.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    // Audiobook numbered 5 from audioBookGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.audiobook),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.audioBookGainsN.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    // Rock numbered 7 from rockGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.rock),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.rockGainsN.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    // Jazz numbered 8 from jazzGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.jazz),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.jazzGainsN.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )
                    // Live, numbered 12, appears only on this variant and reuses musicGains;
                    // getEqName gives punchy for type 12 of this name.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.live),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.musicGains.asList().toString().trim(),
                            "", email, productId, false, 12
                        )
                    )
                    // Podcast, numbered 13, appears only on this variant and reuses xBassGains;
                    // getEqName gives continuous_bass for type 13.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.podcast),
                            equipId, "", device.address,
                            Bts56Constant.customGainN.toString().trim(),
                            Bts56Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts56Constant.xBassGains.asList().toString().trim(),
                            "", email, productId, false, 13
                        )
                    )
                } else {
                    // The older variant uses defaultGain and defaultFreq for default, XBass, blast
                    // and audiobook, and customGain and customFreq for the other five, nine
                    // entries in all.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.default_sound_effect),
                            equipId, "", device.address,
                            Bts56Constant.defaultGain.toString().trim(),
                            Bts56Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts56Constant.musicGains.asList().toString().trim(),
                            "", email, productId, true, 1
                        )
                    )
                    // Custom preset numbered 3 with the custom pair.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.customized),
                            equipId, "", device.address,
                            Bts56Constant.customGain.toString().trim(),
                            Bts56Constant.customFreq.toList() as ArrayList<Int>,
                            custom,
                            "", email, productId, false, 3
                        )
                    )
                    // XBass numbered 4 with the default pair.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.xbass),
                            equipId, "", device.address,
                            Bts56Constant.defaultGain.toString().trim(),
                            Bts56Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts56Constant.xBassGains.asList().toString().trim(),
                            "", email, productId, false, 4
                        )
                    )
                    // Blast numbered 10, built from blastGains; getBts56EqData returns the same
                    // table for mode 8.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.blast_trad),
                            equipId, "", device.address,
                            Bts56Constant.defaultGain.toString().trim(),
                            Bts56Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts56Constant.blastGains.asList().toString().trim(),
                            "", email, productId, false, 10
                        )
                    )
                    // Classical numbered 6 with the custom pair.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.classical),
                            equipId, "", device.address,
                            Bts56Constant.customGain.toString().trim(),
                            Bts56Constant.customFreq.toList() as ArrayList<Int>,
                            Bts56Constant.classicGains.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    // The label is a fixed literal, not a resource, so it reads the same in every
                    // locale. getEqName returns the same literal for type 11, and getEqBackground
                    // matches it explicitly.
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
                    // Audiobook numbered 5 with the default pair.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.audiobook),
                            equipId, "", device.address,
                            Bts56Constant.defaultGain.toString().trim(),
                            Bts56Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts56Constant.audioBookGains.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    // Rock numbered 7 with the custom pair; getBts56EqData returns rockGains for
                    // mode 5.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.rock),
                            equipId, "", device.address,
                            Bts56Constant.customGain.toString().trim(),
                            Bts56Constant.customFreq.toList() as ArrayList<Int>,
                            Bts56Constant.rockGains.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    // Jazz numbered 8 is the last entry of the older variant.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.jazz),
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
                // Fallback for the custom preset from FlyBudsC1Constant.customGains rendered with
                // toString.
                custom = if (TextUtils.isEmpty(custom)) FlyBudsC1Constant.customGains.toString()
                    .trim() else custom
                // Default preset numbered 1 with its own defaultGainString and defaultFreq.
                // getEqGainString and getEqData by name give the same pair for type 1 of any name
                // without its own branch.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        FlyBudsC1Constant.defaultGainString.toString().trim(),
                        FlyBudsC1Constant.defaultFreq.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3; it and every later entry share gainString and
                // freqValue.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        custom, "", email, productId, false, 3
                    )
                )
                // Numbers 4 to 27 here follow the same sequence as btha2EqList and getBta2EqData's
                // type switch, e.g. 6 bass, 14 rock, 22 popular.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.acg),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.acgGains.toString().trim(), "", email, productId,
                        false, 4
                    )
                )
                // Jazz numbered 5; getEqName's shared fallback table gives vivid for type 5.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.jazzGains.toString().trim(), "", email, productId,
                        false, 5
                    )
                )
                // Bass numbered 6; getEqName's fallback table gives super_bass for type 6.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.bass),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.bassGains.toString().trim(), "", email, productId,
                        false, 6
                    )
                )
                // Bass and treble numbered 7, built from bassAndTrebleGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.bass_and_treble),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.bassAndTrebleGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Podcast numbered 8, built from podcastGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.podcast),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.podcastGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Antiquity numbered 9, built from antiquityGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.antiquity),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.antiquityGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                // Slow song numbered 10, built from slowSongGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.slow_song),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.slowSongGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                // Read aloud numbered 11, built from readAloudGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.read_aloud),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.readAloudGains.toString().trim(),
                        "", email, productId, false, 11
                    )
                )
                // Heavy metal numbered 12, built from heavyMetalGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.heavy_metal),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.heavyMetalGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
                // Dance numbered 13, built from danceGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.dance),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.danceGains.toString().trim(),
                        "", email, productId, false, 13
                    )
                )
                // Rock numbered 14; getEqName's fallback table gives super_s for type 14.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.rockGains.toString().trim(),
                        "", email, productId, false, 14
                    )
                )
                // Blues numbered 15, built from bluesGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.blues),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.bluesGains.toString().trim(),
                        "", email, productId, false, 15
                    )
                )
                // Ballad numbered 16, built from balladGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.ballad),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.balladGains.toString().trim(),
                        "", email, productId, false, 16
                    )
                )
                // Live numbered 17, built from liveGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.live),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.liveGains.toString().trim(),
                        "", email, productId, false, 17
                    )
                )
                // Rural numbered 18, built from ruralGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rural),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 18
                    )
                )
                // Electronic numbered 19, built from electronicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.electronic),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.electronicGains.toString().trim(),
                        "", email, productId, false, 19
                    )
                )
                // Alto numbered 20, built from altoGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.alto),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.altoGains.toString().trim(),
                        "", email, productId, false, 20
                    )
                )
                // Soft numbered 21, built from softGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.softGains.toString().trim(),
                        "", email, productId, false, 21
                    )
                )
                // Popular numbered 22, built from popGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.popGains.toString().trim(),
                        "", email, productId, false, 22
                    )
                )
                // Soft bass numbered 23, built from softBassGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft_bass),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.softBassGains.toString().trim(),
                        "", email, productId, false, 23
                    )
                )
                // Hip hop numbered 24, built from hipPopGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.hip_hop),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.hipPopGains.toString().trim(),
                        "", email, productId, false, 24
                    )
                )
                // Soft treble numbered 25, built from softTrebleGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft_treble),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.softTrebleGains.toString().trim(),
                        "", email, productId, false, 25
                    )
                )
                // Classical numbered 26, built from classicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.classicGains.toString().trim(),
                        "", email, productId, false, 26
                    )
                )
                // Strong bass numbered 27 is the last of 26 entries in this branch.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.strong_bass),
                        equipId, "", device.address,
                        FlyBudsC1Constant.gainString.toString().trim(),
                        FlyBudsC1Constant.freqValue.toList() as ArrayList<Int>,
                        FlyBudsC1Constant.strongBassGains.toString().trim(),
                        "", email, productId, false, 27
                    )
                )
            }

            "Tribit FlyBuds C2", "Tribit SolarBuds C2" -> {
                // Both names of this branch build the same 26 presets from Bth96Constant; the
                // fallback custom table is rendered with toString.
                if (TextUtils.isEmpty(custom)) custom = Bth96Constant.customGains.toString().trim()
                // Default preset numbered 1 with defaultGainString and defaultFreq, which
                // getEqGainString and getEqData by name also return for type 1 of these names.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bth96Constant.defaultGainString.toString().trim(),
                        Bth96Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth96Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3; it and every later entry share gainString and
                // freqValue, as getEqGainString and getEqData give for all other types.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        custom, "", email, productId, false, 3
                    )
                )
                // ACG numbered 4, first of the sequence 4 to 27 that matches getBta2EqData's type
                // numbers.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.acg),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.acgGains.toString().trim(), "", email, productId,
                        false, 4
                    )
                )
                // Jazz numbered 5, built from jazzGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.jazzGains.toString().trim(), "", email, productId,
                        false, 5
                    )
                )
                // Bass numbered 6, built from bassGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.bass),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.bassGains.toString().trim(), "", email, productId,
                        false, 6
                    )
                )
                // Bass and treble numbered 7, built from bassAndTrebleGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.bass_and_treble),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.bassAndTrebleGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Podcast numbered 8, built from podcastGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.podcast),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.podcastGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Antiquity numbered 9, built from antiquityGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.antiquity),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.antiquityGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                // Slow song numbered 10, built from slowSongGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.slow_song),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.slowSongGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                // Read aloud numbered 11, built from readAloudGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.read_aloud),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.readAloudGains.toString().trim(),
                        "", email, productId, false, 11
                    )
                )
                // Heavy metal numbered 12, built from heavyMetalGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.heavy_metal),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.heavyMetalGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
                // Dance numbered 13, built from danceGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.dance),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.danceGains.toString().trim(),
                        "", email, productId, false, 13
                    )
                )
                // Rock numbered 14, built from rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.rockGains.toString().trim(),
                        "", email, productId, false, 14
                    )
                )
                // Blues numbered 15, built from bluesGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.blues),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.bluesGains.toString().trim(),
                        "", email, productId, false, 15
                    )
                )
                // Ballad numbered 16, built from balladGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.ballad),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.balladGains.toString().trim(),
                        "", email, productId, false, 16
                    )
                )
                // Live numbered 17, built from liveGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.live),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.liveGains.toString().trim(),
                        "", email, productId, false, 17
                    )
                )
                // Rural numbered 18, built from ruralGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rural),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 18
                    )
                )
                // Electronic numbered 19, built from electronicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.electronic),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.electronicGains.toString().trim(),
                        "", email, productId, false, 19
                    )
                )
                // Alto numbered 20, built from altoGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.alto),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.altoGains.toString().trim(),
                        "", email, productId, false, 20
                    )
                )
                // Soft numbered 21, built from softGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.softGains.toString().trim(),
                        "", email, productId, false, 21
                    )
                )
                // Popular numbered 22, built from popGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.popGains.toString().trim(),
                        "", email, productId, false, 22
                    )
                )
                // Soft bass numbered 23, built from softBassGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft_bass),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.softBassGains.toString().trim(),
                        "", email, productId, false, 23
                    )
                )
                // Hip hop numbered 24, built from hipPopGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.hip_hop),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.hipPopGains.toString().trim(),
                        "", email, productId, false, 24
                    )
                )
                // Soft treble numbered 25, built from softTrebleGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft_treble),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.softTrebleGains.toString().trim(),
                        "", email, productId, false, 25
                    )
                )
                // Classical numbered 26, built from classicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.classicGains.toString().trim(),
                        "", email, productId, false, 26
                    )
                )
                // Strong bass numbered 27 closes this branch; getEqName has no branch for these
                // names, so its shared fallback table labels them.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.strong_bass),
                        equipId, "", device.address,
                        Bth96Constant.gainString.toString().trim(),
                        Bth96Constant.freqValue.toList() as ArrayList<Int>,
                        Bth96Constant.strongBassGains.toString().trim(),
                        "", email, productId, false, 27
                    )
                )
            }

            "Tribit FlyBuds C3" -> {
                // Fallback for the custom preset from Bth101Constant.customGains rendered with
                // toString.
                if (TextUtils.isEmpty(custom)) custom =
                    Bth101Constant.customGains.toString().trim()
                // Default preset numbered 1. Only the custom entry uses gainString and freqValue;
                // the rest use defaultGain and defaultFreq. getEqGainString and getEqData return
                // gainString and freqValue for every type of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with gainString and freqValue.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bth101Constant.gainString.toString().trim(),
                        Bth101Constant.freqValue.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // XBass numbered 4; getEqName also gives xbass for type 4 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.xBassGains.toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Hip hop numbered 5, built from hopGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.hip_hop),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.hopGains.toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Rock numbered 6, built from rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.rockGains.toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Popular numbered 7, built from popGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.popGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Treble numbered 8, built from trebleGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.treble),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.trebleGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Audiobook numbered 9, built from audioBookGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.audioBookGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                // Electronic numbered 10, built from eleGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.electronic),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.eleGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                // Rural numbered 11, built from ruralGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rural),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 11
                    )
                )
                // Soft numbered 12, built from easyGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.easyGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
                // Classical numbered 13 is the last of twelve entries; getEqName has labels up to
                // type 13 for this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bth101Constant.defaultGain.toString().trim(),
                        Bth101Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth101Constant.classicGains.toString().trim(),
                        "", email, productId, false, 13
                    )
                )
            }

            "Tribit FlyBuds C1 Pro" -> {
                // Delegates the whole list to btha2EqList, passing equipId, email and productId in
                // the positions of its language, customFreq and userEqNum parameters.
                btha2EqList(custom, eqLists, equipId, device, email, productId)
            }

            "Tribit PocketGo" -> {
                // Fallback for the custom preset from Bts68Constant.customGains as list text.
                custom = if (TextUtils.isEmpty(custom)) Bts68Constant.customGains.asList().toString()
                    .trim() else custom
                // Default preset numbered 1 with musicGains and the default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with the custom pair; getEqGainString gives customGain
                // for types 0 and 3 to 11 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts68Constant.customGain.toString().trim(),
                        Bts68Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Outdoor numbered 4 with the default pair; getEqName gives voice for type 4 of
                // this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.outdoor),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.outdoorGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Rock numbered 5, built from rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Hip hop numbered 6, built from hiphopGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.hip_hop),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.hiphopGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Popular numbered 7, built from popureGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.popureGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Audiobook numbered 8 is the last of seven entries.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts68Constant.defaultGain.toString().trim(),
                        Bts68Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts68Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox Micro 2" -> {
                // When no curve has been saved, the Bts12Constant custom table is used as list
                // text.
                if (TextUtils.isEmpty(custom)) {
                    custom = Bts12Constant.customGains.asList().toString().trim()
                }
                // Default preset numbered 1 with musicGains; getBts12EqData also returns
                // musicGains for mode 0.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts12Constant.defaultGain.toString().trim(),
                        Bts12Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts12Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3; getBts12EqData subtracts 80 from each raw level in
                // custom mode.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Audiobook numbered 4 with its own audioBookGain and audioBookFreq pair;
                // getEqGainString returns audioBookGain for type 4 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts12Constant.audioBookGain.toString().trim(),
                        Bts12Constant.audioBookFreq.toList() as ArrayList<Int>,
                        Bts12Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Rock numbered 5; every entry from here on uses the custom pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        Bts12Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Party numbered 6, built from partyGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.party),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        Bts12Constant.partyGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Classical numbered 7, built from classicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        Bts12Constant.classicGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Jazz numbered 8 is the last of seven entries.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bts12Constant.customGain.toString().trim(),
                        Bts12Constant.customFreq.toList() as ArrayList<Int>,
                        Bts12Constant.jazzGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox Micro 3" -> {
                // Fallback for the custom preset from Bts36Constant.customGains as list text.
                if (TextUtils.isEmpty(custom)) custom =
                    Bts36Constant.customGains.asList().toString().trim()
                // Default preset numbered 1 with musicGains and the default pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bts36Constant.defaultGain.toString().trim(),
                        Bts36Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts36Constant.musicGains.asList().toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3; getEqGainString gives customGain for types 0 and 3 to
                // 11 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // XBass numbered 4, the last entry with the default pair before audiobook.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass),
                        equipId, "", device.address,
                        Bts36Constant.defaultGain.toString().trim(),
                        Bts36Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts36Constant.xBassGains.asList().toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Outdoor numbered 5 switches to the custom pair.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.outdoor),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        Bts36Constant.outdoorGains.asList().toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Rock numbered 6, built from rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        Bts36Constant.rockGains.asList().toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Hip hop numbered 7, built from hipGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.hip_hop),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        Bts36Constant.hipGains.asList().toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Popular numbered 8, built from popGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bts36Constant.customGain.toString().trim(),
                        Bts36Constant.customFreq.toList() as ArrayList<Int>,
                        Bts36Constant.popGains.asList().toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Audiobook numbered 9 returns to the default pair and closes the branch.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bts36Constant.defaultGain.toString().trim(),
                        Bts36Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bts36Constant.audioBookGains.asList().toString().trim(),
                        "", email, productId, false, 9
                    )
                )
            }

            "Tribit OpenGo", "LE_Tribit OpenGo" -> {
                // Both spellings of this name share the branch; the fallback is
                // Bth99Constant.customGains rendered with toString.
                if (TextUtils.isEmpty(custom)) custom = Bth99Constant.customGains.toString().trim()
                // The default preset here takes xBassGains; getEqGainString and getEqData give
                // gainString and freqValue for every type of these names.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.xBassGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with gainString and freqValue.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bth99Constant.gainString.toString().trim(),
                        Bth99Constant.freqValue.toList() as ArrayList<Int>,
                        custom,
                        "", email, productId, false, 3
                    )
                )
                // Number 4 carries the xbass_off label and xBassOffGains; getEqName gives
                // xbass_plus for type 4 of these names.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.xbass_off),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.xBassOffGains.toString().trim(),
                        "", email, productId, false, 4
                    )
                )
                // Audiobook numbered 5, built from audioBookGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.audiobook),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.audioBookGains.toString().trim(),
                        "", email, productId, false, 5
                    )
                )
                // Classical numbered 6, built from classicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.classicGains.toString().trim(),
                        "", email, productId, false, 6
                    )
                )
                // Rock numbered 7, built from rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.rockGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Jazz numbered 8 is the last of seven entries.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bth99Constant.defaultGain.toString().trim(),
                        Bth99Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth99Constant.jazzGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
            }

            "Tribit StormBox Lava" -> {
                // The fallback is set once before the version split, so both variants below use
                // the same custom text.
                custom = if (TextUtils.isEmpty(custom)) Bts51Constant.customGains.asList().toString()
                    .trim() else custom
                // PageUtil.isNewVersion is read at call time and decides between ten presets on
                // the N tables and eight on the original ones; getCustomFreq, getCustomGainString
                // and getBts51GainArray read the same flag.
                if (PageUtil.isNewVersion) {
                    // Default preset numbered 1 from musicGainsN; every entry of this variant uses
                    // customGainN and customFreqN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.default_sound_effect),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.musicGainsN.asList().toString().trim(),
                            "", email, productId, true, 1
                        )
                    )
                    // Custom preset numbered 3 on the new variant.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.customized),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            custom,
                            "", email, productId, false, 3
                        )
                    )
                    // XBass numbered 4 from xBassGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.xbass),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.xBassGainsN.asList().toString().trim(),
                            "", email, productId, false, 4
                        )
                    )
                    // Labelled from classical_51 with traditionalGainsN and numbered 9, appended
                    // before 5; getEqName gives classical for type 9 of this name.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.classical_51),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.traditionalGainsN.asList().toString().trim(),
                            "", email, productId, false, 9
                        )
                    )
                    // Audiobook numbered 5 from audioBookGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.audiobook),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.audioBookGainsN.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    // Classical numbered 6 from classicGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.classical),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.classicGainsN.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    // Rock numbered 7 from rockGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.rock),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.rockGainsN.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    // Jazz numbered 8 from jazzGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.jazz),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.jazzGainsN.asList().toString().trim(),
                            "", email, productId, false, 8
                        )
                    )
                    // Live, numbered 10, appears only on the new variant and reuses musicGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.live),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.musicGainsN.asList().toString().trim(),
                            "", email, productId, false, 10
                        )
                    )
                    // Podcast, numbered 11, appears only on the new variant and reuses
                    // xBassGainsN.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.podcast),
                            equipId, "", device.address,
                            Bts51Constant.customGainN.toString().trim(),
                            Bts51Constant.customFreqN.toList() as ArrayList<Int>,
                            Bts51Constant.xBassGainsN.asList().toString().trim(),
                            "", email, productId, false, 11
                        )
                    )
                } else {
                    // The older variant uses the default pair for every entry except custom.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.default_sound_effect),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.musicGains.asList().toString().trim(),
                            "", email, productId, true, 1
                        )
                    )
                    // Custom preset numbered 3 with customGain and customFreq.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.customized),
                            equipId, "", device.address,
                            Bts51Constant.customGain.toString().trim(),
                            Bts51Constant.customFreq.toList() as ArrayList<Int>,
                            custom,
                            "", email, productId, false, 3
                        )
                    )
                    // XBass numbered 4 from xBassGains.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.xbass),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.xBassGains.asList().toString().trim(),
                            "", email, productId, false, 4
                        )
                    )
                    // Number 9 again comes before 5, with traditionalGains under the classical_51
                    // label.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.classical_51),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.traditionalGains.asList().toString().trim(),
                            "", email, productId, false, 9
                        )
                    )
                    // Audiobook numbered 5 from audioBookGains.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.audiobook),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.audioBookGains.asList().toString().trim(),
                            "", email, productId, false, 5
                        )
                    )
                    // Classical numbered 6 from classicGains.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.classical),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.classicGains.asList().toString().trim(),
                            "", email, productId, false, 6
                        )
                    )
                    // Rock numbered 7 from rockGains.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.rock),
                            equipId, "", device.address,
                            Bts51Constant.defaultGain.toString().trim(),
                            Bts51Constant.defaultFreq.toList() as ArrayList<Int>,
                            Bts51Constant.rockGains.asList().toString().trim(),
                            "", email, productId, false, 7
                        )
                    )
                    // Jazz numbered 8 is the last of eight entries on this variant.
                    eqLists.add(
                        EqualizerBean(
                            "", ResourceUtils.getString(R.string.jazz),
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
                // Fallback for the custom preset from Bth95Constant.customGains rendered with
                // toString.
                if (TextUtils.isEmpty(custom)) custom = Bth95Constant.customGains.toString().trim()
                // Default preset numbered 1 with defaultGainString and defaultFreq, which
                // getEqGainString and getEqData also give for type 1 of this name.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.default_sound_effect),
                        equipId, "", device.address,
                        Bth95Constant.defaultGainString.toString().trim(),
                        Bth95Constant.defaultFreq.toList() as ArrayList<Int>,
                        Bth95Constant.defaultGains.toString().trim(),
                        "", email, productId, true, 1
                    )
                )
                // Custom preset numbered 3 with gainString and freqValue, shared by the entries up
                // to 27.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.customized),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        custom, "", email, productId, false, 3
                    )
                )
                // ACG numbered 4 starts the sequence 4 to 27, in the same order as the
                // getBta2EqData types.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.acg),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.acgGains.toString().trim(), "", email, productId,
                        false, 4
                    )
                )
                // Jazz numbered 5, built from jazzGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.jazz),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.jazzGains.toString().trim(), "", email, productId,
                        false, 5
                    )
                )
                // Bass numbered 6, built from bassGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.bass),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.bassGains.toString().trim(), "", email, productId,
                        false, 6
                    )
                )
                // Bass and treble numbered 7, built from bassAndTrebleGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.bass_and_treble),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.bassAndTrebleGains.toString().trim(),
                        "", email, productId, false, 7
                    )
                )
                // Podcast numbered 8, built from podcastGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.podcast),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.podcastGains.toString().trim(),
                        "", email, productId, false, 8
                    )
                )
                // Antiquity numbered 9, built from antiquityGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.antiquity),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.antiquityGains.toString().trim(),
                        "", email, productId, false, 9
                    )
                )
                // Slow song numbered 10, built from slowSongGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.slow_song),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.slowSongGains.toString().trim(),
                        "", email, productId, false, 10
                    )
                )
                // Read aloud numbered 11, built from readAloudGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.read_aloud),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.readAloudGains.toString().trim(),
                        "", email, productId, false, 11
                    )
                )
                // Heavy metal numbered 12, built from heavyMetalGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.heavy_metal),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.heavyMetalGains.toString().trim(),
                        "", email, productId, false, 12
                    )
                )
                // Dance numbered 13, built from danceGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.dance),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.danceGains.toString().trim(),
                        "", email, productId, false, 13
                    )
                )
                // Rock numbered 14, built from rockGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rock),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.rockGains.toString().trim(),
                        "", email, productId, false, 14
                    )
                )
                // Blues numbered 15, built from bluesGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.blues),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.bluesGains.toString().trim(),
                        "", email, productId, false, 15
                    )
                )
                // Ballad numbered 16, built from balladGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.ballad),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.balladGains.toString().trim(),
                        "", email, productId, false, 16
                    )
                )
                // Live numbered 17, built from liveGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.live),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.liveGains.toString().trim(),
                        "", email, productId, false, 17
                    )
                )
                // Rural numbered 18, built from ruralGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.rural),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.ruralGains.toString().trim(),
                        "", email, productId, false, 18
                    )
                )
                // Electronic numbered 19, built from electronicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.electronic),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.electronicGains.toString().trim(),
                        "", email, productId, false, 19
                    )
                )
                // Alto numbered 20, built from altoGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.alto),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.altoGains.toString().trim(),
                        "", email, productId, false, 20
                    )
                )
                // Soft numbered 21, built from softGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.softGains.toString().trim(),
                        "", email, productId, false, 21
                    )
                )
                // Popular numbered 22, built from popGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.popular),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.popGains.toString().trim(),
                        "", email, productId, false, 22
                    )
                )
                // Soft bass numbered 23, built from softBassGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft_bass),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.softBassGains.toString().trim(),
                        "", email, productId, false, 23
                    )
                )
                // Hip hop numbered 24, built from hipPopGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.hip_hop),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.hipPopGains.toString().trim(),
                        "", email, productId, false, 24
                    )
                )
                // Soft treble numbered 25, built from softTrebleGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.soft_treble),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.softTrebleGains.toString().trim(),
                        "", email, productId, false, 25
                    )
                )
                // Classical numbered 26, built from classicGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.classical),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.classicGains.toString().trim(),
                        "", email, productId, false, 26
                    )
                )
                // Strong bass numbered 27, built from strongBassGains.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.strong_bass),
                        equipId, "", device.address,
                        Bth95Constant.gainString.toString().trim(),
                        Bth95Constant.freqValue.toList() as ArrayList<Int>,
                        Bth95Constant.strongBassGains.toString().trim(),
                        "", email, productId, false, 27
                    )
                )
                // Music, numbered 28, is the only entry with musicGainString and musicFreq;
                // getEqGainString and getEqData return that pair for type 28 of this name, and
                // getEqName's fallback gives super_low_sound for 28.
                eqLists.add(
                    EqualizerBean(
                        "", ResourceUtils.getString(R.string.music),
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
        // Returns the same list object that was passed in, now extended, so callers may ignore the
        // result and keep using their own reference.
        return eqLists
    }

    /**
     * Builds the next unused custom name: it finds the highest number suffix among names that
     * contain the equalizer_custom text and appends that maximum plus one to the text.
     */
    fun getUnnameEq(eqs: ArrayList<EqualizerBean>): String {
        var num = 0
        // An empty list leaves num at 0, so the first custom name gets number 1.
        if (eqs.isNotEmpty()) {
            for (eq in eqs) {
                // contains matches the resource text anywhere in the name, using the text of the
                // current locale, so names created under another locale are not counted.
                if (eq.customName.contains(ResourceUtils.getString(R.string.equalizer_custom))) {
                    // The part after the first dash must be an integer. A matching name with no
                    // dash makes name[1] throw IndexOutOfBoundsException, a non-numeric suffix
                    // makes parseInt throw NumberFormatException, and with several dashes only the
                    // text between the first and second is parsed.
                    val name = eq.customName.split("-")
                    val no = Integer.parseInt(name[1])
                    if (no>num){
                        num=no
                    }
                }
            }
        }
        // One past the highest suffix seen: suffixes 2 and 5 give 6, and gaps below the maximum
        // are never reused.
        num += 1

        // The number is appended directly after the resource text with no separator added here, so
        // the split on a dash above finds it only if the resource text itself ends with a dash.
        return ResourceUtils.getString(R.string.equalizer_custom)+num
    }

    /**
     * Refreshes every entry of a preset list for one device: it sorts the list, then for each
     * entry sets the name, frequencies and custom ordinate by its type, and finally the gain
     * string, adding each resulting name to EqNameSet.
     */
    fun updateFreq(device: DeviceInfo, eqList: List<EqualizerBean>) {
        // Computed once per call and reused for type 3 and for every type that falls to the else
        // branch.
        val customFreq = EqUtil.getCustomFreq(device.blueName)
        // Sorts the caller's list in place by EqualizerBean's natural order before any entry is
        // touched, so the caller sees the new order afterwards.
        Collections.sort(eqList)
        for (eqBean in eqList) {
            // Types 0 and 2, negatives and anything above 30 take the else branch: they get the
            // custom frequencies but keep their current name.
            when (eqBean.types) {
                1 -> {
                    val eqName = EqUtil.getEqName(device.blueName,eqBean.types)
                    eqBean.customName = eqName
                    // The cast holds only when the table has two or more entries, since toList in
                    // the Kotlin standard library returns other List types for zero or one
                    // element.
                    eqBean.freqs=getEqData(device.blueName,eqBean.types).toList() as ArrayList<Int>
                }
                //自定义断点
                3 -> {
                    // Reads the same "eq_custom" key getEqPre uses; a saved value replaces this
                    // entry's ordinate, while an empty one keeps the ordinate the bean already
                    // had.
                    val freqs = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                    val name = EqUtil.getEqName(device.blueName,eqBean.types)
                    eqBean.customName = name
                    if (!TextUtils.isEmpty(freqs)) {
                        eqBean.ordinate = freqs
                    }
                    eqBean.freqs = customFreq.toList() as ArrayList<Int>
                }
                in 4..30 -> {
                    val eqName = EqUtil.getEqName(device.blueName,eqBean.types)
                    eqBean.customName = eqName
                    // Types 4 to 30 get both their label and their frequency table by device and
                    // type, exactly as type 1 does.
                    eqBean.freqs=getEqData(device.blueName,eqBean.types).toList() as ArrayList<Int>
                }
                else -> eqBean.freqs = customFreq.toList() as ArrayList<Int>
            }
            // Runs for every entry after the type branch. For the name handled by btha2EqList,
            // getEqGainString also rewrites ordinate from the built-in table for types 1 and 3 to
            // 27 and updates a2Types.
            eqBean.abscissa=getEqGainString(device.blueName,eqBean)
            // Every processed name ends up in EqNameSet, including names left unchanged by the
            // else branch.
            if(!EqNameSet.contains(eqBean.customName)){
                EqUtil.addEqName(eqBean.customName)
            }
        }
    }

    /**
     * Appends the 26 presets (numbers 1 and 3 to 27) of the model whose tables depend on the
     * "btha2_is_anc" preference. Despite their names, language, customFreq and userEqNum receive
     * equipId, email and productId from getEqPre and fill the same constructor positions getEqPre
     * uses for those values. A null or empty customGain is replaced by the built-in custom table
     * of the chosen family.
     */
    fun btha2EqList(
        customGain: String?,
        eqList: ArrayList<EqualizerBean>,
        language: String,
        deviceInfo: DeviceInfo,
        customFreq: String,
        userEqNum: String
    ) {
        // The preference is read once, so all 26 entries come from the same family even if the
        // setting changes during the call.
        if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) { //是anc模式
            // isNullOrEmpty covers both null and "" because customGain is nullable here.
            val customGainA = if (customGain.isNullOrEmpty()) Btha2Constant.customGainsAnc.toString().trim() else customGain
            eqList.run {
                // Only the default entry uses defaultFreq and the ANC default gain string; the
                // rest share gainString and freqValue, as getEqGainString and getEqData give for
                // types 3 to 27.
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.default_eq), language,
                    "", deviceInfo.address, Btha2Constant.defaultGainAncString.toString().trim(),
                    Btha2Constant.defaultFreq.toList() as ArrayList<Int>, Btha2Constant.defaultGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, true, 1,
                ))
                //自定义
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.custom), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, customGainA,
                    "", customFreq, userEqNum, false, 3,
                ))
                //acg
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.acg), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.acgGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 4,
                ))
                //jazz
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.jazz), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.jazzGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 5,
                ))
                //bass
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.bass), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.bassGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 6,
                ))
                //bass & Treble
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.bass__treble), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.bassAndTrebleGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 7,
                ))
                //podcast
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.podcast), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.podcastGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 8,
                ))
                //antiquity
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.antiquity), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.antiquityGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 9,
                ))
                //slow song
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.slow_song), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.slowSongGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 10,
                ))
                //scene modes: read aloud
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.scene_modes_read_aloud), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.readAloudGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 11,
                ))
                //heavy metal
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.heavy_metal), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.heavyMetalGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 12,
                ))
                //dance
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.dance), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.danceGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 13,
                ))
                //rock
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.rock), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.rockGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 14,
                ))
                //blues
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.blues), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.bluesGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 15,
                ))
                //ballad
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.ballad), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.balladGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 16,
                ))
                //live music
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.live_music), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.liveGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 17,
                ))
                //rural
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.rural), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.ruralGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 18,
                ))
                //electronic
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.electronic), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.electronicGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 19,
                ))
                //alto
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.alto), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.altoGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 20,
                ))
                //soft
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.soft), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.softGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 21,
                ))
                //pop
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.pop), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.popGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 22,
                ))
                //soft bass
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.soft_bass), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.softBassGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 23,
                ))
                //hip-pop
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.hip_pop), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.hipPopGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 24,
                ))
                //soft treble
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.soft_treble), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.softTrebleGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 25,
                ))
                //classic
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.classic), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.classicGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 26,
                ))
                //strong bass
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.strong_bass), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.strongBassGainsAnc.toString().trim(),
                    "", customFreq, userEqNum, false, 27,
                ))
            }
        } else {//非anc模式
            // Mirrors the ANC list with the same labels and numbers, only swapping each table for
            // its non-ANC counterpart.
            val customGainN = if (customGain.isNullOrEmpty()) Btha2Constant.customGains.toString().trim() else customGain
            eqList.run {
                // The non-ANC default entry uses defaultGainString, the same string
                // getEqGainString returns for type 1 when the preference is false.
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.default_eq), language,
                    "", deviceInfo.address, Btha2Constant.defaultGainString.toString().trim(),
                    Btha2Constant.defaultFreq.toList() as ArrayList<Int>, Btha2Constant.defaultGains.toString().trim(),
                    "", customFreq, userEqNum, true, 1,
                ))
                //自定义
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.custom), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, customGainN,
                    "", customFreq, userEqNum, false, 3,
                ))
                //acg
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.acg), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.acgGains.toString().trim(),
                    "", customFreq, userEqNum, false, 4,
                ))
                //jazz
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.jazz), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.jazzGains.toString().trim(),
                    "", customFreq, userEqNum, false, 5,
                ))
                //bass
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.bass), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.bassGains.toString().trim(),
                    "", customFreq, userEqNum, false, 6,
                ))
                //bass & Treble
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.bass__treble), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.bassAndTrebleGains.toString().trim(),
                    "", customFreq, userEqNum, false, 7,
                ))
                //podcast
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.podcast), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.podcastGains.toString().trim(),
                    "", customFreq, userEqNum, false, 8,
                ))
                //antiquity
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.antiquity), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.antiquityGains.toString().trim(),
                    "", customFreq, userEqNum, false, 9,
                ))
                //slow song
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.slow_song), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.slowSongGains.toString().trim(),
                    "", customFreq, userEqNum, false, 10,
                ))
                //scene modes: read aloud
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.scene_modes_read_aloud), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.readAloudGains.toString().trim(),
                    "", customFreq, userEqNum, false, 11,
                ))
                //heavy metal
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.heavy_metal), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.heavyMetalGains.toString().trim(),
                    "", customFreq, userEqNum, false, 12,
                ))
                //dance
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.dance), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.danceGains.toString().trim(),
                    "", customFreq, userEqNum, false, 13,
                ))
                //rock
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.rock), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.rockGains.toString().trim(),
                    "", customFreq, userEqNum, false, 14,
                ))
                //blues
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.blues), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.bluesGains.toString().trim(),
                    "", customFreq, userEqNum, false, 15,
                ))
                //ballad
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.ballad), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.balladGains.toString().trim(),
                    "", customFreq, userEqNum, false, 16,
                ))
                //live music
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.live_music), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.liveGains.toString().trim(),
                    "", customFreq, userEqNum, false, 17,
                ))
                //rural
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.rural), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.ruralGains.toString().trim(),
                    "", customFreq, userEqNum, false, 18,
                ))
                //electronic
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.electronic), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.electronicGains.toString().trim(),
                    "", customFreq, userEqNum, false, 19,
                ))
                //alto
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.alto), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.altoGains.toString().trim(),
                    "", customFreq, userEqNum, false, 20,
                ))
                //soft
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.soft), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.softGains.toString().trim(),
                    "", customFreq, userEqNum, false, 21,
                ))
                //pop
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.pop), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.popGains.toString().trim(),
                    "", customFreq, userEqNum, false, 22,
                ))
                //soft bass
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.soft_bass), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.softBassGains.toString().trim(),
                    "", customFreq, userEqNum, false, 23,
                ))
                //hip-pop
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.hip_pop), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.hipPopGains.toString().trim(),
                    "", customFreq, userEqNum, false, 24,
                ))
                //soft treble
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.soft_treble), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.softTrebleGains.toString().trim(),
                    "", customFreq, userEqNum, false, 25,
                ))
                //classic
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.classic), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.classicGains.toString().trim(),
                    "", customFreq, userEqNum, false, 26,
                ))
                //strong bass
                add(EqualizerBean(
                    "", ResourceUtils.getString(R.string.strong_bass), language,
                    "", deviceInfo.address, Btha2Constant.gainString.toString().trim(),
                    Btha2Constant.freqValue.toList() as ArrayList<Int>, Btha2Constant.strongBassGains.toString().trim(),
                    "", customFreq, userEqNum, false, 27,
                ))
            }
        }
    }

    /**
     * 根据EQ 计算GainArray，70以下的值加80
     */
    fun getGainArray(list: List<String>): Array<Int> {
        // Always nine slots: a list longer than nine throws ArrayIndexOutOfBoundsException at
        // result[9], and a shorter one leaves the remaining slots at 0.
        val result = Array<Int>(9) { 0 }
        for ((index, item) in list.withIndex()) {
            var value = item
            // Only the exact strings "0.1" and "0.2" are turned into zero before parsing; other
            // decimals are not.
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // Removes every ".0" substring so text such as "5.0" or "-3.0" parses as an integer;
            // "2.5" is left unchanged and then makes toInt throw NumberFormatException.
            value = value.replace(".0", "")
            var startValue = value.trim().toInt()
            // Values above 70 are kept as they are and anything up to 70 gets 80 added: "75" stays
            // 75, "5.0" becomes 85, "-3" becomes 77 and "0.1" becomes 80; exactly 70 becomes 150.
            if (startValue > 70) {
                result[index] = startValue
            } else {
                startValue += 80
                result[index] = startValue
            }
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray 33芯片
     */
    fun getBts33GainArray(list: List<String>): Array<Int> {
        // Nine slots filled from the list, with missing positions read as "0"; list elements
        // beyond the ninth are ignored.
        val result = Array<Int>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            // The offset follows PageUtil.isNewVersion33 at call time: "3" becomes 15 on the new
            // version and 11 otherwise, and a missing position becomes 12 or 8.
            if (PageUtil.isNewVersion33) {
                result[index] = intValue + 12
            } else {
                result[index] = intValue + 8
            }
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts36GainArray(list: List<String>): Array<Int> {
        // Nine slots with missing positions read as "0", so a short list is padded rather than
        // rejected.
        val result = Array<Int>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            // The offset is always 12: "-12" becomes 0, "12" becomes 24 and a padded position
            // becomes 12.
            result[index] = intValue + 12
        }
        return result
    }

    /**
     * Same parsing and padding as getBts36GainArray but without an offset, so "-3.0" stays -3 and
     * missing positions are 0.
     */
    fun getBts36GainArray1(list: List<String>): Array<Int> {
        val result = Array<Int>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            result[index] = intValue
        }
        return result
    }

    /**
     * Nine slots, padded with "0" for a short list, each parsed value raised by 6: "-6" becomes 0
     * and "2.0" becomes 8.
     */
    fun getBts37GainArray(list: List<String>): Array<Int> {
        val result = Array<Int>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // After ".0" is stripped, any remaining "0.1" is replaced by "0": "10.1" becomes "10"
            // and so 16, and "-0.1" becomes "-0", which parses as 0 and gives 6.
            value = value.replace(".0", "").replace("0.1", "0")
            val intValue = value.trim().toInt()
            result[index] = intValue + 6
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts52GainArray(list: List<String>): Array<Int> {
        // Nine slots read straight from the list with no padding, so fewer than nine elements
        // throws IndexOutOfBoundsException; elements after the ninth are ignored.
        val result = Array<Int>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            val item = list[index]
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // Half steps are cut by dropping ".5", toward zero: "2.5" becomes 2 and "-1.5" becomes
            // -1, and the +6 below turns them into 8 and 5.
            value = value.replace(".0", "").replace(".5", "")
            val intValue = value.trim().toInt()
            result[index] = intValue + 6
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts56GainArray(list: List<String>): Array<Int> {
        // Ten slots, the same count getBts56EqData reads in custom mode, padded with "0" for a
        // short list.
        val result = Array<Int>(10) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "").replace(".5", "")
            val intValue = value.trim().toInt()
            // Offset 12 when PageUtil.isNewVersion56 holds at call time, 8 otherwise: "-2.5" first
            // becomes -2 and then 10 or 6.
            if (PageUtil.isNewVersion56) {
                result[index] = intValue + 12
            } else {
                result[index] = intValue + 8
            }
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts56GainArray1(list: List<String>): Array<Int> {
        // Ten slots padded with "0", returned without any offset.
        val result = Array<Int>(10) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // Removes ".0" and then ".1", so "3.1" becomes 3 and "-4.1" becomes -4; other decimals
            // such as "2.5" still fail toInt.
            value = value.replace(".0", "").replace(".1", "")
            val intValue = value.trim().toInt()
            result[index] = intValue
        }
        return result
    }

    /**
     * Ten slots padded with "0"; the offset follows PageUtil.isNewVersion, the same flag getEqPre
     * and getCustomFreq read for this model.
     */
    fun getBts51GainArray(list: List<String>): Array<Int> {
        val result = Array<Int>(10) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // "0.1" left after stripping ".0" becomes "0", so "10.1" gives 10 and "-0.1" gives 0
            // before the offset.
            value = value.replace(".0", "").replace("0.1", "0")
            val intValue = value.trim().toInt()
            // 12 is added on the new version and 8 otherwise: "4" becomes 16 or 12.
            if (PageUtil.isNewVersion) {
                result[index] = intValue + 12
            } else {
                result[index] = intValue + 8
            }
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts31GainArray(list: List<String>): Array<Int> {
        // Nine slots with no padding, so the list must hold at least nine elements or list[index]
        // throws IndexOutOfBoundsException.
        val result = Array<Int>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            val item = list[index]
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            var startValue = value.trim().toInt()
            // Adds the 9 that getBts31EqData subtracts, so a gain of 3 becomes 12 and -9 becomes
            // 0.
            startValue += 9
            result[index] = startValue
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts25GainArray(list: List<String>): Array<Int> {
        // Nine slots with no padding, so fewer than nine elements throws
        // IndexOutOfBoundsException.
        val result = Array<Int>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            val item = list[index]
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            // 8 is added: "-8" becomes 0 and "4.0" becomes 12.
            result[index] = intValue + 8
        }
        return result
    }

    /**
     * Iterates over the input rather than the result, so every element is parsed, but only the
     * first nine are stored: a tenth element is still parsed and a non-numeric one throws, yet its
     * value is dropped. A short list leaves trailing zeros.
     */
    fun getBts13GainArray(list: List<String>): Array<Int> {
        val result = Array<Int>(9) { 0 }
        for ((index, item) in list.withIndex()) {
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            if (index < 9) {
                // Offset 8: "2" becomes 10 and "-8" becomes 0.
                result[index] = intValue + 8
            }
        }
        return result
    }

    /**
     * Nine slots with no padding and an offset of 6, so "-6" becomes 0; fewer than nine elements
     * throws IndexOutOfBoundsException.
     */
    fun getBts68GainArray(list: List<String>): Array<Int> {
        val result = Array<Int>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            val item = list[index]
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            result[index] = intValue + 6
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun getA2GainArray(ordinate: String): Array<Int> {
        // Brackets are removed first, so both "[1, 2]" and "1, 2" are accepted. Values must be
        // plain integers: "1.0" throws NumberFormatException, and an empty string splits into one
        // empty element that also throws.
        val gainStrings = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int>(10) { 0 }
        for ((index, value) in gainStrings.withIndex()) {
            // Each value is raised by 12; more than ten values throws
            // ArrayIndexOutOfBoundsException, and fewer leave trailing zeros.
            result[index] = value.trim().toInt() + 12
        }
        // Adding two arrays concatenates them, so the result holds twenty values, the ten slots
        // twice: "1, 2" gives 13, 14, eight zeros, then 13, 14 and eight zeros again.
        return result+result
    }

    /**
     * 根据EQ
     */
    fun get92GainArray(ordinate: String): Array<Int> {
        // Same parsing as getA2GainArray with the same offset of 12, but the ten slots are
        // returned once.
        val gainStrings = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int>(10) { 0 }
        for ((index, value) in gainStrings.withIndex()) {
            // "0, -12, 3" gives 12, 0 and 15 followed by seven zeros.
            result[index] = value.trim().toInt() + 12
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun get99GainArray(ordinate: String): Array<Int> {
        // Brackets are removed before splitting; values must be integers without a decimal part.
        val gainStrings = ordinate.replace("[", "").replace("]", "").trim().split(",")
        // Exactly five values give a five-slot result; any other count uses nine slots, so counts
        // from one to nine other than five are zero-padded and more than nine throws.
        val result = if (gainStrings.size == 5) {
            Array<Int>(5) { 0 }
        } else {
            Array<Int>(9) { 0 }
        }
        for ((index, value) in gainStrings.withIndex()) {
            val item = value.trim()
            // 8 is added to each value: "1,2,3,4,5" gives [9, 10, 11, 12, 13].
            result[index] = item.toInt() + 8
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun get78GainArray(ordinate: String): Array<Int> {
        // Ten slots with an offset of 8: "0, -8" gives 8, 0 and eight zeros; more than ten values
        // throws.
        val gainStrings = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int>(10) { 0 }
        for ((index, value) in gainStrings.withIndex()) {
            result[index] = value.trim().toInt() + 8
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun get101GainArray(ordinate: String): Array<Int> {
        // Ten slots with an offset of 6: "-6, 6" gives 0, 12 and eight zeros.
        val gainStrings = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int>(10) { 0 }
        for ((index, value) in gainStrings.withIndex()) {
            result[index] = value.trim().toInt() + 6
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun get101GainArray1(ordinate: String): Array<Int> {
        // Same parsing as get101GainArray with no offset, so the ten slots hold the values as
        // written.
        val gainStrings = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int>(10) { 0 }
        for ((index, value) in gainStrings.withIndex()) {
            result[index] = value.trim().toInt()
        }
        return result
    }

    /**
     * Maps 2, 3 and 4 to 8, 9 and 1; every other input, including 0 and 1, gives 0.
     */
    fun isLoSasNoise(isLo: Int): Int {
        var type = 0
        when (isLo) {
            2 -> type = 8
            3 -> type = 9
            4 -> type = 1
        }
        return type
    }

    // Frequency list for a device model; null or unknown names fall back to FlyBuds C1
    fun getCustomFreq(deviceName: String?): List<Int> = when (deviceName) {
        "Tribit XSound Go" -> Bts25Constant.customFreq
        "Tribit XSound Mega" -> Bts35Constant.customFreq
        "Tribit AquaEase" -> Bts11Constant.customFreq
        "Tribit StormBox Blast" -> Bts52Constant.customFreq as List<Int>
        "Tribit StormBox Mini+" -> Bts33Constant.customFreq
        "TRIBIT XSound Go" -> Bts58Constant.defaultFreq
        "Tribit XSound Plus 2" -> Bts25Constant.customFreq
        "FlyBuds 3" -> Bth92Constant.freqValue
        "Tribit StormBox 2" -> Bts30Constant.customFreq
        "Tribit QuietPlus 81" -> Bth78Constant.freqValue
        "Tribit StormBox Max" -> Bts37Constant.customFreq
        "Tribit StormBox Pro" -> Bts31Constant.customFreq
        "Tribit StormBox Blast 2" -> if (PageUtil.isNewVersion56) Bts56Constant.customFreqN else Bts56Constant.customFreq
        "Tribit FlyBuds C2" -> Bth96Constant.freqValue
        "Tribit FlyBuds C3" -> Bth101Constant.freqValue
        "Tribit FlyBuds C1 Pro" -> Btha2Constant.freqValue
        "Tribit PocketGo" -> Bts68Constant.customFreq
        "Tribit StormBox Micro 2" -> Bts12Constant.customFreq
        "Tribit StormBox Micro 3" -> Bts36Constant.customFreq
        "Tribit OpenGo", "LE_Tribit OpenGo" -> Bth99Constant.freqValue
        "Tribit ThunderBox Plus 2" -> Bts25Constant.customFreq
        "Tribit StormBox Flow" -> Bts13Constant.customFreq
        "Tribit StormBox Lava" -> if (PageUtil.isNewVersion) Bts51Constant.customFreqN else Bts51Constant.defaultFreq
        "TRIBIT StormBox Blast 2" -> Bts56NConstant.customFreq
        "Tribit SolarBuds C2" -> Bth96Constant.freqValue
        "Tribit MoveBuds H1" -> Bth95Constant.freqValue
        else -> FlyBudsC1Constant.freqValue
    }

    /**
     * Returns the built-in custom gain table for a Bluetooth name; names without a branch get
     * FlyBudsC1Constant.customGains. The result type is inferred as the common supertype of all
     * branch values, so callers may need a cast to use it.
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
        "Tribit StormBox Mini+" -> if (PageUtil.isNewVersion33) Bts33Constant.customGainN else Bts33Constant.customGain
        "TRIBIT XSound Go" -> Bts58Constant.defaultGain
        "Tribit XSound Plus 2" -> Bts25Constant.customGain
        "FlyBuds 3" -> Bth92Constant.gainString
        "Tribit StormBox 2" -> Bts30Constant.customGain
        "Tribit QuietPlus 81" -> Bth78Constant.gainString
        "Tribit StormBox Max" -> Bts37Constant.customGain
        "Tribit StormBox Pro" -> Bts31Constant.customGain
        "Tribit StormBox Blast 2" -> if (PageUtil.isNewVersion56) Bts56Constant.customGainN else Bts56Constant.customGain
        "Tribit FlyBuds C2" -> Bth96Constant.gainString
        "Tribit FlyBuds C3" -> Bth101Constant.gainString
        "Tribit FlyBuds C1 Pro" -> Btha2Constant.gainString
        "Tribit PocketGo" -> Bts68Constant.customGain
        "Tribit StormBox Micro 2" -> Bts12Constant.customGain
        "Tribit StormBox Micro 3" -> Bts36Constant.customGain
        "Tribit OpenGo", "LE_Tribit OpenGo" -> Bth99Constant.gainString
        "Tribit ThunderBox Plus 2" -> Bts25Constant.customGain
        "Tribit StormBox Lava" -> if (PageUtil.isNewVersion) Bts51Constant.customGainN else Bts51Constant.defaultGain
        "TRIBIT StormBox Blast 2" -> Bts56NConstant.customGain
        "Tribit SolarBuds C2" -> Bth96Constant.gainString
        "Tribit MoveBuds H1" -> Bth95Constant.gainString
        else -> FlyBudsC1Constant.gainString
    }
    
    /**
     * Maps a position to a label: -2 gives eq_custom, 1 to 9 have their own labels, and anything
     * else, including 0 and 10, gives eq_off. Texts are resolved in the current locale at call
     * time.
     */
    fun getEqName78(eqPosition: Int): String {
        // Declared without a value and assigned once in the when below, whose else branch makes
        // every path assign it.
        val eqName: String
        when (eqPosition) {
            -2 -> eqName = ResourceUtils.getString(R.string.eq_custom)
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

    /**
     * Label for a preset type on a given Bluetooth name. Each named branch has its own table for
     * types 3 and up; types 1 and 2 and any type without a case give modes_off. Names with no
     * branch use the shared table at the end, which covers 3 to 28. For example, type 4 gives
     * xbass on several names, vocal on others and transparent in the shared table.
     */
    fun getEqName(name: String, i: Int): String {
        return when (name) {
            "Tribit XSound Go" -> {
                // Converting to Long only lets the Int match the Long literals below; values are
                // unchanged.
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit XSound Mega" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.super_s)
                    7L -> ResourceUtils.getString(R.string.vivid)
                    8L -> ResourceUtils.getString(R.string.soft)
                    9L -> ResourceUtils.getString(R.string.rock)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit AquaEase" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.vocal)
                    5L -> ResourceUtils.getString(R.string.super_s)
                    6L -> ResourceUtils.getString(R.string.rock)
                    7L -> ResourceUtils.getString(R.string.soft)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Blast" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.vivid)
                    8L -> ResourceUtils.getString(R.string.rock)
                    9L -> ResourceUtils.getString(R.string.super_s)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Mini+" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.vocal)
                    5L -> ResourceUtils.getString(R.string.soft)
                    6L -> ResourceUtils.getString(R.string.super_s)
                    7L -> ResourceUtils.getString(R.string.vivid)
                    8L -> ResourceUtils.getString(R.string.punchy)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "TRIBIT XSound Go" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.voice)
                    6L -> ResourceUtils.getString(R.string.super_s)
                    7L -> ResourceUtils.getString(R.string.next_trial)
                    8L -> ResourceUtils.getString(R.string.rock_and_roll)
                    9L -> ResourceUtils.getString(R.string.vocal)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit XSound Plus 2" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft_new)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "FlyBuds 3" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.super_bass)
                    5L -> ResourceUtils.getString(R.string.ambient)
                    6L -> ResourceUtils.getString(R.string.super_s)
                    7L -> ResourceUtils.getString(R.string.soft)
                    8L -> ResourceUtils.getString(R.string.rock_and_roll)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox 2" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit QuietPlus 81" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.jazz_music)
                    6L -> ResourceUtils.getString(R.string.continuous_bass)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.rock_and_roll)
                    9L -> ResourceUtils.getString(R.string.speech)
                    10L -> ResourceUtils.getString(R.string.soft)
                    11L -> ResourceUtils.getString(R.string.memory_sound)
                    12L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Max" -> {
                // This table has no case for 4, so type 4 gives modes_off.
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    5L -> ResourceUtils.getString(R.string.voice)
                    6L -> ResourceUtils.getString(R.string.super_s)
                    7L -> ResourceUtils.getString(R.string.next_trial)
                    8L -> ResourceUtils.getString(R.string.rock_and_roll)
                    9L -> ResourceUtils.getString(R.string.vocal)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Pro" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.rock)
                    9L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Blast 2" -> {
                // Types 10 to 13 are listed only here and in the table for the upper-case spelling
                // below; 9 has no case and gives modes_off.
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    10L -> ResourceUtils.getString(R.string.xbass_new)
                    // A fixed literal rather than a resource, matching the label getEqPre uses for
                    // type 11 and the explicit check in getEqBackground.
                    11L -> "Ex-XBass"
                    12L -> ResourceUtils.getString(R.string.punchy)
                    13L -> ResourceUtils.getString(R.string.continuous_bass)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit FlyBuds C3" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.next_trial)
                    6L -> ResourceUtils.getString(R.string.super_s)
                    7L -> ResourceUtils.getString(R.string.rock_and_roll)
                    8L -> ResourceUtils.getString(R.string.jazz_music)
                    9L -> ResourceUtils.getString(R.string.vocal)
                    10L -> ResourceUtils.getString(R.string.desert)
                    11L -> ResourceUtils.getString(R.string.speech)
                    12L -> ResourceUtils.getString(R.string.full)
                    13L -> ResourceUtils.getString(R.string.soft)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit PocketGo" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.voice)
                    5L -> ResourceUtils.getString(R.string.super_s)
                    6L -> ResourceUtils.getString(R.string.next_trial)
                    7L -> ResourceUtils.getString(R.string.rock_and_roll)
                    8L -> ResourceUtils.getString(R.string.vocal)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Micro 2" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.vocal)
                    5L -> ResourceUtils.getString(R.string.super_s)
                    6L -> ResourceUtils.getString(R.string.rock)
                    7L -> ResourceUtils.getString(R.string.soft)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Micro 3" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.voice)
                    6L -> ResourceUtils.getString(R.string.super_s)
                    7L -> ResourceUtils.getString(R.string.next_trial)
                    8L -> ResourceUtils.getString(R.string.rock_and_roll)
                    9L -> ResourceUtils.getString(R.string.vocal)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit OpenGo" -> {
                // This branch and the next hold identical tables for two spellings of the same
                // name.
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass_plus)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "LE_Tribit OpenGo" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass_plus)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit ThunderBox Plus 2" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft_new)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Flow" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit StormBox Lava" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    9L -> ResourceUtils.getString(R.string.classical)
                    10L -> ResourceUtils.getString(R.string.punchy)
                    11L -> ResourceUtils.getString(R.string.continuous_bass)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "TRIBIT StormBox Blast 2" -> {
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    10L -> ResourceUtils.getString(R.string.xbass_new)
                    11L -> "Ex-XBass"
                    12L -> ResourceUtils.getString(R.string.punchy)
                    13L -> ResourceUtils.getString(R.string.continuous_bass)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            else -> when (i.toLong()) {
                3L -> ResourceUtils.getString(R.string.mode_liberation)
                4L -> ResourceUtils.getString(R.string.transparent)
                5L -> ResourceUtils.getString(R.string.vivid)
                6L -> ResourceUtils.getString(R.string.super_bass)
                7L -> ResourceUtils.getString(R.string.cabin_intercom)
                8L -> ResourceUtils.getString(R.string.continuous_bass)
                9L -> ResourceUtils.getString(R.string.bright_scene)
                10L -> ResourceUtils.getString(R.string.warm_immersion)
                11L -> ResourceUtils.getString(R.string.dance_hall)
                12L -> ResourceUtils.getString(R.string.d_bass)
                13L -> ResourceUtils.getString(R.string.mode_natural)
                14L -> ResourceUtils.getString(R.string.super_s)
                15L -> ResourceUtils.getString(R.string.memory_sound)
                16L -> ResourceUtils.getString(R.string.juicy)
                17L -> ResourceUtils.getString(R.string.punchy)
                18L -> ResourceUtils.getString(R.string.speech)
                19L -> ResourceUtils.getString(R.string.desert)
                20L -> ResourceUtils.getString(R.string.ks)
                21L -> ResourceUtils.getString(R.string.full)
                22L -> ResourceUtils.getString(R.string.rock_and_roll)
                23L -> ResourceUtils.getString(R.string.warm)
                24L -> ResourceUtils.getString(R.string.next_trial)
                25L -> ResourceUtils.getString(R.string.tight)
                26L -> ResourceUtils.getString(R.string.soft)
                27L -> ResourceUtils.getString(R.string.bright)
                28L -> ResourceUtils.getString(R.string.super_low_sound)
                else -> ResourceUtils.getString(R.string.modes_off)
            }
        }
    }

    /**
     * @param name 设备名字
     * @param info equalizer bean
     * @return gain
     */
    fun getEqGainString(name: String, info: EqualizerBean): String {
        // Picks the gain string by Bluetooth name and, for most models, by info.types. updateFreq
        // calls it for every entry, and for one name it also changes info.ordinate and a2Types.
        val gainString: String = when (name) {
            "Tribit MoveBuds H1" -> {
                // Type 1 and type 28 have fixed strings; every other type is decided by how many
                // values the ordinate holds.
                when (info.types) {
                    1 -> {
                        Bth95Constant.defaultGainString.toString().trim()
                    }
                    28 -> {
                        Bth95Constant.musicGainString.toString().trim()
                    }
                    else -> {
                        // The ordinate is split on commas: exactly ten parts choose gainString and
                        // any other count musicGainString, so "1,2,3" has three parts and gets
                        // musicGainString.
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
                // The type is not consulted for this name; every entry gets gainString.
                Bth99Constant.gainString.toString().trim()
            }
            "Tribit FlyBuds C2", "Tribit SolarBuds C2" -> {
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
                // The preference is read at call time and only chooses which default string type 1
                // gets.
                val isAncMode: Boolean = SPUtils.getInstance().getBoolean("btha2_is_anc", false)
                // getBta2EqData runs for every type, even when the result is not used below, so
                // a2Types is overwritten on each call.
                val eqData = getBta2EqData(info.types)
                if (info.types == 1) {
                    // The table becomes plain comma text without brackets: a table [1, 2] becomes
                    // "1, 2".
                    info.ordinate = eqData.asList().toString().replace("[", "").replace("]", "").trim()
                    if (isAncMode) {
                        Btha2Constant.defaultGainAncString.toString().trim()
                    } else {
                        Btha2Constant.defaultGainString.toString().trim()
                    }
                } else if (info.types in 3..27) {
                    // Types 3 to 27 also have their ordinate replaced by the built-in table of
                    // their type, so an earlier saved value on the entry is overwritten.
                    info.ordinate = eqData.asList().toString().replace("[", "").replace("]", "").trim()
                    Btha2Constant.gainString.toString().trim()
                } else {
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
                    // Types 0, 3 and 9 take the custom gain, type 4 the XBass gain, and all
                    // others, including 1, the default.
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
                    // Types 0, 3, 7, 8 and 9 take the custom gain, type 4 the XBass gain, and all
                    // others the default.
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
                // Every case yields defaultGain, so the type has no effect on the result for this
                // name.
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
                    // Types 0 and 3 to 11 take the custom gain; 1, 2 and anything above 11 take
                    // the default.
                    0, in 3..11 -> {
                        Bts68Constant.customGain.toString().trim()
                    }
                    else -> Bts68Constant.defaultGain.toString().trim()
                }
            }
            "Tribit StormBox Micro 2" -> {
                when (info.types) {
                    // Types 0, 3 and 5 to 8 take the custom gain, type 4 the audiobook gain, and
                    // the rest the default.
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
                    // Types 0 and 3 to 11 take the custom gain; other types take the default.
                    0, in 3..11 -> {
                        Bts36Constant.customGain.toString().trim()
                    }
                    else -> Bts36Constant.defaultGain.toString().trim()
                }
            }
            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                when (info.types) {
                    // Types 0 and 3 to 8 take the custom gain for both names of this branch; 1, 2
                    // and anything above 8 take the default.
                    0, in 3..8 -> {
                        Bts25Constant.customGain.toString().trim()
                    }
                    else -> Bts25Constant.defaultGain.toString().trim()
                }
            }
            "Tribit StormBox 2" -> {
                when (info.types) {
                    // Same split as the previous branch: types 0 and 3 to 8 custom, the rest
                    // default.
                    0, in 3..8 -> {
                        Bts30Constant.customGain.toString().trim()
                    }
                    else -> Bts30Constant.defaultGain.toString().trim()
                }
            }
            "Tribit StormBox Blast" -> {
                when (info.types) {
                    // Types 0, 3 and 5 take the custom gain, type 4 the XBass gain, and the rest
                    // the default.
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
                        // The custom gain is used only when PageUtil.isNewVersion is true.
                        // Otherwise these types return the same default as every other type.
                        if (PageUtil.isNewVersion) {
                            Bts51Constant.customGainN.toString().trim()
                        } else {
                            Bts51Constant.defaultGain.toString().trim()
                        }

                    }
                    else -> Bts51Constant.defaultGain.toString().trim()
                }
            }
            "TRIBIT StormBox Blast 2" -> {
                when (info.types) {
                    // Both branches return the same customGain, so the type has no effect for this
                    // name.
                    0, in 3..11 -> {
                        Bts56NConstant.customGain.toString().trim()
                    }
                    else -> Bts56NConstant.customGain.toString().trim()
                }
            }
            "Tribit StormBox Blast 2" -> {
                when (info.types) {
                    0 -> {
                        // Types 0 and 3..11 switch on PageUtil.isNewVersion56. All other types
                        // always get defaultGain.
                        if (PageUtil.isNewVersion56) {
                            Bts56Constant.customGainN.toString().trim()
                        } else {
                            Bts56Constant.defaultGain.toString().trim()
                        }
                    }
                    in 3..11 -> {
                        if (PageUtil.isNewVersion56) {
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
                    // Types 0, 3 and 5 to 8 take the custom gain, type 4 the audiobook gain, and
                    // the rest the default.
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
                    // Types 0 and 3 to 11 take the custom gain for both names of this branch;
                    // other types take the default.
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

        // Always returns trimmed text, since every branch ends with toString().trim().
        return gainString
    }

    /**
     * Frequency table by Bluetooth name and preset number. Most speaker names give defaultFreq for
     * 1 and a range starting at 3, and customFreq otherwise; earbud names return one table
     * whatever the number, or split only between 1 and the rest. Names with no branch fall through
     * the when to the FlyBudsC1Constant tables at the end.
     */
    fun getEqData(name: String, index: Int): List<Int> {
        when (name) {
            "Tribit XSound Go", "Tribit StormBox Flow" -> {
                // Numbers 1 and 3 to 6 give defaultFreq; 0, 2 and 7 upward give customFreq.
                return if (index == 1) {
                    Bts13Constant.defaultFreq
                } else if (index in 3..6) {
                    Bts13Constant.defaultFreq
                } else Bts13Constant.customFreq
            }

            "TRIBIT XSound Go" -> {
                // The number is ignored; this name always gets defaultFreq.
                return Bts58Constant.defaultFreq
            }

            "Tribit XSound Plus 2", "Tribit ThunderBox Plus 2" -> {
                // Numbers 1 and 3 to 6 give defaultFreq for both names; 0, 2 and 7 upward give
                // customFreq.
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
                // Numbers 1 and 3 to 6 give defaultFreq; everything else gives customFreq.
                return if (index == 1) {
                    Bts31Constant.defaultFreq
                } else if (index in 3..6) {
                    Bts31Constant.defaultFreq
                } else Bts31Constant.customFreq
            }

            "Tribit StormBox Mini+" -> {
                // The index is ignored here; only PageUtil.isNewVersion33 picks the table.
                // preEqIndex branches on the same check for this device.
                if(PageUtil.isNewVersion33){
                    return Bts33Constant.customFreqN
                }else{
                    return Bts33Constant.defaultFreq
                }
            }

            "Tribit XSound Mega" -> {
                // Numbers 1 and 3 to 8 give defaultFreq; 0, 2 and 9 upward give customFreq.
                return if (index == 1) {
                    Bts35Constant.defaultFreq
                } else if (index in 3..8) {
                    Bts35Constant.defaultFreq
                } else Bts35Constant.customFreq
            }

            "Tribit StormBox 2" -> {
                // Numbers 1 and 3 to 6 give defaultFreq; everything else gives customFreq.
                return if (index == 1) {
                    Bts30Constant.defaultFreq
                } else if (index in 3..6) {
                    Bts30Constant.defaultFreq
                } else Bts30Constant.customFreq
            }

            "Tribit StormBox Max" -> {
                // All three branches give defaultFreq, so the number has no effect for this name.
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
                // Only 1, 3 and 4 give defaultFreq; 0, 2 and 5 upward give customFreq.
                return if (index == 1) {
                    Bts11Constant.defaultFreq
                } else if (index in 3..4) {
                    Bts11Constant.defaultFreq
                } else Bts11Constant.customFreq
            }

            "Tribit StormBox Micro 2" -> {
                // Same split as the previous branch: 1, 3 and 4 defaultFreq, the rest customFreq.
                return if (index == 1) {
                    Bts12Constant.defaultFreq
                } else if (index in 3..4) {
                    Bts12Constant.defaultFreq
                } else Bts12Constant.customFreq
            }

            "Tribit StormBox Micro 3" -> {
                // Numbers 1 and 3 to 11 give defaultFreq; the rest give customFreq.
                return if (index == 1) {
                    Bts36Constant.defaultFreq
                } else if (index in 3..11) {
                    Bts36Constant.defaultFreq
                } else Bts36Constant.customFreq
            }

            "Tribit StormBox Blast" -> {
                // The cast makes the if-expression's value fit the List<Int> return type; numbers
                // 1 and 3 to 8 give defaultFreq and the rest customFreq.
                return (if (index == 1) {
                    Bts52Constant.defaultFreq
                } else if (index in 3..8) {
                    Bts52Constant.defaultFreq
                } else Bts52Constant.customFreq) as List<Int>
            }

            "Tribit StormBox Lava" -> {
                // Numbers 1 and 3 to 12 give defaultFreq; the rest give customFreq, and no version
                // flag is read here.
                return if (index == 1) {
                    Bts51Constant.defaultFreq
                } else if (index in 3..12) {
                    Bts51Constant.defaultFreq
                } else Bts51Constant.customFreq
            }

            "TRIBIT StormBox Blast 2" -> {
                // The number is ignored; this spelling always gets Bts56Constant.customFreq.
                return Bts56Constant.customFreq
            }

            "Tribit StormBox Blast 2" -> {
                // Numbers 1 and 3 to 15 give defaultFreq; 0, 2 and 16 upward give customFreq.
                return if (index == 1) {
                    Bts56Constant.defaultFreq
                } else if (index in 3..15) {
                    Bts56Constant.defaultFreq
                } else Bts56Constant.customFreq
            }

            "Tribit PocketGo" -> {
                // Numbers 1 and 3 to 11 give defaultFreq; the rest give customFreq.
                return if (index == 1) {
                    Bts68Constant.defaultFreq
                } else if (index in 3..11) {
                    Bts68Constant.defaultFreq
                } else Bts68Constant.customFreq
            }

            "Tribit FlyBuds C1 Pro" -> {
                // Only number 1 gets defaultFreq; every other number, inside or outside 3 to 27,
                // gets freqValue.
                return if (index == 1) {
                    Btha2Constant.defaultFreq
                } else if (index in 3..27) {
                    Btha2Constant.freqValue
                } else Btha2Constant.freqValue
            }

            "Tribit MoveBuds H1" -> {
                // Number 1 gets defaultFreq and 28 gets musicFreq, matching the music preset
                // getEqPre numbers 28 for this name; all other numbers get freqValue.
                return if (index == 1) {
                    Bth95Constant.defaultFreq
                } else if (index in 3..27) {
                    Bth95Constant.freqValue
                } else if (index == 28) {
                    Bth95Constant.musicFreq
                } else Bth95Constant.freqValue
            }

            "Tribit SolarBuds C2", "Tribit FlyBuds C2" -> {
                // Only number 1 gets defaultFreq for both names; every other number gets
                // freqValue.
                return if (index == 1) {
                    Bth96Constant.defaultFreq
                } else if (index in 3..27) {
                    Bth96Constant.freqValue
                } else Bth96Constant.freqValue
            }
        }
        // Any other device uses the FlyBuds C1 tables
        return if (index == 1) {
            // Number 1 gets defaultFreq and every other number freqValue, the same split
            // getEqGainString's fallback makes between defaultGainString and gainString.
            FlyBudsC1Constant.defaultFreq
        } else if (index in 3..27) {
            FlyBudsC1Constant.freqValue
        } else FlyBudsC1Constant.freqValue
    }

    /**
     * Converts a position index into another number per Bluetooth name, with 4 as the result for
     * any position a table does not list. Some names share a table, and one table depends on
     * PageUtil.isNewVersion33. Names with no branch use the basic mapping at the end: 0 gives 2, 1
     * gives 1, 2 gives 3 and anything else 4.
     */
    fun preEqIndex(index: Int, blueName: String): Int {
        when (blueName) {
            "TRIBIT StormBox Blast 2","Tribit StormBox Blast 2" ->{
                // Both spellings share this table; positions 6 and 7 have no case and give 4, as
                // do 12 and above.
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
                // Positions 0 to 6 are listed for these two names; 7 and above give 4.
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
                // The flag is read at call time, so the same position can map differently once the
                // version flag changes.
                return if(PageUtil.isNewVersion33){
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
                    // On the older version positions 0 to 5 are listed and 6 and above give 4.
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
                // Position 1 has no case here, so it gives the default 4 rather than the 1 most
                // tables return.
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
                // Positions 1 to 5 here give what positions 2 to 6 give in the previous table; 6
                // and above give 4.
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
                // Positions 0 to 10 are listed for this name; 11 and above give 4.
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
                // Six names share this table; positions 0 to 8 map in order to 2, 1, 3 and then 7
                // to 12, and 9 or above give 4.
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
                // Positions 0 to 9 are listed; 10 and above give 4.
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
                // Only positions 0 to 2 are listed, matching the basic mapping; everything else
                // gives 4.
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
                // Only two positions are listed: 0 gives 2 and 1 gives 3, and anything else 4.
                return if (index == 0) {
                    2
                } else if (index == 1) {
                    3
                } else 4
            }
            "Tribit OpenGo" -> {
                // Position 0 gives 1 here instead of the 2 most tables return; positions 6 and
                // above give 4.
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
     * Returns a colour string for a preset: isDefault is checked first, then customName is
     * compared in order with resource texts and the fixed literal label, and the first match wins.
     * Names that match nothing get the same value as default presets. Resource texts are read in
     * the current locale on every call.
     */
    fun getEqBackground(customName: String, isDefault: Boolean): String {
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
