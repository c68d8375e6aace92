/*
 * Carries one required, non-null String, ordinate, which has no default value.
 */
package com.obvomex.tribit.event

class CustomEqUpdateEvent(val ordinate: String) {
}
