/*
 * Orders EqualizerBean items by ascending sort value. compareValues treats null as smallest.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.bean.EqualizerBean

import java.util.Comparator

class EqButtonNewSortComparator : Comparator<EqualizerBean> {
    override fun compare(o1: EqualizerBean, o2: EqualizerBean): Int {
        return compareValues(o1.sort, o2.sort)
    }
}
