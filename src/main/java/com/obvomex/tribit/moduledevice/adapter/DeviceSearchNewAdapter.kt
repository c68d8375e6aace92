/*
 * Binds scan-result rows for the newer search screen. Each row shows the name, the address, the
 * un-auth action, a logo from the SPUtils ProductInfo cache, and a Speaker or Earphones label from
 * DeviceConstant.devicePage. It also shows a coloured status word picked by item.type.
 * updateActivity sets type 2 on the entry whose address matches and swaps it into index 0. It then
 * sets activityDevice to 0 and refreshes the list. Taps on the un-auth text are routed through
 * BaseQuickAdapter's child-click callback.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.bluetoothlib.BlueDevice
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.utils.GlideUtils

class DeviceSearchNewAdapter(layoutResId: Int, datas: MutableList<BlueDevice>) :
    BaseQuickAdapter<BlueDevice, BaseViewHolder>(layoutResId, datas) {

    var checkedPosition: Int = -1
    /**
     * Position of the matched device after updateActivity; -1 when no entry has the address.
     */
    var activityDevice: Int = -1

    init {
        // Registers the un-auth text so its taps reach the item-child-click callback rather than
        // only the row click.
        addChildClickViewIds(R.id.tv_un_auth)
    }

    override fun convert(holder: BaseViewHolder, item: BlueDevice) {
        holder.getView<TextView>(R.id.tv_name).text = item.device.name
        holder.setText(R.id.tv_mac, item.device.address)
        holder.setText(R.id.tv_un_auth, ResourceUtils.getString(R.string.tv_un_auth))
        var productInfo: ProductInfo?
        val productInfoJson = SPUtils.getInstance().getString(item.device?.name + "info")
        if (TextUtils.isEmpty(productInfoJson)) {
            holder.setImageResource(R.id.iv_logo, R.mipmap.new_icon_default)
        } else {
            productInfo = GsonUtils.fromJson(productInfoJson, ProductInfo::class.java)
            // Prefers productSmallLogo and falls back to productLogo without a further empty
            // check.
            if (TextUtils.isEmpty(productInfo.productSmallLogo)) {
                GlideUtils.setImage(
                    context,
                    productInfo.productLogo,
                    holder.getView<ImageView>(R.id.iv_logo)
                )
            } else {
                GlideUtils.setImage(
                    context,
                    productInfo.productSmallLogo,
                    holder.getView<ImageView>(R.id.iv_logo)
                )
            }
        }
        // A null name is passed through to devicePage; only a result of 1 gives Speaker.
        if (DeviceConstant.devicePage(item.device?.name) == 1) {
            holder.setText(R.id.tv_type, "Speaker")
        } else {
            holder.setText(R.id.tv_type, "Earphones")
        }
        // Status mapping: 0 is green New, 1 is Used in the select_eq colour, and 2 is blue Using,
        // the value that updateActivity writes.
        when (item.type) {
            0 -> {
                holder.setTextColor(R.id.tv_status, ResourceUtils.getColor(R.color.green))
                holder.setText(R.id.tv_status, "New")
            }
            1 -> {
                holder.setTextColor(R.id.tv_status, ResourceUtils.getColor(R.color.select_eq))
                holder.setText(R.id.tv_status, "Used")
            }
            2 -> {
                holder.setTextColor(R.id.tv_status, ResourceUtils.getColor(R.color.shallow_blue))
                holder.setText(R.id.tv_status, "Using")
            }
        }
    }

    /**
     * Example: [A, B, C] with the device matching B at index 1. B.type becomes 2, then A and B
     * swap, giving [B, A, C], and activityDevice ends at 0. Entries that don't match keep their
     * previous type.
     */
    fun updateActivity(device: BluetoothDevice) {
        var isConnected = false
        var nowPosition = -1
        for ((index, deviceBean) in data.withIndex()) {
            if (deviceBean.device.address == device.address) {
                deviceBean.type = 2
                activityDevice = getItemPosition(deviceBean)
                isConnected = true
                nowPosition = index
            }
        }

        if (!isConnected) {
            activityDevice = -1
        } else {
            LogUtils.d("交换前-- " + data.size)
            // Swap the active device with the first item
            if (data.size > 1) {
                val firstBean = data[0]
                val matchedBean = data[nowPosition]
                data[0] = matchedBean
                data[nowPosition] = firstBean
                // After the swap the match always sits at index 0, so the loop's pre-swap position
                // is replaced here.
                activityDevice = 0
                LogUtils.d("交换后-- " + data.size)
            }
        }
        notifyDataSetChanged()
    }
}
