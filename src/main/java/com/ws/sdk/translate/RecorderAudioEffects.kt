/*
 * Wraps an optional echo canceler so that it can be released through AutoCloseable. close does
 * nothing when no canceler is held, and runCatching swallows anything release throws, so closing
 * never throws.
 */
package com.ws.sdk.translate

import android.media.audiofx.AcousticEchoCanceler

class RecorderAudioEffects(
    val echoCanceler: AcousticEchoCanceler? = null,
) : AutoCloseable {
    override fun close() {
        runCatching { echoCanceler?.release() }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecorderAudioEffects) return false

        return echoCanceler == other.echoCanceler
    }

    override fun hashCode(): Int = echoCanceler?.hashCode() ?: 0

    override fun toString(): String = "RecorderAudioEffects(echoCanceler=$echoCanceler)"
}
