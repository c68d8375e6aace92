/*
 * A marker class with no fields and only the implicit no-argument constructor.
 */
package com.obvomex.tribit.event

class EventEqDefault {
}
