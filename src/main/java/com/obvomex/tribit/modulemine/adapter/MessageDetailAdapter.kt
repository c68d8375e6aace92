/*
 * Binds a chat list in which each MsgInfo's itemType picks a sent or received layout and fills in
 * its time plus either text or a media thumbnail. Sent rows also load the user's avatar from a URL
 * read from preferences; received rows get no avatar here. Video messages reuse the image layouts,
 * loading messageVideo into the image view and showing the ivPlay overlay, while image messages
 * hide it. Taps on the sender avatar and both image views are reported as child clicks for the
 * host to handle.
 */
package com.obvomex.tribit.modulemine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.CornerTransform
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.MsgInfo
import com.obvomex.tribit.utils.GlideUtils

/**
 * 说明: 聊天详情
 */
class MessageDetailAdapter(data: MutableList<MsgInfo>) :
    BaseMultiItemQuickAdapter<MsgInfo, BaseViewHolder>(data) {

    /**
     * Created in onAttachedToRecyclerView with an 8dp radius converted to pixels, so it stays null
     * until the adapter is attached.
     */
    private var roundedCorners: CornerTransform? = null

    /**
     * Read once from preferences when the adapter is built, defaulting to an empty string; a new
     * value only affects rows bound afterwards, so visible avatars change only when the host
     * rebinds them.
     */
    var userHeadUrl: String = SPUtils.getInstance().getString("user_head_url", "")

    init {
        // 1/2/5: sent text/image/video, 3/4/6: received text/image/video
        addItemType(1, R.layout.item_msg_text_send)
        addItemType(2, R.layout.item_msg_image_send)
        addItemType(5, R.layout.item_msg_image_send)
        addItemType(3, R.layout.item_msg_text_receive)
        addItemType(4, R.layout.item_msg_image_receive)
        addItemType(6, R.layout.item_msg_image_receive)

        // Only these three view ids report child clicks; text bubbles and time views do not.
        addChildClickViewIds(R.id.ivSendUserHead, R.id.ivSendImage, R.id.ivReceiveImage)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        roundedCorners = CornerTransform(context, ScreenUtils.dp2px(8f).toFloat())
    }

    override fun convert(holder: BaseViewHolder, item: MsgInfo) {
        val msgTime = item.sortTime
        // A type outside 1–6 matches no branch, so its row keeps whatever the inflated layout
        // contains.
        when (item.itemType) {
            1 -> {
                val tvTimeView = holder.getView<TextView>(R.id.tv_send_time)
                if (!item.timeShow) {
                    tvTimeView.visibility = View.VISIBLE
                } else {
                    tvTimeView.visibility = View.GONE
                }
                holder.setText(R.id.tv_send_time, msgTime)
                holder.setText(R.id.tvSendMsgContent, item.messageMsg)

                Glide.with(context)
                    .load(userHeadUrl)
                    .placeholder(R.mipmap.personal_avatar_icon)
                    .into(holder.getView<ImageView>(R.id.ivSendUserHead))
            }
            2 -> {
                holder.setText(R.id.tv_send_time, msgTime)
                Glide.with(context)
                    .load(userHeadUrl)
                    .placeholder(R.mipmap.personal_avatar_icon)
                    .into(holder.getView<ImageView>(R.id.ivSendUserHead))
                // Sent images go through GlideUtils.setCircleImage with messagePic, the same
                // helper the video branches feed with messageVideo.
                GlideUtils.setCircleImage(context, item.messagePic, holder.getView<ImageView>(R.id.ivSendImage))
                holder.setVisible(R.id.ivPlay, false)
            }
            3 -> {
                holder.setText(R.id.tv_receive_time, msgTime)
                holder.setText(R.id.tvReceiveMsgContent, item.messageMsg)
            }
            4 -> {
                holder.setText(R.id.tv_receive_time, msgTime)
                GlideUtils.setCircleImage(context, item.messagePic, holder.getView<ImageView>(R.id.ivReceiveImage))
                holder.setVisible(R.id.ivPlay, false)
            }
            6 -> {
                holder.setText(R.id.tv_receive_time, msgTime)
                GlideUtils.setCircleImage(context, item.messageVideo, holder.getView<ImageView>(R.id.ivReceiveImage))
                holder.setVisible(R.id.ivPlay, true)
            }
            5 -> {
                holder.setText(R.id.tv_send_time, msgTime)
                Glide.with(context)
                    .load(userHeadUrl)
                    .placeholder(R.mipmap.personal_avatar_icon)
                    .into(holder.getView<ImageView>(R.id.ivSendUserHead))
                GlideUtils.setCircleImage(context, item.messageVideo, holder.getView<ImageView>(R.id.ivSendImage))
                holder.setVisible(R.id.ivPlay, true)
            }
        }
    }

}
