/*
 * Read-only submitted feedback plus its msgInfos. Every field is non-null, though several share
 * names with nullable FeedBack properties.
 */
package com.obvomex.tribit.bean

data class MessageDetailBean(
    val associatedDevices: String,
    val connectedBtMark: String,
    val msgInfos: List<MsgInfo>,
    val operationMark: String,
    val problemLog: String,
    val problemMark: String,
    val problemPicurl: String,
    val problemVideo: String,
    val sceneMark: String,
    val submitTime: String
)
