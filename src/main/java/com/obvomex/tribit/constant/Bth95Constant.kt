/*
 * Holds fixed equalizer data: a ten-band frequency grid with labels and many named ten-value gain
 * presets, plus two six-band sets of frequencies, labels and gains. Lists are matched by index, so
 * entry i of a label or gain list belongs to entry i of its frequency list.
 */
package com.obvomex.tribit.constant

object Bth95Constant {



    /**
     * Labels for the ten bands, aligned with freqValue; "1K" at index 5 pairs with 1000.
     */
    val gainString = listOf("31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K")
    const val freq = 3
    const val gain= 60
    /**
     * Only code inside this object can assign it, and none does, so it stays -9.
     */
    var totalGain = -9
        private set
    const val qSet = 5734.4

    /**
     * One Q per band of defaultFreq; index 2 gives 3200 a Q of 1.6.
     */
    val defaultQs = listOf(0.6, 0.6, 1.6, 2.5, 1.6, 2.6)
    val defaultGainString =  listOf("150", "230", "3.2K", "3.5K", "5.8K", "8k")
    val  defaultFreq = listOf(150, 230, 3200, 3500, 5800, 8000)
    val  defaultGains = listOf(-5, -1, 2, -2, -3, -2)


    /**
     * Uses the default set's six-slot layout, but its first two bands are 53 and 200 instead of
     * 150 and 230.
     */
    val musicGainString = listOf("53", "200", "3.2K", "3.5K", "5.8K", "8k")
    val  musicFreq = listOf(53, 200, 3200, 3500, 5800, 8000)
    val  musicGains = listOf(1, -5, 3, -2, -3, -2)


    val freqValue = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)


    /**
     * Each preset has ten gains, one per freqValue band; bassGains, for example, sets +6 at 31 and
     * -3 at 8000.
     */
    val customGains = listOf(0, 1, -3, -4, -1, 0, 1, -1, -3, 0)
    val classicGains =listOf(4, 5, 0, -2, -2, -1, 1, 0, 0, 4)
    val jazzGains =  listOf(3, 4, -2, -2, -2, -1, 1, 0, -1, 4)
    val bassGains =  listOf(6, 5, 3, -2, -1, 0, 1, -1, -3, 0)
    val popGains = listOf(-1, 0, -3, -3, 3, 3, 2, -1, -4, 1)
    val rockGains =  listOf(4, 4, 0, -3, -1, -1, 1, 0, -1, 4)
    val hipPopGains = listOf(5, 6, 1, -4, -3, 1, 4, -1, 0, 4)
    val acgGains = listOf(4, 6, 0, -4, -1, 2, 6, 0, -2, 4)
    val balladGains = listOf(0, 4, -3, -4, 0, 4, 6, 2, -3, 2)
    val bassAndTrebleGains = listOf(6, 6, 3, -3, -1, 0, 2, 2, 1, 0)
    val bluesGains = listOf(2, 6, 1, -4, -3, -1, 3, 1, -2, 3)
    val antiquityGains =listOf(4, 3, -1, -4, -2, 3, 5, 0, -2, 3)
    val ruralGains = listOf(0, 3, 0, -4, -1, 2, 4, 0, -3, 0)
    val danceGains =  listOf(4, 6, 4, -4, 0, 3, 5, 3, 0, 0)
    val slowSongGains = listOf(2, 1, -3, -4, -1, 0, 1, -1, -4, 1)
    val electronicGains =listOf(5, 6, 2, -4, -2, 1, 1, 0, 1, 3)
    val heavyMetalGains = listOf(-2, 6, 1, -6, -3, -1, 3, 2, -2, 4)
    val liveGains = listOf(5, 6, 3, -4, -2, 0, 4, 3, 3, 5)
    val altoGains = listOf(-2, -2, -6, -4, 0, 4, 4, 1, -4, -2)
    val softGains = listOf(0, 1, -3, -4, -1, 0, 1, -3, -5, 0)
    val softBassGains = listOf(3, 3, -2, -4, -1, 0, 1, -3, -5, -2)
    val softTrebleGains = listOf(-3, 0, -3, -4, -1, 0, 1, -2, 0, 2)
    val strongBassGains = listOf(6, 6, 5, -2, -1, 0, 1, -1, -3, 0)
    val podcastGains =  listOf(0, -1, -4, -1, 3, 4, 4, 1, -5, -3)
    val readAloudGains = listOf(0, 0, -6, -5, 1, 2, 3, 0, -5, -4)




}
