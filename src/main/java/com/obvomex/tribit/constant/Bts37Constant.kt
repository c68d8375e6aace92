/*
 * Holds nine-band equalizer tables as global singletons: label lists and matching frequency lists
 * in hertz, plus one preset gain array per sound mode, all aligned by band index from 63 Hz at
 * position 0 to 16 kHz at position 8. For music, rock, hip-hop and pop, each band of the second
 * array equals the first plus 6, e.g. rock 3, -2 becomes 9, 4.
 */
package com.obvomex.tribit.constant

/**
 * The arrays below are declared val, but their elements stay writable, so a store into any of them
 * changes that preset for every reader of this object.
 */
object Bts37Constant {

    /**
     * 是否为中国区
     */
    var isChina = false

    /**
     * 默认增益
     */
    val defaultGain = listOf("63", "125", "250", "500", "1k", "2k", "4k", "8k", "16k")

    /**
     *  默认频率
     */
    val defaultFreq = listOf(63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)

    /**
     * 自定义默认增益
     */
    val customGain = listOf("63", "125", "250", "500", "1k", "2k", "4k", "8k", "16k")

    /**
     *  自定义默认频率
     */
    val customFreq = listOf(63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)


    /**
     * 低音增强
     */
    val xBassGains: Array<Int?> = arrayOf(12, 12, 6, 6, 6, 6, 6, 6, 6)

    /**
     * 音乐1
     */
    private val MusicGain: Array<Int?> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * 音乐2
     */
    val musicGains: Array<Int?> = arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)

    /**
     * 有声读物1
     */
    val audioBookGain: Array<Int?> = arrayOf(-9, -6, 3, 6, 6, 6, 6, -3, -6)

    /**
     * 有声读物2
     */
    val audioBookGains: Array<Int?> = arrayOf(0, 0, 9, 12, 12, 12, 12, 3, 0)

    /**
     * 户外1
     */
    val outdoorGain: Array<Int?> = arrayOf(-3, 2, 0, 1, 2, 3, 4, 5, 6)

    /**
     * 户外2
     */
    val outdoorGains: Array<Int?> = arrayOf(4, 8, 6, 7, 8, 9, 10, 11, 12)

    /**
     * 摇滚1
     */
    val rockGain: Array<Int?> = arrayOf(3, -2, -4, -3, 3, 6, 4, 1, 0)

    /**
     * 摇滚2
     */
    val rockGains: Array<Int?> = arrayOf(9, 4, 2, 3, 9, 12, 10, 7, 6)

    /**
     * HIP-HOP1
     */
    val hipGain: Array<Int?> = arrayOf(6, 6, 3, -1, -3, -3, 2, 3, 6)

    /**
     * HIP-HOP2
     */
    val hipGains: Array<Int?> = arrayOf(12, 12, 9, 5, 3, 3, 8, 9, 12)

    /**
     * POP1
     */
    val popGain: Array<Int?> = arrayOf(2, 2, 0, 0, 2, 2, 0, 2, 3)

    /**
     * POP2
     */
    val popGains: Array<Int?> = arrayOf(8, 8, 6, 6, 8, 8, 6, 8, 9)

    /**
     * 自定义
     */
    val customGains: Array<Int?> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * Read-only counterpart of customGains with the same nine zeros; unlike the array, this List
     * cannot be written through this reference.
     */
    val customGainsN = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0)

}
