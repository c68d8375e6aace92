/*
 * Binds equalizer preset rows. Each row shows the preset's customName, and the checked preset gets
 * a visible Lottie animation and the selected background. When isSpeak is true, the preset named
 * with the disable string is shown with the TribitSignature string instead.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerBean

class EqAddAdapter(layoutResId: Int, datas: MutableList<EqualizerBean>) :
    BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId, datas) {

    /**
     * Set before binding; it only changes how the disable-named preset is labelled.
     */
    var isSpeak = false


    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        if (isSpeak) {
            // The comparison uses the current locale's resource string, so it only matches names
            // stored in the same language.
            if (item.customName == ResourceUtils.getString(R.string.disable)) {
                holder.setText(R.id.tv_name, ResourceUtils.getString(R.string.TribitSignature))
            } else {
                holder.setText(R.id.tv_name, item.customName)
            }
        } else {
            holder.setText(R.id.tv_name, item.customName)
        }

        val lottieAnimationView =
            holder.getView<LottieAnimationView>(R.id.lottieAnimationView)
        // The animation view is hidden with GONE, not INVISIBLE, so unchecked rows don't reserve
        // its space.
        if (item.isChecked) {
            lottieAnimationView.visibility = View.VISIBLE
            holder.itemView.setBackgroundResource(R.drawable.new_eq_select)
        } else {
            lottieAnimationView.visibility = View.GONE
            holder.itemView.setBackgroundResource(R.drawable.new_eq_default)
        }
    }


}
