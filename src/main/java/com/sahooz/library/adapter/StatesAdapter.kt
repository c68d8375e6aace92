/*
 * Binds a RecyclerView list that mixes letter header rows with state rows. The letter methods
 * inflate item_letter and show the LetterEntity letter in upper case. The other pair inflates
 * item_country and fills it from StatesBean entities. State rows show zh or name according to the
 * language read once at construction.
 */
package com.sahooz.library.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sahooz.library.LetterHolder
import com.sahooz.library.PyEntity
import com.sahooz.library.R
import com.sahooz.library.VH
import com.sahooz.library.database.entity.StatesBean
import com.obvomex.tool.utils.SPUtils

class StatesAdapter(val activity: Activity, entities: List<PyEntity>?) :
    PyAdapter<RecyclerView.ViewHolder>(entities) {
    val lang: String = SPUtils.getInstance().getString("app_language", "zh")
    override fun onCreateLetterHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LetterHolder(
            activity.layoutInflater.inflate(
                R.layout.item_letter,
                parent,
                false
            )
        )

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        VH(activity.layoutInflater.inflate(R.layout.item_country, parent, false))

    override fun onBindHolder(holder: RecyclerView.ViewHolder?, entity: PyEntity?, position: Int) {
        // Both casts throw ClassCastException unless every entity given to this adapter is a
        // StatesBean bound to a VH.
        val vh = holder as VH
        val statesBean = entity as StatesBean
        if ("zh" == lang) {
            vh.tvName.text = statesBean.zh
        } else {
            vh.tvName.text = statesBean.name
        }
        // The divider is hidden only when position equals entityList.size; with 10 entities,
        // position 10 hides it and positions 0 to 9 show it.
        if (position != entityList.size) {
            vh.lineDirver.visibility = View.VISIBLE
        } else {
            vh.lineDirver.visibility = View.INVISIBLE
        }
    }

    override fun onBindLetterHolder(
        holder: RecyclerView.ViewHolder?,
        entity: PyAdapter.LetterEntity?,
        position: Int
    ) {
        // A null letter entry returns early, so the holder keeps whatever text it showed before.
        if (entity == null) {
            return
        }
        (holder as LetterHolder).textView.text = entity.letter.uppercase()
    }
}
