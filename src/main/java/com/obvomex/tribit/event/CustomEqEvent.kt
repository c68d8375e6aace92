/*
 * Holds an optional EqualizerBean and an integer type, which default to null and 0.
 */
package com.obvomex.tribit.event

import com.obvomex.tribit.bean.EqualizerBean

class CustomEqEvent(val eq: EqualizerBean? = null, val type: Int = 0) {
}
