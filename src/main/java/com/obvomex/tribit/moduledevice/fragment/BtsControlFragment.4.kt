package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BlueLogsActivity
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch

class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {

    private lateinit var mBinding: FragmentBtsControlBinding
    private lateinit var btClient: BtClient
    private var isPlay: Boolean = false
    private var isUserReconnect: Boolean = false
    private var today: Int = 0
    private var volume: Int = 0

    private fun initListener() {
        mBinding.ivUpgradeCancel.setOnClickListener { upgradeDismiss() }
        mBinding.tvUpgradeNow.setOnClickListener {
            if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                // The key includes the device name, so each speaker keeps its own notice day. It
                // is only written when checkAppVersion passes.
                SPUtils.getInstance().put("upgrade_notice_day${device.blueName}", today)
                phoneBattery()
            }
        }

        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // The tap is ignored unless the 500 ms click guard passes.
            if (!PrivateTextUtil.isFastClick_500()) {
                return@setOnClickListener
            }

            // This listener leaves the button disabled and showing "reconnecting"; it is never
            // re-enabled here.
            mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.reconnecting)
            mBinding.llNoBluetooth.btnConnect.isEnabled = false
            // Marks the coming reconnect as started by the user.
            isUserReconnect = true
            var bluetoothState = false
            // From API 33 the adapter comes from BluetoothManager, and BluetoothAdapter.enable()
            // is deprecated. That is why the settings screen is opened there instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val localBluetoothManager =
                    context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val localBluetoothAdapter = localBluetoothManager.adapter
                bluetoothState = localBluetoothAdapter.isEnabled
            } else {
                val localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                bluetoothState = localBluetoothAdapter.isEnabled
            }
            if (bluetoothState) {
                checkAndReconnect()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivity(intent)
                } else {
                    BluetoothAdapter.getDefaultAdapter().enable()
                }

            }
            // This runs whether a reconnect was attempted or Bluetooth still has to be turned on.
            lifecycleScope.launch { reconnectWait() }
        }

        /**
         * 声音减
         */
        mBinding.ivSound1.setOnClickListener {
            // Keeps volume inside 0..sbSound.max, so setVlume is never asked for a step outside
            // the slider's range.
            if (volume == 0) {
                return@setOnClickListener
            }
            volume--
            setVlume()
            mBinding.sbSound.setProgress(volume)
        }

        /**
         * 声音加
         */
        mBinding.ivSound2.setOnClickListener {
            if (volume == mBinding.sbSound.getMax()) {
                return@setOnClickListener
            }
            volume++
            setVlume()
            mBinding.sbSound.setProgress(volume)
        }

        /**
         *
         * 设置声音
         */
        mBinding.sbSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This also runs for the setProgress calls in the +/- buttons, so volume always
            // follows the bar. Dragging sends nothing; the device only gets a command in
            // onStopTrackingTouch.
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                volume = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Integer percentage of the slider range: with a max of 32, volume 23 gives 2300 /
                // 32 = 71, which is over 70. The warning toast appears once and is not repeated
                // while has70 stays true.
                if (volume * 100 / mBinding.sbSound.max > 70 && !has70) {
                    has70 = true
                    ToastUtils.show(ResourceUtils.getString(R.string.volume_protection))
                }
                setVlume()
            }
        })


        /**
         *
         * 播放或暂停
         */
        mBinding.ivPlay.setOnClickListener {
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            // Exact, case-sensitive match on the device name, which is why both "Tribit" and
            // "TRIBIT" spellings are listed. An unlisted name sends nothing, but isPlay still
            // flips below.
            when (device.blueName) {
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox 2",
                "Tribit StormBox Max",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Flow",
                "Tribit StormBox Lava",
                "Tribit StormBox Pro",
                "TRIBIT XSound Go" -> btClient.io?.send(Bts31Util.setPlayState(0))
                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2",
                "TRIBIT StormBox Blast 2" -> {
                    // These models take separate play and pause codes chosen from isPlay. The
                    // models that send code 0 use a single toggle code.
                    if (isPlay) btClient.io?.send(Bts52Util.setPlayState(3)) else btClient.io?.send(
                        Bts52Util.setPlayState(4)
                    )
                }
                "Tribit StormBox Micro 2" -> {
                    if (isPlay) btClient.io?.send(Bts12Util.setPlayState(0)) else btClient.io?.send(
                        Bts12Util.setPlayState(1)
                    )
                }
                "Tribit XSound Mega" -> {
                    if (isPlay) btClient.io?.send(Bts35BlueUtil.setPlayState(0)) else btClient.io?.send(
                        Bts35BlueUtil.setPlayState(1)
                    )
                }
                "Tribit AquaEase" -> btClient.io?.send(Bts11Util.setPlayState(0))
                "Tribit StormBox Mini+" -> {
                    // Mini+ and PocketGo go through bleSendDataNormal instead of btClient.io.
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(0))
                }
                "Tribit PocketGo" -> {
                    btClient.bleSendDataNormal(Bts31Util.setPlayState(0))
                }
            }
            // This flips even when nothing was sent (btClient.io null or no matching name), so the
            // icon can drift from the real device state.
            isPlay = !isPlay
            playView()
        }

        mBinding.ivLast.setOnClickListener {
            // Previous and next treat the speaker as playing afterwards, so the play button shows
            // pause.
            isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.control_btn_pause)
            when (device.blueName) {
                "Tribit StormBox Flow",
                "Tribit StormBox Lava",
                "Tribit StormBox 2",
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox Max",
                "Tribit StormBox Micro 3",
                "Tribit StormBox Pro",
                "Tribit ThunderBox Plus 2",
                "TRIBIT XSound Go" -> btClient.io?.send(Bts31Util.setPlayState(1))
                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2",
                "TRIBIT StormBox Blast 2" -> {
                    btClient.io?.send(Bts52Util.setPlayState(1))
                }
                "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(Bts12Util.setPlayState(2))
                }
                "Tribit XSound Mega" -> {
                    btClient.io?.send(Bts35BlueUtil.setPlayState(2))
                }
                "Tribit AquaEase" -> btClient.io?.send(Bts11Util.setPlayState(1))
                "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(Bts31Util.setPlayState(1))
                "Tribit PocketGo" -> btClient.bleSendDataNormal(Bts31Util.setPlayState(1))
            }
        }

        mBinding.ivNext.setOnClickListener {
            isPlay = true
            mBinding.ivPlay.setImageResource(R.mipmap.control_btn_pause)
            when (device.blueName) {
                "Tribit StormBox Flow",
                "Tribit StormBox Lava",
                "Tribit StormBox 2",
                "Tribit XSound Go",
                "Tribit XSound Plus 2",
                "Tribit StormBox Max",
                "Tribit StormBox Micro 3",
                "Tribit ThunderBox Plus 2",
                "Tribit StormBox Pro",
                "TRIBIT XSound Go" -> btClient.io?.send(Bts31Util.setPlayState(2))
                "Tribit StormBox Blast",
                "Tribit StormBox Blast 2",
                "TRIBIT StormBox Blast 2" -> {
                    btClient.io?.send(Bts52Util.setPlayState(2))
                }
                "Tribit StormBox Micro 2" -> {
                    btClient.io?.send(Bts12Util.setPlayState(3))
                }
                "Tribit XSound Mega" -> {
                    btClient.io?.send(Bts35BlueUtil.setPlayState(3))
                }
                "Tribit AquaEase" -> btClient.io?.send(Bts11Util.setPlayState(2))
                "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(Bts31Util.setPlayState(2))
                "Tribit PocketGo" -> btClient.bleSendDataNormal(Bts31Util.setPlayState(2))
            }
        }

        mBinding.lottieView.setOnClickListener {
            goLightPage()
        }
        mBinding.rlLight.setOnClickListener {
            goLightPage()
        }

        mBinding.btnLog.setOnClickListener { ActivityUtils.startActivity(BlueLogsActivity::class.java) }

    }


}
