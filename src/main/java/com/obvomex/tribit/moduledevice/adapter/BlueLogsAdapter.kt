/*
 * Fills each log row with the entry's time in tvTime and its content text in tvText, using the
 * BlueLogBean list passed in at construction.
 */
package com.obvomex.tribit.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.tribit.R

class BlueLogsAdapter(layoutResId: Int, datas: MutableList<BlueLogBean>) :
    BaseQuickAdapter<BlueLogBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(holder: BaseViewHolder, item: BlueLogBean) {
        holder.setText(R.id.tvTime, item.time)
        holder.setText(R.id.tvText, item.content)
    }
}
