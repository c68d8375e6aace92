/*
 * Keeps fixed equalizer constants in a singleton: label lists paired by index with Hz lists,
 * including a nine-band set, plus preset gain values; nothing is computed at runtime.
 */
package com.obvomex.tribit.constant

object Bts31Constant {
    //默认 FiveDots 模式频率增益
    val defaultGain = listOf("50", "60", "150", "500", "4K", "6K", "12K", "22K")
    //默认 FiveDots 模式频率
    val defaultFreq = listOf(50, 60, 150,  500,  4000,  6000,  12000, 22000)
    //默认低音增益
    val xBassGain = listOf("50", "60","145", "500", "4K", "6K", "12K", "22K")
    //默认低音频率
    val xBassFreq = listOf(50, 60, 145,  500,  4000,  6000,  12000, 22000)
    // 9段式EQ
    val customGain =listOf("50", "100", "200", "400","800", "1.6K", "3.2K", "6.4K", "12.8K")
    /**
     * Each band doubles the one before it, from 50 up to 50 × 2^8 = 12800, matching the labels
     * above index by index.
     */
    val customFreq = listOf(50, 100, 200, 400, 800, 1600, 3200, 6400, 12800)


    //低音增强
    val xBassGains = arrayOf(0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    //音乐模式
    val musicGains = arrayOf(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    //有声读物模式
    val audioBookGains = arrayOf(0.1, 0.1, 12, 12, 12, 5, 1, 0.1)
    //摇滚模式
    val rockGains = arrayOf(6, 3, 3, 1, 1, 1, 4, 6, 6)
    //推荐模式
    val partyGains = arrayOf(1, 3, 2, 1, 1, 4, 6, 6, 6)
    //爵士模式
    val jazzGains = arrayOf(1, 6, 2, 1, 2, 4, 4, 6, 6)
    //古典模式
    val classicGains = arrayOf(0.2, 20, 5, 0.1, 0.1, 9, 7.5, 9)
    //自定义模式
    val customGains = listOf(0, 0, 0, 0, 0, 0, 0,0, 0)
}
