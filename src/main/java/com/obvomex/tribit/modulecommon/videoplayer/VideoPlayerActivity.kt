/*
 * Plays a video from a path passed as an intent extra in a Jzvd player, with an optional title
 * bar. startViedoPlay builds the intent, initParams copies non-empty extras into fields,
 * getBinding inflates the layout, and afterCreate reads those fields, so initParams must run
 * before afterCreate. Back presses go to the player first, and pausing releases all videos.
 */
package com.obvomex.tribit.modulecommon.videoplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.jzvd.Jzvd
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityVideoPlayerBinding

class VideoPlayerActivity : BaseActivity() {
    lateinit var mBinding: ActivityVideoPlayerBinding

    /**
     * Stays empty when no path extra arrives, and afterCreate then skips playback.
     */
    private var path: String = ""
    private var title: String = ""

    override fun initParams(bundle: Bundle?) {
        val pathExtra = bundle?.getString("path")
        val titleExtra = bundle?.getString("title")
        if (!TextUtils.isEmpty(pathExtra)) {
            pathExtra?.let {
                path = it
            }
        }
        if (!TextUtils.isEmpty(titleExtra)) {
            titleExtra?.let {
                title = it
            }
        }

    }

    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_video_player) as ActivityVideoPlayerBinding
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun afterCreate(bundle: Bundle?) {
        //设置标题
        if (!TextUtils.isEmpty(title)) {
            setTitleBar(title)
        }
        //播放视频
        if (!TextUtils.isEmpty(path)) {

            mBinding.jzPlayer.loadingProgressBar.visibility = View.VISIBLE

            mBinding.jzPlayer.setUp(path, "")

            mBinding.jzPlayer.startVideo()
        }
    }



    override fun onBackPressed() {
        // True means the player handled the press, so the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground, and nothing restarts it on
        // resume.
        Jzvd.releaseAllVideos()
    }

    companion object {
        fun startViedoPlay(context: Context, path: String, title: String?) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra("path", path)
            // A null or empty title is not put in the intent, so no title bar text is set.
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title)
            }
            ActivityUtils.startActivity(intent);
        }
    }
}
