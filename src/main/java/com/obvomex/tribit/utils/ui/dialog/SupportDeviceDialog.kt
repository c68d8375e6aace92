/*
 * Lists supported devices in a bottom popup as a two-column grid. It splits the devices into
 * speakers and earbuds by a fixed parent id and uses two tabs to swap which list the adapter
 * shows. A footer link dismisses the popup and opens DeviceNotListActivity. The request button
 * dismisses, then opens the add-device page only when jump is true. With an empty device list, no
 * adapter is built and tab changes do nothing.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ConvertUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.SupportInfo
import com.obvomex.tribit.moduledevice.activity.DeviceNotListActivity
import com.obvomex.tribit.utils.CustomRightDecoration
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.ui.SupportDeviceAdapter

class SupportDeviceDialog(context: Context,private val devices:List<SupportInfo>,private val jump:Boolean = false) : BottomPopupView(context) {
    /**
     * The adapter is null until onCreate finds devices; ears and speakers are filled once from
     * devices and then swapped into the adapter by the tab listener.
     */
    private var supportAdapter:SupportDeviceAdapter? = null
    private var ears = ArrayList<SupportInfo>()
    private var speakers = ArrayList<SupportInfo>()

    override fun onCreate() {
        super.onCreate()

        val title = findViewById(R.id.title) as TextView
        val recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        val requestBtn = findViewById(R.id.requestBtn) as Button
        val tabLayout = findViewById(R.id.tab_layout) as TabLayout

        // The footer is inflated without a parent and is only attached to the adapter when devices
        // is non-empty.
        val foot = View.inflate(
            context,
            R.layout.foot_not_list,
            null
        )
        val tv = foot.findViewById<TextView>(R.id.tv1)
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.speaker)))
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.earbud)))

        title.text = ResourceUtils.getString(R.string.select_your_device)
        tv.text = ResourceUtils.getString(R.string.not_your_device)
        requestBtn.text = ResourceUtils.getString(R.string.request_device)
        // The request button always dismisses the popup, and only then checks jump.
        requestBtn.setOnClickListener {
            dismiss()
            if(jump){
                DialogDefault.jumpAddDevicePage()
            }
        }
        tv.setOnClickListener {
            dismiss()
            ActivityUtils.startActivity(DeviceNotListActivity::class.java)
        }
        // With an empty devices list, no adapter is created. supportAdapter then stays null, tab
        // switches change nothing, and the footer is never shown.
        if(devices.isNotEmpty() && devices.size > 0) {
            // Both lists are cleared before refilling, so they hold only the current devices.
            ears.clear()
            speakers.clear()
            // For example, three devices where one has the speaker parent id give one speaker and
            // two ears.
            for (item in devices) {
                // this parent id marks the speaker category
                if(item.productParentId == "1334789295029592085"){
                    speakers.add(item)
                }else{
                    ears.add(item)
                }
            }
            // The grid starts with the ears list.
            supportAdapter = SupportDeviceAdapter(R.layout.item_support_device, ears)
            recyclerView.layoutManager = GridLayoutManager(context, 2)
            recyclerView.adapter = supportAdapter
            supportAdapter?.setFooterView(foot)
            // The decoration adds 15 dp spacing on two sides of each item.
            recyclerView.addItemDecoration(
                CustomRightDecoration(
                    0, ConvertUtils.dp2px(15f),0,ConvertUtils.dp2px(15f)
                )
            )

        }
        // This only moves the tab indicator to position 0; the listener is added afterwards, so no
        // selection callback fires, and the adapter keeps the ears list set above.
        tabLayout.setScrollPosition(0,0f,true)
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if(tab?.position == 0){
                    // setNewInstance is given the dialog's own list objects, so switching tabs
                    // swaps references rather than copying items.
                    supportAdapter?.setNewInstance(ears)
                }else if(tab?.position == 1){
                    supportAdapter?.setNewInstance(speakers)
                }
                // With a null adapter, all three calls in this listener are no-ops.
                supportAdapter?.notifyDataSetChanged()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })

    }
    /**
     * onDismiss only delegates to the base popup.
     */
    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_device
    }
}
