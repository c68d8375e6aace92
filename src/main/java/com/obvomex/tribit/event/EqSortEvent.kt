/*
 * Holds an integer type, which defaults to 0 when the caller omits it.
 */
package com.obvomex.tribit.event

class EqSortEvent(val type: Int = 0)
