package com.ws.sdk.translate

/**
 * Partial translation text. Every field except text may be null.
 */
data class TranslationDelta(
    val text: String,
    val voiceId: String?,
    val seq: Int?,
    val turnId: String?,
) : ServerEvent {
    override val type: String = "translation_delta"
}
