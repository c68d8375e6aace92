/*
 * Wraps one non-null EqualizerBean; it has the same shape as DeleteEqEvent but is a distinct type.
 */
package com.obvomex.tribit.event

import com.obvomex.tribit.bean.EqualizerBean

class EqDeleteEvent(val eq: EqualizerBean) {
}
