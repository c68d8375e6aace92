/*
 * Binds Bluetooth scan results (BlueDevice) into rows. Each row shows the name, the address, and a
 * logo taken from the same SPUtils ProductInfo cache keyed by device name plus "info". The
 * selection icon follows item.isChecked and the state icon follows item.type. updateActivity marks
 * the entry whose address matches with type 2 and swaps it with the first entry, then refreshes.
 * The other entries keep their type values.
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
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.utils.GlideUtils

class DeviceSearchAdapter(layoutResId: Int, datas: MutableList<BlueDevice>) :
    BaseQuickAdapter<BlueDevice, BaseViewHolder>(layoutResId, datas) {

    var checkedPosition: Int = -1
    /**
     * Adapter position of the last matched entry as recorded during updateActivity's scan, or -1
     * when nothing matched.
     */
    var activityDevice: Int = -1

    override fun convert(holder: BaseViewHolder, item: BlueDevice) {
        holder.getView<TextView>(R.id.tv_name).text = item.device.name
        holder.setText(R.id.tv_mac, item.device.address)
        holder.setVisible(R.id.tv_mac, true)
        item.device.bondState
        var productInfo: ProductInfo?
        val productInfoJson = SPUtils.getInstance().getString(item.device?.name + "info")
        if (TextUtils.isEmpty(productInfoJson)) {
            holder.setImageResource(R.id.iv_logo, R.mipmap.new_icon_default)
        } else {
            productInfo = GsonUtils.fromJson(productInfoJson, ProductInfo::class.java)
            // Uses productSmallLogo when present; otherwise it passes productLogo straight to
            // Glide.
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

        if (item.isChecked) {
            holder.setImageResource(R.id.iv_jinru, R.mipmap.ic_scan_selected)
        } else {
            holder.setImageResource(R.id.iv_jinru, R.mipmap.ic_scan_checked)
        }
        // Type 1 shows the connecting icon, 2 the connected icon, and any other value the normal
        // icon.
        when (item.type) {
            1 -> holder.setImageResource(R.id.iv_state, R.mipmap.ic_ear_connecting)
            2 -> holder.setImageResource(R.id.iv_state, R.mipmap.ic_ear_connected)
            else ->
                holder.setImageResource(R.id.iv_state, R.mipmap.ic_ear_nomal)
        }
    }

    /**
     * Example: data [A, B, C] with the device matching C at index 2. C.type becomes 2 and
     * activityDevice becomes 2, then C and A swap places, giving [C, B, A]. This is a swap, so the
     * old first entry lands where the match was.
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

        // No match leaves the list order and every type untouched.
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
                LogUtils.d("交换后-- " + data.size)
            }
        }
        notifyDataSetChanged()
    }
}
