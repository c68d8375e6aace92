package com.obvomex.tribit.utils

object Utils {

    /**
     * device.version is the firmware version with the dots removed plus 10000 ("v4.8.2" is
     * stored as "10482"). True for the 4.8 firmware line.
     */
    @JvmStatic
    fun isVersion48(version: String?): Boolean {
        val number = version?.trim()?.toIntOrNull() ?: return false
        return (number - 10000).toString().startsWith("48")
    }
}
