/*
 * Shows a centered popup titled as connecting, with a list holding only the first device, and lets
 * the caller report the result through connectState. onCreate fills both lateinit fields, and
 * connectState skips whichever one is still unset, so calls made before creation or with an empty
 * list change nothing. The close button starts hidden, gray and disabled, and connectState is what
 * enables it. Every dismissal that reaches onDismiss is passed on to the DismissListener.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceConnect
import com.obvomex.tribit.utils.ui.DeviceConnectAdapter

class DeviceConnectDialog(
    context: Context,
    val devices: List<DeviceConnect>,
    val listener: DismissListener
) : CenterPopupView(context) {
    /**
     * Assigned in onCreate; connectState checks isInitialized before touching it.
     */
    lateinit var tvConfirm: TextView
    lateinit var deviceAdapter: DeviceConnectAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_device_connect_select
    }

    override fun onCreate() {
        super.onCreate()
        tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val recycler_view = findViewById<RecyclerView>(R.id.recycler_view)
        findViewById<View>(R.id.vDividerH).visibility = View.GONE
        tvConfirm.visibility = View.GONE
        tvConfirm.setTextColor(ResourceUtils.getColor(R.color.dimmedGray))
        tvConfirm.text = ResourceUtils.getString(R.string.app_close)
        tvTitle.text = ResourceUtils.getString(R.string.home_tv_connecting)

        // Stays disabled and gray until connectState enables it and turns it blue.
        tvConfirm.isEnabled = false
        tvConfirm.setOnClickListener {
            dismiss()
        }


        // Only the first device is listed. With an empty list no adapter is made and deviceAdapter
        // stays uninitialized.
        if (devices.size > 0) {
            deviceAdapter =
                DeviceConnectAdapter(
                    R.layout.item_device_connect,
                    mutableListOf(devices[0])
                )
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            recycler_view.layoutManager = linearLayoutManager
            recycler_view.adapter = deviceAdapter
        }
    }

    /**
     * Forwards the dismissal to the listener, whether it came from the close button or from
     * elsewhere.
     */
    override fun onDismiss() {
        super.onDismiss()
        listener.dismiss()
    }

    interface DismissListener {
        fun dismiss()
    }

    /**
     * Ends the connecting phase by clearing the adapter's connecting flag. The close button is
     * made visible only when isConnect is false, so after a success it stays hidden. For example,
     * connectState(false) leaves a blue visible close button and devices[0].isConnected false.
     */
    fun connectState(isConnect: Boolean) {
        if (this::tvConfirm.isInitialized) {
            tvConfirm.isEnabled = true
            tvConfirm.setTextColor(ResourceUtils.getColor(R.color.selectedBlue))
            if(!isConnect) {
                tvConfirm.visibility = View.VISIBLE
            }

        }
        if(this::deviceAdapter.isInitialized) {
            deviceAdapter.isConnecting = false
            if(devices.size>0) {
                // The adapter was built around this same object, so notifyDataSetChanged shows the
                // new value.
                devices[0].isConnected = isConnect
            }
            deviceAdapter.notifyDataSetChanged()
        }
    }
}
