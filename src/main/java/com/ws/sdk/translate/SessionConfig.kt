/*
 * Settings for one session, checked on construction and sent to the server by
 * ProtocolMapper.initMessage. connectTimeoutMillis and headers are not part of that message.
 * Equality and hashing cover all six fields.
 */
package com.ws.sdk.translate

class SessionConfig(
    val apiKey: String,
    val asrType: AsrType = AsrType.DOUBLE,
    val languages: List<String>,
    val enableTts: Boolean = true,
    val connectTimeoutMillis: Long = 10_000,
    val headers: Map<String, String> = emptyMap(),
) {
    init {
        // Whitespace-only keys such as "  " are rejected, not just empty ones.
        require(apiKey.isNotBlank()) { "apiKey must not be blank" }
        // Exactly two codes are required: listOf("en") or a list of three both fail here.
        require(languages.size == 2) { "languages must contain exactly 2 language codes" }
        // Zero is rejected along with negative values.
        require(connectTimeoutMillis > 0) { "connectTimeoutMillis must be > 0" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionConfig) return false

        return apiKey == other.apiKey &&
            asrType == other.asrType &&
            languages == other.languages &&
            enableTts == other.enableTts &&
            connectTimeoutMillis == other.connectTimeoutMillis &&
            headers == other.headers
    }

    override fun hashCode(): Int {
        var result = apiKey.hashCode()
        result = 31 * result + asrType.hashCode()
        result = 31 * result + languages.hashCode()
        result = 31 * result + enableTts.hashCode()
        result = 31 * result + connectTimeoutMillis.hashCode()
        result = 31 * result + headers.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionConfig(apiKey=$apiKey, asrType=$asrType, languages=$languages, enableTts=$enableTts, connectTimeoutMillis=$connectTimeoutMillis, headers=$headers)"
    }
}
