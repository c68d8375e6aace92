package com.obvomex.tribit.bean

import com.chad.library.adapter.base.entity.SectionEntity

//分组显示的产品消息详细记录实体
class MsgDetailRecord(
    var feedUserId: String,
    var messageMsg: String,
    var messageMsgEn: String,
    var messageMsgJa: String,
    var messageMsgDe: String,
    var messageMsgFr: String,
    var messageMsgEs: String,
    var messageMsgIt: String,
    var messageType: Int,
    var msgId: String,
    var operationDateTime: String,
    var operationUser: String,
    var sortTime: String,
    var isChecked: Boolean=false,
    override var isHeader: Boolean = false
) : SectionEntity {
    /**
     * 用于组头
     */
    constructor(isHead: Boolean,time: String) : this("","","",
        "","","","",
        "",0,
        "", time,"",
        "", false,isHead
        )
}
