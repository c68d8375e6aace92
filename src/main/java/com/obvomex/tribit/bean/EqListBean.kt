package com.obvomex.tribit.bean

/**
 * The device pages' eqLists hold the preset and custom equalizers, the same EqualizerBean the
 * EQ setting pages list.
 */
typealias EqListBean = EqualizerBean

typealias BtsEqApp = EqualizerBean
