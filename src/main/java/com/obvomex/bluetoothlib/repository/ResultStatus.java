package com.obvomex.bluetoothlib.repository;

/**
 * State of a request published through a {@link Result}.
 */
public enum ResultStatus {
    IN_PROGRESS,
    SUCCESS,
    FAIL
}
