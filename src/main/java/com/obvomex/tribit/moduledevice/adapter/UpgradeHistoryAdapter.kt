/*
 * Binds upgrade history rows: the version name, the first part of updateTime, and a change log
 * resolved through ResourceUtils.getStringFormServer.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.UpgradeBean

class UpgradeHistoryAdapter(layoutResId: Int, datas: MutableList<UpgradeBean>) :
        BaseQuickAdapter<UpgradeBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(holder: BaseViewHolder, item: UpgradeBean) {
        holder.setText(R.id.tv_version, item.versionName)
        // Shows only the first ten characters of updateTime. subSequence throws on a shorter
        // string, so updateTime needs at least ten characters.
        holder.setText(R.id.tv_date, item.updateTime.subSequence(0, 10))
        val stringFormServer = ResourceUtils.getStringFormServer(item.changeLog)
        // TextUtils.isEmpty treats null and "" alike, and either still sets "" so a recycled row
        // does not keep another item's description.
        if (TextUtils.isEmpty(stringFormServer)) holder.setText(R.id.tv_desc, "")
        else
            holder.setText(R.id.tv_desc, stringFormServer)
    }
}
