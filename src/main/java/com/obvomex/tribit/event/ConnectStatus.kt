/*
 * Holds one mutable isConnected flag, which stays false unless the constructor is given true.
 */
package com.obvomex.tribit.event

class ConnectStatus {
    var isConnected = false

    /**
     * JvmOverloads also generates a no-argument constructor for Java callers.
     */
    @JvmOverloads
    constructor(isConnected: Boolean = false) {
        this.isConnected = isConnected
    }
}
