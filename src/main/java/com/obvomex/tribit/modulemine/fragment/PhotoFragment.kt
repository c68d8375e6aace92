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
class PhotoFragment(private val url: String) : BaseFragment() {
    private lateinit var mBinding: FragmentPhotoBinding;
    override fun afterCreate(savedInstanceState: Bundle?) {
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo, container, false)
        // Binding to this fragment's lifecycle lets LiveData used in the layout update only while
        // the fragment is active.
        mBinding.lifecycleOwner = this
        // The image request starts as soon as the layout is inflated and uses the url given to the
        // constructor.
        Glide.with(mBinding.root.context).load(url).into(mBinding.ivPhoto);
        return mBinding
    }
}
