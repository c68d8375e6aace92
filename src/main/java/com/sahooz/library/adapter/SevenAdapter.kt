/*
 * Binds each Country to an item_seven row, showing its zh text when the app_language preference is
 * "zh" and its name otherwise.
 */
package com.sahooz.library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sahooz.library.Country
import com.sahooz.library.R
import com.obvomex.tool.utils.SPUtils

class SevenAdapter(data: MutableList<Country>) :
    BaseQuickAdapter<Country, BaseViewHolder>(R.layout.item_seven, data) {
    /**
     * Read once when the adapter is built, defaulting to "zh", so a later language change shows
     * only after this field is reassigned or a new adapter is made.
     */
    var lang: String = SPUtils.getInstance().getString("app_language", "zh")
    override fun convert(helper: BaseViewHolder, item: Country) {
        if ("zh" == this@SevenAdapter.lang) {
            helper.setText(R.id.tv_name, item.zh)
        } else {
            helper.setText(R.id.tv_name, item.name)
        }
    }
}
