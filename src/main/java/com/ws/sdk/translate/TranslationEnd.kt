package com.ws.sdk.translate

/**
 * Final translation text of a turn. Every field except text may be null.
 */
data class TranslationEnd(
    val text: String,
    val voiceId: String?,
    val seq: Int?,
    val turnId: String?,
) : ServerEvent {
    override val type: String = "translation_end"
}
