/*
 * Orders equalizer beans by their sort field, ascending, via compareValues; sort 1 precedes 3.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.obvomex.tribit.bean.EqualizerBean

internal class EqSetting51ActivityComparator : Comparator<EqualizerBean> {
    override fun compare(bean1: EqualizerBean, bean2: EqualizerBean): Int {
        return compareValues(bean1.sort, bean2.sort)
    }
}
