/*
 * Pairs a PCM format with a frame duration and exposes the per-frame byte count, recomputed from
 * the format on each read. With the defaults a frame is 1280 bytes.
 */
package com.ws.sdk.translate

class PcmStreamingOptions(
    val format: PcmFormat = PcmFormat.DEFAULT,
    val frameDurationMs: Int = 40,
) {
    init {
        // Checked here as well, so a bad duration fails at construction rather than on the first
        // read of frameBytes.
        require(frameDurationMs > 0) { "frameDurationMs must be > 0" }
    }

    val frameBytes: Int
        get() = format.frameBytes(frameDurationMs)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PcmStreamingOptions) return false

        return format == other.format && frameDurationMs == other.frameDurationMs
    }

    override fun hashCode(): Int = 31 * format.hashCode() + frameDurationMs.hashCode()

    override fun toString(): String {
        return "PcmStreamingOptions(format=$format, frameDurationMs=$frameDurationMs)"
    }
}
