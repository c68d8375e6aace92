package com.obvomex.commondialog.bean

/**
 * The row type as list dialogs, their listeners and adapters name it.
 */
typealias ItemBehavior = ItemBean
