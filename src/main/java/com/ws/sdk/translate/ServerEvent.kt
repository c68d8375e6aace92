/*
 * Sealed root of every parsed server message. type holds the message's wire type string.
 */
package com.ws.sdk.translate

sealed interface ServerEvent {
    val type: String
}
