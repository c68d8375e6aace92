/*
 * Shows a full-screen pairing guide whose texts come from string resources and whose step picture
 * depends on the system language. The user can close it or move on. The next button posts a
 * PairEvent on the default EventBus before it opens the system Bluetooth settings screen, so
 * subscribers learn of the pairing attempt before the user leaves the app.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.impl.FullScreenPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.event.PairEvent
import com.obvomex.tribit.utils.SystemUtil

import org.greenrobot.eventbus.EventBus

class ToPairDialog(context: Context) : FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_to_pair
    }

    override fun onCreate() {
        super.onCreate()
        val logoImage = findViewById<ImageView>(R.id.iv_close)
        val picImage = findViewById<ImageView>(R.id.iv_pre_pic)
        val nextButton = findViewById<Button>(R.id.btn_next)
        val titleText = findViewById<TextView>(R.id.tv_title)
        val oneText = findViewById<TextView>(R.id.tv_step_one)
        val twoText = findViewById<TextView>(R.id.tv_step_two)
        titleText.text = ResourceUtils.getString(R.string.str_welcome_to_tribit)
        oneText.text = ResourceUtils.getString(R.string.str_follow_instructions)
        twoText.text = ResourceUtils.getString(R.string.str_turn_assistant)
        nextButton.text = ResourceUtils.getString(R.string.str_next)
        val language = SystemUtil.getSystemLanguage()
        // The substring checks run in the order zh, ja, de, so a language string containing more
        // than one of these takes the first match. Anything matching none falls back to the
        // English picture.
        if (language.contains("zh")){
            picImage.setImageResource(R.mipmap.ty_pic_step_zh)
        }else if (language.contains("ja")){
            picImage.setImageResource(R.mipmap.ty_pic_step_jp)
        }else if (language.contains("de")){
            picImage.setImageResource(R.mipmap.ty_pic_step_de)
        }else{
            picImage.setImageResource(R.mipmap.ty_pic_step_en)
        }
        logoImage.setOnClickListener { dismiss() }
        // The dialog stays open after this click; only the close icon dismisses it.
        nextButton.setOnClickListener {
            EventBus.getDefault().post(PairEvent())
            context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }

}
