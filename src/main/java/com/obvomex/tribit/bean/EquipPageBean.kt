package com.obvomex.tribit.bean

/**
 * One page of the user's equipment list: count is the total, data the devices of this page.
 */
data class EquipPageBean(
    val count: Int,
    val data: List<DeviceBean>?
)
