/*
 * Wraps one EqualizerBean, which, unlike the one in CustomEqEvent, cannot be null.
 */
package com.obvomex.tribit.event

import com.obvomex.tribit.bean.EqualizerBean

class DeleteEqEvent(val eq: EqualizerBean) {}
