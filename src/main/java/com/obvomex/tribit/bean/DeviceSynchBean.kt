/*
 * Carries one device record as a read-only value; data-class equality compares all fields, and
 * copy() produces changed clones.
 */
package com.obvomex.tribit.bean

/**
 * Status flags such as equipOnline and isDel are Int; times and quanElectricity stay String and
 * need parsing for numeric use.
 */
data class DeviceSynchBean(
    val bizType: String,
    val createTime: String,
    val equipActiveTime: String,
    val equipHomeId: String,
    val equipIcon: String,
    val equipId: String,
    val equipIp: String,
    val equipName: String,
    val equipOnline: Int,
    val equipUuid: String,
    val firmwareVersion: String,
    val id: String,
    val isDel: Int,
    val isFirstBinds: Int,
    val localKey: String,
    val mac: String,
    val ownerNickName: String,
    val ownerUser: String,
    val productId: String,
    val quanElectricity: String,
    val schemad: String,
    val sort: String,
    val sourceType: Int,
    val sub: String,
    val timeZone: String,
    val tyUid: String,
    val updateTime: String
)
