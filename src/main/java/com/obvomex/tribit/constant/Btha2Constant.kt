package com.obvomex.tribit.constant

object Btha2Constant {
    const val freq = 3
    const val gain = 60
    @JvmField
    var totalGain = -10
    @JvmField
    var totalGainAnc = -14

    const val qSet = 5734.4
    /**
     * Ten labels, one for each FreqValue entry at the same index; for example, "1K" labels 1000.
     */
    val GainString = listOf("31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")

    /**
     * The six-entry default lists (labels, DefaultFreq, DefaultGains, DefaultGainsAnc, DefaultQs)
     * all have the same length; keep them equal when editing.
     */
    val DefaultGainString = listOf("30", "140", "280", "2.6K", "5.8K", "9.5k")
    val DefaultGainAncString = listOf("52", "210", "630", "2.6K", "5.8K", "9.5k")

    val DefaultFreq = listOf(53, 200, 3200, 3500, 5800, 8000)
    val DefaultGains = listOf(-2, -4, -3, 2, -3, 5)
    val DefaultGainsAnc = listOf(2, -4, -4, 3, -4, 4)
    /**
     * The last entry is an Int while the rest are Doubles, so this list's element type is not
     * Double. Read entries through Number, because a cast to Double fails on the last one.
     */
    val DefaultQs = listOf(0.8, 0.8, 0.8, 0.6, 1.6, 1)

    /**------------10段---------*/
    val FreqValue            = listOf( 31,   62, 125, 250,  500,  1000, 2000, 4000, 8000, 16000)
    /**
     * Every preset below has ten gains, one for each FreqValue band by index; for example,
     * BassGains[0] = 4 applies to 31. Keep each preset at ten entries, or index lookups against
     * FreqValue will go past the end.
     */
    val CustomGains          = listOf( -2,  -1,  -4,  -4,  -1,   0,   2,   0,    -2,   2)
    val ClassicGains         = listOf( 2,   3,  -1,  -2,  -2,  -1,   2,   1,    1,    6)
    val JazzGains            = listOf( 1,   2,  -3,  -2,  -2,  -1,   2,   1,    0,    6)
    val BassGains            = listOf( 4,   3,   2,  -2,  -1,   0,   2,   0,   -2,    2)
    val PopGains             = listOf(-3,  -2,  -4,  -3,   3,   3,   3,   0,   -3,    3)
    val RockGains            = listOf( 2,   2,  -1,  -3,  -1,  -1,   2,   1,    0,    6)
    val HipPopGains          = listOf( 3,   4,   0,  -4,  -3,   1,   5,   0,    1,    6)
    val AcgGains             = listOf( 2,   5,  -1,  -4,  -1,   2,   6,   1,   -1,    6)
    val BalladGains          = listOf(-2,   2,  -4,  -4,   0,   4,    6,   3,  -2,    4)
    val BassAndTrebleGains   = listOf( 4,   4,   2,  -3,  -1,   0,   3,   3,    2,    2)
    val BluesGains           = listOf( 0,   5,   0,  -4,  -3,  -1,   4,   2,   -1,    5)
    val AntiquityGains       = listOf( 2,   1,  -2,  -4,  -2,   3,   6,   1,   -1,    5)
    val RuralGains           = listOf(-2,   1,  -1,  -4,  -1,   2,   5,   1,   -2,    2)
    val DanceGains           = listOf( 2,   4,   3,  -4,   0,   3,   6,   4,    1,    2)
    val SlowSongGains        = listOf( 0,  -1,  -4,  -4,  -1,   0,   2,   0,   -3,    3)
    val ElectronicGains      = listOf( 3,   5,   1,  -4,  -2,  1,   2,    1,    2,    5)
    val HeavyMetalGains      = listOf(-4,   4,   0,  -6,  -3,  -1,   4,   3,   -1,    6)
    val LiveGains            = listOf( 3,   4,   2,  -4,  -2,   0,   5,   4,    4,    6)
    val AltoGains            = listOf(-4,  -4,  -6,  -4,   0,   4,   5,   2,   -3,    0)
    val SoftGains            = listOf(-2,  -1,  -4,  -4,  -1,   0,   2,  -2,   -4,    2)
    val SoftBassGains        = listOf( 1,   1,  -3,  -4,  -1,   0,   2,  -2,   -4,    0)
    val SoftTrebleGains      = listOf(-5,  -2,  -4,  -4,  -1,   0,   2,  -1,    1,    4)
    val StrongBassGains      = listOf( 4,   4,   4,  -2,  -1,   0,   2,   0,   -2,    2)
    val PodcastGains         = listOf(-2,  -3,  -4,  -1,   3,   4,   5,   2,   -4,   -1)
    val ReadAloudGains       = listOf(-2,  -2,  -6,  -5,   1,   2,   4,   1,   -4,   -2)

