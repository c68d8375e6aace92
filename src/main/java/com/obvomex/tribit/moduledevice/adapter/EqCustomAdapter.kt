/*
 * Binds each custom EqualizerBean row: its customName as label, the checked and unchecked
 * indicators, an edit-mode delete icon, and a rounded white border on the checked row. convert
 * derives all of this from the bean's isChecked and isDelete flags plus the shared isEdit flag, so
 * the caller must update those and refresh the adapter before changes show. updateCheckedView
 * moves the Lottie view between two positions and then rebinds both.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.utils.DateUtils

/*
* 首页预置和自定义模式显示切换合并的界面
* */
class EqCustomAdapter(layoutResId: Int, datas:MutableList<EqualizerBean>) : BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId,datas), DraggableModule {

    //是否处于编辑状态
    var isEdit:Boolean = false
    //设备名称
    var deviceName:String=""

    init {
        // Registers the checked, default and delete icons for item-child clicks, so the owner's
        // child-click listener can tell a delete tap apart from a selection.
        addChildClickViewIds(R.id.item_eq_checked,R.id.item_iv_defalut,R.id.item_icon_delete)
    }

    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        holder.setText(R.id.item_tv_eq_name,item.customName)
        val ivLottie = holder.getView<LottieAnimationView>(R.id.item_eq_lottie)
        val ivChecked = holder.getView<ImageView>(R.id.item_iv_unchecked)
        val ivDefalut = holder.getView<ImageView>(R.id.item_eq_checked)
        val ivDelete = holder.getView<ImageView>(R.id.item_icon_delete)
        if (item.isChecked){
            ivLottie.visibility=View.VISIBLE
            ivChecked.visibility=View.GONE
            ivDefalut.visibility=View.VISIBLE
        }else{
            ivLottie.visibility=View.GONE
            ivChecked.visibility=View.VISIBLE
            ivDefalut.visibility=View.GONE
        }

        //如果当前状态为编辑状态，默认显示删除按钮,并且不显示勾选按钮
        if (isEdit){
            // Edit mode overrides the checked state. A checked row in edit mode shows the Lottie
            // view and the delete icon, but item_eq_checked is hidden.
            ivDelete.visibility=View.VISIBLE
            ivDefalut.visibility=View.GONE
        }else{
            ivDelete.visibility=View.GONE
        }
        //设置删除按钮的开关
        if (item.isDelete) {
            // isDelete only swaps the delete icon's image. It is applied even while the icon is
            // hidden outside edit mode.
            ivDelete.setImageResource(R.mipmap.item_more_un_type)
        } else {
            ivDelete.setImageResource(R.mipmap.item_more_type)
        }
        //设置背景和图片
        setIconAndBackground(holder,item)
    }

    interface ChartOnClickListener{

    }

    fun setChartClickListener(listener: ChartOnClickListener){
    }

    //    设置背景和图片
    private fun setIconAndBackground(holder: BaseViewHolder, item: EqualizerBean) {
        val rlItem = holder.getView<RelativeLayout>(R.id.rl_item)
        val rlAllItem = holder.getView<RelativeLayout>(R.id.rl_all_item)

        DateUtils.setRadius(
            rlItem,
            ResourceUtils.getDimension(R.dimen.eq_list_item_all_corner)
        )

        val gd = GradientDrawable()
        gd.cornerRadius = ResourceUtils.getDimension(R.dimen.eq_list_item_all_corner)

        // Layout params are rebuilt on every bind. The 4-pixel margin on a checked row matches
        // gd's 4-pixel stroke on rl_item, and resetting the margin to 0 keeps a recycled holder
        // from keeping the inset.
        val lp= RelativeLayout.LayoutParams(rlAllItem.layoutParams)
        // 选中则边框为白色，不选则无边框
        if (item.isChecked) {
            lp.setMargins(4,4,4,4)
            rlAllItem.layoutParams = lp
            gd.setStroke(4,Color.parseColor("#ffffff"))
        } else {
            lp.setMargins(0,0,0,0)
            rlAllItem.layoutParams = lp
            gd.setStroke(4,ResourceUtils.getColor(R.color.color_212121))
        }

        if (item.isChecked){
            // Clearing the background on unchecked rows removes any border a recycled holder still
            // carries from an earlier checked item.
            rlItem.background=gd
        }else{
            rlItem.background=null
        }

    }

    /**
     * Hides the Lottie view at last and shows it at now straight away, then rebinds both rows.
     * Because convert derives visibility from isChecked, both beans must already have their flags
     * updated, or the rebind restores the old state. getViewByPosition can return null for a
     * position without a bound view, and the safe calls skip it.
     */
    fun updateCheckedView(last:Int,now:Int){
        val ivLottiePosition = getViewByPosition(last,R.id.item_eq_lottie)
        ivLottiePosition?.setVisibility(View.GONE)
        val ivLottieItem = getViewByPosition(now,R.id.item_eq_lottie)
        ivLottieItem?.setVisibility(View.VISIBLE)
        notifyItemChanged(last)
        notifyItemChanged(now)
    }
}
