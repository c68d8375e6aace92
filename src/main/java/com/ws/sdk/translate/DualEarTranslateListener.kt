/*
 * Callbacks from DualEarTranslateClient, invoked on caller and socket threads.
 */
package com.ws.sdk.translate

interface DualEarTranslateListener {
    fun onInitialized(config: SessionConfig)
    fun onEvent(event: ServerEvent)
    fun onFailure(throwable: Throwable)
    fun onClosed(code: Int, reason: String)
}
