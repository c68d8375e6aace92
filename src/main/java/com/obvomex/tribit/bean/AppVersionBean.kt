/*
 * Holds one app version record, one property per field, with lastUpgradeInfo the only value that
 * may be absent.
 */
package com.obvomex.tribit.bean

data class AppVersionBean(
    val appName: String,
    val bigImage: String,
    val bootAnimation: String,
    val createTime: String,
    val createUid: String,
    val description: String,
    val icon: String,
    val id: Int,
    val lastUpgradeInfo: LastUpgradeInfo?,
    val logline: String,
    val os: Int,
    val packageName: String,
    val tenantAppId: String,
    val updateTime: String,
    val website: String
)
