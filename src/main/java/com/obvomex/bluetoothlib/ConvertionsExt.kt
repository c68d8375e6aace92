package com.obvomex.bluetoothlib

import java.util.Locale

/**
 * Converts the int to a lowercase hexadecimal String of a fixed length, padded with leading zeros.
 *
 *
 * For example,
 * fffe converted to a fixed length of 4 becomes fffe,
 * fffe converted to a fixed length of 6 becomes 00fffe,
 * fffe converted to a fixed length of 8 becomes 0000fffe.
 *
 *
 * WARNING: Values whose hexadecimal form is longer than the length (such as numbers < 0) are not supported.
 *
 *
 * @param length The resultant length. If that is greater than the actual conversion, the number will be filled with zeros.
 *
 * @return String containing the new value and placeholder zeros.
 */
fun Int.toHexLower(length: Int): String {
    val initialBinary = Integer.toHexString(this)
    // This is a run of length zeros, so length 6 gives "000000".
    var result = StringBuilder().append(String.format(Locale.ENGLISH, "%0${length}d", 0))
    // Overwrites the last digit-count positions: fffe at length 6 fills 2..6, giving "00fffe".
    result = result.replace(length - initialBinary.length, length, initialBinary)
    return result.toString()
}

/**
 * Converts the int to an uppercase hexadecimal String of a fixed length, padded with leading zeros.
 *
 *
 * @param length The resultant length. If that is greater than the actual conversion, the number will be filled with zeros.
 *
 * @return String containing the new value and placeholder zeros.
 */
fun Int.toHexUpper(length: Int) = toHexLower(length).uppercase(Locale.ENGLISH)

@Suppress("SpellCheckingInspection")
/**
 * Converts byte array to hex lowercased string
 * @param bytes The array you need to convert to a string.
 * @return Converted string.
 */
fun tohString(bytes: ByteArray?): String {
    // Null and empty input give "null" and "[]" instead of bracketed hex.
    if (bytes == null) return "null"
    val iMax = bytes.size - 1
    if (iMax == -1) return "[]"

    val b = StringBuilder()
    b.append('[')
    var i = 0
    while (true) {
        // Negative bytes sign-extend, so -128 gives "ffffff80". There is no padding, so 5 prints
        // as "5".
        b.append(Integer.toHexString(bytes[i].toInt()))
        if (i == iMax)
            // Removing every "ffffff" turns "ffffff80" back into "80".
            return b.append(']').toString().replace("ffffff", "").trim()
        b.append(", ")
        i++
    }
}
