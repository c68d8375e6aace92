/*
 * Binds each DeviceConnect row: it shows the device name, picks a head icon from product info
 * cached as JSON in SPUtils or a bundled default, and shows either a loading spinner or a
 * connection-state button. isConnecting is a single flag for the whole adapter, so changing it
 * affects every row, but only once the adapter rebinds them.
 */
package com.obvomex.tribit.utils.ui

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceConnect
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.utils.GlideUtils

class DeviceConnectAdapter(layoutResId: Int, datas: MutableList<DeviceConnect>) :
    BaseQuickAdapter<DeviceConnect, BaseViewHolder>(layoutResId, datas) {
    var checkedPosition: Int = -1
    /**
     * Starts true, so every row shows the spinner until the owner sets this false and rebinds.
     */
    var isConnecting = true

    override fun convert(holder: BaseViewHolder, item: DeviceConnect) {
        holder.setText(R.id.tv_name, item.device?.name)
        // Cached product info is stored under "<device name>info"
        val productJson =
            SPUtils.getInstance().getString(item.device?.name + "info")
        // A null or empty cached string falls back to the default icon; a null device name makes
        // the key "nullinfo".
        if (TextUtils.isEmpty(productJson)) {
            holder.setImageResource(
                R.id.iv_list_item_head,
                R.mipmap._default_tribit_icon
            )
        } else {
            val bean = GsonUtils.fromJson(
                productJson,
                ProductInfo::class.java
            )
            // The small logo is preferred; the full logo is used only when the small one is empty.
            if (TextUtils.isEmpty(bean.productSmallLogo)) {
                GlideUtils.setImage(
                    this.context,
                    bean.productLogo,
                    holder.getView(R.id.iv_list_item_head)
                )
            } else {
                GlideUtils.setImage(
                    this.context,
                    bean.productSmallLogo,
                    holder.getView(R.id.iv_list_item_head)
                )
            }
        }
        // While connecting, the button is hidden and keeps whatever icon it last had; otherwise
        // its icon follows item.isConnected.
        if (isConnecting) {
            holder.setVisible(R.id.btnDisconnect, false)
            holder.setVisible(R.id.pbLoading, true)
        } else {
            holder.setVisible(R.id.btnDisconnect, true)
            holder.setVisible(R.id.pbLoading, false)

            if (item.isConnected) {
                holder.setImageResource(R.id.btnDisconnect, R.mipmap.connection)
            } else {
                holder.setImageResource(R.id.btnDisconnect, R.mipmap.connection_un)
            }
        }
    }
}
