package com.obvomex.tribit.ai.activity

import com.ws.sdk.translate.AsrResult
import com.ws.sdk.translate.ErrorEvent
import com.ws.sdk.translate.ReadyEvent
import com.ws.sdk.translate.SessionConfig
import com.ws.sdk.translate.TranslationDelta
import com.ws.sdk.translate.TranslationEnd
import com.ws.sdk.translate.TtsAudio
import com.ws.sdk.translate.TtsAudioEnd
import com.ws.sdk.translate.TtsStateEvent
import com.ws.sdk.translate.UnknownEvent

/**
 * Logs only whether an API key is set, never the key itself.
 */
fun SessionConfig.toInitLog(): String =
    "[init] asrType=${asrType.wireValue()} languages=${languages.joinToString("->")} enableTts=$enableTts apiKeySet=${apiKey.isNotBlank()}"

/**
 * Each event gets one line with a bracketed tag, so log lines can be filtered by event type.
 */
fun ReadyEvent.toLogLine(): String =
    "[ready] session=$sessionId sampleRate=$sampleRate audioFormat=$audioFormat ttsFormat=$ttsAudioFormat ttsSampleRate=$ttsSampleRate"

fun AsrResult.toLogLine(): String =
    "[asr_result] seq=$seq final=$isFinal language=$language text=$text"

fun TranslationDelta.toLogLine(): String =
    "[translation_delta] seq=$seq text=$text"

fun TranslationEnd.toLogLine(): String =
    "[translation_end] seq=$seq text=$text"

/**
 * Logs the chunk size, not the audio bytes.
 */
fun TtsAudio.toLogLine(): String =
    "[tts_audio] seq=$seq chunkBytes=${audio.size}"

fun TtsAudioEnd.toLogLine(): String =
    "[tts_audio_end] seq=$seq turnId=$turnId"

fun TtsStateEvent.toLogLine(): String =
    "[tts_state] enableTts=$enableTts"

fun ErrorEvent.toLogLine(): String =
    "[error] source=$source message=$message"

fun UnknownEvent.toLogLine(): String =
    "[unknown] type=$type payload=$payload"
