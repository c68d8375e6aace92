/*
 * Orders EqualizerBean items by their sort value, so sorting a list puts lower values first.
 */
package com.obvomex.tribit.moduledevice.bts68

import com.obvomex.tribit.bean.EqualizerBean

class EqualizerSortComparator : Comparator<EqualizerBean>{
    override fun compare(o1: EqualizerBean, o2: EqualizerBean): Int {
        return compareValues(o1.sort, o2.sort)
    }
}
