package com.obvomex.tribit.event

/**
 * 删除设备
 */
class DeviceDelete
