/*
 * Holds fixed equalizer tables and a few mutable settings in one process-wide singleton. Each
 * ten-entry preset gain list lines up index by index with freqValue and its labels in gainString.
 * A separate six-entry set pairs defaultFreq with the defaultGain labels and the defaultGains
 * values. The var fields are shared global state, so every reader sees whatever value was last
 * written.
 */
package com.obvomex.tribit.constant

object Bth78Constant {
    // [0:31, 1:62, 2:125, 3:250, 4:500, 5:1k, 6:2k, 7:4K, 8:8k, 9:16k]
    val defaultGain: List<String> = listOf( "150" , "230" , "3.2K" , "3.5K" , "5.8K" , "8k")
    /**
     * Each value matches the label at the same index of defaultGain; for example, 3200 pairs with
     * "3.2K".
     */
    val defaultFreq: List<Int> = listOf(150,230,3200,3500,5800,8000)
    val gainString: List<String> = listOf("31" , "62" , "125" , "250" , "500" , "1K" , "2K" , "4K" , "8K" , "16K")
    val freqValue: List<Int> = listOf(31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
    const val freq = 3
    const val gain = 60
    @JvmField
    var totalGain = -9
    const val qSet = 5.7344E3
    var EQ_NAME: String = ""
    var ONE: String = ""
    var TWO: String = ""
    var THREE: String = ""
    var oneData: String = ""
    var twoData: String = ""
    var threeData: String = ""
    var isEq = false
    val defaultGains: List<Int> = listOf(-5, -1, 2, -2, -3, -2)
    val customGains: List<Int> = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    val xBassGains: List<Int> = listOf(6, 5, 3, -2, -1, 0, 1, -1, -3, 0)
    @JvmField
    val X3DGains: List<Int> = listOf(6, 6, 3, -3, -1, 0, 2, 2, 1, 0)
    @JvmField
    val TrebleGains: List<Int> = listOf(-3, 0, -3, -4, -1, 0, 1, -2, 0, 2)
    //heavy metal
    val heavyMetalGains: List<Int> = listOf(-2, 6, 1, -6, -3, -1, 3, 2, -2, 4)
    //rock
    @JvmField
    val RockGains: List<Int> = listOf(4, 4, 0, -3, -1, -1, 1, 0, -1, 4)
    //pop
    val popGains: List<Int> = listOf(-1, 0, -3, -3, 3, 3, 2, -1, -4, 1)
    //country
    val ruralGains: List<Int> = listOf(0, 3, 0, -4, -1, 2, 4, 0, -3, 0)
    //Classical
    val classicGains: List<Int> = listOf(4, 5, 0, -2, -2, -1, 1, 0, 0, 4)
    //blues
    @JvmField
    val BluesGains: List<Int> = listOf(2, 6, 1, -4, -3, -1, 3, 1, -2, 3)
    //jazz
    val jazzGains: List<Int> = listOf(3, 4, -2, -2, -2, -1, 1, 0, -1, 4)
    var currentMod = 0
}
