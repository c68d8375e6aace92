/*
 * Fixed ten-band equalizer tables: text labels, matching numeric values and preset gain lists, all
 * indexed alike so position i refers to one band.
 */
package com.obvomex.tribit.constant

object Bth101Constant {
    const val freq: Int = 3
    const val gain = 0x3c
    @JvmField
    var totalGain: Int = -9
    const val qSet: Double = 5734.4

    /**
     * Holds text labels despite its name; index 5 is "1K", labelling 1000 in defaultFreq.
     */
    val defaultGain: List<String> = listOf<String>(
        "32",
        "63",
        "125",
        "250",
        "500",
        "1K",
        "2K",
        "4K",
        "8K",
        "16K"
    )
    val defaultFreq: List<Int> =
        listOf<Int>(32, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)

    /**
     * Duplicates defaultGain; pairs with freqValue by index.
     */
    val gainString: List<String> = listOf<String>(
        "32",
        "63",
        "125",
        "250",
        "500",
        "1K",
        "2K",
        "4K",
        "8K",
        "16K"
    )
    val freqValue: List<Int> =
        listOf<Int>(32, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)


    /**
     * Each preset list here and below has ten entries, one per band position.
     */
    val defaultGains: List<Int> = listOf<Int>(6, 6, 6, 6, 6, 6, 6, 6, 6, 6)
    val customGains: List<Int> = listOf<Int>(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    val xBassGains: List<Int> = listOf<Int>(12, 12, 9, 6, 6, 6, 6, 6, 6, 6)
    val audioBookGains: List<Int> = listOf<Int>(0, 0, 0, 9, 12, 12, 12, 12, 3, 0)
    val hopGains: List<Int> = listOf<Int>(12, 9, 9, 9, 5, 3, 3, 8, 9, 12)
    val trebleGains: List<Int> = listOf<Int>(8, 9, 8, 5, 5, 6, 8, 7, 6, 5)
    val rockGains: List<Int> = listOf<Int>(9, 9, 4, 2, 3, 9, 12, 10, 7, 6)
    val popGains: List<Int> = listOf<Int>(8, 8, 8, 6, 6, 8, 8, 6, 8, 9)
    val ruralGains: List<Int> = listOf<Int>(4, 6, 6, 5, 7, 8, 9, 8, 7, 6)
    val classicGains: List<Int> = listOf<Int>(2, 4, 6, 5, 4, 6, 7, 8, 8, 7)
    val easyGains: List<Int> = listOf<Int>(6, 7, 7, 6, 5, 6, 7, 7, 6, 5)
    val eleGains: List<Int> = listOf<Int>(12, 11, 8, 3, 4, 6, 7, 8, 8, 7)

}
