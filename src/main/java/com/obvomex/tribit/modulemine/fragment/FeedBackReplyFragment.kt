/*
 * A BaseFragment subclass that overrides the base class's creation hook, its argument hook and its
 * view-binding hook, and holds no fields or state of its own.
 */
package com.obvomex.tribit.modulemine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.obvomex.tribit.base.BaseFragment

/**
 * 回复列表问题
 */
class FeedBackReplyFragment : BaseFragment() {



    override fun afterCreate(savedInstanceState: Bundle?) {
        TODO("Not yet implemented")
    }

    override fun initParams(bundle: Bundle?) {
        TODO("Not yet implemented")
    }

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        TODO("Not yet implemented")
    }
}
