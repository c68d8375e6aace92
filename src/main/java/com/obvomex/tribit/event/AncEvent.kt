/*
 * Holds a name and an address, plus a flag that defaults to false when omitted.
 */
package com.obvomex.tribit.event

class AncEvent(val name: String, val address: String, val isAnc: Boolean = false) {

}
