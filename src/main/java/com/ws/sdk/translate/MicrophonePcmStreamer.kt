/*
 * Captures mono 16-bit PCM from the microphone and streams fixed-size frames through
 * DualEarTranslateClient. start builds and checks an AudioRecord, enables echo cancellation when
 * available, and runs a capture loop on a single background thread. stop only clears isRunning and
 * stops recording; the capture thread then leaves its loop and releases the recorder and effects.
 * Errors from reading or sending end the loop and are passed to onStopped.
 */
package com.ws.sdk.translate

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process
import java.util.concurrent.Executors

class MicrophonePcmStreamer(
    private val client: DualEarTranslateClient,
    private val options: PcmStreamingOptions = PcmStreamingOptions(),
    private val audioSource: Int = MediaRecorder.AudioSource.VOICE_COMMUNICATION,
    private val onStopped: (Throwable) -> Unit = {},
) : AutoCloseable {

    // With a single thread, a new session's loop waits in the queue until the previous loop has
    // exited.
    private val executor = Executors.newSingleThreadExecutor()
    // The newest session's recorder; an older loop stops as soon as this no longer matches its own
    // recorder.
    @Volatile
    private var audioRecord: AudioRecord? = null

    @Volatile
    private var isRunning: Boolean = false

    fun start() {
        check(!isRunning) { "Microphone streamer already running" }
        require(options.format.matchesServerDefault()) {
            "dual_ear_translate only supports ${describeFormat(PcmFormat.DEFAULT)}"
        }

        val minBufferSize = AudioRecord.getMinBufferSize(
            options.format.sampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
        )
        // getMinBufferSize returns a negative error code when the parameters are unsupported.
        require(minBufferSize > 0) { "Unable to determine AudioRecord buffer size: $minBufferSize" }

        val recorder = AudioRecord.Builder()
            .setAudioSource(audioSource)
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(options.format.sampleRate)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                    .build(),
            )
            .setBufferSizeInBytes(maxOf(minBufferSize, options.frameBytes * 4))
            .build()
        require(recorder.state == AudioRecord.STATE_INITIALIZED) { "AudioRecord initialization failed" }

        // Both are set before the task is submitted, so the loop condition already holds when it
        // starts.
        audioRecord = recorder
        isRunning = true
        // Effects are created on the caller thread but released on the capture thread.
        val audioEffects = createAudioEffects(recorder)

        executor.execute {
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
            // Reused for every frame; a copy is handed to the client so refilling it cannot alter
            // a frame already passed on.
            val frame = ByteArray(options.frameBytes)
            var offset = 0

            try {
                recorder.startRecording()
                while (isRunning && audioRecord === recorder) {
                    // Fill the frame completely before sending it.
                    val bytesRead = recorder.read(frame, offset, frame.size - offset)
                    when {
                        bytesRead > 0 -> {
                            offset += bytesRead
                            if (offset == frame.size) {
                                client.sendPcmFrame(frame = frame.copyOf(), format = options.format)
                                offset = 0
                            }
                        }
                        bytesRead == 0 -> Unit
                        else -> error("AudioRecord read failed: ${describeAudioRecordError(bytesRead)}")
                    }
                }
            } catch (error: Throwable) {
                // Called only on errors, including failures from sendPcmFrame such as an
                // unconnected client; a normal stop does not call it.
                onStopped(error)
            } finally {
                // The recorder is always released on the capture thread. Resetting isRunning lets
                // start() run again, unless a newer session has already taken over.
                releaseRecorder(recorder, audioEffects)
                if (audioRecord === recorder) {
                    audioRecord = null
                    isRunning = false
                }
            }
        }
    }

    // Does not release the recorder. Stopping it lets a blocked read return, so the loop sees
    // isRunning false and releases it.
    fun stop() {
        if (!isRunning) {
            return
        }
        isRunning = false
        audioRecord?.let { recorder ->
            runCatching {
                if (recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop()
                }
            }
        }
    }

    override fun close() {
        stop()
        // Interrupts the capture thread; the executor cannot be reused, so a later start fails
        // when it submits its task.
        executor.shutdownNow()
    }
}
