/*
 * Presents a centered connecting popup that lists only the first device and lets the caller settle
 * its state through connectState or the suspending updateState. Setup, dismissal forwarding and
 * state handling match a one-device connect popup that uses the dialog_device_connect layout.
 * onCreate fills the two lateinit fields, and connectState quietly skips whichever one is unset,
 * so calls made before creation or with an empty list have no effect there. updateState waits 50
 * ms, then reads the activity's hasDisconnect flag once to set the shown state and again for its
 * result.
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
import com.obvomex.tribit.moduledevice.activity.DeviceSearchNewActivity
import com.obvomex.tribit.utils.ui.DeviceConnectAdapter
import kotlinx.coroutines.delay

class DeviceConnectNewDialog(
    context: Context,
    val devices: List<DeviceConnect>,
    val listener: DismissListener
) : CenterPopupView(context) {
    /**
     * Assigned in onCreate; connectState checks isInitialized before use.
     */
    lateinit var tvConfirm: TextView
    lateinit var deviceAdapter: DeviceConnectAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_device_connect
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

        // Disabled and gray until connectState enables it and turns it blue.
        tvConfirm.isEnabled = false
        tvConfirm.setOnClickListener {
            dismiss()
        }


        // Only devices[0] is shown. An empty list leaves deviceAdapter uninitialized, which
        // connectState guards against.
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
     * Passes every dismissal on to the listener.
     */
    override fun onDismiss() {
        super.onDismiss()
        listener.dismiss()
    }

    interface DismissListener {
        fun dismiss()
    }

    /**
     * Enables the close button and makes it visible only when isConnect is false; on success it
     * stays hidden. Then it clears the adapter's connecting flag, stores the result on devices[0]
     * and redraws the list.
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
                // The adapter holds this same object, so the redraw below shows the new value.
                devices[0].isConnected = isConnect
            }
            deviceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * After a 50 ms pause, shows connected unless the activity saw a disconnect; true when it did.
     */
    suspend fun updateState(activity: DeviceSearchNewActivity): Boolean {
        delay(50)
        // With hasDisconnect true, this calls connectState(false), which also reveals the close
        // button.
        connectState(!activity.hasDisconnect)
        return activity.hasDisconnect
    }
}
