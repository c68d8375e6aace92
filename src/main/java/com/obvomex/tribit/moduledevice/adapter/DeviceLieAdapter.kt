/*
 * Shows category names in a list and highlights each entry whose isChecked is true with black text
 * and a start_color line. Unchecked entries get dark text and a white line.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.CategoryBean

class DeviceLieAdapter(layoutResId: Int, datas: MutableList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        holder.getView<TextView>(R.id.nameTv).text = item.productName
        // Both branches set both colours, so a recycled row never keeps the highlight of an entry
        // that was checked before. This adapter never changes isChecked itself.
        if (item.isChecked) {
            holder.setTextColor(R.id.nameTv, ResourceUtils.getColor(R.color.black))
            holder.setBackgroundColor(R.id.line, ResourceUtils.getColor(R.color.start_color))
        } else {
            holder.setTextColor(R.id.nameTv, ResourceUtils.getColor(R.color.dark))
            holder.setBackgroundColor(R.id.line, ResourceUtils.getColor(R.color.white))
        }
    }
}
