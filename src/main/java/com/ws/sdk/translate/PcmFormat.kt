/*
 * Describes a raw PCM audio layout and derives byte rates from it. The init checks reject any
 * value that would make those byte counts zero or not whole, and value equality lets a format be
 * compared with DEFAULT.
 */
package com.ws.sdk.translate

class PcmFormat(
    val sampleRate: Int,
    val bitsPerSample: Int,
    val channels: Int,
) {
    init {
        require(sampleRate > 0) { "sampleRate must be > 0" }
        require(bitsPerSample > 0 && bitsPerSample % 8 == 0) { "bitsPerSample must be a positive multiple of 8" }
        require(channels > 0) { "channels must be > 0" }
    }

    fun getBytesPerSecond(): Int = sampleRate * channels * (bitsPerSample / 8)

    fun frameBytes(frameDurationMs: Int): Int {
        require(frameDurationMs > 0) { "frameDurationMs must be > 0" }
        // Multiplies before dividing, so whole milliseconds stay exact. For DEFAULT, 16000 * 1 * 2
        // = 32000 bytes per second, and 40 ms gives 32000 * 40 / 1000 = 1280 bytes.
        return getBytesPerSecond() * frameDurationMs / 1000
    }

    fun matchesServerDefault(): Boolean = this == DEFAULT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PcmFormat) return false

        return sampleRate == other.sampleRate &&
            bitsPerSample == other.bitsPerSample &&
            channels == other.channels
    }

    override fun hashCode(): Int = 31 * (31 * sampleRate.hashCode() + bitsPerSample.hashCode()) + channels.hashCode()

    override fun toString(): String {
        return "PcmFormat(sampleRate=$sampleRate, bitsPerSample=$bitsPerSample, channels=$channels)"
    }

    companion object {
        val DEFAULT: PcmFormat = PcmFormat(sampleRate = 16_000, bitsPerSample = 16, channels = 1)
    }
}
