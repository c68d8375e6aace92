/*
 * Builds a query string from an object's Kotlin properties by reflection. Each property with a
 * non-null value becomes name=value, with the value URL-encoded as UTF-8; "?" precedes the first
 * pair and "&" each later one. A null object throws, and an object with no non-null values yields
 * an empty string.
 */
package com.obvomex.tribit.http.server

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlin.reflect.full.memberProperties

object ToUrlParams {

    fun convertToUrlParams(obj: Any?): String {
        val stringBuilder = StringBuilder()
        obj!!::class.memberProperties
            .forEach { property ->
                val value = property.getter.call(obj)?.toString()
                value?.let {
                    // Example: emailAccount "a b" yields ?emailAccount=a+b; property names are
                    // appended unencoded.
                    val encodedValue = URLEncoder.encode(it, StandardCharsets.UTF_8.name())
                    // The first appended parameter starts the query string
                    val paramSeparator = if (stringBuilder.isEmpty()) "?" else "&"
                    stringBuilder.append("$paramSeparator${property.name}=$encodedValue")
                }
            }
        return stringBuilder.toString()
    }
}
