/*
 * Orders EqualizerBean items ascending by their sort field.
 */
package com.obvomex.tribit.moduledevice.bts36

import com.obvomex.tribit.bean.EqualizerBean

class EqualizerSortComparator : java.util.Comparator<EqualizerBean> {

    override fun compare(o1: EqualizerBean?, o2: EqualizerBean?): Int {
        // compareValues ranks a null sort before any value, while a null bean throws at !!.
        return compareValues(o1!!.sort, o2!!.sort)
    }
}
