/*
 * Wraps one non-null EqualizerBean and has no other fields.
 */
package com.obvomex.tribit.event

import com.obvomex.tribit.bean.EqualizerBean

class EqButtonEvent(val eq: EqualizerBean) {
}
