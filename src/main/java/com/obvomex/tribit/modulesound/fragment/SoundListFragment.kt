/*
 * Shows a sound on/off screen for the device record kept in shared preferences, with a title, a
 * toggle icon in the title bar, a horizontal list of sound items and a static two-curve area
 * chart. initParams loads the device, getBinding inflates the layout, gets the view model and
 * wires up the button and the list, and afterCreate sets the texts and title bar actions and then
 * draws the first state. A toggle flips isSound and soundMode, and modeView then sets the icon,
 * the title and the colour fields through soundOn or soundOff before chatView redraws the chart
 * with those colours.
 */
package com.obvomex.tribit.modulesound.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aatools.AAGradientColor
import com.github.aachartmodel.aainfographics.aatools.AALinearGradientDirection
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.SoundBean
import com.obvomex.tribit.databinding.FragmentSoundListBinding
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.modulesound.activity.SoundManagerActivity
import com.obvomex.tribit.modulesound.adapter.SoundListAdapter
import com.obvomex.tribit.modulesound.viewmodel.ViewModelHearingTest
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.ui.PrivateTextUtil

class SoundListFragment : BaseFragment() {

    /**
     * Assigned in getBinding, and initStrings, modeView and chatView all read it, so they depend
     * on getBinding having run first.
     */
    private lateinit var mBinding: FragmentSoundListBinding
    private var btClient: BtClient? = null
    private var isTesting = false
    private lateinit var viewModel: ViewModelHearingTest
    /**
     * Backing list passed to the adapter; the click handler toggles isChecked on these same
     * objects and compares positions against its size.
     */
    private var sounds = ArrayList<SoundBean>()
    private lateinit var adapter : SoundListAdapter
    private lateinit var device: DeviceInfo

    override fun initParams(bundle: Bundle?) {
        // A missing or empty value leaves device uninitialised, which the title bar handler treats
        // as not connected.
        val deviceInfoStr =
            SPUtils.getInstance().getString("device_info1")
        if (!TextUtils.isEmpty(deviceInfoStr)) {
            // Only set when a stored record exists; the sound icon handler checks for it
            // before reading device.address.
            device = GsonUtils.fromJson(deviceInfoStr, DeviceInfo::class.java)
        }
    }

    override fun afterCreate(bundle: Bundle?) {
        initStrings()
        titleBar.setNavigationOnClickListener {
            showExitDialog()
        }
        titleBar.addActionIcon(R.drawable.icon_sound, LightTag, 46, 24) {
            // The || short-circuits, so with no stored device the toast is shown and
            // device.address is never read; in either failure case the on/off state is left
            // unchanged.
            if (!::device.isInitialized || !BlueToothReceiver.isConnectClassicBT(device.address)){
                ToastUtils.show(ResourceUtils.getString(R.string.non_connected))
                return@addActionIcon
            }
            // Example: starting on (isSound true, soundMode 1), a tap gives false and 0, so
            // modeView shows sound_is_off and the grey chart.
            isSound = !isSound
            // 1 = sound on, 0 = sound off
            soundMode = if (isSound) 1
            else 0
            modeView()
        }
        // Shows the starting (on) state: icon, title, colours and chart.
        modeView()
    }

