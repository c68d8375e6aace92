/*
 * A class with no fields, so only its type tells the receiver anything.
 */
package com.obvomex.tribit.event

class EqNotSupport {
}
