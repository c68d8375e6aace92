package com.obvomex.tribit.constant

object Bts35Constant {
    val DefaultGain = listOf("50", "60", "150", "500", "4K", "6K", "12K", "22K")
    val DefaultFreq = listOf(50, 60, 150, 500, 4000, 6000, 12000, 22000)
    
    val XBassGain = listOf("50", "60", "145", "500", "4K", "6K", "12K", "22K")
    /**
     * Same as DefaultFreq except the third band, 145 instead of 150 Hz.
     */
    val XBassFreq = listOf(50, 60, 145, 500, 4000, 6000, 12000, 22000)
    
    val CustomGain = listOf("70", "150", "300", "600", "1.2K", "2.5K", "5K", "8K", "12K")
    val CustomFreq = listOf(70, 150, 300, 600, 1200, 2500, 5000, 8000, 12000)
    
    /**
     * Holds both Double and Int, so readers must accept either number type.
     */
    val XBassGains = arrayOf<Any>(0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    val MusicGains = arrayOf<Any>(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    val AudioBookGains = arrayOf<Any>(0.1, 0.1, 12, 12, 12, 5.5, 1, 0.1)
    val RockGains = arrayOf<Any>(0.2, 18, 3, 1, 0.1, 7.5, 6, 9)
    val JazzGains = arrayOf<Any>(0.2, 16, 2, 0.1, 2, 5.5, 4, 9)
    val ClassicGains = arrayOf<Any>(0.2, 20, 5, 0.1, 0.1, 9, 7.5, 9)
    val PartyGains = arrayOf(1, 3, 2, 1, 1, 4, 6, 6, 6)
    
    /**
     * Nine zeros, one for each CustomFreq band.
     */
    val CustomGains = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
}
