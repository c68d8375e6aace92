/*
 * Defines fixed equalizer band labels, band frequencies in Hz and per-preset gain values as one
 * singleton. Each label list lines up index by index with its frequency list, for example "1.2K"
 * with 1200.
 */
package com.obvomex.tribit.constant

object Bts20nConstant {
    //默认频率增益
    val DefaultGain = listOf("80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")
    //默认频率
    val DefaultFreq = listOf(80, 150, 300,  600, 1200,  2500,  5000,  9000, 13000)
    //最新默认频率
    val CustomGain = listOf("80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")
    //最新默认频率
    val CustomFreq = listOf(80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)
    /**
     * Nine labels matching CustomFreqN by index: after 80, each step doubles from 125 up to 8K,
     * then the list ends at 12.5K.
     */
    val CustomGainN = listOf("80", "125","250", "500", "1K","2K", "4K", "8K","12.5K")
    val CustomFreqN = listOf(80, 125,250, 500, 1000, 2000, 4000, 8000, 12500)
    //音乐模式
    val MusicGains = arrayOf(0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    //有声读物模式
    val AudioBookGains = arrayOf(0.1, 0.1, 12, 12, 12, 5, 1, 0.1)
    //摇滚模式
    val RockGains = arrayOf(0, 0, 0, 0, 0, 0, 3, 4, 4)
    //古典模式
    val ClassicGains = arrayOf(-6, -3, 0, 0, 0, 0, -3,-5, -5)
    //爵士模式
    val JazzGains = arrayOf(4, 0, 4, 4, 0, 0, 0,0, 0)
    val MusicGainsN = arrayOf(6, 6, 6, 6, 6, 6, 6,6)

    val XBassGains = arrayOf(12, 12,6, 6, 6, 6, 6, 6)
    //户外模式
    val OutdoorGains = arrayOf(4, 8, 6, 7, 8, 9, 10,11, 12)
    //有声读物模式
    val AudioBookGainsN = arrayOf(0, 0, 9, 12, 12, 12, 12,3, 0)
    //流行模式
    val HipGains = arrayOf(12, 12, 9, 5, 3, 3, 8,9, 12)
    //舞动模式
    val PopGains = arrayOf(8, 8, 6, 6, 8, 8, 6,8, 9)

    //自定义模式
    val CustomGains = arrayOf(0, 0, 0, 0, 0, 0, 0,0, 0)

    /**
     * Unlike the CustomGains array, this read-only List cannot have its nine zero gains replaced
     * through this reference.
     */
    val CustomGainsN = listOf(0, 0, 0, 0, 0, 0, 0,0, 0)
}
