/*
 * Same ordering as EqualizerSortComparatorA: ascending by sort, with compareValues ranking null
 * lowest.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tribit.bean.EqualizerBean
import kotlin.comparisons.compareValues

class EqualizerSortComparatorB : Comparator<EqualizerBean> {
    override fun compare(o1: EqualizerBean, o2: EqualizerBean): Int {
        return compareValues(o1.sort, o2.sort)
    }

}
