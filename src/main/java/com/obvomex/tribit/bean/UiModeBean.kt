/*
 * Immutable record holding a gesture mode number and two text fields.
 */
package com.obvomex.tribit.bean

data class UiModeBean(
    val gestureMode: Int,
    val gestureTime: String,
    val gestureUser: String,
)
