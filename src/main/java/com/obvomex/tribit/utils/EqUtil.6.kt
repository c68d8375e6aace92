package com.obvomex.tribit.utils

/**
 * EQ曲线工具类
 */
object EqUtil {
    /**
     * 根据EQ 计算GainArray，70以下的值加80
     */
    fun getGainArray(list: List<String>): Array<Int?> {
        // Slots past the end of the list stay 0, not 80. A list longer than nine entries throws.
        val result = Array<Int?>(9) { 0 }
        // Any text left after these rewrites that is not a plain integer makes toInt throw
        // NumberFormatException.
        for ((index, item) in list.withIndex()) {
            var value = item
            // "0.1" and "0.2" must become "0" here. Stripping ".0" alone would leave them
            // unparsable.
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // Drops a trailing ".0", so "-3.0" becomes "-3" and "10.0" becomes "10".
            value = value.replace(".0", "")
            var startValue = value.trim().toInt()
            // Values above 70 are kept and everything else is shifted by 80. For example, -5
            // becomes 75 and 75 stays 75, but 70 becomes 150.
            if (startValue > 70) {
                result[index] = startValue
            } else {
                startValue += 80
                result[index] = startValue
            }
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray 33芯片
     */
    fun getBts33GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        // Loops over the nine result slots. A short list is padded with "0", so missing slots
        // still get the offset (12 or 8). Extra entries are ignored.
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            // The offset depends on firmware: 12 when PageUtil reports the new version, otherwise
            // 8. For example, -4 becomes 8 or 4.
            if (PageUtil.isNewVersion33()) {
                result[index] = intValue + 12
            } else {
                result[index] = intValue + 8
            }
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts36GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            result[index] = intValue + 12
        }
        return result
    }

    fun getBts36GainArray1(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            result[index] = intValue
        }
        return result
    }

    fun getBts37GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // After ".0" is stripped, "0.1" inside a value is cut back. For example, "10.1"
            // becomes "10" and "-0.1" becomes "-0", which parses as 0.
            value = value.replace(".0", "").replace("0.1", "0")
            val intValue = value.trim().toInt()
            result[index] = intValue + 6
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts52GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            // Indexes the list directly, so fewer than nine entries throws
            // IndexOutOfBoundsException.
            val item = list[index]
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // Strips ".5", so half steps are truncated toward zero. For example, "3.5" becomes 3
            // and "-2.5" becomes -2. This happens before the +6 offset.
            value = value.replace(".0", "").replace(".5", "")
            val intValue = value.trim().toInt()
            result[index] = intValue + 6
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts56GainArray(list: List<String>): Array<Int?> {
        // Ten bands here, unlike the nine-band devices.
        val result = Array<Int?>(10) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "").replace(".5", "")
            val intValue = value.trim().toInt()
            if (PageUtil.isNewVersion56()) {
                result[index] = intValue + 12
            } else {
                result[index] = intValue + 8
            }
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts56GainArray1(list: List<String>): Array<Int?> {
        val result = Array<Int?>(10) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            // Strips ".1", so "3.1" becomes 3. No offset is added, so values stay signed.
            value = value.replace(".0", "").replace(".1", "")
            val intValue = value.trim().toInt()
            result[index] = intValue
        }
        return result
    }

    fun getBts51GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(10) { 0 }
        for ((index, _) in result.withIndex()) {
            var item = "0"
            if (index < list.size) {
                item = list[index]
            }
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "").replace("0.1", "0")
            val intValue = value.trim().toInt()
            if (PageUtil.isNewVersion()) {
                result[index] = intValue + 12
            } else {
                result[index] = intValue + 8
            }
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts31GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            // Needs at least nine entries. Each value is shifted by 9, so -9 maps to 0.
            val item = list[index]
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            var startValue = value.trim().toInt()
            startValue += 9
            result[index] = startValue
        }
        return result
    }

    /**
     * 根据EQ 计算GainArray
     */
    fun getBts25GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            val item = list[index]
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            result[index] = intValue + 8
        }
        return result
    }

    fun getBts13GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        // Entries past the ninth are still parsed, so a bad one throws even though it is not
        // stored.
        for ((index, item) in list.withIndex()) {
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            if (index < 9) {
                result[index] = intValue + 8
            }
        }
        return result
    }

    fun getBts68GainArray(list: List<String>): Array<Int?> {
        val result = Array<Int?>(9) { 0 }
        for ((index, _) in result.withIndex()) {
            val item = list[index]
            var value = item
            if (value == "0.1") {
                value = "0"
            }
            if (value == "0.2") {
                value = "0"
            }
            value = value.replace(".0", "")
            val intValue = value.trim().toInt()
            result[index] = intValue + 6
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun getA2GainArray(ordinate: String): Array<Int?> {
        // Accepts text like "[1, -2, 3]". An empty string still splits into one empty item, which
        // throws on toInt.
        val a2 = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int?>(10) { 0 }
        for ((index, value) in a2.withIndex()) {
            // More than ten values throws. Missing slots stay 0 rather than 12.
            result[index] = value.trim().toInt() + 12
        }
        // Returns twenty entries: the ten gains twice, in the same order.
        return result+result
    }

    /**
     * 根据EQ
     */
    fun get92GainArray(ordinate: String): Array<Int?> {
        val a2 = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int?>(10) { 0 }
        for ((index, value) in a2.withIndex()) {
            result[index] = value.trim().toInt() + 12
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun get99GainArray(ordinate: String): Array<Int?> {
        val a2 = ordinate.replace("[", "").replace("]", "").trim().split(",")
        // Exactly five values give a five-slot result. Any other count uses nine slots, and more
        // than nine values throws.
        val result = if (a2.size == 5) {
            Array<Int?>(5) { 0 }
        } else {
            Array<Int?>(9) { 0 }
        }
        for ((index, value) in a2.withIndex()) {
            val item = value.trim()
            result[index] = item.toInt() + 8
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun get78GainArray(ordinate: String): Array<Int?> {
        val a2 = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int?>(10) { 0 }
        for ((index, value) in a2.withIndex()) {
            result[index] = value.trim().toInt() + 8
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun get101GainArray(ordinate: String): Array<Int?> {
        val a2 = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int?>(10) { 0 }
        for ((index, value) in a2.withIndex()) {
            result[index] = value.trim().toInt() + 6
        }
        return result
    }

    /**
     * 根据EQ
     */
    fun get101GainArray1(ordinate: String): Array<Int?> {
        val a2 = ordinate.replace("[", "").replace("]", "").trim().split(",");
        val result = Array<Int?>(10) { 0 }
        for ((index, value) in a2.withIndex()) {
            result[index] = value.trim().toInt()
        }
        return result
    }

}
