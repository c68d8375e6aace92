package com.obvomex.tribit.utils

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

// Maps an equalizer device name and a mode index to the matching localized label,
// falling back to shared labels when the device name is not listed.
class EqUtil {
    /**
     * Returns the label for mode index i on the named device. Indices are per device, not global:
     * 6 is soft on "Tribit XSound Go" but super_s on "Tribit XSound Mega". No table maps 0, 1, 2
     * or a negative value, so those indices return modes_off. So does any index past the end of a
     * table or in a gap. Every table maps 3 to mode_liberation.
     */
    fun getEqName(name: String, i: Int): String {
        // The when on a String uses exact equality, with no trimming or case folding. Any name not
        // listed, including a near match, uses the shared table in the final branch.
        return when (name) {
            "Tribit XSound Go" -> {
                // Widening Int to Long keeps the value unchanged, so matching against Long
                // literals gives the same result as matching the Int, with no overflow case.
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
                // Matching is case-sensitive, so this name is a separate key from "Tribit XSound
                // Go" and has its own table. Here index 5 gives voice and 7 gives next_trial,
                // where the other table gives vocal and super_s.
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
                    // Slot 6 uses soft_new here and in "Tribit ThunderBox Plus 2". The tables that
                    // otherwise match this one use soft at that slot.
                    6L -> ResourceUtils.getString(R.string.soft_new)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "FlyBuds 3" -> {
                // This name has no "Tribit" prefix, so the match depends on exactly this string.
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
                // This table is the same as the ones for "Tribit XSound Go" and "Tribit StormBox
                // Flow". Each is its own branch, so each must be edited on its own.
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
                // Runs 3 to 12 with no gaps; 13 and above return modes_off.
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
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    // This table has no entry for 4, so index 4 returns modes_off on this device,
                    // unlike every other listed device.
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
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    4L -> ResourceUtils.getString(R.string.xbass)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    10L -> ResourceUtils.getString(R.string.xbass_new)
                    // This is the only label not read from resources, so it shows "Ex-XBass" in
                    // every locale. Index 9 has no entry in this table and returns modes_off.
                    11L -> "Ex-XBass"
                    12L -> ResourceUtils.getString(R.string.punchy)
                    13L -> ResourceUtils.getString(R.string.continuous_bass)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "Tribit FlyBuds C3" -> {
                // Runs 3 to 13 with no gaps, and its order differs from the other FlyBuds table.
                // For example, 4 is xbass here but super_bass on "FlyBuds 3".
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
                // The order here starts like "TRIBIT XSound Go" shifted down by one. Index 4 is
                // voice here, where that table has voice at 5.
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
                // This table is the same as the one for "TRIBIT XSound Go".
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
                when (i.toLong()) {
                    3L -> ResourceUtils.getString(R.string.mode_liberation)
                    // Here slot 4 is xbass_plus, where most other speaker tables use xbass.
                    4L -> ResourceUtils.getString(R.string.xbass_plus)
                    5L -> ResourceUtils.getString(R.string.vocal)
                    6L -> ResourceUtils.getString(R.string.soft)
                    7L -> ResourceUtils.getString(R.string.super_s)
                    8L -> ResourceUtils.getString(R.string.vivid)
                    else -> ResourceUtils.getString(R.string.modes_off)
                }
            }
            "LE_Tribit OpenGo" -> {
                // This table is the same as the one for "Tribit OpenGo". It is kept as a separate
                // key because the name must match exactly.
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
                // Indices 3 to 8 match "Tribit StormBox Flow". Indices 9 to 11 are extra slots
                // that exist only on this device.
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
                // This table is the same as the one for "Tribit StormBox Blast 2". It is matched
                // separately because of the case difference. A change to either table has to be
                // copied to the other, or the two names will show different labels for the same
                // index.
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

}
