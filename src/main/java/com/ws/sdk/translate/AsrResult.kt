/*
 * Server event tagged "asr_result", carrying text, a final flag and optional metadata fields.
 */
package com.ws.sdk.translate

data class AsrResult(
    val text: String,
    val isFinal: Boolean,
    val sliceType: Int?,
    val voiceId: String?,
    val seq: Int?,
    val turnId: String?,
    val language: String?,
) : ServerEvent {
    override val type: String = "asr_result"
}
