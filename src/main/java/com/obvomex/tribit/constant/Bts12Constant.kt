/*
 * Defines the same band tables, label lists and preset gains as Bts11Constant in a separate
 * object; the lists are read-only, while the arrays have writable slots shared by every reader.
 */
package com.obvomex.tribit.constant

object Bts12Constant {
    val defaultGain = listOf("50", "60", "150", "500", "4K", "6K", "12K", "22K")
    val defaultFreq = listOf(50, 60, 150, 500, 4000, 6000, 12000, 22000)
    private val XBassGain = listOf("50", "60", "145", "500", "4K", "6K", "12K", "22K")
    private val XBassFreq = listOf(50, 60, 145, 500, 4000, 6000, 12000, 22000)
    val customGain = listOf("80", "160", "320", "640", "1.28K", "2.5K", "5K", "9K", "15K")
    val customFreq = listOf(80, 160, 320, 640, 1280, 2500, 5000, 9000, 15000)
    private val XBassGains = arrayOf(0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    /**
     * Mixes Double and Int values, so its elements are read as Number; the eight entries match the
     * defaultFreq bands.
     */
    val musicGains = arrayOf(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    val audioBookGains = arrayOf(0.1, 0.1,12,12,12,5.5,1,0.1)
    val audioBookFreq = listOf(50, 60, 150, 500, 4000, 6000, 9000, 22000)
    val audioBookGain = listOf("50", "60", "145", "500", "4K", "6K", "9K", "22K")

    val rockGains = arrayOf(6, 3, 3, 1, 1, 1, 4, 6, 6)
    val partyGains = arrayOf(1, 3, 2, 1, 1, 4, 6, 6, 6)
    val classicGains = arrayOf(1, 6, 5, 1, 1, 1, 4, 6, 6)
    val jazzGains = arrayOf(1, 6, 2, 1, 2, 4, 4, 6, 6)


     /**
      * Flat nine-band starting point whose slots can be written, unlike customGainsN below.
      */
     val customGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
     val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)


}
