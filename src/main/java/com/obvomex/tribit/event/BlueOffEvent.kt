package com.obvomex.tribit.event

/**
 * Bluetooth closing
 */
class BlueOffEvent {
}
