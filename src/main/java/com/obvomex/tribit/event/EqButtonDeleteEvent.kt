/*
 * Pairs an integer index with a non-null EqualizerBean, and both are required.
 */
package com.obvomex.tribit.event

import com.obvomex.tribit.bean.EqualizerBean

class EqButtonDeleteEvent(val index: Int, val eq: EqualizerBean) {

}
