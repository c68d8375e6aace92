/*
 * Orders EqualizerBean items in ascending order of their sort field.
 */
package com.obvomex.tribit.moduledevice.bts37

import com.obvomex.tribit.bean.EqualizerBean

class EqualizerSortComparator : Comparator<EqualizerBean> {
    override fun compare(o1: EqualizerBean?, o2: EqualizerBean?): Int {
        // Both items must be non-null, because !! throws otherwise.
        return compareValues(o1!!.sort, o2!!.sort)
    }
}
