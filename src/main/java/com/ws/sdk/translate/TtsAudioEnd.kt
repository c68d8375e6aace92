package com.ws.sdk.translate

/**
 * Marks the end of the speech chunks of a turn.
 */
data class TtsAudioEnd(
    val voiceId: String?,
    val seq: Int?,
    val turnId: String?,
) : ServerEvent {
    override val type: String = "tts_audio_end"
}
