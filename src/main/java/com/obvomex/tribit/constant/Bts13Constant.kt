/*
 * Holds equalizer tables: an eight-band frequency list with labels, a nine-band custom list with
 * its own frequencies, and preset gain arrays sized to each.
 */
package com.obvomex.tribit.constant

object Bts13Constant {
    val defaultGain = listOf("50", "60", "150", "500", "4K", "6K", "12K", "22K")
    val defaultFreq = listOf(50, 60, 150, 500, 4000, 6000, 12000, 22000)
    val customGain = listOf("80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K","13K")
    val customFreq = listOf(80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)
    val xBassGains = arrayOf(0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    val musicGains = arrayOf(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    val audioBookGains = arrayOf(0.1, 0.1,12,12,12,5,1,0.1)

    /**
     * These nine-band presets use signed values around zero, for example classicGains[0] = -6 at
     * 80.
     */
    val rockGains = arrayOf(0, 0, 0, 0, 0, 0, 3, 4, 4)
    val classicGains = arrayOf(-6, -3, 0, 0, 0, 0, -3, -5, -5)
    val jazzGains = arrayOf(4, 0, 4, 4, 0, 0, 0, 0, 0)



     val customGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
     val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)


}
