/*
 * Renders notice records in date sections: each header shows a group's date, reformatted for
 * Chinese, and each item shows a title chosen by type, a time of day and the message text. Type
 * "0" messages take the field for the saved app language and use messageMsgEn when that field is
 * empty; every other type shows messageMsg. Edit mode replaces each item's time with a
 * select_checked or select_unchecked icon and puts a select-all toggle on the first header.
 * setEditMod rebinds every row; updateAll only records isAll, so the header label changes on the
 * next rebind.
 */
package com.obvomex.tribit.modulemine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.MsgDetailRecord
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.lzy.imagepicker.util.Utils
import java.util.Calendar

class SystemNoticeNewAdapter(headResId: Int, layoutResId: Int, data: MutableList<MsgDetailRecord>, private val type: String) :
    BaseSectionQuickAdapter<MsgDetailRecord, BaseViewHolder>(headResId, layoutResId, data) {

    /**
     * Switches item rows between showing the time and showing the check icon; set it through
     * setEditMod so visible rows rebind.
     */
    var isEdit = false
    /**
     * Chooses the first header's toggle label: the cancel-all text when true, the choose text when
     * false.
     */
    var isAll = false
    var title = ""
    /**
     * Fixed at construction from preferences, "en" when unset; later language changes need a new
     * adapter.
     */
    private val lang:String

    init {
        // "0" gets the notice title, "1" and "2" the geocase title, anything else an empty title.
        when (type) {
            "0" -> {
                title = ResourceUtils.getString(R.string.tribit_msg_notice)
            }
            "1" -> {
                title = ResourceUtils.getString(R.string.tribit_msg_geocase)
                addChildClickViewIds(R.id.tv_section_setting)
            }
            "2" -> {
                title = ResourceUtils.getString(R.string.tribit_msg_geocase)
            }
            else -> {
            }
        }

        // These ids are added for every type, so the section-setting click is not limited to type
        // "1".
        addChildClickViewIds(R.id.tv_check_all, R.id.tv_section_setting)

        lang = SPUtils.getInstance().getString("app_language", "en")
    }

    override fun convert(holder: BaseViewHolder, item: MsgDetailRecord) {
        holder.setText(R.id.msg_head, title)
        // Keeps everything from index 11 on, turning yyyy-MM-dd HH:mm:ss into HH:mm:ss; fewer than
        // 11 characters throws StringIndexOutOfBoundsException.
        val substring = item.sortTime.substring(11)
        holder.setText(R.id.tv_msg_time, substring)
        if (type == "0") {
            when (lang) {
                "zh" -> {
                    if (TextUtils.isEmpty(item.messageMsg))
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgEn, type))
                    else
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsg, type))
                }
                "ja" -> {
                    if (TextUtils.isEmpty(item.messageMsgJa))
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgEn, type))
                    else
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgJa, type))
                }
                "de" -> {
                    if (TextUtils.isEmpty(item.messageMsgDe))
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgEn, type))
                    else
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgDe, type))
                }
                "fr" -> {
                    if (TextUtils.isEmpty(item.messageMsgFr))
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgEn, type))
                    else
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgFr, type))
                }
                "es" -> {
                    if (TextUtils.isEmpty(item.messageMsgEs))
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgEn, type))
                    else
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgEs, type))
                }
                "it" -> {
                    if (TextUtils.isEmpty(item.messageMsgIt))
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgEn, type))
                    else
                        holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgIt, type))
                }
                else -> {
                    // Reached for "en" and any language code not matched above.
                    holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsgEn, type))
                }
            }
        } else {
            holder.setText(R.id.tv_msg_detail, PrivateTextUtil.viewText(item.messageMsg, type))
        }
        val view = holder.getView<ImageView>(R.id.iv_check_status)
        if (isEdit) {
            view.visibility = View.VISIBLE
            // The time is hidden while the check icon shows and restored in the other branch; both
            // states are set explicitly because a recycled row may carry either.
            holder.setVisible(R.id.tv_msg_time, false)
            if (item.isChecked) {
                view.setImageResource(R.mipmap.select_checked)
            } else {
                view.setImageResource(R.mipmap.select_unchecked)
            }
        } else {
            holder.setVisible(R.id.tv_msg_time, true)
            view.visibility = View.GONE
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: MsgDetailRecord) {
        // Expects "<month> <day>,<year>": text after the first comma is the year, and the
        // space-separated tokens before it are the month, converted by DateUtils.getChineseMonth,
        // and the day. Missing the comma or that space throws IndexOutOfBoundsException.
        val split = item.operationDateTime.split(",")
        val year = split[1]
        val datetime = split[0].split(" ")[0]
        val day = split[0].split(" ")[1]
        val chineseMonth = DateUtils.getChineseMonth(datetime)
        Calendar.getInstance().weekYear
        year.toInt()
        if (lang == "zh") { //日期格式在不同语言下显示不同格式
            helper.setText(R.id.tv_msg_time, year + "年 " + chineseMonth + day + "日")
        } else {
            helper.setText(R.id.tv_msg_time, item.operationDateTime)
        }
        val dp = Utils.dp2px(context, 15f)
        // The toggle and 15dp padding belong only to the header at position 0; every other header
        // hides the toggle.
        if (helper.layoutPosition == 0) {
            if (isAll) {
                helper.setText(R.id.tv_check_all, ResourceUtils.getString(R.string.tribit_device_tag_cancel_all))
            } else {
                helper.setText(R.id.tv_check_all, ResourceUtils.getString(R.string.tribit_msg_choice))
            }
            if (isEdit) {
                helper.setVisible(R.id.tv_check_all, true)
            } else {
                helper.setVisible(R.id.tv_check_all, false)
            }
            helper.itemView.setPadding(dp, dp, dp, dp)
        } else {
            helper.setVisible(R.id.tv_check_all, false)
        }
    }


    fun setEditMod(edit: Boolean) {
        isEdit = edit
        notifyDataSetChanged()
    }

    fun updateAll(isAll: Boolean) {
        this.isAll = isAll
    }


}
