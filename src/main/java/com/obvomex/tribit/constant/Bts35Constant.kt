/*
 * Holds fixed equalizer tables: band labels paired with their frequencies by index, and one preset
 * gain array per sound mode.
 */
package com.obvomex.tribit.constant

object Bts35Constant {
    /**
     * The default and xBass sets have eight bands ending at 22000, while the custom set has nine
     * ending at 12000.
     */
    val defaultGain = listOf("50", "60", "150", "500", "4K", "6K", "12K", "22K")
    val defaultFreq = listOf(50, 60, 150, 500, 4000, 6000, 12000, 22000)
    
    val xBassGain = listOf("50", "60", "145", "500", "4K", "6K", "12K", "22K")
    val xBassFreq = listOf(50, 60, 145, 500, 4000, 6000, 12000, 22000)
    
    val customGain = listOf("70", "150", "300", "600", "1.2K", "2.5K", "5K", "8K", "12K")
    val customFreq = listOf(70, 150, 300, 600, 1200, 2500, 5000, 8000, 12000)
    
    /**
     * These Array<Any> presets mix Double and Int and hold eight entries, unlike partyGains, an
     * Array<Int> of nine.
     */
    val xBassGains = arrayOf<Any>(0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    val musicGains = arrayOf<Any>(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    val audioBookGains = arrayOf<Any>(0.1, 0.1, 12, 12, 12, 5.5, 1, 0.1)
    val rockGains = arrayOf<Any>(0.2, 18, 3, 1, 0.1, 7.5, 6, 9)
    val jazzGains = arrayOf<Any>(0.2, 16, 2, 0.1, 2, 5.5, 4, 9)
    val classicGains = arrayOf<Any>(0.2, 20, 5, 0.1, 0.1, 9, 7.5, 9)
    val partyGains = arrayOf(1, 3, 2, 1, 1, 4, 6, 6, 6)
    
    val customGains = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
}
