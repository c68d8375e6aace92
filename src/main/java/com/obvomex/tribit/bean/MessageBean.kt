/*
 * Groups the message detail records under one operDate string.
 */
package com.obvomex.tribit.bean

data class MessageBean(
    val msgDetailRecord: List<MsgDetailRecord>,
    val operDate: String
)
