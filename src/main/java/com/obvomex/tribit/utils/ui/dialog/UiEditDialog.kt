/*
 * Bottom sheet that lets the user pick one entry from a fixed list of string-resource labels and
 * hands the tapped entry to the caller's onSelectListener before closing. onCreate sets the
 * caller's title and a profile icon chosen by type. It then builds the list according to devieType
 * and binds it to a vertical RecyclerView. The list must be filled before initAdapter wraps it.
 * The delete text is hidden, so the sheet closes through the close icon or a row tap.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.moduledevice.adapter.UiEditAdapter
import com.obvomex.widget.itemdecoration.LinearLayoutItemDecoration

class UiEditDialog(context: Context, val title: String, val type: Int,val devieType:Int, val listener: onSelectListener) : BottomPopupView(context) {
    @SuppressLint("WrongConstant")
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_config
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val tvAdd = findViewById<TextView>(R.id.tv_add)
        val mHeadTitleTv = findViewById<TextView>(R.id.tv_title)
        val iconImage = findViewById<ImageView>(R.id.iv_icon)
        val rvEq = findViewById<RecyclerView>(R.id.rv_eq)
        mHeadTitleTv.text = title
        tvAdd.text = ResourceUtils.getString(R.string.str_delete)
        tvAdd.visibility = View.GONE
        // Type 1 picks the first profile icon; every other value, including 0 or negatives, picks
        // the second.
        if (type == 1){
            iconImage.setImageResource(R.mipmap.ty_icon_profile_1)
        }else{
            iconImage.setImageResource(R.mipmap.ty_icon_profile_2)
        }
        initList()
        initAdapter(rvEq)
        ivClose.setOnClickListener { dismiss() }
        tvAdd.setOnClickListener { dismiss() }

    }

    /**
     * Assigned in initAdapter during onCreate; the item click listener reads it, and that listener
     * only exists after the assignment.
     */
    private lateinit var adapter: UiEditAdapter
    private val list = ArrayList<ItemBean>()
    private fun initAdapter(rvEq: RecyclerView) {
        adapter = UiEditAdapter(R.layout.item_profile, list)
        rvEq.layoutManager = LinearLayoutManager(context)
        // A tap casts the row to ItemBehavior, which throws if it is not one, reports it to the
        // listener, then dismisses the sheet.
        adapter.setOnItemClickListener { _, view, position ->
            val item = adapter.getItem(position) as ItemBehavior
            listener.onName(item)
            dismiss()
        }
        rvEq.adapter = adapter
        rvEq.addItemDecoration(LinearLayoutItemDecoration(
            ResourceUtils.getDimension(R.dimen.dp_20_1440).toInt(),
            ResourceUtils.getDrawable(R.color.color_transparent_100), true, true))
    }

    fun initList(){
        // With devieType 2 there are eight rows: seven features with values 1 to 7, plus close
        // with 0. Otherwise there are seven rows, voice assistant is absent and the touch entry
        // takes 6 instead of 7. The third ItemBean value therefore names a different entry per
        // device type, so a listener must read it together with devieType.
        if (devieType == 2){
            list.clear()
            list.add(ItemBean(ResourceUtils.getString(R.string.str_face_touch), null, 1))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_noise_control), null, 2))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_ambient), null, 3))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_all_mute), null, 4))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_vibe), null, 5))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_voice_assistant), null, 6))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_touch), null, 7))
        }else{
            list.add(ItemBean(ResourceUtils.getString(R.string.str_face_touch), null, 1))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_noise_control), null, 2))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_ambient), null, 3))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_all_mute), null, 4))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_vibe), null, 5))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_touch), null, 6))
        }
        // Close is appended last with value 0 under both device types.
        list.add(ItemBean(ResourceUtils.getString(R.string.str_close), null, 0))
    }
    override fun getMaxWidth(): Int {
        return super.getMaxWidth()

    }
    interface onSelectListener {
         fun onName(item:ItemBehavior)
    }
}
