/*
 * Holds one preset with per-ear curves over a frequency table.
 */
package com.obvomex.tribit.bean

data class ApsBean(
    val name: String,//预设名称
    val ts: Long,//预设生成时间
    val uid: Long,//预设的唯一标识
    val predefined: Boolean,//是否为预设
    val compensationLevel: Float,//增强级别
    val diagramFrequencies: IntArray,//频率表
    val diagramLeftEar: FloatArray,//左耳频率图
    val diagramRightEar: FloatArray,//右耳频率图
    val cloud: Int//是否为云端数据
) {
    companion object {}

    /**
     * Compares only name, ts and uid; level, cloud, predefined and the arrays are ignored, so
     * differing curves still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ApsBean
        if (name != other.name) return false
        if (ts != other.ts) return false
        if (uid != other.uid) return false
        return true
    }

    /**
     * Combines the same three fields as equals, keeping hashes consistent.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + ts.hashCode()
        result = 31 * result + uid.hashCode()
        return result
    }
}
