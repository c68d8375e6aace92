/*
 * Helpers for the microphone streamer: attach an echo canceler to a recorder's audio session,
 * release a recorder with its effects, and name AudioRecord error codes.
 */
@file:JvmName("MicrophonePcmStreamerKt")

package com.ws.sdk.translate

import android.media.AudioRecord
import android.media.audiofx.AcousticEchoCanceler

/**
 * Returns a RecorderAudioEffects without a canceler when the effect is unavailable, when create
 * throws or when it returns null.
 */
fun createAudioEffects(recorder: AudioRecord): RecorderAudioEffects {
    if (!AcousticEchoCanceler.isAvailable()) {
        return RecorderAudioEffects()
    }

    val echoCanceler = runCatching {
        AcousticEchoCanceler.create(recorder.audioSessionId)?.also { effect ->
            effect.setEnabled(true)
        }
    }.getOrNull()

    return RecorderAudioEffects(echoCanceler)
}

fun releaseRecorder(
    recorder: AudioRecord,
    audioEffects: RecorderAudioEffects,
) {
    // Effects are closed first, and each recorder step swallows its own exception, so release is
    // always attempted.
    audioEffects.close()
    runCatching {
        if (recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            recorder.stop()
        }
    }
    runCatching {
        recorder.release()
    }
}

/**
 * Unknown codes are shown as their number.
 */
fun describeAudioRecordError(errorCode: Int): String {
    return when (errorCode) {
        AudioRecord.ERROR_BAD_VALUE -> "ERROR_BAD_VALUE"
        AudioRecord.ERROR_DEAD_OBJECT -> "ERROR_DEAD_OBJECT"
        AudioRecord.ERROR_INVALID_OPERATION -> "ERROR_INVALID_OPERATION"
        AudioRecord.ERROR -> "ERROR"
        else -> errorCode.toString()
    }
}
