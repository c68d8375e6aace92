/*
 * Binds saved Bluetooth devices to list rows, showing each row's product image, a full or dimmed
 * connection look, and battery levels as either one speaker gauge or separate left and right
 * gauges. convert drives each bind: it loads the image from product JSON stored in SPUtils, calls
 * activityView for connection state, then calls corvetDrawDeleteLayout to set up the
 * swipe-to-remove drawer. updateActivity sets activityDevice, the one position that can be drawn
 * as connected, and clears isConnected on every other entry. Each row's swipe consumer is created
 * once per holder and joins one exclusive group, and curSwipe keeps the address of the open drawer
 * so recycled rows close or reopen correctly.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.billy.android.swipe.SmartSwipe
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonSyntaxException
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

class DeviceAdapter(layoutResId: Int, datas: MutableList<DeviceInfo>, private val listener: ChartOnClickListener?) :
    BaseQuickAdapter<DeviceInfo, BaseViewHolder>(layoutResId, datas), DraggableModule {

    //当前连接的蓝牙通道位置
    var activityDevice = -1
    /**
     * Callback for the remove action; onDelete receives the position looked up with
     * getItemPosition at click time, not the position the row had when it was bound.
     */
    interface ChartOnClickListener {
        fun onDelete(position: Int)
    }

    /**
     * Registers llBgView as a child-click view, so the host gets taps on the row surface through
     * the library's child-click listener.
     */
    init {
        addChildClickViewIds(R.id.llBgView)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
        holder.getView<TextView>(R.id.nameTv).text = item.name
        // Product details are read as a JSON string stored under the device's blueName plus
        // "info"; for example, blueName "X" reads key "Xinfo". An empty or missing value falls
        // back to the default image.
        val productinfo = SPUtils.getInstance().getString(item.blueName+"info")
        holder.setText(R.id.tvDelete, ResourceUtils.getString(R.string.app_remove))
        if (TextUtils.isEmpty(productinfo)){
            holder.setImageResource(R.id.iv,R.mipmap.img_default_device)
        }else{
            try {
            val info = GsonUtils.fromJson(productinfo,ProductInfo::class.java)
                    // The small logo wins over the full logo, and the default picture is used only
                    // when both are empty.
                    when {
                        !TextUtils.isEmpty(info.productSmallLogo) -> {
                            info.productSmallLogo?.let {
                                GlideUtils.setImage(context, it, holder.getView(R.id.iv))
                            }
                        }
                        !TextUtils.isEmpty(info.productLogo) -> {
                            info.productLogo?.let {
                                GlideUtils.setImage(context, it, holder.getView(R.id.iv))
                            }
                        }
                        else -> {
                            holder.setImageResource(R.id.iv,R.mipmap.img_default_device)
                        }
                    }
            }catch (e:JsonSyntaxException){
                // Malformed stored JSON also falls back to the default image instead of ending the
                // bind.
                holder.setImageResource(R.id.iv,R.mipmap.img_default_device)
            }
            }
        //更新蓝牙连接状态
        activityView(holder,item)
        // The drawer setup is skipped for the footer row and for holders not bound to a position
        // (layoutPosition -1).
        if (holder.layoutPosition!=footerViewPosition&&holder.layoutPosition!=-1) {
            corvetDrawDeleteLayout(holder, item)
        }

    }
    /**
     * A charge value of 1 shows the charging text and 2 shows the full text; any other value
     * clears the label so a recycled row keeps no stale text. Only speakerBattery calls this.
     */
    fun showCharge(item: DeviceInfo , holder: BaseViewHolder){
        when(item.charge){
            1-> holder.setText(R.id.tv_charge, ResourceUtils.getString(R.string.device_charging))
            2-> holder.setText(R.id.tv_charge, ResourceUtils.getString(R.string.device_charge_full))
            else -> holder.setText(R.id.tv_charge, "")
        }
        val view: View = holder.getView(R.id.tv_charge)
        LogUtils.d("充电状态-- ${item.charge}  ${view.isVisible}")
    }

    /**
     * 蓝牙连接状态UI更新
     */
    fun activityView( holder: BaseViewHolder, item: DeviceInfo){
        // A row is drawn as connected only when its adapter position equals activityDevice and its
        // isConnected flag is true; either one alone gives the dimmed look. Connected rows get
        // full opacity and battery views, while other rows hide both battery groups, set the
        // background alpha to 128 of 255 and set the views to 0.5.
        if(holder.adapterPosition==activityDevice&&item.isConnected){
            //链接中
            holder.getView<RelativeLayout>(R.id.llBgView).background.alpha = 255
            holder.getView<ImageView>(R.id.iv).alpha = 1.0f
            holder.getView<TextView>(R.id.nameTv).alpha = 1.0f
            holder.getView<TextView>(R.id.tv_battery).alpha = 1.0f
            holder.getView<ProgressBar>(R.id.progress_bar).alpha = 1.0f
            holder.getView<ImageView>(R.id.iv_unconnet).alpha = 1.0f
            setBattertView(item , holder)
        }else{
            //未链接
            batteryNull( holder)
            holder.getView<RelativeLayout>(R.id.llBgView).background.alpha = 128
            holder.getView<ImageView>(R.id.iv).alpha = 0.5f
            holder.getView<TextView>(R.id.nameTv).alpha = 0.5f
            holder.getView<TextView>(R.id.tv_battery).alpha = 0.5f
            holder.getView<ProgressBar>(R.id.progress_bar).alpha = 0.5f
            holder.getView<ImageView>(R.id.iv_unconnet).alpha = 0.5f
        }
    }

    /**
     * The value is used directly as the bar's progress; values above 20 use progress_bg and 20 or
     * below use the red drawable, so 21 shows normal and 20 shows red.
     */
    fun batteryView(left: Int,progressBar:ProgressBar){
        progressBar.visibility = View.VISIBLE
        progressBar.progress = left
        if (left>20){
            progressBar.progressDrawable =ResourceUtils.getDrawable(R.drawable.progress_bg)
        } else {
            progressBar.progressDrawable =ResourceUtils.getDrawable(R.drawable.progress_bg_red)
        }
    }
    /**
     * left is a percentage held as a string. Only values from 1 to 100 show the bar and the "NN%"
     * text and hide the unconnected icon; an empty value, 0 or anything above 100 goes to
     * leftNull.
     */
    fun batteryLeft(item: DeviceInfo,holder: BaseViewHolder) {
        if (!TextUtils.isEmpty(item.left)){
            LogUtils.d("左电量--1 ${item.left.toInt()}")
            if (item.left.toInt() in 1..100){
                holder.getView<ProgressBar>(R.id.progress_bar_left).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_battery_left).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.iv_unconnet_left).visibility = View.GONE
                holder.setText(R.id.tv_battery_left, item.left+"%")
                batteryView(item.left.toInt(),holder.getView<ProgressBar>(R.id.progress_bar_left))
                holder.getView<TextView>(R.id.tv_battery_left).background =null
            }else{
                leftNull(holder)
            }
        }else{
           leftNull(holder)
        }
    }

    /**
     * Same rules as batteryLeft, applied to the right field and the *_right views.
     */
    fun batteryRight(item: DeviceInfo,holder: BaseViewHolder) {
        if (!TextUtils.isEmpty(item.right)){
            LogUtils.d("右电量--1 ${item.right.toInt()}")
            if (item.right.toInt() in 1..100){
                holder.getView<ProgressBar>(R.id.progress_bar_right).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_battery_right).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.iv_unconnet_right).visibility = View.GONE
                holder.setText(R.id.tv_battery_right, item.right+"%")
                batteryView(item.right.toInt(),holder.getView<ProgressBar>(R.id.progress_bar_right))
                holder.getView<TextView>(R.id.tv_battery_right).background =null
            }else{
                rightNull(holder)
            }
        }else{
            rightNull(holder)
        }
    }

    /**
     * Puts the unconnected icon where the left bar and percentage were, so a recycled row shows no
     * old value.
     */
    fun leftNull(holder: BaseViewHolder){
        holder.getView<ProgressBar>(R.id.progress_bar_left).visibility = View.GONE
        holder.getView<TextView>(R.id.tv_battery_left).visibility = View.GONE
        holder.getView<ImageView>(R.id.iv_unconnet_left).visibility = View.VISIBLE
    }

    fun rightNull(holder: BaseViewHolder){
        holder.getView<ProgressBar>(R.id.progress_bar_right).visibility = View.GONE
        holder.getView<TextView>(R.id.tv_battery_right).visibility = View.GONE
        holder.getView<ImageView>(R.id.iv_unconnet_right).visibility = View.VISIBLE
    }

    /**
     * Hides both the paired gauge group and the speaker gauge group; used for disconnected rows
     * and for a speaker with no valid level.
     */
    fun batteryNull( holder: BaseViewHolder){
        holder.setVisible(R.id.include_battery,false)
        holder.setVisible(R.id.include_battery_speaker,false)
    }

    /**
     * A deviceType of 1 for blueName selects the single speaker gauge, and any other value selects
     * the left and right pair. Each branch hides the other group so a recycled row never shows
     * both.
     */
    fun setBattertView(item: DeviceInfo ,holder: BaseViewHolder){
        if (DeviceConstant.deviceType(item.blueName) == 1){
            holder.setGone(R.id.include_battery, true)
            holder.setVisible(R.id.include_battery_speaker, true)
            speakerBattery(item ,  holder )
        }else{
            holder.setVisible(R.id.include_battery, true)
            holder.setGone(R.id.include_battery_speaker, true)
            batteryLeft(item , holder)
            batteryRight(item , holder)
        }
    }

    /**
     * A speaker reports its level in the left field. A value from 1 to 100 fills tv_battery and
     * progress_bar and refreshes the charge text; any other value hides the speaker group
     * entirely.
     */
    fun speakerBattery(item: DeviceInfo ,holder: BaseViewHolder) {
        if (!TextUtils.isEmpty(item.left)) {
            LogUtils.d("左电量--1 ${item.left.toInt()}")
            if (item.left.toInt() in 1..100) {
                holder.setText(R.id.tv_battery, item.left + "%")
                batteryView(item.left.toInt(), holder.getView<ProgressBar>(R.id.progress_bar))
                holder.getView<TextView>(R.id.tv_battery).background = null
                showCharge(item , holder)
            } else {
                batteryNull(holder)
            }
        } else {
            batteryNull(holder)
        }
    }

    /**
     * 更新连接的蓝牙设备通道
     */
    fun updateActivity(device:BluetoothDevice){
        // Called with the device that just connected; the match's own isConnected flag is left as
        // it is, so that flag must already be true for its row to light up.
        var isHave = false
        // Stamps lastTime on the stored record with this MAC address; nothing is saved if no
        // record exists.
        val deviceBean = LitePal.where("mac=?",device.address).findFirst(DeviceBean::class.java)
        deviceBean?.let {
            it.lastTime = TimeUtils.getNowTimeLong()
            it.saveOrUpdate("mac=?",device.address)
        }
        // The matching entry's position becomes activityDevice. Every other entry is marked
        // disconnected and its remote device is removed from BlueToothReceiver.mDevices.
        for (i in data){
            if(i.address==device.address){
                isHave = true
                activityDevice = getItemPosition(i)
            }else{
                BlueToothReceiver.mDevices.remove(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(i.address))
                i.isConnected = false
            }
        }
        // With no match, activityDevice goes back to -1 so no row is drawn as connected.
        if (!isHave){
            activityDevice = -1
        }
        // Refreshes every row, because rows other than the matched one change too.
        notifyDataSetChanged()
    }
    /********************侧滑删除*************************/
    //测滑删除的代码
    private var curSwipe: String = ""
    /**
     * Holds every row's swipe consumer so that only one drawer stays open; the delete click and
     * each bind loop over its list.
     */
    private val swipeConsumerExclusiveGroup = SwipeConsumerExclusiveGroup(true)
    /**
     * Wrapping happens once per created holder, not per bind. A holder created while data is empty
     * gets no consumer, and corvetDrawDeleteLayout then returns early because tvDelete has no tag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        if (data.size > 0) {
            onDeleteView(holder)
        }
        return holder
    }
    /**
     * 设置侧滑类容器
     */
    fun onDeleteView(holder: BaseViewHolder) {
        // Wraps llBgView in a SlidingConsumer whose drawer is tvDelete. The drawer opens from the
        // right only, because left is disabled, and it does not close itself on detach, so
        // recycled rows rely on curSwipe for their state.
        val surfaceView = holder.getViewOrNull<View>(R.id.llBgView)
        val drawLayout = holder.getViewOrNull<View>(R.id.tvDelete)

        if (surfaceView != null) {
            val swipeConsumer = SmartSwipe.wrap(surfaceView)
                .addConsumer(SlidingConsumer())
                .setHorizontalDrawerView(drawLayout)
                .disableLeft()
                .setAutoCloseOnWrapperDetachedFromWindow(false)
                .addListener(object : SimpleSwipeListener() {
                    override fun onSwipeStart(wrapper: SmartSwipeWrapper, consumer: SwipeConsumer, direction: Int) {
                        super.onSwipeStart(wrapper, consumer, direction)
                    }

                    override fun onSwipeOpened(wrapper: SmartSwipeWrapper, consumer: SwipeConsumer, direction: Int
                    ) { // 监听菜单打开
                        super.onSwipeOpened(wrapper, consumer, direction)
                        // The consumer's tag holds the row's address, set in
                        // corvetDrawDeleteLayout, so curSwipe records which device's drawer is
                        // open.
                        curSwipe = consumer.tag as String
                        super.onSwipeOpened(wrapper, consumer, direction)
                    }

                    override fun onSwipeClosed(wrapper: SmartSwipeWrapper, consumer: SwipeConsumer, direction: Int
                    ) { // 监听菜单关闭
                        super.onSwipeClosed(wrapper, consumer, direction)
                        // curSwipe is cleared only when the recorded consumer closes, so closing
                        // some other row does not lose track of the open drawer.
                        if (!TextUtils.isEmpty("" + curSwipe) && "" + curSwipe == consumer.tag) {
                            curSwipe = ""
                        }
                    }
                })

            swipeConsumerExclusiveGroup.add(swipeConsumer)
            // Stores the consumer on tvDelete's tag, where corvetDrawDeleteLayout reads it back on
            // every bind.
            drawLayout?.tag = swipeConsumer

        }
    }

    //侧滑删除控件
    fun corvetDrawDeleteLayout(helper: BaseViewHolder, item: DeviceInfo,isAddDrawLayout: Boolean = true) {
        // Runs on every bind. It retags the consumer, restores the drawer's open or closed state,
        // sets the drawer's visibility from isAddDrawLayout (true when called from convert), wires
        // the remove click and re-enables right swipes.
        LogUtils.d(helper.layoutPosition.toString())

        val view = helper.getView<View>(R.id.tvDelete)
        if (view.tag == null) {
            return
        }
        val swipeConsumer = view.tag as SwipeConsumer
        val symbol = item.address
        // Holders are recycled, so the tag must be reset to the address of whichever item now
        // fills this row.
        swipeConsumer.tag = item.address

        // If curSwipe is "AA" and this item's address is "BB", the drawer is closed; if both are
        // "AA", it opens. A recycled row therefore never shows another device's open drawer.
        if (TextUtils.isEmpty(curSwipe) || !curSwipe.equals(symbol)) {
            swipeConsumer.close()
        } else {
            swipeConsumer.setRightOpen()
        }

        // The visibility is set on tvDelete's parent container, not on tvDelete itself.
        if (isAddDrawLayout) {
            view.parent.let{
                (view.parent as View).visibility= View.VISIBLE
            }
        } else {
            view.parent.let{
                (view.parent as View).visibility= View.GONE
            }

        }
        // Tapping remove first closes every drawer in the group, then reports the item's current
        // position, which reflects any earlier removals.
        view.setOnClickListener {
            var i = 0
            val size = swipeConsumerExclusiveGroup.list.size
            while (i < size) {
                swipeConsumerExclusiveGroup.list.get(i).close()
                i++
            }
            val position = getItemPosition(item)
            listener?.onDelete(position)
        }

        // Right swipes are enabled on every consumer in the group on each bind, not only on this
        // row's consumer.
        var i = 0
        val size = swipeConsumerExclusiveGroup.list.size
        while (i < size) {
            swipeConsumerExclusiveGroup.list.get(i).enableRight()
            i++
        }

    }
}
