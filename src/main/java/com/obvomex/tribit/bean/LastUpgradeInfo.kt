/*
 * Describes one upgrade release. Only ossUrl is a var and can be replaced after construction, and
 * data-class equality compares all seventeen fields.
 */
package com.obvomex.tribit.bean

data class LastUpgradeInfo(
    val appId: String,
    val changeLog: String,
    val channel: String,
    val createTime: String,
    val env: String,
    val id: String,
    val md5: String,
    var ossUrl: String,
    val size: Long,
    val status: Int,
    val title: String,
    val updateTime: String,
    val upgradeCheckPeriod: Int,
    val upgradeIsForce: Int,
    val upgradeIsSilent: Int,
    val versionCode: Int,
    val versionName: String
)
