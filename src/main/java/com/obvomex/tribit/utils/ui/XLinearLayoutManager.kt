package com.obvomex.tribit.utils.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical LinearLayoutManager for the EQ lists, whose data is replaced while Bluetooth answers
 * arrive. A layout pass that meets an adapter changed under it ("Inconsistency detected") is
 * dropped instead of crashing; the next notify lays the list out again.
 */
class XLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
