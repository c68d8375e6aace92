/*
 * Comparator that orders EqualizerBean items ascending by their sort field, via compareValues.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.tribit.bean.EqualizerBean

class equalizerBeanSort : Comparator<EqualizerBean> {
    override fun compare(o1: EqualizerBean, o2: EqualizerBean): Int {
        return compareValues(o1.sort, o2.sort)
    }
}
