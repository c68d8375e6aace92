/*
 * Holds ten-band equalizer tables: labels and hertz frequencies aligned by index from 50 Hz to 13
 * kHz, preset gain arrays per mode, and a second N set on a different frequency axis whose presets
 * hold ten whole numbers each. The first three modes come in pairs: an Array<Any?> mixing Int and
 * Double values, and an Int twin.
 */
package com.obvomex.tribit.constant

object Bts51Constant {
    /**
     * 默认增益
     */
    val defaultGain = listOf("50", "80", "150", "300", "600", "1.2K", "2.5K", "5K", "9K", "13K")

    /**
     * 默认频率
     */
    val defaultFreq = listOf(50, 80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)

    /**
     * 低音增强
     */
    val xBassGains: Array<Any?> = arrayOf(0, 0.2, 12, 3, 1, 0.1, 5.5, 4, 9)
    /**
     * Int twin of xBassGains: each fractional value is cut to its whole part, so 0.2 becomes 0 and
     * 5.5 becomes 5, while whole values are copied as they are.
     */
    val xBassGain: Array<Int?> = arrayOf(0, 0, 12, 3, 1, 0, 5, 4, 9)

    /**
     * 音乐
     */
    val musicGains: Array<Any?> = arrayOf(0, 0.1, 20, 6, 1, 0.1, 5.5, 4, 9)
    /**
     * Uses the same truncation on musicGains, e.g. 0.1 becomes 0 and 5.5 becomes 5.
     */
    val musicGain: Array<Int?> = arrayOf(0, 0, 20, 6, 1, 0, 5, 4, 9)

    /**
     * 有声读物
     */
    val audioBookGains: Array<Any?> = arrayOf(0, 0.1, 0.1, 12, 12, 12, 5, 1, 0.1)
    /**
     * Truncates audioBookGains in the same way, so each 0.1 becomes 0.
     */
    val audioBookGain: Array<Int?> = arrayOf(0, 0, 0, 12, 12, 12, 5, 1, 0)

    /**
     * 摇滚
     */
    val rockGains: Array<Int?> = arrayOf(0, 0, 0, 0, 0, 0, 0, 3, 4, 4)

    /**
     * 古典
     */
    val classicGains: Array<Int?> = arrayOf(0, -6, -3, 0, 0, 0, 0, -3, -5, -5)

    /**
     * 爵士
     */
    val jazzGains: Array<Int?> = arrayOf(0, 4, 0, 4, 4, 0, 0, 0, 0, 0)

    /**
     * 流行
     */
    val traditionalGains: Array<Int?> = arrayOf(0, 4, 0, 4, 4, 0, 0, -3, -5, -5)

    /**
     * 自定义默认增益
     */
    val customGain = listOf("50", "80", "150", "300", "600", "1.2k", "2.5k", "5k", "9k", "13k")

    /**
     *  自定义默认频率
     */
    val customFreq = listOf(50, 80, 150, 300, 600, 1200, 2500, 5000, 9000, 13000)

    /**
     * Labels for the N axis, matched by index to customFreqN, e.g. "12.5K" with 12500; from the
     * third band on they differ from customGain, 125 against 150.
     */
    val customGainN = listOf("50", "80", "125", "250", "500", "1K", "2K", "4K", "8K", "12.5K")

    /**
     *  自定义默认频率
     */
    val customFreqN = listOf(50, 80, 125, 250, 500, 1000, 2000, 4000, 8000, 12500)

    /**
     * 低音增强
     */
    val xBassGainsN: Array<Int?> = arrayOf(12, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * 音乐
     */
    val musicGainsN: Array<Int?> = arrayOf(-6, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * 有声读物
     */
    val audioBookGainsN: Array<Int?> = arrayOf(-12, -8, 0, 6, 0, 10, 2, -8, -4, -12)

    /**
     * 摇滚
     */
    val rockGainsN: Array<Int?> = arrayOf(10, 6, -4, -8, -6, 6, 12, 8, 2, 0)

    /**
     * 古典
     */
    val classicGainsN: Array<Int?> = arrayOf(8, 6, 2, -6, -4, 0, 6, 10, 8, 6)

    /**
     * 爵士
     */
    val jazzGainsN: Array<Int?> = arrayOf(-4, 10, 8, 0, 2, 4, 0, 8, 10, 6)

    /**
     * 流行
     */
    val traditionalGainsN: Array<Int?> = arrayOf(-10, -4, 6, 0, -4, 8, 10, 6, 8, 4)

    /**
     * 自定义
     */
    val customGains: Array<Int?> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

}
