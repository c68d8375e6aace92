package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

/**
 * Speaker info screen. It receives packets from the speaker, updates the device record and views,
 * and saves the latest settings in SPUtils under keys built from the device address.
 */
class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener,
    DspManager.OtaListener, BtClient.DspListener {

    private var batteryType = 0
    private var isGame = false
    private lateinit var mBinding: ActivityBtsInfoBinding
    lateinit var mViewModel: ViewModelDeviceBts
    private var version = 10000
    private var isShutDown = true
    private var isVoice = true
    private var list = ArrayList<ItemBehavior>()
    private var list1 = ArrayList<ItemBehavior>()

    // Handles the data received from the speaker and refreshes the screen.
    fun onDataReceived(data: ReceiveData) {
        // Packets are handled only while BtsControlActivity is on top, and only when the sender
        // matches this device's classic or BLE address.
        if (ActivityUtils.getTopActivity() is BtsControlActivity && (device.address == data.address || device.bleAddress == data.address)) {
            LogUtils.d("接收数据 ${data.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${data.data.asList()}"))
            if (PageUtil.isJieli(data.name)) {
                // For Jieli devices, packets are ignored while an upgrade runs, so the view is not
                // reset in the middle of it.
                if (BtsControlActivity.isUpgrade()) return
                if (!TextUtils.isEmpty(data.address) && device.bleAddress == data.address) {
                    normalView()
                }
            }
            var receiveDataList = data.data
            if (data.name == "Tribit StormBox Flow" || data.name == "Tribit XSound Go" || data.name == "Tribit XSound Plus 2" || data.name == "Tribit ThunderBox Plus 2" || data.name == "Tribit StormBox 2" || data.name == "Tribit StormBox Mini+" || data.name == "Tribit StormBox Lava" || data.name == "Tribit StormBox Max" || data.name == "Tribit StormBox Micro 3"|| data.name == "Tribit PocketGo" || data.name == "TRIBIT XSound Go") {
                // Bytes 7 and 8 hold the packet length, so anything shorter than 9 bytes cannot be
                // read.
                if (data.data.size < 9) return
                // Several packets may arrive in one read: the rest is handled on its own
                if (data.data.size > (data.data[7] + data.data[8] * 16) && data.data[7] + data.data[8] * 16 > 9) {
                    LogUtils.d("接收的数据 连包了")
                    val dataRead = ReceiveData(
                        data.name,
                        data.address,
                        data.data.copyOfRange(data.data[7] + data.data[8] * 16, data.data.size)
                    )
                    if (dataRead.data.size < 9) return
                    onDataReceived(dataRead)
                    receiveDataList = data.data.copyOfRange(0, data.data[7] + data.data[8] * 16)
                }
            }
            if (data.name == "Tribit StormBox Micro 2") {
                // The Micro 2 type is taken from byte 5 before dispatch, because command 19 reads
                // it back through Bts12Util.getType().
                Bts12Util.setType(receiveDataList[5])
            }

            // Byte 0 selects the protocol. 9 goes through the Bts35BlueUtil command parser, and
            // -22 goes to the view model readers.
            when (receiveDataList[0].toInt()) {
                9 -> {
                    val receive = Bts35BlueUtil.getReceive(receiveDataList)
                    if (device.blueName == "Tribit StormBox Max") {
                        // Type 2 switches the model's constants to the China set. Every packet
                        // with byte 0 = 9 sets it again.
                        Bts37Constant.setChina(Bts35BlueUtil.getType() == 2)
                    }
                    if (device.blueName == "Tribit StormBox Micro 3") {
                        Bts36Constant.setChina(Bts35BlueUtil.getType() == 2)
                    }
                    when (receive.command) {
                        2 -> {
                            val tempBatteryNumberStereo =
                                    Bts35BlueUtil.payloadToState(receive)
                            // A single battery level is stored in left, and right is forced to
                            // "0".
                            device.left = tempBatteryNumberStereo.toString()
                            device.right = "0"
                            if (device.blueName == "Tribit XSound Mega") {
                                Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                            }
                            return
                        }

                        6 -> {
                            val versionName = Bts35BlueUtil.payloadToString(receive)
                            // Only the text after the first "v" is kept. For example, "BTS v1.2"
                            // becomes "v1.2".
                            if (versionName.split("v").size < 2) return
                            device.versionName = "v" + versionName.split("v")[1]
                            val newVersion = DateUtils.versionView(device.versionName)
                            device.version = newVersion.toString()
                            mBinding.tvVersion.text = device.versionName
                            // Device info is refreshed only when the version is higher than the
                            // highest seen so far, which starts at 10000.
                            if (newVersion > version) {
                                version = newVersion
                                updateDeviceInfo()
                            }
                            PageUtil.newVersion =
                                 (device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.version) > 10199)
                            PageUtil.newVersion33 =
                                 (device.blueName == "Tribit StormBox Mini+" && DateUtils.versionView(device.version) > 10140)
                            updateEqbutton()
                            return
                        }

                        17 -> {
                            LogUtils.d("自动休眠数据 ${Bts35BlueUtil.payloadToString(receive)}")
                            val sleep =
                                Bts35BlueUtil.payloadToString(receive).split(",")
                                    .filter { !TextUtils.isEmpty(it) }
                            // The packet is dropped if the payload is empty or holds only empty
                            // fields.
                            if (TextUtils.isEmpty(
                                    Bts35BlueUtil.payloadToString(
                                        receive
                                    )
                                ) || sleep.isEmpty()
                            ) return
                            var sleepTime = 0
                            var sleepIndex = ""
                            // The new format is "a,b[,index]" and stores a*60+b, so "1,30,2" gives
                            // 90 with index "2". The old format is "a,index" and stores a.
                            if (mViewModel.isSleepNew()) {
                                sleepTime = sleep[0].toInt()*60 + sleep[1].toInt()
                                if (sleep.size > 2)  sleepIndex = sleep[2]
                                updateSleepNew(sleep[0].toInt(), sleep[1].toInt())
                            } else {
                                sleepTime = sleep[0].toInt()
                                sleepIndex = sleep[1]
                                updateSleep(sleep[0].toInt())
                            }
                            SPUtils.getInstance()
                                .put("bts35_sleep_time" + device.address, sleepTime)
                            if (device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit PocketGo" || device.blueName == "Tribit StormBox Max") {
                                SPUtils.getInstance()
                                    .put("bts36_auto_shutdown" + device.address, sleepIndex.toInt())
                                // Index "0" means auto shutdown is off.
                                isShutDown = sleepIndex != "0"
                                // Indexes 1 to 4 map to list1[0..3], and any other value shows
                                // list1[4], so list1 needs at least five items.
                                if (sleepIndex.toInt() == 1 || sleepIndex.toInt() == 2 || sleepIndex.toInt() == 3 || sleepIndex.toInt() == 4)
                                    mBinding.tvShutdownState.text =
                                        list1[sleepIndex.toInt() - 1].title
                                else mBinding.tvShutdownState.text = list1[4].title
                            } else {
                                isShutDown = sleepIndex != "0"
                                DateUtils.updateView(isShutDown, mBinding.ivShutdown)
                            }
                        }
                        18 -> {
                            batteryType = Bts13Util.payloadToState(receive)
                            SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                        }
                        19 -> {
                            // This only applies when byte 5 of a Micro 2 packet set type 2.
                            if (Bts12Util.getType() == 2) {
                                if (Bts12Util.payloadToState(receive) == 0) {
                                    voiceView(10200)
                                    shutdownView(10200)
                                } else {
                                    voiceView(10125)
                                    shutdownView(10125)
                                }
                            }
                        }

                        21 -> {
                            val lightMode = Bts35BlueUtil.payloadToState(receive)
                            SPUtils.getInstance().put(device.address + "light_mode", lightMode)
                            updateLightView(lightMode)
                        }

                        25 -> {
                            val format = Bts11Util.payloadToState(receive)
                            SPUtils.getInstance().put(device.address + "time_format", format)
                        }

                        40 -> {
                            val gameMode = Bts13Util.payloadToState(receive)
                            SPUtils.getInstance().put("game_mode" + device.address, gameMode)
                            isGame = gameMode == 1
                            DateUtils.updateView(isGame, mBinding.ivGame)
                            LogUtils.d("游戏模式-- $isGame")
                        }
                        66 -> {
                            bts56OtaStart()
                        }

                        // 145 read as a signed byte is -111
                        -111, 145 -> {
                            // The models listed here send the voice prompt state as a comma string
                            // instead of a single state. The list also includes Micro 2 and Pro,
                            // which the packet splitting check does not cover.
                            if (device.blueName != "Tribit StormBox Micro 2" && device.blueName != "Tribit StormBox Flow" && device.blueName != "Tribit XSound Go" && device.blueName != "Tribit XSound Plus 2" && device.blueName != "Tribit ThunderBox Plus 2" && device.blueName != "Tribit StormBox 2"  && device.blueName != "Tribit StormBox Pro" &&device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Max" && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "Tribit PocketGo" && device.blueName != "TRIBIT XSound Go") {
                                val voice = Bts35BlueUtil.payloadToState(receive)
                                SPUtils.getInstance().put("voice_prompt" + device.address, voice)
                                isVoice = voice != 0
                                DateUtils.updateView(isVoice, mBinding.ivVoice)
                            } else {
                                val s = Bts12Util.payloadToString(receive)
                                LogUtils.d("语音提示开关-- $s")
                                s.split(",")
                                // Prompts count as on when any "1" appears in the string.
                                isVoice = s.contains("1")
                                mBinding.viewVoice.visibility = View.VISIBLE
                                mBinding.llVoice.visibility = View.VISIBLE
                                if (isVoice) mBinding.tvVoiceState .text = ResourceUtils.getString(R.string.voice_prompt_open)
                                else mBinding.tvVoiceState.text = ResourceUtils.getString(R.string.voice_prompt_close)
                                // The payload length picks the voice view. A 5-byte payload uses
                                // voiceView, and otherwise only Flow gets the old view.
                                if (receive.payload.size == 5)  voiceView(10000)
                                else if (device.blueName == "Tribit StormBox Flow") voiceViewOld(10126)
                                SPUtils.getInstance()
                                    .put(device.address + "voice_mode", s)
                            }
                        }
                    }
                }

                -22 -> {
                    // The full received buffer is passed here, not receiveDataList.
                    if (device.blueName == "Tribit StormBox Blast") mViewModel.bts52Read(data.data)
                    else  mViewModel.bts56Read(data.data)
                    // Byte 2 holds the command. 66 starts OTA, the same as command 66 in the other
                    // protocol.
                    if (receiveDataList[2].toInt() == 66) {
                        bts56OtaStart()
                    }
                    // Only Blast 2 refreshes the EQ button when command 72 arrives.
                    if (device.blueName == "Tribit StormBox Blast 2"&& receiveDataList[2].toInt() == 72) {
                        eqButtonView(10000)
                    }
                }
            }
        }
    }

}
