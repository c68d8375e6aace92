/*
 * Sorts EqualizerBean items in ascending order of their sort field.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.obvomex.tribit.bean.EqualizerBean

private class EqSetting12SortComparator : Comparator<EqualizerBean> {
    override fun compare(o1: EqualizerBean?, o2: EqualizerBean?): Int {
        // Both items must be non-null because `!!` throws otherwise, while compareValues puts a
        // null sort value first.
        return compareValues(o1!!.sort, o2!!.sort)
    }
}
