package com.obvomex.tribit.event

/**
 * Monaural headset event
 */
class SingleEarbudsEvent {
}
