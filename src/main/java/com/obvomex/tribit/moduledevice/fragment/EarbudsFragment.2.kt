package com.obvomex.tribit.moduledevice.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentEarbudsBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import org.greenrobot.eventbus.EventBus

class EarbudsFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener,
  BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
  com.galvozo.fota.OtaManager.RequestDelegate, com.galvozo.fota.OtaManager.EventListener {

  private lateinit var mBinding: FragmentEarbudsBinding

  private lateinit var mViewModel: ViewModelDeviceInfo

  private var version = 10000

  private var noticeDay = 20210723

  private fun batteryView() {//电量显示
    if (device != null) {
      setTitleBar(device!!.name)
      titleBar.setNavigationOnClickListener { ActivityUtils.getTopActivity().finish() }
      mViewModel.device.value = device
      if (device!!.blueName == "Tribit QuietPlus 81") {
        mBinding.llBattery.visibility = View.GONE
        mBinding.rlBattery.visibility = View.VISIBLE
        if (TextUtils.isEmpty(device!!.left)) {//备注:当这个值是空的时候直接显示0%不走图标逻辑
          leftNull1()
        } else {
          // toInt() throws NumberFormatException if the stored level is not numeric.
          battertView(device!!.left.toInt())
        }
      } else {
        mBinding.llBattery.visibility = View.VISIBLE
        mBinding.rlBattery.visibility = View.GONE
        if (TextUtils.isEmpty(device!!.left)) {
          leftNull()
        } else {
          val left = device!!.left.toInt()
          // Levels outside 1..100, including 0, are shown like a missing reading: empty text, null
          // icon and single-earbud mode.
          if (left in 1..100) {
            mBinding.tvLeft.text = "$left%"
            mBinding.pbLeft.progress = left
            mBinding.ivLeft.setImageResource(R.mipmap.device_founds_equ_left)
            // lowBattery is only set here; it is cleared further down only when both sides read
            // above 20, both below 1, or both are empty.
            if (left in 1..20) {
              EqListUtil.lowBattery = true
              mBinding.pbLeft.progressDrawable = ResourceUtils.getDrawable(R.drawable.progressbar_developer_options_error)
            } else {
              mBinding.pbLeft.progressDrawable = ResourceUtils.getDrawable(R.drawable.progressbar_developer_options)
            }
          } else {
            leftNull()
          }
        }

        if (TextUtils.isEmpty(device!!.right)) {
          rightNull()
        } else {
          val right = device!!.right.toInt()
          if (right in 1..100) {
            mBinding.tvRight.text = "$right%"
            mBinding.pbRight.progress = right
            mBinding.ivRight.setImageResource(R.mipmap.device_found_equ_right)
            if (right in 1..20) {
              EqListUtil.lowBattery = true
              mBinding.pbRight.progressDrawable = ResourceUtils.getDrawable(R.drawable.progressbar_developer_options_error)
            } else {
              mBinding.pbRight.progressDrawable = ResourceUtils.getDrawable(R.drawable.progressbar_developer_options)
            }
          } else {
            rightNull()
          }
        }
        // Single mode set by leftNull()/rightNull() stays on unless both earbuds agree here.
        if (TextUtils.isEmpty(device!!.left) && TextUtils.isEmpty(device!!.right)) {
          // With both levels empty, this model keeps single mode on while others turn it off.
          if (device!!.blueName == "Tribit FlyBuds C1 Pro") {
            UpdateUtils.setSingle(true)
          } else {
            UpdateUtils.setSingle(false)
            EqListUtil.lowBattery = false
          }
        } else if (!TextUtils.isEmpty(device!!.left) && !TextUtils.isEmpty(device!!.right)) {
          // only compare levels when both earbuds report a value
          if (device!!.left.toInt() > 20 && device!!.right.toInt() > 20 || (device!!.left.toInt() < 1 && device!!.right.toInt() < 1)) {
            UpdateUtils.setSingle(false)
            EqListUtil.lowBattery = false
          }
        }
      }
    }
    version = DateUtils.versionView(device!!.version)//本地版本号
  }

  private fun battertView(left: Int) {//设置电池进度条
    // Progress is assigned before the range check, so out-of-range values still reach the bar.
    mBinding.ivBattery.progress = left
    // In this single-gauge view 0 is a valid level and is shown as "0%". Values outside 0..100
    // fall back to leftNull().
    if (left in 0..100) {
      mBinding.tvBattery.text = "$left%"
      if (left <= 20) {
        EqListUtil.lowBattery = true
        mBinding.ivBattery.progressDrawable =
          ResourceUtils.getDrawable(R.drawable.progressbar_device_battery_view_red)
      } else {
        EqListUtil.lowBattery = false
        mBinding.ivBattery.progressDrawable =
          ResourceUtils.getDrawable(R.drawable.progressbar_device_battery_view)
      }
    } else {
      leftNull()
    }
  }

  private fun leftNull1() {//设置电池进度条
    mBinding.tvBattery.text = "0%"
    mBinding.ivBattery.progress = 0
  }

  private fun rightNull() {
    UpdateUtils.setSingle(true)
    mBinding.tvRight.text = ""
    mBinding.pbRight.progress = 0
    mBinding.ivRight.setImageResource(R.mipmap.device_found_equ_right_null)
  }

  private fun leftNull() {
    UpdateUtils.setSingle(true)
    mBinding.tvLeft.text = ""
    mBinding.pbLeft.progress = 0
    mBinding.ivLeft.setImageResource(R.mipmap.device_founds_equ_left_null)
  }

  override fun initParams(bundle: Bundle?) {
    if (!TextUtils.isEmpty(SPUtils.getInstance().getString("device_info1"))) {
      // The notice day is stored per device name and defaults to the same value as the field,
      // 20210723.
      noticeDay = SPUtils.getInstance().getInt("upgrade_notice_day" + device!!.blueName, 20210723)//设备升级操作
    }
    EventBus.getDefault().register(this)
  }

  override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
    // Binding and ViewModel are created before initListener() and initObserver(), so anything they
    // reference is already initialised.
    mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_earbuds, container, false)
    val factory = ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    // The ViewModel is scoped to this fragment, not shared with the activity.
    mViewModel = ViewModelProvider(this, factory).get(ViewModelDeviceInfo::class.java)
    mBinding.viewmodel = mViewModel
    // Without a lifecycle owner, LiveData bound in the layout would not refresh the views.
    mBinding.lifecycleOwner = this
    initListener()
    initObserver()
    return mBinding
  }
}