    /**
     * Key shared by addActionIcon and getActionView in modeView; both must use the same string to
     * reach the icon.
     */
    private val LightTag = "light_on"
    /**
     * Starts in step with isSound and with the sound_is_on title from initStrings; only the toggle
     * handler changes either.
     */
    private var soundMode = 1
    private var isSound = true
    /**
     * Eight points per curve; rightLine is leftLine in reverse order, so the two areas mirror each
     * other across the middle of the chart.
     */
    private  var leftLine = arrayOf<Any>(0.1,20,6,1,0.1,5.5,4,9)
    private var rightLine = arrayOf<Any>(9,4,5.5,0.1,1,6,20,0.1)
    /**
     * The stops are the line colour with a trailing alpha of 66 at the top and 00 at the bottom,
     * so the area fades out downward.
     */
    var leftFillColor: Map<String, Any> = AAGradientColor.linearGradient(
        AALinearGradientDirection.ToBottom,
        "#FF620F66",
        "#FF620F00"
    )
    var rightFillColor: Map<String, Any> = AAGradientColor.linearGradient(
        AALinearGradientDirection.ToBottom,
        "#624ef566",
        "#624EF600"
    )
    var leftLineColor = "#FF620F"
    var rightLineColor = "#624EF6"
    /**
     * Position of the one checked list item, or -1 while nothing is checked.
     */
    var checkedInedx = -1
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_sound_list,
            container,
            false
        )


        // The factory passes in the application, and giving this fragment as owner scopes the view
        // model to the fragment.
        val mViewModelFactory =
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        viewModel =
            ViewModelProvider(this, mViewModelFactory)[ViewModelHearingTest::class.java]
        mBinding.viewmodel = viewModel
        // Lets LiveData bound in the layout refresh while the fragment is active.
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        // Needs mBinding already assigned, because it attaches to mBinding.rvSounds.
        initAdapter()
        return mBinding
    }

    private fun initAdapter() {
        adapter = SoundListAdapter(R.layout.item_sound, sounds)
        // Example: with item 0 checked, tapping item 2 clears and redraws item 0, then checks item
        // 2 and stores 2; tapping the checked item again clears it and then checks it again.
        adapter.setOnItemClickListener { _, view, position ->
            // The last item opens the search condition check
            if (position == sounds.size - 1){
                CheckSearchConditionActivity.start("from_sound_test")
                return@setOnItemClickListener
            }
            // The last-item case returns before this point, so checkedInedx never points at the
            // last item.
            if (checkedInedx > -1){
                sounds[checkedInedx].isChecked = false
                adapter.notifyItemChanged(checkedInedx)
            }
            sounds[position].isChecked = true
            adapter.notifyItemChanged(position)
            checkedInedx = position
        }
        val layoutManager = LinearLayoutManager(mBinding.root.context,LinearLayoutManager.HORIZONTAL,false)
        mBinding.rvSounds.layoutManager = layoutManager
        mBinding.rvSounds.adapter = adapter
    }

    private fun initListener() {
        mBinding.btnYes.setOnClickListener {
            // The activity opens only when PrivateTextUtil.isFastClick() returns true.
            if (PrivateTextUtil.isFastClick()){
                ActivityUtils.startActivity(SoundManagerActivity::class.java)
            }
        }

    }

    private fun initObserver() {

    }

    override fun onResume() {
        super.onResume()

    }



    private fun modeView() {
        (titleBar.getActionView(LightTag) as ImageView).let {
            if (isSound) {
                it.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_mute))
                mBinding.tvTitle.text = ResourceUtils.getString(R.string.sound_is_on)
                soundOn()

            } else {
                it.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_sound))
                mBinding.tvTitle.text = ResourceUtils.getString(R.string.sound_is_off)
                soundOff()
            }
        }
        // Runs after both branches have set the colour fields, which chatView reads.
        chatView()

    }

    /**
     * Restores the same values as the field initialisers, so turning sound back on looks like the
     * first draw.
     */
    private fun soundOn(){
        leftLineColor = "#FF620F"
        rightLineColor = "#624EF6"
        leftFillColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#FF620F66",
            "#FF620F00"
        )
        rightFillColor= AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#624ef566",
            "#624EF600"
        )
    }

    /**
     * Both sides get the same grey, so the left and right curves look alike while sound is off.
     */
    private fun soundOff(){
        leftLineColor = "#393C41"
        rightLineColor = "#393C41"

        leftFillColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#393C4166",
            "#393C4100"
        )
        rightFillColor= AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#393C4166",
            "#393C4100"
        )

    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.action_sound_management))
        // Always the on text; the modeView call at the end of afterCreate then sets the title to
        // match the real state.
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.sound_is_on)
        mBinding.btnYes.text = ResourceUtils.getString(R.string.title_setting)
        mBinding.tvLeft.text = ResourceUtils.getString(R.string.left)
        mBinding.tvRight.text = ResourceUtils.getString(R.string.right)
    }



    private fun chatView() {
        // Builds a new model on each call, with axes, legend, tooltip, markers and data labels
        // hidden, so only the two filled curves show, left series first.
        val aaChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0f)
            .dataLabelsEnabled(false)
            .xAxisVisible(false)
            .yAxisVisible(false)
            .legendEnabled(false)
            .touchEventEnabled(false)
            .tooltipEnabled(false)
            .colorsTheme(arrayOf("#ffffff"))
            .series(
                arrayOf(
                    AASeriesElement()
                        .name("")
                        .allowPointSelect(false)
                        .fillColor(leftFillColor)
                        .color(leftLineColor)
                        .data(leftLine),
                    AASeriesElement()
                        .name("")
                        .allowPointSelect(false)
                        .fillColor(rightFillColor)
                        .color(rightLineColor)
                        .data(rightLine)
                )

            )

        mBinding.aaCv.setClearBackgroundColor(true)
        // Consume all touches so the chart stays static
        mBinding.aaCv.setOnTouchListener { _, _ -> true }
        mBinding.aaCv.aa_evaluateTheJavaScriptStringFunction("")
        // Redraws the whole chart with the current colours each time modeView runs.
        mBinding.aaCv.aa_drawChartWithChartModel(aaChartModel)
    }



    /**
     * The back arrow opens this; the positive button's listener only dismisses the dialog and
     * changes no screen state.
     */
    private fun showExitDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.discard_test_results))
            .setNegativeText(ResourceUtils.getString(R.string.exit))
            .setPositiveText(ResourceUtils.getString(R.string.system_recovery_ensure))
            .setPositiveListener(object :BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }

}
