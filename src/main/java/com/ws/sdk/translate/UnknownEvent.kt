package com.ws.sdk.translate

/**
 * A server message whose type this client does not know, kept with its whole parsed payload.
 */
data class UnknownEvent(
    override val type: String,
    val payload: Map<String, Any?>,
) : ServerEvent
