package com.obvomex.tribit.moduledevice.fragment

import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback
import com.chad.library.adapter.base.module.BaseDraggableModule

/**
 * Drag callback for the EQ list: items can be dragged by long press only while the fragment is in
 * edit mode.
 */
class ItemTouchHelperCallback(
    draggableModule: BaseDraggableModule,
    private val fragment: BtsEqListFragment
) : DragAndSwipeCallback(draggableModule) {

    override fun isLongPressDragEnabled(): Boolean {
        return fragment.isEdit
    }
}
