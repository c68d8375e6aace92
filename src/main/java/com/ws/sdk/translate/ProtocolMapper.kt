/*
 * Converts between session settings and the JSON text messages of the server protocol. Three
 * builders produce the outgoing init, tts_state and end messages through SimpleJson, and
 * parseServerEvent turns one incoming message into a typed ServerEvent. The object holds no state,
 * and each call builds a fresh map. Parsing relies on the map accessors in ProtocolModels, so a
 * missing required field or a field of the wrong type throws instead of yielding a partial event.
 */
package com.ws.sdk.translate

object ProtocolMapper {
    /**
     * asr_type is sent as whatever wireValue() returns, and languages carries the two codes
     * SessionConfig requires, in the order given.
     */
    fun initMessage(config: SessionConfig): String {
        val payload: Map<String, Any?> = mapOf(
            "type" to "init",
            "api_key" to config.apiKey,
            "asr_type" to config.asrType.wireValue(),
            "languages" to config.languages,
            "enable_tts" to config.enableTts,
        )
        return SimpleJson.stringifyObject(payload)
    }

    fun ttsStateMessage(enabled: Boolean): String {
        val payload: Map<String, Any?> = mapOf(
            "type" to "tts_state",
            "enable_tts" to enabled,
        )
        return SimpleJson.stringifyObject(payload)
    }

    /**
     * The end message carries only its type.
     */
    fun endMessage(): String {
        val payload: Map<String, Any?> = mapOf(
            "type" to "end",
        )
        return SimpleJson.stringifyObject(payload)
    }

    fun parseServerEvent(rawMessage: String): ServerEvent {
        val payload = SimpleJson.parseObject(rawMessage)
        // type is read first and must be a string. Every other key is read only in the branch for
        // that type, so fields meant for other types are ignored.
        val type = payload.requiredString("type")

        // An unrecognized type is not an error: it comes back as UnknownEvent holding the whole
        // parsed map. Absent optional booleans default to false, absent optional ints and strings
        // stay null, and an absent supported_audio_formats becomes an empty list.
        return when (type) {
            "ready" -> ReadyEvent(
                sessionId = payload.optionalString("session_id"),
                sampleRate = payload.requiredInt("sample_rate"),
                audioFormat = payload.requiredString("audio_format"),
                ttsAudioFormat = payload.optionalString("tts_audio_format"),
                ttsSampleRate = payload.optionalInt("tts_sample_rate"),
                supportedAudioFormats = payload.optionalStringList("supported_audio_formats"),
                requiresInit = payload.optionalBoolean("requires_init") ?: false,
            )

            "asr_result" -> AsrResult(
                text = payload.requiredString("text"),
                isFinal = payload.optionalBoolean("is_final") ?: false,
                sliceType = payload.optionalInt("slice_type"),
                voiceId = payload.optionalString("voice_id"),
                seq = payload.optionalInt("seq"),
                turnId = payload.optionalString("turn_id"),
                language = payload.optionalString("language"),
            )

            "translation_delta" -> TranslationDelta(
                text = payload.requiredString("text"),
                voiceId = payload.optionalString("voice_id"),
                seq = payload.optionalInt("seq"),
                turnId = payload.optionalString("turn_id"),
            )

            "translation_end" -> TranslationEnd(
                text = payload.requiredString("text"),
                voiceId = payload.optionalString("voice_id"),
                seq = payload.optionalInt("seq"),
                turnId = payload.optionalString("turn_id"),
            )

            "tts_audio" -> TtsAudio(
                audioBytes = payload.requiredBase64("audio"),
                voiceId = payload.optionalString("voice_id"),
                seq = payload.optionalInt("seq"),
                turnId = payload.optionalString("turn_id"),
            )

            "tts_audio_end" -> TtsAudioEnd(
                voiceId = payload.optionalString("voice_id"),
                seq = payload.optionalInt("seq"),
                turnId = payload.optionalString("turn_id"),
            )

            "tts_state" -> TtsStateEvent(
                enabled = payload.requiredBoolean("enable_tts"),
            )

            "error" -> ErrorEvent(
                source = payload.optionalString("source"),
                message = payload.requiredString("message"),
            )

            else -> UnknownEvent(type = type, payload = payload)
        }
    }
}
