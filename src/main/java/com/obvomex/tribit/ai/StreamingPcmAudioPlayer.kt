/*
 * Plays streamed 16-bit mono PCM speech through one AudioTrack that is built when first needed.
 * All track work runs on a single background thread, so configure, play, stopAndFlush and close
 * take effect in the order they are called. Each public method checks its input on the caller's
 * thread and then queues a task. The tasks share audioTrack and sampleRate without locks, because
 * only that thread touches them. Errors go to onFailure instead of being thrown.
 */
package com.obvomex.tribit.ai

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max

internal class StreamingPcmAudioPlayer(
    private val onFailure: (Throwable) -> Unit,
) : AutoCloseable {
    /**
     * One thread; work submitted after close() is dropped, so the caller gets no rejection.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), ThreadPoolExecutor.DiscardPolicy()
    )
    /**
     * Built on the first play by ensureTrack and cleared by releaseTrack; only the executor thread
     * reads or writes it.
     */
    private var audioTrack: AudioTrack? = null
    /**
     * Rate used for the next track that gets built; a change only takes effect once the current
     * track has been released.
     */
    private var sampleRate: Int = DEFAULT_SAMPLE_RATE
    /**
     * Set by the close task; every queued task checks it first, so work that reaches the thread
     * after close does nothing.
     */
    @Volatile
    private var released: Boolean = false

    fun configure(sampleRate: Int, format: String?) {
        // This check runs on the caller's thread, so an unsupported format reports at once and
        // leaves the rate unchanged; a null or blank format is accepted.
        if (!format.isNullOrBlank() && !format.contains("pcm", ignoreCase = true)) {
            onFailure(IllegalArgumentException("Unsupported TTS audio format: $format"))
            return
        }
        // A zero or negative rate falls back to the default, so configure(0, "pcm") acts like
        // configure(16000, "pcm").
        val requestedSampleRate = sampleRate.takeIf { it > 0 } ?: DEFAULT_SAMPLE_RATE
        executor.execute {
            if (released) {
                return@execute
            }
            // Only a real change drops the track, so repeated configure calls at the same rate
            // keep the playing track; the next play builds a new track at the new rate.
            if (this.sampleRate != requestedSampleRate) {
                releaseTrack()
                this.sampleRate = requestedSampleRate
            }
        }
    }

    fun play(pcm: ByteArray) {
        if (pcm.isEmpty()) {
            return
        }
        executor.execute {
            if (released) {
                return@execute
            }
            try {
                val track = ensureTrack()
                if (track.playState != AudioTrack.PLAYSTATE_PLAYING) {
                    track.play()
                }
                // A blocking write holds this thread until the whole chunk is buffered, so later
                // chunks and stop requests wait behind it.
                val written = track.write(pcm, 0, pcm.size, AudioTrack.WRITE_BLOCKING)
                if (written < 0) {
                    throw IllegalStateException("AudioTrack write failed: $written")
                }
            } catch (failure: Throwable) {
                onFailure(failure)
            }
        }
    }

    /**
     * Pausing and flushing throws away audio not yet played but keeps the track, and the next play
     * restarts it.
     */
    fun stopAndFlush() {
        executor.execute {
            if (released) {
                return@execute
            }
            val track = audioTrack ?: return@execute
            runCatching {
                if (track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                    track.pause()
                }
                track.flush()
            }.onFailure(onFailure)
        }
    }

    override fun close() {
        // The release is queued behind pending work, so chunks already queued still play first;
        // shutdown lets them finish, and awaitTermination blocks the caller for at most two
        // seconds.
        executor.execute {
            if (released) {
                return@execute
            }
            released = true
            releaseTrack()
        }
        executor.shutdown()
        executor.awaitTermination(2, TimeUnit.SECONDS)
    }

    private fun ensureTrack(): AudioTrack {
        audioTrack?.let { return it }

        val channelConfig = AudioFormat.CHANNEL_OUT_MONO
        val encoding = AudioFormat.ENCODING_PCM_16BIT
        // Zero or a negative error code means the rate or format is unsupported; the require
        // throws, and play catches it and sends it to onFailure.
        val minimumBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding)
        require(minimumBufferSize > 0) { "Unable to determine AudioTrack buffer size: $minimumBufferSize" }

        val track = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setEncoding(encoding)
                    .setChannelMask(channelConfig)
                    .build(),
            )
            .setTransferMode(AudioTrack.MODE_STREAM)
            .setBufferSizeInBytes(max(minimumBufferSize, sampleRate / 2))
            .build()
        require(track.state == AudioTrack.STATE_INITIALIZED) { "AudioTrack initialization failed" }
        audioTrack = track
        return track
    }

    private fun releaseTrack() {
        // The field is cleared first, and stop, flush and release are each wrapped on their own,
        // so a failing step still lets release run.
        val track = audioTrack ?: return
        audioTrack = null
        runCatching {
            if (track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                track.stop()
            }
        }
        runCatching { track.flush() }
        runCatching { track.release() }
    }

    private companion object {
        const val DEFAULT_SAMPLE_RATE = 16000
    }
}
