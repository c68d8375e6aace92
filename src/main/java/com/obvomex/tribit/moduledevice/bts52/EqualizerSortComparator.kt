/*
 * Sorts equalizer beans in ascending order of their sort value, using compareValues.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.tribit.bean.EqualizerBean

class EqualizerSortComparator : Comparator<EqualizerBean> {

    override fun compare(o1: EqualizerBean, o2: EqualizerBean): Int {
        return compareValues(o1.sort, o2.sort)
    }
}
