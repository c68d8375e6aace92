/*
 * Holds one required integer state, which has no default value.
 */
package com.obvomex.tribit.event

class PlayStatusEvent(val state: Int) {

}
