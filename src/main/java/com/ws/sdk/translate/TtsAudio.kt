/*
 * Holds one decoded speech chunk as a server event; equality and hashing are written by hand
 * because a ByteArray compares by reference.
 */
package com.ws.sdk.translate

/**
 * One chunk of synthesized speech, already decoded from base64.
 */
class TtsAudio(
    val audioBytes: ByteArray,
    val voiceId: String?,
    val seq: Int?,
    val turnId: String?,
) : ServerEvent {
    override val type: String = "tts_audio"

    /**
     * Returns the same array as audioBytes, not a copy, so a change through either shows in both.
     */
    val audio: ByteArray
        get() = audioBytes

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TtsAudio) return false

        return audioBytes.contentEquals(other.audioBytes) &&
            voiceId == other.voiceId &&
            seq == other.seq &&
            turnId == other.turnId
    }

    override fun hashCode(): Int {
        var result = audioBytes.contentHashCode()
        result = 31 * result + (voiceId?.hashCode() ?: 0)
        result = 31 * result + (seq?.hashCode() ?: 0)
        result = 31 * result + (turnId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Only the byte count is printed, not the audio content.
        return "TtsAudio(audioBytes=${audioBytes.size} bytes, voiceId=$voiceId, seq=$seq, turnId=$turnId)"
    }
}
