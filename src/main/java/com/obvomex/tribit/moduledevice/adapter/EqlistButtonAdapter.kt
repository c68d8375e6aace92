/*
 * Binds equaliser presets (EqualizerBean) to draggable button cells in a list, so the user can
 * reorder them. For each row, convert first picks the label text from item.customName and the
 * shared deviceName, then hides the bottom bar and the Lottie view. setIconAndBackground then
 * picks an icon and a rounded background from item.types, item.isChecked and item.customName.
 * deviceName is a plain field with no setter logic, so it must be set before rows are bound;
 * changing it later has no effect until the rows are bound again. Presets are matched by comparing
 * customName with localised string resources, so the match depends on the current locale.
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
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.utils.DateUtils

/**
 * 均衡器
 */
class EqlistButtonAdapter(layoutResId: Int, datas: MutableList<EqualizerBean>) :
    BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId, datas), DraggableModule {
    /**
     * Compared by exact, case-sensitive equality against fixed model names. With the default empty
     * value no device branch matches, so labels fall back to item.customName, or to eq_name30 for
     * the eq_name11 preset. "Tribit XSound Go" and "TRIBIT XSound Go" fall into different
     * branches.
     */
    var deviceName = ""

    /**
     * 实现抽象方法
     *
     * @param holder
     * @param item
     */
    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        // The branches run in order and the first match wins. eq_name11 is tested before any
        // device-only branch, so a Lava or Blast 2 row with that preset never reaches the branches
        // at 48 or 63. customName must equal the resource text in the current locale to match.
        if (item.customName == ResourceUtils.getString(R.string.eq_name11)) {
            // Example: with deviceName "Tribit StormBox Lava" and customName equal to eq_name11,
            // the label becomes "XBass Off", set here rather than in the Lava branch below.
            if (deviceName == "Tribit StormBox Flow" || deviceName == "Tribit XSound Plus 2" || deviceName == "Tribit XSound Go" || deviceName == "Tribit ThunderBox Plus 2" || deviceName == "Tribit StormBox 2" || deviceName == "Tribit StormBox Mini+" || deviceName == "Tribit StormBox Lava") {
                holder.setText(R.id.name, "XBass Off")
            } else if (deviceName == "Tribit PocketGo" || deviceName == "Tribit StormBox Blast 2" || deviceName == "Tribit StormBox Micro 3" || deviceName == "Tribit StormBox Max" || deviceName == "TRIBIT XSound Go") {
                // The language is read with an empty default. Only the exact value "zh" selects
                // the Chinese label; a missing key or any other code gives the English one.
                val appLanguage = SPUtils.getInstance().getString("app_language", "")
                if (appLanguage == "zh") {
                    holder.setText(R.id.name, "默认")
                } else {
                    holder.setText(R.id.name, "TRIBIT Signature")
                }
            } else {
                holder.setText(R.id.name, ResourceUtils.getString(R.string.eq_name30))
            }
        } else if (item.customName == ResourceUtils.getString(R.string.eq_name15) && deviceName == "Tribit StormBox Blast 2") {
            holder.setText(R.id.name, "X-3D")
        } else if (deviceName == "Tribit StormBox Lava") {
            // Read without an explicit default. As above, only an exact "zh" selects the Chinese
            // label for eq_name3.
            val appLanguage = SPUtils.getInstance().getString("app_language")
            if (item.customName == ResourceUtils.getString(R.string.eq_name3)) {
                if (appLanguage == "zh") {
                    holder.setText(R.id.name, "传统")
                } else {
                    holder.setText(R.id.name, "Tradition")
                }
            } else if (item.customName == ResourceUtils.getString(R.string.eq_name12)) {
                // The version suffixes are fixed, untranslated text that is added only for Lava;
                // other devices show these presets under their plain customName.
                holder.setText(R.id.name, "XBass Off (V1.5.5)")
            } else if (item.customName == ResourceUtils.getString(R.string.eq_name13)) {
                holder.setText(R.id.name, "XBass (V1.5.5)")
            } else {
                holder.setText(R.id.name, item.customName)
            }
        } else if (deviceName == "Tribit StormBox Blast 2") {
            val appLanguage = SPUtils.getInstance().getString("app_language")
            if (item.customName == ResourceUtils.getString(R.string.eq_name17)) {
                if (appLanguage == "zh") {
                    holder.setText(R.id.name, "户外")
                } else {
                    holder.setText(R.id.name, ResourceUtils.getString(R.string.eq_name17))
                }
            } else if (item.customName == ResourceUtils.getString(R.string.eq_name12)) {
                // Blast 2 uses its own suffixes for the same two presets that Lava renames at 57
                // and 59.
                holder.setText(R.id.name, "XBass Off (V8.6/V7.4)")
            } else if (item.customName == ResourceUtils.getString(R.string.eq_name13)) {
                holder.setText(R.id.name, "XBass (V8.6/V7.4)")
            } else {
                holder.setText(R.id.name, item.customName)
            }
        } else {
            holder.setText(R.id.name, item.customName)
        }
        // Holders are recycled, so these views are hidden on every bind. Otherwise a reused cell
        // could still show them from an earlier state.
        val layouts = holder.getView<RelativeLayout>(R.id.bottom_ll)
        holder.getView<LottieAnimationView>(R.id.item_lav).visibility = View.GONE
        layouts.visibility = View.GONE
        // Styling works from item.customName, not from the label set above, so a relabelled preset
        // keeps the icon of its stored name.
        setIconAndBackground(holder, item)
    }

    /**
     * 设置 Icon 和 背景
     */
    private fun setIconAndBackground(holder: BaseViewHolder, item: EqualizerBean) {
        val icon = holder.getView<ImageView>(R.id.icon)
        val layouts = holder.getView<RelativeLayout>(R.id.layouts)
        // Corners are rounded both on the container and on the new drawable below. The drawable's
        // corners are the ones seen whenever it becomes the background.
        DateUtils.setRadius(layouts, ResourceUtils.getDimension(R.dimen.dp_21))
        icon.visibility = View.VISIBLE
        val drawable = GradientDrawable()
        // The holder's current params are copied, so the width and height are kept. A fresh object
        // is built on each bind, which stops rules and margins from building up on a reused view.
        val layoutParams = RelativeLayout.LayoutParams(icon.layoutParams)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        drawable.cornerRadius = ResourceUtils.getDimension(R.dimen.dp_21)
        // The stroke width is in pixels: a 4px white border when checked and a 2px grey one when
        // not.
        if (item.isChecked) {
            drawable.setStroke(4, Color.parseColor("#ffffff"))
        } else {
            drawable.setStroke(2, ResourceUtils.getColor(R.color.color_optimum_gray_1))
        }
        if (item.isChecked) {
            // Margins are in pixels (left, top, right, bottom). When checked, the right-aligned
            // icon is moved 4 down and 3 left; when unchecked, the margins are reset to zero.
            layoutParams.setMargins(0, 4, 3, 3)
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
        }
        icon.layoutParams = layoutParams
        // A types value of 0 always shows icon50 and never sets a fill colour, so the drawable
        // holds only the stroke. Any other types value picks the icon and fill by customName.
        if (item.types == 0) {
            icon.setImageResource(R.drawable.icon50)
        } else {
            // Each branch compares customName by equality, top to bottom, and the first match
            // wins. If two resources resolve to the same text, the earlier branch takes it. The
            // literals "Ex-XBass" and "X-3D" also match names stored as plain text.
            when (item.customName) {
                ResourceUtils.getString(R.string.eq_name11) -> {
                    icon.setImageResource(R.drawable.icon52)
                    drawable.setColor(Color.parseColor("#EAC039"))
                }
                ResourceUtils.getString(R.string.eq_name2) -> {
                    icon.setImageResource(R.drawable.icon36)
                    drawable.setColor(Color.parseColor("#CC7021"))
                }
                ResourceUtils.getString(R.string.eq_name14) -> {
                    icon.setImageResource(R.drawable.icon32)
                    drawable.setColor(Color.parseColor("#9B6B31"))
                }
                ResourceUtils.getString(R.string.eq_name4) -> {
                    icon.setImageResource(R.drawable.icon24)
                    drawable.setColor(Color.parseColor("#755339"))
                }
                "Ex-XBass", ResourceUtils.getString(R.string.eq_name5) -> {
                    icon.setImageResource(R.drawable.icon58)
                    drawable.setColor(Color.parseColor("#507D94"))
                }
                ResourceUtils.getString(R.string.eq_name13) -> {
                    icon.setImageResource(R.drawable.icon30)
                    drawable.setColor(Color.parseColor("#C77E1D"))
                }
                ResourceUtils.getString(R.string.eq_name6) -> {
                    icon.setImageResource(R.drawable.icon39)
                    drawable.setColor(Color.parseColor("#A16654"))
                }
                ResourceUtils.getString(R.string.eq_name7) -> {
                    icon.setImageResource(R.drawable.icon35)
                    drawable.setColor(Color.parseColor("#406EA2"))
                }
                ResourceUtils.getString(R.string.eq_name8) -> {
                    icon.setImageResource(R.drawable.icon37)
                    drawable.setColor(Color.parseColor("#D14628"))
                }
                ResourceUtils.getString(R.string.eq_name9), ResourceUtils.getString(R.string.eq_name17), ResourceUtils.getString(R.string.eq_name3) -> {
                    icon.setImageResource(R.drawable.icon27)
                    drawable.setColor(Color.parseColor("#27397B"))
                }
                ResourceUtils.getString(R.string.eq_name10) -> {
                    icon.setImageResource(R.drawable.icon45)
                    drawable.setColor(Color.parseColor("#C63578"))
                }
                ResourceUtils.getString(R.string.eq_name18) -> {
                    icon.setImageResource(R.drawable.icon25)
                    drawable.setColor(Color.parseColor("#6D2AC7"))
                }
                ResourceUtils.getString(R.string.eq_name19) -> {
                    icon.setImageResource(R.drawable.icon28)
                    drawable.setColor(Color.parseColor("#2666BE"))
                }
                ResourceUtils.getString(R.string.eq_name1) -> {
                    icon.setImageResource(R.drawable.icon29)
                    drawable.setColor(Color.parseColor("#469A3D"))
                }
                ResourceUtils.getString(R.string.eq_name12) -> {
                    icon.setImageResource(R.drawable.icon31)
                    drawable.setColor(Color.parseColor("#CC7325"))
                }
                ResourceUtils.getString(R.string.eq_name20), ResourceUtils.getString(R.string.eq_name29) -> {
                    icon.setImageResource(R.drawable.icon40)
                    drawable.setColor(Color.parseColor("#C74F2A"))
                }
                ResourceUtils.getString(R.string.eq_name21) -> {
                    icon.setImageResource(R.drawable.icon43)
                    drawable.setColor(Color.parseColor("#167391"))
                }
                ResourceUtils.getString(R.string.eq_name22) -> {
                    icon.setImageResource(R.drawable.icon44)
                    drawable.setColor(Color.parseColor("#126E90"))
                }
                ResourceUtils.getString(R.string.eq_name23) -> {
                    icon.setImageResource(R.drawable.icon51)
                    drawable.setColor(Color.parseColor("#9F384C"))
                }
                ResourceUtils.getString(R.string.eq_name24) -> {
                    icon.setImageResource(R.drawable.icon53)
                    drawable.setColor(Color.parseColor("#624EC4"))
                }
                ResourceUtils.getString(R.string.eq_name25) -> {
                    icon.setImageResource(R.drawable.icon41)
                    drawable.setColor(Color.parseColor("#553A57"))
                }
                ResourceUtils.getString(R.string.eq_name26) -> {
                    icon.setImageResource(R.drawable.icon54)
                    drawable.setColor(Color.parseColor("#7B2413"))
                }
                ResourceUtils.getString(R.string.eq_name27) -> {
                    icon.setImageResource(R.drawable.icon34)
                    drawable.setColor(Color.parseColor("#587AA0"))
                }
                ResourceUtils.getString(R.string.eq_name15), ResourceUtils.getString(R.string.eq_name16), "X-3D" -> {
                    icon.setImageResource(R.drawable.icon26)
                    drawable.setColor(Color.parseColor("#B65E1E"))
                }
                ResourceUtils.getString(R.string.eq_name28) -> {
                    icon.setImageResource(R.drawable.icon55)
                    drawable.setColor(Color.parseColor("#2B5669"))
                }
                ResourceUtils.getString(R.string.eq_name30) -> {
                    icon.setImageResource(R.drawable.icon70)
                    drawable.setColor(Color.parseColor("#9C6AC7"))
                }
                ResourceUtils.getString(R.string.eq_name31) -> {
                    icon.setImageResource(R.drawable.icon79)
                    drawable.setColor(Color.parseColor("#2BAFAA"))
                }
                ResourceUtils.getString(R.string.eq_name33) -> {
                    icon.setImageResource(R.drawable.icon61)
                    drawable.setColor(Color.parseColor("#DB9C37"))
                }
                ResourceUtils.getString(R.string.eq_name34) -> {
                    icon.setImageResource(R.drawable.icon76)
                    drawable.setColor(Color.parseColor("#2C70E3"))
                }
                // Uses the same icon and colour as eq_name8 at 146.
                ResourceUtils.getString(R.string.eq_name35) -> {
                    icon.setImageResource(R.drawable.icon37)
                    drawable.setColor(Color.parseColor("#D14628"))
                }
                else -> {
                    icon.setImageResource(R.drawable.icon50)
                }
            }
        }
        // For types 0, only a checked row gets the stroke-only drawable; an unchecked row uses the
        // shape_input_gray resource. For other types the filled drawable is always used, and
        // selection shows only through the stroke. Example: an unchecked eq_name2 preset with
        // types 1 gets a 2px grey border over the #CC7021 fill.
        if (item.types == 0) {
            if (item.isChecked) {
                layouts.background = drawable
            } else {
                layouts.background = ResourceUtils.getDrawable(R.drawable.shape_input_gray)
            }
        } else {
            layouts.background = drawable
        }
    }
}
