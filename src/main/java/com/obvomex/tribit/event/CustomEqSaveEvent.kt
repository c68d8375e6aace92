/*
 * Holds only an integer type, which defaults to 0 when omitted.
 */
package com.obvomex.tribit.event

class CustomEqSaveEvent(val type: Int = 0)