    /**
     * These ANC presets use the same band order and length as the presets above, and names differ
     * only by the Anc suffix.
     */
    val CustomGainsAnc          = listOf( 0,  1,  -2,  -3,  -3,   0,   2,   1,    -3,   2)
    val ClassicGainsAnc         = listOf( 4,  5,   1,  -1,  -4,  -1,   2,   2,    0,    6)
    val JazzGainsAnc             = listOf( 3,  4,  -1,  -1,  -4,  -1,   2,   2,    -1,    6)
    val BassGainsAnc             = listOf( 6,   5,   4,  -1,  -3,   0,   2,   1,   -3,    2)
    val PopGainsAnc             = listOf(-1,  0,  -2,  -2,   1,   3,   3,   1,   -4,    3)
    val RockGainsAnc             = listOf( 4,   4,  1,  -2,  -3,  -1,   2,   2,    -1,    6)
    val HipPopGainsAnc          = listOf( 5,   6,   2,  -3,  -5,   1,   5,   1,    0,    6)
    val AcgGainsAnc           = listOf( 4,   6,   1,  -3,  -3,   2,   6,   2,   -2,    6)
    val BalladGainsAnc         = listOf( 0,   4,  -2,  -3,  -2,   4,    6,   4,  -3,    4)
    val BassAndTrebleGainsAnc       = listOf( 6,   6,   4,  -2,  -3,   0,   3,   4,    1,    2)
    val BluesGainsAnc             = listOf( 2,   6,   2,  -3,  -5,  -1,   4,   3,   -2,    5)
    val AntiquityGainsAnc       = listOf( 4,   3,  0,  -3,  -4,   3,   6,   2,   -2,    5)
    val RuralGainsAnc         = listOf( 0,   3,  1,  -3,  -3,   2,   5,   2,   -3,    2)
    val DanceGainsAnc           = listOf( 4,   6,   5,  -3,  -2,   3,   6,   5,    0,    2)
    val SlowSongGainsAnc      = listOf( 2,   1,  -2,  -3,  -3,   0,   2,   1,   -4,    3)
    val ElectronicGainsAnc = listOf( 5,   5,   3,  -3,  -4,  1,   2,    2,    1,    5)
    val HeavyMetalGainsAnc    = listOf(-2,   6,   2,  -5,  -5,  -1,   4,   4,   -2,    6)
    val LiveGainsAnc             = listOf( 5,   6,   4,  -3,  -4,  0,   5,   5,    3,    6)
    val AltoGainsAnc             = listOf(-2,  -2,  -6,  -3,  -2,   4,   5,   3,   -4,    0)
    val SoftGainsAnc             = listOf( 0,  1,  -2,  -3,  -3,   0,   2,  -1,    -5,   2)
    val SoftBassGainsAnc       = listOf( 3,   3,  -1,  -3,  -3,   0,   2,  -1,   -5,    0)
    val SoftTrebleGainsAnc       = listOf(-3,  0,  -2,  -3,  -3,   0,   2,    0,    0,    4)
    val StrongBassGainsAnc       = listOf( 6,   6,   6,  -1,  -3,   0,   2,   1,   -3,    2)
    val PodcastGainsAnc          = listOf( 0,  -1,  -3,   0,   1,   4,   5,   3,   -5,   -1)
    val ReadAloudGainsAnc        = listOf( 0,   0,  -5,  -4,  -1,   2,   4,   2,   -5,   -2)

}
