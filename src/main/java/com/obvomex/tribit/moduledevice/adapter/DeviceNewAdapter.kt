/*
 * Binds saved-device rows from DeviceInfo items and keeps one connected device on top. convert
 * picks the logo from ProductInfo JSON cached in SPUtils, with a default icon as fallback. It also
 * sets the type label from DeviceConstant.devicePage, shows edit-mode selection marks, and enables
 * or dims the controls based on the connection flags. updateActivity flags only the entry whose
 * address matches as connected and stamps its stored DeviceBean's lastTime through LitePal. It
 * then moves that entry to index 0 and refreshes everything. Callers toggle isEdit or item flags
 * and must then notify, because convert only reads them.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.stream.MalformedJsonException
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.utils.GlideUtils
import org.litepal.LitePal

class DeviceNewAdapter(layoutResId: Int, datas: MutableList<DeviceInfo>) :
    BaseQuickAdapter<DeviceInfo, BaseViewHolder>(layoutResId, datas) {

    var checkedPosition: Int = -1
    /**
     * Adapter position of the row matched by updateActivity, or -1 when no entry has the device's
     * address.
     */
    var activityDevice: Int = -1
    /**
     * When true, convert draws selection circles from item.isChecked; when false, every row shows
     * the arrow icon instead.
     */
    var isEdit = false


    init {
        // Only taps on these child ids reach BaseQuickAdapter's item-child-click callback; a view
        // left out of this list fires only the row click.
        addChildClickViewIds(
            R.id.tv_name,
            R.id.iv_logo,
            R.id.iv_checked,
            R.id.iv_eq,
            R.id.tv_unbind,
            R.id.iv_play,
            R.id.rl_add
        )
    }

    /**
     * Rows are recycled views, so each branch here sets both the shown and the hidden state;
     * otherwise a previous item's visibility or alpha would stay on the row.
     */
    override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
        holder.getView<TextView>(R.id.tv_name).text = item.name
        holder.setText(R.id.tv_mac, item.address)
        holder.setText(R.id.tv_reconnect, ResourceUtils.getString(R.string.tv_connect_only))
        // An entry whose blueName equals this fixed literal is a placeholder, drawn as the add
        // tile with its connection-status block hidden.
        if (item.blueName == "添加设备") {
            holder.setVisible(R.id.ll_connect_status, false)
            holder.setVisible(R.id.rl_add, true)
            holder.setText(R.id.tv_add, ResourceUtils.getString(R.string.tv_add))
        } else {
            holder.setVisible(R.id.ll_connect_status, true)
            holder.setVisible(R.id.rl_add, false)
        }
        var productInfo: ProductInfo?
        val productInfoJson = SPUtils.getInstance().getString(item.blueName + "info")
        var productLogo = ""
        if (TextUtils.isEmpty(productInfoJson)) {
            holder.setImageResource(R.id.iv_logo, R.mipmap.new_icon_default)
        } else {
            try {
                productInfo = GsonUtils.fromJson(productInfoJson, ProductInfo::class.java)
                // Logo preference order: productSmallLogo, then productLogo, then the bundled
                // default icon when both are empty.
                if (TextUtils.isEmpty(productInfo.productSmallLogo)) {
                    if (!TextUtils.isEmpty(productInfo.productLogo)) {
                        productLogo = productInfo.productLogo
                        GlideUtils.setImage(
                            context,
                            productLogo,
                            holder.getView<ImageView>(R.id.iv_logo)
                        )
                    } else {
                        holder.setImageResource(R.id.iv_logo, R.mipmap.new_icon_default)
                    }
                } else {
                    productLogo = productInfo.productSmallLogo
                    GlideUtils.setImage(
                        context,
                        productLogo,
                        holder.getView<ImageView>(R.id.iv_logo)
                    )
                }
            } catch (e: MalformedJsonException) {
                // JSON that Gson reports as malformed falls back to the default icon instead of
                // leaving the previous row's image.
                holder.setImageResource(R.id.iv_logo, R.mipmap.new_icon_default)
            }

        }

        // Only a devicePage result of 1 is labelled Speaker; every other result, including one for
        // an unknown name, is labelled Earphones.
        if (DeviceConstant.devicePage(item.blueName) == 1) {
            holder.setText(R.id.tv_type, "Speaker")
        } else {
            holder.setText(R.id.tv_type, "Earphones")
        }



        if (isEdit) {
            if (item.isChecked) {
                holder.setImageResource(R.id.iv_checked, R.mipmap.round_selected)
            } else {
                holder.setImageResource(R.id.iv_checked, R.mipmap.round_nomal)
            }
        } else {
            holder.setImageResource(R.id.iv_checked, R.mipmap.ic_arrow_local)
        }
        // Hidden by default and shown again only for a connected devicePage-1 item or a live
        // classic link below.
        holder.setVisible(R.id.tv_in_compatibility, false)
        val iv_play = holder.getView<ImageView>(R.id.iv_play)
        val tv_eq = holder.getView<ImageView>(R.id.iv_eq)
        val tv_unbind = holder.getView<ImageView>(R.id.tv_unbind)
        // Connected rows are fully opaque, the play icon follows isPlay, and the EQ and unbind
        // buttons are usable.
        if (item.isConnected) {
            if (DeviceConstant.devicePage(item.blueName) == 1) {
                holder.setVisible(R.id.tv_in_compatibility, true)
            }
            holder.setVisible(R.id.ll_reconnect, false)
            val constraintLayout = holder.getView<View>(R.id.cl)
            constraintLayout.alpha = 1F
            if (item.isPlay) {
                iv_play.setImageResource(R.mipmap.ic_stop_new)
            } else {
                iv_play.setImageResource(R.mipmap.ic_play_new)
            }
            tv_eq.isEnabled = true
            tv_eq.alpha = 1F
            tv_unbind.isEnabled = true
            tv_unbind.alpha = 1F
        } else {
            val constraintLayout = holder.getView<View>(R.id.cl)
            // Disconnected rows dim the whole container to half opacity and always show the play
            // icon.
            constraintLayout.alpha = 0.5F
            iv_play.setImageResource(R.mipmap.ic_play_new)
            // A classic Bluetooth link to this address without the isConnected flag shows the
            // compatibility label and disables EQ and unbind. Without such a link, the reconnect
            // block is shown instead.
            if (BlueToothReceiver.isConnectClassicBT(item.address)) {
                holder.setVisible(R.id.tv_in_compatibility, true)
                holder.setVisible(R.id.ll_reconnect, false)
                iv_play.alpha = 1F
                tv_eq.isEnabled = false
                tv_eq.alpha = 0.5F
                tv_unbind.isEnabled = false
                tv_unbind.alpha = 0.5F
            } else {
                holder.setVisible(R.id.ll_reconnect, true)
                tv_eq.isEnabled = true
                tv_eq.alpha = 1F
                tv_unbind.isEnabled = true
                tv_unbind.alpha = 1F
            }
        }
    }

    /**
     * Example: data [A, B, C] with the device matching C. A and B get isConnected false, C gets
     * true, and activityDevice becomes 2. C is then removed and reinserted at 0, giving [C, A, B].
     * If several entries share the address, the last one found is moved.
     */
    fun updateActivity(device: BluetoothDevice) {
        var isConnected = false
        var nowPosition = -1
        for ((index, deviceBean) in data.withIndex()) {
            if (deviceBean.address == device.address) {
                deviceBean.isConnected = true
                activityDevice = getItemPosition(deviceBean)
                isConnected = true
                nowPosition = index
            } else {
                deviceBean.isConnected = false
            }
        }
        // The stored record is matched on its mac column; when none exists the safe calls skip
        // both the timestamp and the save.
        val storedDevice =
            LitePal.where("mac=?", device.address).findFirst(DeviceBean::class.java)
        storedDevice?.lastTime = TimeUtils.getNowTimeLong()
        storedDevice?.saveOrUpdate("mac=?", device.address)

        if (!isConnected) {
            // With no match every entry has just been flagged disconnected, and the order stays
            // unchanged.
            activityDevice = -1
        } else {
            LogUtils.d("交换前-- " + data.size)
            // Move the active device to the top of the list
            if (data.size > 1) {
                val deviceBean = data[nowPosition]
                data.removeAt(nowPosition)
                data.add(0, deviceBean)
                LogUtils.d("交换后-- " + data.size)
            }
        }
        // A full refresh is used because both the flags and the order may have changed.
        notifyDataSetChanged()
    }

}
