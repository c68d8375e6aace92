/*
 * A class with no fields and an explicit, empty primary constructor.
 */
package com.obvomex.tribit.event

class ReloginEvent()
