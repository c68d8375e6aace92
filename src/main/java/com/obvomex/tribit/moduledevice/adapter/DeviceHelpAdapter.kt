/*
 * Binds each ProductInfo to a row: productName goes into nameTv and productLogo is loaded through
 * GlideUtils into image. No default picture is set when the logo value is empty.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.utils.GlideUtils

class DeviceHelpAdapter(layoutResId: Int, datas: MutableList<ProductInfo>) :
    BaseQuickAdapter<ProductInfo, BaseViewHolder>(layoutResId, datas) {
    override fun convert(holder: BaseViewHolder, item: ProductInfo) {
        holder.setText(R.id.nameTv, item.productName)
        GlideUtils.setImage(context,item.productLogo,holder.getView<ImageView>(R.id.image))
    }
}
