/*
 * A marker class with no fields, so each instance carries no state.
 */
package com.obvomex.tribit.event

class EqRefreshEvent
