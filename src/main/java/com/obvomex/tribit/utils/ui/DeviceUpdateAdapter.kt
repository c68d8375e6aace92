package com.obvomex.tribit.utils.ui

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tribit.R

/**
 * Lines of a firmware update's release notes; each item of item_device_update_info is a single
 * TextView.
 */
class DeviceUpdateAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_device_update_info, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }
}
