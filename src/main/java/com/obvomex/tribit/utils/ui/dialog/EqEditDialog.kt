package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.hjq.http.EasyHttp
import com.hjq.http.body.JsonRequestBody
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqSortData
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerSort
import com.obvomex.tribit.http.model.EqSort
import com.obvomex.tribit.moduledevice.adapter.EqCustomAdapter
import com.obvomex.tribit.utils.DateUtils

/**
 * Reorders one EQ list of the current device (type 0 the presets, 1 the custom EQs). Rows are
 * dragged in data itself, the shared list the EQ pages show. Save sends the new order to the
 * server; UpdateEqListListener then posts EqSortEvent(type) and closes the dialog. Cancel only
 * closes it, leaving any order already dragged in data.
 */
class EqEditDialog(context: Context, val data: ArrayList<EqualizerBean>, val type: Int) :
    BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_eq_edit
    }

    override fun onCreate() {
        super.onCreate()
        val rvEq = findViewById<RecyclerView>(R.id.rv_eq)
        val adapter = EqCustomAdapter(R.layout.item_eq_custom, data)
        adapter.isEdit = true
        val draggableModule = BaseDraggableModule(adapter).apply {
            isDragEnabled = true
            isSwipeEnabled = false
            isDragOnLongPressEnabled = true
        }
        ItemTouchHelper(DragAndSwipeCallback(draggableModule)).attachToRecyclerView(rvEq)
        rvEq.layoutManager = LinearLayoutManager(context)
        rvEq.adapter = adapter
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener { saveSort() }
    }

    /**
     * Sends the list in its current order for the current device (DateUtils.device).
     */
    private fun saveSort() {
        val device = DateUtils.device
        val sorts = ArrayList<EqualizerSort>()
        for (item in data) {
            sorts.add(
                EqualizerSort(
                    item.myId,
                    item.abscissa.trim().replace("[", "").replace("]", "").trim(),
                    item.ordinate.trim().replace("[", "").replace("]", "").trim(),
                    item.customName,
                    item.types
                )
            )
        }
        val email: String = SPUtils.getInstance().getString("save_email")
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(EqSort())
            .body(
                JsonRequestBody(
                    GsonUtils.toJson(
                        EqSortData(
                            email,
                            device.address,
                            DateUtils.getEquipId(device.blueName, device.address),
                            DateUtils.getProductId(device.blueName),
                            sorts
                        )
                    )
                )
            )
            .request(UpdateEqListListener(this))
    }
}
