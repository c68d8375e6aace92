package com.ws.sdk.translate

/**
 * Server confirmation of the TTS switch.
 */
data class TtsStateEvent(
    val enabled: Boolean,
) : ServerEvent {
    override val type: String = "tts_state"

    val enableTts: Boolean
        get() = enabled
}
