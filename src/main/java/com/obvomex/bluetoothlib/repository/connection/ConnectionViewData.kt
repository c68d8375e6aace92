package com.obvomex.bluetoothlib.repository.connection

/**
 * What a page shows about a connection: device, state label, failure label and flags.
 */
data class ConnectionViewData(
    val name: String?,
    val address: String?,
    val state: String?,
    val reason: String?,
    val isInProgress: Boolean,
    /** True once the device is connected. */
    val isDone: Boolean
)
