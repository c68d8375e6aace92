/*
 * Immutable cancellation record; only access_token may be null.
 */
package com.obvomex.tribit.bean

data class CancelBean (
    val cancelDate:String,
    val cancelTime:String,
    val cancelType:String,
    val userNkname:String,
    val userPic:String,
    val access_token:String?
)
