/*
 * A marker class with no fields; since it is not a data class, two instances are never equal.
 */
package com.obvomex.tribit.event

class PairEvent {
}
