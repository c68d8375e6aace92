/*
 * Binds each ProductInfoX to a row that shows its product name and picture.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.ProductInfoX
import com.obvomex.tribit.utils.GlideUtils

class DeviceListAdapter(layoutResId: Int, datas: MutableList<ProductInfoX>) :
    BaseQuickAdapter<ProductInfoX, BaseViewHolder>(layoutResId, datas) {
    override fun convert(holder: BaseViewHolder, item: ProductInfoX) {
        holder.getView<TextView>(R.id.nameTv).text = item.productName
        // An empty or null productLogo shows the bundled default device image instead of a
        // GlideUtils load. This also resets a recycled row that earlier showed another product's
        // logo.
        if (TextUtils.isEmpty(item.productLogo)){
            holder.setImageResource(R.id.iv,R.mipmap.img_default_device)
        }else{
            GlideUtils.setImage(context,item.productLogo,holder.getView<ImageView>(R.id.iv))
        }
    }
}
