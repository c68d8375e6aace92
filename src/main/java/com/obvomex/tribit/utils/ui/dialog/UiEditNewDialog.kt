/*
 * Bottom sheet variant that lists mode choices chosen by type, hides the icon and the delete text,
 * and passes the caller's name to a UiEdit2Adapter before binding. A row tap hands the chosen
 * ItemBehavior to onSelectListener and dismisses the sheet. initList must fill the list before
 * initAdapter builds the adapter from it.
 */
package com.obvomex.tribit.utils.ui.dialog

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
import com.obvomex.tribit.moduledevice.adapter.UiEdit2Adapter
import com.obvomex.widget.itemdecoration.LinearLayoutItemDecoration

class UiEditNewDialog(context: Context, val title: String, val type: Int, val name: String, val listener: onSelectListener) : BottomPopupView(context) {

    private lateinit var adapter: UiEdit2Adapter
    private val list = ArrayList<ItemBean>()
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
        iconImage.visibility = View.GONE
        initList()
        initAdapter(rvEq)
        ivClose.setOnClickListener { dismiss() }
        tvAdd.setOnClickListener { dismiss() }
    }

    private fun initAdapter(rvEq: RecyclerView) {
        adapter = UiEdit2Adapter(R.layout.item_profile2, list)
        // Set before the adapter is attached to the RecyclerView, so the value is in place when
        // the rows are first bound.
        adapter.name = name
        rvEq.layoutManager = LinearLayoutManager(context)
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

    private fun initList(){
        // Types 1, 2 and 3 share three rows: adaptive 1, touch 2 and close 0. Type 4 gives custom
        // one 3 and close 0. Any other type leaves the list empty, so the sheet shows no rows and
        // only the close icon ends it.
        if (type == 1 || type == 2 || type == 3){
            list.add(ItemBean(ResourceUtils.getString(R.string.str_adaptive), null, 1))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_touch), null, 2))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_close), null, 0))
        }else if(type == 4){
            list.add(ItemBean(ResourceUtils.getString(R.string.str_custom_one), null, 3))
            list.add(ItemBean(ResourceUtils.getString(R.string.str_close), null, 0))
        }
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_config2
    }

    /**
     * Callback that receives the tapped row; it is called once per tap, just before the sheet
     * dismisses.
     */
    interface onSelectListener {
        fun onName(item:ItemBehavior)
    }

}
