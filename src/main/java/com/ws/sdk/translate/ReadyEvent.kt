/*
 * Holds the server's ready message: an optional session id, the reported sample rate and audio
 * format, optional TTS format and rate, the list of supported formats, and whether an init message
 * is required. Equality and hashing cover all seven fields, and the list is compared by content,
 * so two events parsed from the same message are equal.
 */
package com.ws.sdk.translate

class ReadyEvent(
    val sessionId: String?,
    val sampleRate: Int,
    val audioFormat: String,
    val ttsAudioFormat: String?,
    val ttsSampleRate: Int?,
    val supportedAudioFormats: List<String>,
    val requiresInit: Boolean,
) : ServerEvent {
    /**
     * Fixed to the same string ProtocolMapper matched when it built this event.
     */
    override val type: String = "ready"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadyEvent) return false

        return sessionId == other.sessionId &&
            sampleRate == other.sampleRate &&
            audioFormat == other.audioFormat &&
            ttsAudioFormat == other.ttsAudioFormat &&
            ttsSampleRate == other.ttsSampleRate &&
            supportedAudioFormats == other.supportedAudioFormats &&
            requiresInit == other.requiresInit
    }

    override fun hashCode(): Int {
        // Each nullable field adds 0 when it is null, which agrees with equals treating two nulls
        // as equal.
        var result = sessionId?.hashCode() ?: 0
        result = 31 * result + sampleRate.hashCode()
        result = 31 * result + audioFormat.hashCode()
        result = 31 * result + (ttsAudioFormat?.hashCode() ?: 0)
        result = 31 * result + (ttsSampleRate?.hashCode() ?: 0)
        result = 31 * result + supportedAudioFormats.hashCode()
        result = 31 * result + requiresInit.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReadyEvent(sessionId=$sessionId, sampleRate=$sampleRate, audioFormat=$audioFormat, " +
            "ttsAudioFormat=$ttsAudioFormat, ttsSampleRate=$ttsSampleRate, " +
            "supportedAudioFormats=$supportedAudioFormats, requiresInit=$requiresInit)"
    }
}
