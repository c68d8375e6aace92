package com.obvomex.tribit.bean

/**
 * Immutable upgrade record; all seven fields, versionCode included, are non-null Strings.
 */
data class UpgradeBean(
    val ossUrl: String,
    val changeLog: String,
    val updateTime: String,
    val equipmentModel: String,
    val versionName: String,
    val title: String,
    val versionCode: String,
)
