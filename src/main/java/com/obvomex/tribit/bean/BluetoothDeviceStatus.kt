package com.obvomex.tribit.bean

/**
 * Declaration order sets ordinals; reordering changes any stored or compared ordinal.
 */
enum class BluetoothDeviceStatus {
    NEW, // 新加入
    USED, // 使用过
    USING // 使用中
}
