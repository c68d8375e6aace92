/*
 * Holds fixed equaliser data in one shared singleton: a six-point default curve given as labels,
 * frequencies, gains and Q values, and ten-band preset tables whose gains line up index by index
 * with freqValue. Each gain table comes in a plain form and an Anc form, and the two mutable
 * overall-gain fields follow the same pairing. Except for those two fields, every member is a
 * read-only list or constant, so callers select values by index and must keep that index within
 * the list's length.
 */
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
     * Ten display labels, one for each entry of freqValue in the same order; for example, index 5
     * "1K" pairs with 1000.
     */
    val gainString = listOf("31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")

    /**
     * Six labels for the default curve. Index i here goes with index i of defaultFreq,
     * defaultGains or defaultGainsAnc, and DefaultQs, which also hold six entries each.
     */
    val defaultGainString = listOf("30", "140", "280", "2.6K", "5.8K", "9.5k")
    val defaultGainAncString = listOf("52", "210", "630", "2.6K", "5.8K", "9.5k")

    val defaultFreq = listOf(53, 200, 3200, 3500, 5800, 8000)
    val defaultGains = listOf(-2, -4, -3, 2, -3, 5)
    val defaultGainsAnc = listOf(2, -4, -4, 3, -4, 4)
    val DefaultQs = listOf(0.8, 0.8, 0.8, 0.6, 1.6, 1)

    /**------------10段---------*/
    val freqValue            = listOf( 31,   62, 125, 250,  500,  1000, 2000, 4000, 8000, 16000)
    /**
     * Each preset below holds ten gains, and entry i applies to band freqValue[i]; in bassGains,
     * for example, 4 goes to 31 and 2 goes to 16000. Changing the number of bands means changing
     * freqValue, gainString and every preset together.
     */
    val customGains          = listOf( -2,  -1,  -4,  -4,  -1,   0,   2,   0,    -2,   2)
    val classicGains         = listOf( 2,   3,  -1,  -2,  -2,  -1,   2,   1,    1,    6)
    val jazzGains            = listOf( 1,   2,  -3,  -2,  -2,  -1,   2,   1,    0,    6)
    val bassGains            = listOf( 4,   3,   2,  -2,  -1,   0,   2,   0,   -2,    2)
    val popGains             = listOf(-3,  -2,  -4,  -3,   3,   3,   3,   0,   -3,    3)
    val rockGains            = listOf( 2,   2,  -1,  -3,  -1,  -1,   2,   1,    0,    6)
    val hipPopGains          = listOf( 3,   4,   0,  -4,  -3,   1,   5,   0,    1,    6)
    val acgGains             = listOf( 2,   5,  -1,  -4,  -1,   2,   6,   1,   -1,    6)
    val balladGains          = listOf(-2,   2,  -4,  -4,   0,   4,    6,   3,  -2,    4)
    val bassAndTrebleGains   = listOf( 4,   4,   2,  -3,  -1,   0,   3,   3,    2,    2)
    val bluesGains           = listOf( 0,   5,   0,  -4,  -3,  -1,   4,   2,   -1,    5)
    val antiquityGains       = listOf( 2,   1,  -2,  -4,  -2,   3,   6,   1,   -1,    5)
    val ruralGains           = listOf(-2,   1,  -1,  -4,  -1,   2,   5,   1,   -2,    2)
    val danceGains           = listOf( 2,   4,   3,  -4,   0,   3,   6,   4,    1,    2)
    val slowSongGains        = listOf( 0,  -1,  -4,  -4,  -1,   0,   2,   0,   -3,    3)
    val electronicGains      = listOf( 3,   5,   1,  -4,  -2,  1,   2,    1,    2,    5)
    val heavyMetalGains      = listOf(-4,   4,   0,  -6,  -3,  -1,   4,   3,   -1,    6)
    val liveGains            = listOf( 3,   4,   2,  -4,  -2,   0,   5,   4,    4,    6)
    val altoGains            = listOf(-4,  -4,  -6,  -4,   0,   4,   5,   2,   -3,    0)
    val softGains            = listOf(-2,  -1,  -4,  -4,  -1,   0,   2,  -2,   -4,    2)
    val softBassGains        = listOf( 1,   1,  -3,  -4,  -1,   0,   2,  -2,   -4,    0)
    val softTrebleGains      = listOf(-5,  -2,  -4,  -4,  -1,   0,   2,  -1,    1,    4)
    val strongBassGains      = listOf( 4,   4,   4,  -2,  -1,   0,   2,   0,   -2,    2)
    val podcastGains         = listOf(-2,  -3,  -4,  -1,   3,   4,   5,   2,   -4,   -1)
    val readAloudGains       = listOf(-2,  -2,  -6,  -5,   1,   2,   4,   1,   -4,   -2)

    /**
     * The Anc presets reuse the names above with an Anc suffix, and all 25 hold ten entries on the
     * same freqValue bands. They differ from the plain presets band by band rather than by one
     * fixed offset; for example, custom goes from -2 to 0 at 31 but from -1 to -3 at 500.
     */
    val customGainsAnc          = listOf( 0,  1,  -2,  -3,  -3,   0,   2,   1,    -3,   2)
    val classicGainsAnc         = listOf( 4,  5,   1,  -1,  -4,  -1,   2,   2,    0,    6)
    val jazzGainsAnc             = listOf( 3,  4,  -1,  -1,  -4,  -1,   2,   2,    -1,    6)
    val bassGainsAnc             = listOf( 6,   5,   4,  -1,  -3,   0,   2,   1,   -3,    2)
    val popGainsAnc             = listOf(-1,  0,  -2,  -2,   1,   3,   3,   1,   -4,    3)
    val rockGainsAnc             = listOf( 4,   4,  1,  -2,  -3,  -1,   2,   2,    -1,    6)
    val hipPopGainsAnc          = listOf( 5,   6,   2,  -3,  -5,   1,   5,   1,    0,    6)
    val acgGainsAnc           = listOf( 4,   6,   1,  -3,  -3,   2,   6,   2,   -2,    6)
    val balladGainsAnc         = listOf( 0,   4,  -2,  -3,  -2,   4,    6,   4,  -3,    4)
    val bassAndTrebleGainsAnc       = listOf( 6,   6,   4,  -2,  -3,   0,   3,   4,    1,    2)
    val bluesGainsAnc             = listOf( 2,   6,   2,  -3,  -5,  -1,   4,   3,   -2,    5)
    val antiquityGainsAnc       = listOf( 4,   3,  0,  -3,  -4,   3,   6,   2,   -2,    5)
    val ruralGainsAnc         = listOf( 0,   3,  1,  -3,  -3,   2,   5,   2,   -3,    2)
    val danceGainsAnc           = listOf( 4,   6,   5,  -3,  -2,   3,   6,   5,    0,    2)
    val slowSongGainsAnc      = listOf( 2,   1,  -2,  -3,  -3,   0,   2,   1,   -4,    3)
    val electronicGainsAnc = listOf( 5,   5,   3,  -3,  -4,  1,   2,    2,    1,    5)
    val heavyMetalGainsAnc    = listOf(-2,   6,   2,  -5,  -5,  -1,   4,   4,   -2,    6)
    val liveGainsAnc             = listOf( 5,   6,   4,  -3,  -4,  0,   5,   5,    3,    6)
    val altoGainsAnc             = listOf(-2,  -2,  -6,  -3,  -2,   4,   5,   3,   -4,    0)
    val softGainsAnc             = listOf( 0,  1,  -2,  -3,  -3,   0,   2,  -1,    -5,   2)
    val softBassGainsAnc       = listOf( 3,   3,  -1,  -3,  -3,   0,   2,  -1,   -5,    0)
    val softTrebleGainsAnc       = listOf(-3,  0,  -2,  -3,  -3,   0,   2,    0,    0,    4)
    val strongBassGainsAnc       = listOf( 6,   6,   6,  -1,  -3,   0,   2,   1,   -3,    2)
    val podcastGainsAnc          = listOf( 0,  -1,  -3,   0,   1,   4,   5,   3,   -5,   -1)
    val readAloudGainsAnc        = listOf( 0,   0,  -5,  -4,  -1,   2,   4,   2,   -5,   -2)

}
