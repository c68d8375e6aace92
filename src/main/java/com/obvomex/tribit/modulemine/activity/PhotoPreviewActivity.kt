/*
 * Full-screen image pager. startPreview packs a list of image paths and a starting index into an
 * intent, and the activity shows them in a ViewPager2 with a "page/total" title. initParams copies
 * the list and index out of the bundle it receives, and afterCreate installs PhotoAdapter and
 * selects the start page. A page-change callback keeps the title in step with swiping.
 */
package com.obvomex.tribit.modulemine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityPhotoPreviewBinding
import com.obvomex.tribit.modulemine.adapter.PhotoAdapter

/**
 * description 图片预览
 */
class PhotoPreviewActivity : BaseActivity() {
    private var currentIndex = 0 //当前显示页面对应角标
    private var paths: ArrayList<String> = ArrayList()
    private lateinit var mBinding: ActivityPhotoPreviewBinding

    override fun initParams(savedInstanceState: Bundle?) {
        // This reads the same keys that startPreview writes. With a null bundle, both values stay
        // at their defaults: an empty list and index 0.
        val list = savedInstanceState?.getStringArrayList("extra_image_items")
        val selectIndex = savedInstanceState?.getInt("selected_image_position", 0)

        list?.let {
            this.paths = it
        }

        selectIndex?.let {
            this.currentIndex = it
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // With no paths, no adapter is set and the title is left as it is; otherwise, index 2 of
        // five paths shows "3/5".
        if (paths.size > 0) {
            mBinding.vpPreview.adapter = PhotoAdapter(paths, this@PhotoPreviewActivity)
            titleBar.setTitle("${currentIndex + 1}/${paths.size}")
        }

        mBinding.vpPreview.setCurrentItem(currentIndex, false)
        mBinding.vpPreview.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                titleBar.setTitle("${position + 1}/${paths.size}")
            }
        })

    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView<ActivityPhotoPreviewBinding>(this, R.layout.activity_photo_preview)
        // This lets LiveData used in the layout's binding expressions follow this activity's
        // lifecycle.
        mBinding.setLifecycleOwner(this)
        return mBinding
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun startPreview(context: Context, paths: ArrayList<String>, current: Int) {
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            intent.putExtra("extra_image_items", paths)
            intent.putExtra("selected_image_position", current)
            ActivityUtils.startActivity(intent)

        }
    }
}
