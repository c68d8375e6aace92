/*
 * Binds option rows by title. Only the row whose title equals the eq_34edit8 string also shows the
 * current equalizer name, and only while Bth78Constant.isEq is true.
 */
package com.obvomex.tribit.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.constant.Bth78Constant

class UiEdit2Adapter(layoutResId: Int, datas: MutableList<ItemBehavior>) :
    BaseQuickAdapter<ItemBehavior, BaseViewHolder>(layoutResId, datas) {
    /**
     * Set by the caller before binding; a new value shows only after the affected row is bound
     * again.
     */
    var name = ""
    override fun convert(holder: BaseViewHolder, item: ItemBehavior) {
            if (item.title == ResourceUtils.getString(R.string.eq_34edit8) && Bth78Constant.isEq) {
                LogUtils.d("切换EQ-- $name")
                holder.setText(R.id.tv_currently_eq, name)
                holder.setVisible(R.id.tv_currently_eq, true)
                holder.setVisible(R.id.can, true)
            } else {
                // Hiding both views in every other case resets recycled holders that earlier
                // showed the name.
                holder.setVisible(R.id.tv_currently_eq, false)
                holder.setVisible(R.id.can, false)
            }

        holder.setText(R.id.name_tv, item.title)
    }
}
