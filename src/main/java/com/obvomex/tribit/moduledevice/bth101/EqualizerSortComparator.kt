/*
 * Orders EqualizerBean items ascending by their sort field, using compareValues, which ranks null
 * below any value.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.obvomex.tribit.bean.EqualizerBean

/**
 * 均衡器比较器
 *
 */
class EqualizerSortComparator : Comparator<EqualizerBean> {
    override fun compare(first: EqualizerBean, second: EqualizerBean): Int {
        return compareValues(first.sort, second.sort)
    }

}
