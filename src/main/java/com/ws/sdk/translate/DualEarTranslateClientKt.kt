/*
 * Formats a PcmFormat as readable text for error messages.
 */
@file:JvmName("DualEarTranslateClientKt")

package com.ws.sdk.translate

fun describeFormat(format: PcmFormat): String {
    return "${format.sampleRate}Hz/${format.bitsPerSample}bit/${format.channels}ch PCM"
}
