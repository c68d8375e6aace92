package com.obvomex.tribit.utils

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Btha2Constant

// Builds the list of BTHA2 equalizer presets, with a separate set of gains for ANC mode.
object EqUtil {

    /**
     * Appends the BTHA2 presets to eqList and never clears it. Entries already in the list stay
     * ahead of these, and a second call on the same list adds a second full set. Either branch
     * adds 26 entries in one fixed order: the default, then custom, then 24 named presets. The
     * last constructor argument runs 1, then 3 through 27, so no entry added here carries 2.
     * Custom always sits at list position 1 with number 3. language, deviceInfo.address,
     * customFreq and userEqNum are copied unchanged into every entry. Display names are read from
     * string resources at the moment the list is built.
     */
    fun btha2EqList(
        customGain: String?,
        eqList: ArrayList<EqualizerBean>,
        language: String,
        deviceInfo: DeviceInfo,
        customFreq: String,
        userEqNum: String
    ) {
        // The mode is read once, from the key "btha2_is_anc", when the list is built. A key that
        // was never written counts as false and selects the non-ANC gains. Changing the stored
        // flag later does not alter entries already added. Both branches add the same presets with
        // the same names, order and numbers. The only differences are the gain constants, whose
        // ANC versions end in Anc, and the default entry's gain string. So an entry's position and
        // number mean the same preset in either mode.
        if (SPUtils.getInstance().getBoolean("btha2_is_anc", false)) { //是anc模式
            // Only null or "" falls back to the stored ANC custom gains. Any other string,
            // including one made only of spaces, is used as given. It is not trimmed, unlike the
            // constants below.
            val customGainA = if (customGain.isNullOrEmpty()) Btha2Constant.customGainsAnc.toString().trim() else customGain
            // run makes eqList the receiver, so each add below appends directly to the caller's
            // list in the order written.
            eqList.run {
                // The cast to ArrayList needs each frequency constant to hold at least two values.
                // For none or one, toList returns a list that is not an ArrayList, and the cast
                // throws ClassCastException. toList builds a new list for each entry, so the
                // entries never share one frequency list. Each gain constant is turned into text
                // with toString and then trimmed, so only that text without leading or trailing
                // whitespace is stored. The default entry is the only one built with true. It is
                // also the only one that takes defaultFreq and defaultGainAncString, while every
                // other entry takes freqValue and gainString.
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
            // Same fallback as in the ANC branch, here to customGains. Only null or "" is
            // replaced, and a supplied string is kept exactly as given, untrimmed.
            val customGainN = if (customGain.isNullOrEmpty()) Btha2Constant.customGains.toString().trim() else customGain
            // As in the ANC branch, every add appends to the caller's list in the order written,
            // after whatever it already holds.
            eqList.run {
                // Mirrors the ANC default entry. It is the only entry built with true, and it
                // takes defaultFreq, defaultGainString and defaultGains. The presets below take
                // freqValue and gainString with the non-Anc gain constants. The same rule holds
                // for the frequency cast: each constant needs at least two values, or the cast to
                // ArrayList throws.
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
}
