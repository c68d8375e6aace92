package com.obvomex.tribit.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

//反馈聊天时消息表
class MsgInfo(
    var feedUserId: String,
    var messageMsg: String,
    var messageMsgEn: String,
    var messagePic: String,
    var messageVideo: String,
    var messageType: Int,
    var msgId: String,
    var operationDateTime: String,
    var operationUser: String,
    var sortTime: String,
    override var itemType: Int,
    var timeShow  : Boolean = false
): MultiItemEntity {
    /**
     * 发送消息创建对象用
     */
    constructor(msg: String,sortTime: String,type: Int,isShow: Boolean,): this("", msg
       , "",
        "", "", 1, "",
        "", "",sortTime,type,isShow)

    /**
     * 发送图片创建对象用
     */
    constructor(pic: String,sortTime: String,type: Int): this("", ""
        , "", pic,"", 1, "",
        "", "",sortTime,type)

    /**
     * 发送图片视频创建对象用
     */
    constructor(video: String,pic: String,sortTime: String,type: Int): this("", ""
        , "", pic, video, 1, "",
        "", "",sortTime,type)
}
