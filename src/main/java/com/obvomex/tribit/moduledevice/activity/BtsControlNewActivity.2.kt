package com.obvomex.tribit.moduledevice.activity

import android.widget.SeekBar
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil

/**
 * Control screen for one connected speaker. Every command picks its encoder and transport by an
 * exact, case-sensitive match on device.blueName, and a name matching no branch sends nothing.
 */
class BtsControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {

    lateinit var mBinding: ActivityDeviceControlNewBinding

    lateinit var btClient: BtClient
    var volume=0
    var isLight=false

    private fun initListener() {
        // 返回按钮
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        
        // 设置按钮
        mBinding.ivSetting.setOnClickListener {
            // 跳转到设备信息页面
            ActivityUtils.startActivity(BtsInfoNewActivity::class.java)
        }
        
        // 音量滑块
        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, fromUser: Boolean) {
                // Only user drags update volume, so programmatic progress changes are never sent.
                // If the bar is released without a drag, the last stored value is sent again.
                if(fromUser) volume=p1

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // Warns once when the release position is above 70% of the bar. Integer division:
                // with max 32, a volume of 23 gives 2300/32 = 71, which warns, while 22 gives 68,
                // which does not. has70 stays true afterwards, so later drags do not warn again.
                if(volume*100/mBinding.sbSound.max>70&&!has70){
                    has70=true
                    ToastUtils.show(ResourceUtils.getString(R.string.smart_safe_warn))
                }
                // Volume goes out once on release, not on every progress step. "TRIBIT XSound Go"
                // and "Tribit XSound Go" differ only in case and take different transports.
                when(device.blueName){
                    "Tribit StormBox Mini+",
                    "TRIBIT XSound Go",
                    "Tribit PocketGo"->{
                        // This group goes through bleSendDataNormal, while every other branch uses
                        // btClient.io. When io is null, those sends are silently skipped.
                        btClient.bleSendDataNormal(Bts35BlueUtil.setVolume(volume))
                    }

                    "Tribit XSound Go",
                    "Tribit XSound Mega",
                    "Tribit XSound Plus 2",
                    "Tribit StormBox 2",
                    "Tribit StormBox Max",
                    "Tribit StormBox Micro 3",
                    "Tribit ThunderBox Plus 2",
                    "Tribit StormBox Flow",
                    "Tribit StormBox Lava"->{
                        btClient.io?.send(Bts35BlueUtil.setVolume(volume))
                    }

                    "Tribit StormBox Pro"->{
                        btClient.io?.send(Bts31Util.setVolume(volume))
                    }
                    "Tribit StormBox Micro 2"->{
                        btClient.io?.send(Bts12Util.setVolume(volume))
                    }

                    "Tribit StormBox Blast",
                    "Tribit StormBox Blast 2"->{
                        btClient.io?.send(Bts52Util.setVolume(volume))
                    }

                    "Tribit AquaEase"->{
                        btClient.io?.send(Bts11Util.setVolume(volume))
                    }
                }

            }

        })
        
        // 播放控制按钮
        mBinding.ivPlay.setOnClickListener {
            // The click is dropped whenever isFastClick_100() returns false.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            // Mega, Micro 2 and the Blast models send distinct play and pause codes chosen from
            // PageUtil.isPlay(). Every other model sends one fixed code whatever the state.
            when(device.blueName){
                "Tribit StormBox Mini+",
                "TRIBIT XSound Go",
                "Tribit PocketGo"->{
                    // This group encodes volume with Bts35BlueUtil but play, previous and next
                    // with Bts31Util.
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(0))
                }

                "Tribit XSound Mega"->{
                    if(PageUtil.isPlay()){
                        btClient.io?.send(Bts35BlueUtil.setPlayState(0))
                    } else {
                        btClient.io?.send(Bts35BlueUtil.setPlayState(1))
                    }
                }
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox 2",
                "Tribit StormBox Max",
                "Tribit StormBox Pro",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow",
                "Tribit StormBox Lava"->{
                    btClient.io?.send(Bts31Util.setPlayState(0))
                }
                "Tribit StormBox Micro 2"->{
                    if(PageUtil.isPlay()){
                        btClient.io?.send(Bts12Util.setPlayState(0))
                    } else {
                        btClient.io?.send(Bts12Util.setPlayState(1))
                    }
                }

                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2"->{
                    if(PageUtil.isPlay()){
                        // The Bts52Util codes used here are 3 when playing and 4 when paused, 1
                        // for previous and 2 for next.
                        btClient.io?.send(Bts52Util.setPlayState(3))
                    } else {
                        btClient.io?.send(Bts52Util.setPlayState(4))
                    }
                }
                "Tribit AquaEase"->{
                    btClient.io?.send(Bts11Util.setPlayState(0))
                }

            }


            // The local play flag flips after the send, even when io was null and nothing was
            // sent.
            PageUtil.setPlay(!PageUtil.isPlay())
            playView()
        }
        
        mBinding.ivLast.setOnClickListener {
            // Previous forces the local state to playing and shows the pause icon before the
            // command is sent. The same happens for next.
            PageUtil.setPlay(true)
            mBinding.ivPlay.setImageResource(R.mipmap.icon_mediacontrols_pause)
            when(device.blueName) {
                "Tribit StormBox Mini+",
                "TRIBIT XSound Go",
                "Tribit PocketGo"->{
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(1))
                }

                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2"->{
                    btClient.io?.send(Bts52Util.setPlayState(1))
                }

                "Tribit XSound Mega"->{
                    // The Mega uses 2 for previous and 3 for next, unlike Bts31Util's 1 and 2.
                    btClient.io?.send(Bts35BlueUtil.setPlayState(2))
                }
                "Tribit StormBox Micro 2"->{
                    btClient.io?.send(Bts12Util.setPlayState(2))
                }
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox 2",
                "Tribit StormBox Max",
                "Tribit StormBox Pro",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow",
                "Tribit StormBox Lava"->{
                    btClient.io?.send(Bts31Util.setPlayState(1))
                }
                "Tribit AquaEase"->{
                    btClient.io?.send(Bts11Util.setPlayState(1))
                }
            }
        }
        
        mBinding.ivNext.setOnClickListener {
            PageUtil.setPlay(true)
            mBinding.ivPlay.setImageResource(R.mipmap.icon_mediacontrols_pause)
            when(device.blueName) {
                "Tribit StormBox Mini+",
                "TRIBIT XSound Go",
                "Tribit PocketGo"->{
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(2))
                }
                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2"->{
                    btClient.io?.send(Bts52Util.setPlayState(2))
                }
                "Tribit XSound Mega"->{
                    btClient.io?.send(Bts35BlueUtil.setPlayState(3))
                }
                "Tribit StormBox Micro 2"->{
                    btClient.io?.send(Bts12Util.setPlayState(3))
                }
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox 2",
                "Tribit StormBox Max",
                "Tribit StormBox Pro",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow",
                "Tribit StormBox Lava"->{
                    btClient.io?.send(Bts31Util.setPlayState(2))
                }
                "Tribit AquaEase"->{
                    btClient.io?.send(Bts11Util.setPlayState(2))
                }
            }
        }
        
        // 灯光开关
        mBinding.lnLightSwitch.setOnClickListener {
            // isLight is toggled before changeMode() runs.
            isLight = !isLight
            changeMode()
        }
        
        // 灯光设置
        mBinding.rlLight.setOnClickListener {
            goLightPage()
        }
        
        // 均衡器
        mBinding.rlEq.setOnClickListener {
            ActivityUtils.startActivity(EqSettingActivity::class.java)
        }
    }
}
