/*
 * Holds an integer type, which defaults to 1 rather than the 0 used by EqSortEvent.
 */
package com.obvomex.tribit.event

class EqSwitchEvent(val type: Int = 1) {
}
