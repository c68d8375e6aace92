package com.ws.sdk.translate

/**
 * Recognition mode sent as "asr_type" in the init message.
 */
enum class AsrType {
    SINGLE,
    DOUBLE;

    /**
     * For example, DOUBLE goes out as "double".
     */
    fun wireValue(): String = name.lowercase()
}
