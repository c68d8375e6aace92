/*
 * Typed accessors over a parsed JSON object map, used by ProtocolMapper to read fields from server
 * messages. Each required variant defers to its optional twin and throws IllegalStateException
 * when the key is absent or null. A present string, boolean or list of the wrong type fails with
 * IllegalArgumentException, and a non-numeric value for an int field fails with
 * IllegalStateException.
 */
package com.ws.sdk.translate

import java.util.Base64

internal fun Map<String, Any?>.requiredString(key: String): String {
    return optionalString(key) ?: error("Missing string field '$key'")
}

internal fun Map<String, Any?>.optionalString(key: String): String? {
    // A key mapped to JSON null is treated the same as an absent key.
    val value = this[key] ?: return null
    require(value is String) { "Field '$key' must be a string" }
    return value
}

internal fun Map<String, Any?>.requiredBoolean(key: String): Boolean {
    return optionalBoolean(key) ?: error("Missing boolean field '$key'")
}

internal fun Map<String, Any?>.optionalBoolean(key: String): Boolean? {
    val value = this[key] ?: return null
    require(value is Boolean) { "Field '$key' must be a boolean" }
    return value
}

internal fun Map<String, Any?>.requiredInt(key: String): Int {
    return optionalInt(key) ?: error("Missing numeric field '$key'")
}

// Parsed JSON numbers may arrive as Int, Long or Double; all are narrowed to Int.
internal fun Map<String, Any?>.optionalInt(key: String): Int? {
    // toInt() on a Double drops the fraction, so 2.9 becomes 2.
    return when (val value = this[key]) {
        null -> null
        is Int -> value
        is Long -> value.toInt()
        is Double -> value.toInt()
        else -> error("Field '$key' must be numeric")
    }
}

internal fun Map<String, Any?>.optionalStringList(key: String): List<String> {
    // Absent or null gives an empty list, never null.
    val value = this[key] ?: return emptyList()
    require(value is List<*>) { "Field '$key' must be an array" }

    return value.map { item ->
        require(item is String) { "Field '$key' must contain only strings" }
        item
    }
}

internal fun Map<String, Any?>.requiredBase64(key: String): ByteArray {
    val encoded = requiredString(key)
    return try {
        // The basic decoder rejects URL-safe characters and line breaks. Its error is rethrown
        // with the field name attached.
        Base64.getDecoder().decode(encoded)
    } catch (error: IllegalArgumentException) {
        throw IllegalArgumentException("Field '$key' is not valid base64", error)
    }
}
