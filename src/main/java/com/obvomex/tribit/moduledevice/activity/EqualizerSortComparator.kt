/*
 * Orders EqualizerBean items in ascending order of their sort field, for use with sortedWith or a
 * similar call.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.bean.EqualizerBean

private class EqualizerSortComparator : Comparator<EqualizerBean> {
    override fun compare(first: EqualizerBean, second: EqualizerBean): Int {
        return compareValues(first.sort, second.sort)
    }
}
