/*
 * Orders EqualizerBean items by their sort field, ascending; items with equal sort values compare
 * as 0.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.bean.EqualizerBean
import java.util.Comparator
import kotlin.comparisons.compareValues

class UiModeSetNewComparator : Comparator<EqualizerBean> {
    override fun compare(uiModeSettingBean: EqualizerBean, otherBean: EqualizerBean): Int {
        return compareValues(uiModeSettingBean.sort, otherBean.sort)
    }
}
