package com.ws.sdk.translate

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Converts between JSON text and plain maps and lists. Objects become Map<String, Any?>, arrays
 * become List<Any?>, JSON null becomes null; numbers stay Int, Long or Double as parsed.
 */
internal object SimpleJson {
    fun parseObject(json: String): Map<String, Any?> {
        val value = JSONTokener(json).nextValue()
        require(value is JSONObject) { "JSON message must be an object" }
        return toMap(value)
    }

    fun stringifyObject(value: Map<String, Any?>): String {
        return JSONObject(value).toString()
    }

    private fun toMap(json: JSONObject): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            result[key] = toValue(json.get(key))
        }
        return result
    }

    private fun toList(json: JSONArray): List<Any?> {
        return (0 until json.length()).map { index -> toValue(json.get(index)) }
    }

    private fun toValue(value: Any?): Any? {
        return when (value) {
            null, JSONObject.NULL -> null
            is JSONObject -> toMap(value)
            is JSONArray -> toList(value)
            else -> value
        }
    }
}
