package com.obvomex.tribit.constant

object Bts12Constant {
    val DefaultGain = listOf("50", "60", "150", "500", "4K", "6K", "12K", "22K")
    val DefaultFreq = listOf(50, 60, 150, 500, 4000, 6000, 12000, 22000)
    private val XBassGain = listOf("50", "60", "145", "500", "4K", "6K", "12K", "22K")
    /**
     * Same as DefaultFreq except index 2, which is 145 instead of 150.
     */
    private val XBassFreq = listOf(50, 60, 145, 500, 4000, 6000, 12000, 22000)
    val CustomGain = listOf("80", "160", "320", "640", "1.28K", "2.5K", "5K", "9K", "15K")
    val CustomFreq = listOf(80, 160, 320, 640, 1280, 2500, 5000, 9000, 15000)
    private val XBassGains = arrayOf(0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    /**
     * This array mixes Int and Double, so read its elements as Number rather than casting to
     * Double.
     */
    val MusicGains = arrayOf(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    val AudioBookGains = arrayOf(0.1, 0.1,12,12,12,5.5,1,0.1)
    val AudioBookFreq = listOf(50, 60, 150, 500, 4000, 6000, 9000, 22000)
    val AudioBookGain = listOf("50", "60", "145", "500", "4K", "6K", "9K", "22K")

    val RockGains = arrayOf(6, 3, 3, 1, 1, 1, 4, 6, 6)
    val PartyGains = arrayOf(1, 3, 2, 1, 1, 4, 6, 6, 6)
    val ClassicGains = arrayOf(1, 6, 5, 1, 1, 1, 4, 6, 6)
    val JazzGains = arrayOf(1, 6, 2, 1, 2, 4, 4, 6, 6)


     /**
      * This array lives on a shared object, so writing an element changes it for every reader.
      */
     val CustomGains = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
     val CustomGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)


}
