/*
 * Binds each ItemBehavior row by writing its title into name_tv; the adapter keeps no other state.
 */
package com.obvomex.tribit.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tribit.R

class UiEditAdapter(layoutResId: Int, datas: MutableList<ItemBehavior>) :
    BaseQuickAdapter<ItemBehavior, BaseViewHolder>(layoutResId, datas) {
    override fun convert(holder: BaseViewHolder, item: ItemBehavior) {
        holder.setText(R.id.name_tv,item.title)
    }
}
