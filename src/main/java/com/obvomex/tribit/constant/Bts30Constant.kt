/*
 * Groups fixed equalizer constants in one singleton: label and Hz lists that pair by index, an
 * extra band set for the audiobook preset, and preset gain values.
 */
package com.obvomex.tribit.constant

object Bts30Constant {
    //默认 FiveDots 模式频率增益
    val defaultGain = listOf("50", "60", "150", "500", "4K", "6K", "12K", "22K")
    //默认 FiveDots 模式频率
    val defaultFreq = listOf(50, 60, 150,  500,  4000,  6000,  12000, 22000)
    //默认FiveDots频率 NewFiveDots
    val customGain = listOf("80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")
    //默认FiveDots频率 NewFiveDots
    val customFreq = listOf(80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)

    //低音增强
    val xBassGains = arrayOf(0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    //音乐模式
    val musicGains = arrayOf(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    // 有声读物
    // 有声读物模式
    val audioBookGains = arrayOf(0.1, 0.1, 12, 12, 12, 5.5, 1, 0.1)
    /**
     * Same bands as defaultFreq except the seventh, which is 9000 instead of 12000; AudioBookGain
     * below labels it "9K".
     */
    val AudioBookFreq = listOf(50, 60, 150, 500,  4000, 6000,  9000, 22000)
    val AudioBookGain = listOf("50", "60", "150", "500", "4K", "6K", "9K", "22K")
    //摇滚模式
    val rockGains = arrayOf(6, 3, 3, 1, 1, 1, 4, 6, 6)
    //推荐模式
    val PartyGains = arrayOf(1, 3, 2, 1, 1, 4, 6, 6, 6)
    //古典模式
    val classicGains = arrayOf(1, 6, 5, 1, 1, 1, 4, 6, 6)
    //爵士模式
    val jazzGains = arrayOf(1, 6, 2, 1, 2, 4, 4, 6, 6)
    //自定义模式
    val customGains = arrayOf(0, 0, 0, 0, 0, 0, 0,0, 0)

    /**
     * Read-only List counterpart of the customGains array, holding nine zero gains.
     */
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0,0, 0)
}
