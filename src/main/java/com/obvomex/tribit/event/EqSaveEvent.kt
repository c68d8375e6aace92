/*
 * Wraps one required, non-null EqualizerBean and nothing else.
 */
package com.obvomex.tribit.event

import com.obvomex.tribit.bean.EqualizerBean

class EqSaveEvent(val eq: EqualizerBean) {

}
