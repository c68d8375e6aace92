package com.obvomex.tribit.event

/**
 * Posted when a custom equalizer is chosen on an EQ setting page; carries its name.
 */
class EqChangeEvent(val name: String?) {
}
