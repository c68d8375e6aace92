package com.obvomex.tribit.modulemine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentPhotoBinding

/**
 * 点击图片的fragement
 */
class PhotoFragment(private var url: String) : BaseFragment() {
    private lateinit var mBinding: FragmentPhotoBinding;
    // The url goes into the arguments, so the system's re-creation through the no-argument
    // constructor gets it back in initParams.
    init { arguments = Bundle().apply { putString("url", url) } }
    constructor() : this("")

    override fun afterCreate(savedInstanceState: Bundle?) {
    }

    override fun initParams(bundle: Bundle?) {
        url = bundle?.getString("url") ?: url
    }

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo, container, false)
        // Binding to this fragment's lifecycle lets LiveData used in the layout update only while
        // the fragment is active.
        mBinding.lifecycleOwner = this
        // The image request starts as soon as the layout is inflated and uses the url given to the
        // constructor (or restored from the arguments).
        Glide.with(mBinding.root.context).load(url).into(mBinding.ivPhoto);
        return mBinding
    }
}
