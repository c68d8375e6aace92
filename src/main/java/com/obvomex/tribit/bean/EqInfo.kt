package com.obvomex.tribit.bean

import java.io.Serializable

/**
 * Serializable but not a data class, so equal field values still compare unequal.
 */
class EqInfo(
    /**
     * @param freqString 频率字符串
     * @param freq 频率
     * @param gain 增益
     * @param minGain 最小
     * @param maxGain 最大
     * @param type 类型
     */
    var freqString: String,
    var freq: Int = 0,
    var gain: Float,
    var total: Float = 0F,
    var q: Double,
    var minGain: Float,
    var maxGain: Float,
    var type: Int = 0,
    var canEdit: Boolean = false
) : Serializable
