/*
 * Orders EqualizerBean items ascending by sort. compareValues puts a null sort, if the type allows
 * one, first.
 */
package com.obvomex.tribit.moduledevice.bts20

import com.obvomex.tribit.bean.EqualizerBean

import java.util.Comparator

import kotlin.comparisons.compareValues

class EqSetting20SortComparator : Comparator<EqualizerBean> {
    override fun compare(o1: EqualizerBean, o2: EqualizerBean): Int {
        return compareValues(o1.sort, o2.sort)
    }
}
