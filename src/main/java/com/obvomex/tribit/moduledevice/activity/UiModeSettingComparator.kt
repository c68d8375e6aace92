/*
 * Sorts EqualizerBean items ascending by sort, comparing exactly as UiModeSetNewComparator does.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.bean.EqualizerBean
import java.util.Comparator
import kotlin.comparisons.compareValues

class UiModeSettingComparator(): Comparator<EqualizerBean> {

    override fun compare(o1: EqualizerBean, o2: EqualizerBean): Int {
        return compareValues(o1.sort, o2.sort)
    }
}
