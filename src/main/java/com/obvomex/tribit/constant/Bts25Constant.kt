/*
 * Holds fixed equalizer data in a singleton: display labels paired by index with band frequencies
 * in Hz, and preset gain values, with no logic or state changes.
 */
package com.obvomex.tribit.constant

object Bts25Constant {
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
    //有声读物模式
    val audioBookGains = arrayOf(0.1, 0.1, 12, 12, 12, 5, 1, 0.1)
    //摇滚模式
    val rockGains = arrayOf(0, 0, 0, 0, 0, 0, 3, 4, 4)
    //古典模式
    val classicGains = arrayOf(-6, -3, 0, 0, 0, 0, -3,-5, -5)
    //爵士模式
    val jazzGains = arrayOf(4, 0, 4, 4, 0, 0, 0,0, 0)
    //自定义模式
    val customGains = arrayOf(0, 0, 0, 0, 0, 0, 0,0, 0)

    /**
     * Nine zero gains as a read-only List, whereas customGains is an Array whose elements can be
     * overwritten in place by any holder.
     */
    val CustomGainsN = listOf(0, 0, 0, 0, 0, 0, 0,0, 0)
}
