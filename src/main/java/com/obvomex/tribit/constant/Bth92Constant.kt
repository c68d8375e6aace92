/*
 * Gathers equalizer tables for one device model in a singleton. gainString and freqValue hold ten
 * band labels and frequencies, and each ten-entry preset gain list uses the same indexing.
 */
package com.obvomex.tribit.constant

object Bth92Constant {
    val gainString: List<String> = listOf("31" , "62" , "125" , "250" , "500" , "1K" , "2K" , "4K" , "8K" , "16K")
    val freqValue: List<Int> = listOf( 31 , 62 , 125 , 250 , 500 , 1000 , 2000 , 4000 , 8000 , 16000)
    const val freq: Int = 3
    const val gain: Int = 60
    @JvmField
    var totalGain = -9
    const val qSet: Double = 5.7344E3
    val defaultGains: List<Int> = listOf(0,0, 0, 0, 0, 0, 0, 0, 0,0)
    @JvmField
    val DefaultQs: List<Double> = listOf(0.6, 0.7, 0.71, 2.5, 0.5, 1.5)
    //customize
    val customGains: List<Int> = listOf(0, 1, -2, -3, 0, 0,1,-3,-5,-1)
    //classic
    val classicGains: List<Int> = listOf(4, 5, 1, -1, -1, -1,1,-2,-2,3)
    //voice
    val voiceGains: List<Int> = listOf(-2, -2, -5, -3, 1, 4,4,-1,-6,-3)
    //bass
    val bassGains: List<Int> = listOf(6, 5, 4, -1, 0, 0,1,-3,-5,-1)
    //pop
    val popGains: List<Int> = listOf(-1, 0, -2, -2, 4, 3,2,-3,-6,0)
    //rock
    val rockGains: List<Int> = listOf(4, 4, 1, -2, 0,-1,  1,-2,-3,3)
}
