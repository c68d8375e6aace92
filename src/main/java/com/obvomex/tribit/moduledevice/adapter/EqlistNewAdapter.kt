/*
 * Binds equalizer preset rows in a draggable list. convert picks each row's label from customName,
 * the device name, the speaker flag and the stored language. It then sets the selection and edit
 * controls, and setIconAndBackground paints the row icon and rounded background last. The caller
 * sets isSpeaker and deviceName and keeps each item's isChecked and types current; the adapter
 * only reads them. updateCheckedView moves the selection between two positions by hiding and
 * showing the animated marker and then asking for both rows to be bound again.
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
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.EqListUtil

/**
 * Implementing DraggableModule lets the base adapter attach its drag-to-reorder support; this
 * class adds no drag handling of its own.
 */
class EqlistNewAdapter(layoutResId: Int, datas: MutableList<EqualizerBean>) :
        BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId, datas), DraggableModule {

    /**
     * Read once when the adapter is built, so a later change of the stored language shows only in
     * a new adapter. Only the exact value "zh" selects the Chinese literal labels below.
     */
    val lang = SPUtils.getInstance().getString("app_language")
    /**
     * isSpeaker and deviceName are read on every bind and drive both the label and the edit-area
     * rules. After changing either, rows already on screen keep their old look until they are
     * bound again, for example after notifyDataSetChanged.
     */
    var isSpeaker: Boolean = false
    /**
     * Compared by exact, case-sensitive equality, so two names that differ only in letter case
     * fall into different branches below.
     */
    var deviceName: String = ""

    init {
        // Registers both icon ids so the base adapter forwards taps on them to the item child
        // click listener set by the caller.
        addChildClickViewIds(R.id.delete_item_iv, R.id.modify_item_iv)
    }

    /**
     * Labels only rewrite the text in name_tv and never change item.customName, so
     * setIconAndBackground and any caller still see the stored name.
     */
    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {



        // Speaker branch: the checks run top to bottom and the first match wins. The eq_3edit4
        // rename is therefore handled before any per-device branch, and a device that has its own
        // branch below still gets its eq_3edit4 row relabelled here.
        if (isSpeaker) {
            if (item.customName == ResourceUtils.getString(R.string.eq_3edit4)) {
                LogUtils.d("是否BTS33+ 新EQ版本 ${PageUtil.isNewVersion33}")
                // Devices in this first list always show the fixed label "XBass Off" for the
                // eq_3edit4 preset, whatever the language.
                if ((deviceName == "Tribit StormBox Flow")
                        || (deviceName == "Tribit XSound Plus 2")
                        || (deviceName == "Tribit XSound Go")
                        || (deviceName == "Tribit ThunderBox Plus 2")
                        || (deviceName == "Tribit StormBox 2")
                        || (deviceName == "Tribit StormBox Lava")
                ) {
                    holder.setText(R.id.name_tv, "XBass Off")
                } else if ((deviceName == "Tribit PocketGo")
                        || (deviceName == "Tribit StormBox Blast 2")
                        || (deviceName == "Tribit StormBox Micro 3")
                        || (deviceName == "TRIBIT XSound Go")
                        || (deviceName == "Tribit StormBox Max")
                        || (deviceName == "Tribit StormBox Mini+" && PageUtil.isNewVersion33)
                ) {
                    // Only lang exactly "zh" picks the Chinese label; any other value, including
                    // an unset one, shows the English label.
                    if (lang != "zh") holder.setText(R.id.name_tv, "TRIBIT Signature")
                    else holder.setText(R.id.name_tv, "默认")
                } else {
                    // A speaker in neither list falls back to the eq_normal6 string for this
                    // preset.
                    holder.setText(R.id.name_tv, ResourceUtils.getString(R.string.eq_normal6))

                }
            } else if (
                    item.customName == ResourceUtils.getString(R.string.eq_normal3) &&
                    deviceName == "Tribit StormBox Blast 2"
            ) {
                // This check comes before the per-device branches, so for this device an
                // eq_normal3 row is relabelled here and never reaches that device's own branch
                // below.
                holder.setText(R.id.name_tv, "X-3D")

            }else if (deviceName == "Tribit StormBox Lava") {
                if (item.customName == ResourceUtils.getString(R.string.eq_normal5)){
                    if (lang=="zh")   holder.setText(R.id.name_tv, "传统")
                    else   holder.setText(R.id.name_tv, "Tradition")
                }else if (item.customName == ResourceUtils.getString(R.string.eq_normal7)){
                    holder.setText(R.id.name_tv, "XBass Off"+" (V1.5.5)")
                }else if (item.customName == ResourceUtils.getString(R.string.eq_normal8)){
                    holder.setText(R.id.name_tv, "XBass"+" (V1.5.5)")
                } else {
                    holder.setText(R.id.name_tv, item.customName)
                }
            } else if (deviceName == "Tribit StormBox Blast 2"){
                if (item.customName == ResourceUtils.getString(R.string.eq_normal2)){
                    if (lang=="zh")   holder.setText(R.id.name_tv, "户外")
                    else   holder.setText(R.id.name_tv, ResourceUtils.getString(R.string.eq_normal2))
                }else if (item.customName == ResourceUtils.getString(R.string.eq_normal7)){
                    holder.setText(R.id.name_tv, "XBass Off (V8.6/V7.4)")
                }else if (item.customName == ResourceUtils.getString(R.string.eq_normal8)){
                    holder.setText(R.id.name_tv, "XBass (V8.6/V7.4)")
                } else {
                    holder.setText(R.id.name_tv, item.customName)
                }
            }else if (deviceName == "Tribit StormBox Mini+") {
                if (item.customName == ResourceUtils.getString(R.string.eq_normal7)){
                    if (lang=="zh")  holder.setText(R.id.name_tv, "音韵（V1.0.7）")
                    else  holder.setText(R.id.name_tv, "Music（V1.0.7）")
                }else {
                    holder.setText(R.id.name_tv, item.customName)
                }
            } else if (deviceName == "TRIBIT XSound Go") {
                if (item.customName == ResourceUtils.getString(R.string.eq_normal1)){
                    // Appends " 2.0" to the stored name; for example, a customName "X" is shown as
                    // "X 2.0".
                    holder.setText(R.id.name_tv, item.customName+" 2.0")
                }else {
                    holder.setText(R.id.name_tv, item.customName)
                }
            } else {
                // Any other speaker shows the stored name unchanged.
                holder.setText(R.id.name_tv, item.customName)
            }
        } else {
            // Non-speaker branch: the first two names share one rule that maps eq_3edit4 to
            // eq_normal1, while the next name maps the same preset to eq_normal6.
            if (deviceName == "Tribit OpenGo" || deviceName == "LE_Tribit OpenGo") {
                if (item.customName == ResourceUtils.getString(R.string.eq_3edit4)) {
                    holder.setText(R.id.name_tv, ResourceUtils.getString(R.string.eq_normal1))
                } else {
                    holder.setText(R.id.name_tv, item.customName)
                }
            } else if (deviceName == "Tribit QuietPlus 81") {
                if (item.customName == ResourceUtils.getString(R.string.eq_3edit4)) {
                    holder.setText(R.id.name_tv, ResourceUtils.getString(R.string.eq_normal6))
                } else {
                    holder.setText(R.id.name_tv, item.customName)
                }
            }else if(deviceName=="Tribit FlyBuds C3"){
                // For this device the whole label comes from EqListUtil.bth101CustomName, which
                // receives the stored name.
                val customName=EqListUtil.bth101CustomName(item.customName)
                holder.setText(R.id.name_tv, customName)
            }
             else {
                holder.setText(R.id.name_tv, item.customName)
            }
        }


        // The Lottie marker follows isChecked. On a checked row exactly one of the two icons is
        // shown, chosen by types.
        val modifyBt = holder.getView<LottieAnimationView>(R.id.modify_iv)
        val rltModify = holder.getView<RelativeLayout>(R.id.parent_layout)
        val iv_delete_item = holder.getView<ImageView>(R.id.delete_item_iv)
        val iv_modify_item = holder.getView<ImageView>(R.id.modify_item_iv)
        if (item.isChecked) {
            modifyBt.visibility = View.VISIBLE

            // types 0 rows get the delete icon and all other types get the modify icon. An
            // unchecked row hides all three views, so a recycled view never keeps another item's
            // controls.
            if (item.types == 0) {
                iv_delete_item.visibility = View.VISIBLE
                iv_modify_item.visibility = View.GONE
            } else {
                iv_delete_item.visibility = View.GONE
                iv_modify_item.visibility = View.VISIBLE
            }
        } else {
            modifyBt.visibility = View.GONE
            iv_delete_item.visibility = View.GONE
            iv_modify_item.visibility = View.GONE

        }

        // Decides whether parent_layout is shown. For speakers, types 0 always shows it; other
        // types ask EqListUtil.spearkEqEdit, passing the part of equipId before the first "_"
        // together with types.
        if (isSpeaker) {
            if (item.types == 0) {
                rltModify.visibility = View.VISIBLE
            } else {
                // split always returns at least one element, so [0] is defined even when equipId
                // has no "_" and the whole string is passed. For example, "ab_cd" passes "ab".
                if (EqListUtil.spearkEqEdit(item.equipId.split("_")[0], item.types)) {
                    rltModify.visibility = View.VISIBLE
                } else {
                    rltModify.visibility = View.GONE
                }
            }
        } else {
            // Non-speaker rule: types 1 always hides the area. For other types, devices outside
            // the four named here show it, while those four show it only for types 0. For example,
            // types 2 is visible on an unlisted device and hidden on a listed one.
            if (item.types == 1) {
                rltModify.visibility = View.GONE
            } else {
                if (deviceName != "Tribit OpenGo" && deviceName != "LE_Tribit OpenGo" && deviceName != "Tribit QuietPlus 81"&&deviceName!="Tribit FlyBuds C3") {
                    rltModify.visibility = View.VISIBLE
                } else {
                    if (item.types == 0) {
                        rltModify.visibility = View.VISIBLE
                    } else {
                        rltModify.visibility = View.GONE
                    }

                }
            }

        }

        // Runs after the text and visibility steps, so the icon and background reflect the same
        // item and isChecked state.
        setIconAndBackground(holder, item)

    }

    /**
     * Creates a new GradientDrawable on every bind, so rows never share one background object. The
     * size_10 dimension sets both the layout's rounding through DateUtils.setRadius and the
     * drawable's corner radius.
     */
    private fun setIconAndBackground(holder: BaseViewHolder, item: EqualizerBean) {
        val ivIcon = holder.getView<ImageView>(R.id.chart_iv)
        val parent_layout = holder.getView<RelativeLayout>(R.id.item_root_layout)
        val radius = ResourceUtils.getDimension(R.dimen.size_10)
        DateUtils.setRadius(parent_layout,radius)
        ivIcon.visibility = View.VISIBLE
        val drawable = GradientDrawable()
        // Copies the icon's current layout params and adds ALIGN_PARENT_RIGHT, so the icon is
        // always right-aligned. The margins are in pixels: a checked row gets 4 on top and 3 on
        // the right and bottom, and an unchecked row gets none.
        val layoutParams = RelativeLayout.LayoutParams(ivIcon.layoutParams)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        drawable.cornerRadius = ResourceUtils.getDimension(R.dimen.size_10)
        // setStroke takes its width in pixels, so both states draw a 4 px border and only its
        // color depends on isChecked.
        if (item.isChecked) {
            drawable.setStroke(4, Color.parseColor("#ffffff"))
        } else {
            drawable.setStroke(4, ResourceUtils.getColor(R.color.color_0f112a))
        }
        if (item.isChecked) {
            layoutParams.setMargins(0, 4, 3, 3)
            ivIcon.layoutParams = layoutParams
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
            ivIcon.layoutParams = layoutParams
        }
        // Only non-zero types get a preset icon and fill color. The match runs against the raw
        // customName, not the relabelled text, and the first match wins. eq_3d_base and eq_3edit15
        // share one icon and color, and a literal "X-3D" name matches the same case as eq_normal3.
        if (item.types != 0) {
            when {
                item.customName == ResourceUtils.getString(R.string.eq_3edit4) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_on_bth)
                    drawable.setColor(Color.parseColor("#EAC039"))

                }
                item.customName == ResourceUtils.getString(R.string.eq_normal4) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_acg)
                    drawable.setColor(Color.parseColor("#CC7021"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal9) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_split_rock)
                    drawable.setColor(Color.parseColor("#9B6B31"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_a4) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_ball_games)
                    drawable.setColor(Color.parseColor("#755339"))
                }
                item.customName == "Ex-XBass" ||
                        item.customName == ResourceUtils.getString(R.string.eq_accompanied) -> {
                    ivIcon.setImageResource(R.drawable.chart_xbass_off)
                    drawable.setColor(Color.parseColor("#507D94"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal8) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_qq_xboss)
                    drawable.setColor(Color.parseColor("#C77E1D"))
                }

                item.customName == ResourceUtils.getString(R.string.eq_a9) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_art)
                    drawable.setColor(Color.parseColor("#A16654"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_3edit5) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_bass)
                    drawable.setColor(Color.parseColor("#406EA2"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_3d_base) -> {
                    ivIcon.setImageResource(R.drawable.chart_3d_base)
                    drawable.setColor(Color.parseColor("#D14628"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal2_1) ||
                        item.customName == ResourceUtils.getString(R.string.eq_normal2) ||
                        item.customName == ResourceUtils.getString(R.string.eq_normal5) -> {
                    ivIcon.setImageResource(R.drawable.hrj_icon_eq_pub_outside)
                    drawable.setColor(Color.parseColor("#27397B"))
                }


                item.customName == ResourceUtils.getString(R.string.eq_a7) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_electronic)
                    drawable.setColor(Color.parseColor("#C63578"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_a8) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_factice)
                    drawable.setColor(Color.parseColor("#6D2AC7"))
                }

                item.customName == ResourceUtils.getString(R.string.eq_normal13) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_k_ge)
                    drawable.setColor(Color.parseColor("#2666BE"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal14) -> {
                    ivIcon.setImageResource(R.drawable.hrj_icon_eq_jazz)
                    drawable.setColor(Color.parseColor("#469A3D"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal7) -> {
                    ivIcon.setImageResource(R.drawable.hrj_icon_eq_music)
                    drawable.setColor(Color.parseColor("#CC7325"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_a12) ||
                        item.customName == ResourceUtils.getString(R.string.eq_popmusic) -> {
                    ivIcon.setImageResource(R.drawable.hrj_icon_eq_pop_music)
                    drawable.setColor(Color.parseColor("#C74F2A"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal17) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_film2)
                    drawable.setColor(Color.parseColor("#167391"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal15) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_country)
                    drawable.setColor(Color.parseColor("#126E90"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_a15) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_rap)
                    drawable.setColor(Color.parseColor("#9F384C"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal18) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_rb)
                    drawable.setColor(Color.parseColor("#624EC4"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_a19) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_rock)
                    drawable.setColor(Color.parseColor("#553A57"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal11) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_soft)
                    drawable.setColor(Color.parseColor("#7B2413"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_a21) ||
                        item.customName == ResourceUtils.getString(R.string.eq_normal12) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_v_oaci)
                    drawable.setColor(Color.parseColor("#587AA0"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal3) ||
                        item.customName == ResourceUtils.getString(R.string.eq_normal3_1) ||
                        item.customName == "X-3D" -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_x_3d)
                    drawable.setColor(Color.parseColor("#B65E1E"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal16) -> {
                    ivIcon.setImageResource(R.drawable.icon_eq_warm)
                    drawable.setColor(Color.parseColor("#2B5669"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal6)||
                        item.customName == ResourceUtils.getString(R.string.eq_main) -> {
                    ivIcon.setImageResource(R.drawable.hrj_icon_eq_default)
                    drawable.setColor(Color.parseColor("#9C6AC7"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_normal1) -> {
                    ivIcon.setImageResource(R.drawable.hrj_icon_eq_normal)
                    drawable.setColor(Color.parseColor("#2BAFAA"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_3edit2) -> {
                    ivIcon.setImageResource(R.drawable.chart_jb)
                    drawable.setColor(Color.parseColor("#DB9C37"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_3edit11) -> {
                    ivIcon.setImageResource(R.drawable.icon_edm)
                    drawable.setColor(Color.parseColor("#2C70E3"))
                }
                item.customName == ResourceUtils.getString(R.string.eq_3edit15) -> {
                    ivIcon.setImageResource(R.drawable.chart_3d_base)
                    drawable.setColor(Color.parseColor("#D14628"))
                }
                else -> {
                    // An unmatched name gets the default chart and no fill color, so the drawable
                    // carries only its stroke.
                    ivIcon.setImageResource(R.drawable.chart_default)
                }
            }
        }
        // Non-zero types always use the drawable. types 0 rows always show the default chart and
        // use the drawable only when checked; because its fill was never set for them, a checked
        // types 0 row shows only the border. An unchecked types 0 row uses the shape_eq_choose
        // resource instead.
        if (item.types != 0) {
            parent_layout.background = drawable
        } else {
            ivIcon.setImageResource(R.drawable.chart_default)
            if (item.isChecked) parent_layout.background = drawable
            else parent_layout.background = ResourceUtils.getDrawable(R.drawable.shape_eq_choose)
        }
    }

    fun setChartClickListener(listener: ChartOnClickListener) {

    }

    /**
     * The caller must update isChecked on both items first. The direct visibility changes give
     * immediate feedback, but notifyItemChanged makes convert rebind both rows from isChecked,
     * which would otherwise undo them. When no view is found for a position, ?.apply skips it. If
     * last equals now, the marker is hidden and then shown again, so it ends visible before the
     * rebind.
     */
    fun updateCheckedView(last: Int, now: Int) {
        // 清除上一条选中状态
        getViewByPosition(last, R.id.modify_iv)?.apply {
            visibility = View.GONE
        }

        // 设置当前选中状态
        getViewByPosition(now, R.id.modify_iv)?.apply {
            visibility = View.VISIBLE
        }

        // 精准刷新两个位置
        notifyItemChanged(last)
        notifyItemChanged(now)
    }

    interface ChartOnClickListener

}
