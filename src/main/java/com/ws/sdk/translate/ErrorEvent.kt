/*
 * Server event tagged "error", with an optional source and a message.
 */
package com.ws.sdk.translate

data class ErrorEvent(
    val source: String?,
    val message: String,
) : ServerEvent {
    override val type: String = "error"
}
