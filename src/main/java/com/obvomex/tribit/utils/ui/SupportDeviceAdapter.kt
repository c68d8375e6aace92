/*
 * Binds each SupportInfo to a device row: it shows productName, loads productSmallLogo into ivLogo
 * through GlideUtils with the adapter's context, and shows ivTip only when isUpgrad equals 1.
 */
package com.obvomex.tribit.utils.ui

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.SupportInfo
import com.obvomex.tribit.utils.GlideUtils

class SupportDeviceAdapter(layoutResId: Int, datas: MutableList<SupportInfo>) : BaseQuickAdapter<SupportInfo, BaseViewHolder>(layoutResId, datas) {
     override fun convert(holder: BaseViewHolder, item: SupportInfo) {
         holder.setText(R.id.deviceName, item.productName)
         GlideUtils.setImage(context, item.productSmallLogo,holder.getView<ImageView>(R.id.ivLogo))
         // The else branch is needed because a reused row would otherwise keep the tip from an
         // earlier item.
         if (item.isUpgrad == 1) {
             holder.setVisible(R.id.ivTip,true)
         }else{
             holder.setVisible(R.id.ivTip,false)
         }
     }
 }
