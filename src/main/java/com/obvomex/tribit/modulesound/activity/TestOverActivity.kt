/*
 * Shows the result screen after a hearing test: on creation it saves the measured result as a
 * temporary profile through ApsCtrlApi, takes the first profile that getProfiles returns,
 * activates it and draws both ears' diagram values as an area chart. Saving runs as a chain: the
 * Save button opens a name dialog, the view model checks the name, and the status observer calls
 * setIntentExtra, which renames the profile and hands a SoundBean to the view model. A true
 * saveResult closes the screen. Until that chain reaches setActiveProfile, isTesting stays true,
 * so back and navigation open a dialog that can delete the temporary profile.
 */
package com.obvomex.tribit.modulesound.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.telvaza.apsctrl.ApsCtrlApi
import com.telvaza.apsctrl.utils.ApsDeviceControlData
import com.telvaza.apsctrl.utils.ApsProfile
import com.blankj.utilcode.util.GsonUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aachartcreator.aa_toAAOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALabels
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle
import com.github.aachartmodel.aainfographics.aatools.AAGradientColor
import com.github.aachartmodel.aainfographics.aatools.AALinearGradientDirection
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.FullScreenDialog
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.SoundBean
import com.obvomex.tribit.databinding.ActivityTestOverBinding
import com.obvomex.tribit.modulesound.viewmodel.ViewModelTestOver
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.telvaza.CalibrationDoneState
import com.obvomex.tribit.utils.telvaza.arrayToString
import com.obvomex.tribit.utils.ui.dialog.SoundNameDialog
import com.obvomex.tribit.utils.ui.dialog.SoundSaveDialog

class TestOverActivity : ConnectionHandlingActivity() {
    private lateinit var profileCreated: ApsProfile
    private lateinit var device: DeviceInfo
    private lateinit var mBinding: ActivityTestOverBinding
    private lateinit var viewModel: ViewModelTestOver
    private var name: String = ""
    private var isTesting: Boolean = true
    /**
     * These eight zeros are placeholders that chatView can draw until chatData replaces leftLine
     * and rightLine with the profile's values.
     */
    private var leftLine: Array<Any> = arrayOf(0,0,0,0,0,0,0,0)
    private var rightLine: Array<Any> = arrayOf(0,0,0,0,0,0,0,0)

    /**
     * Each diagram value v becomes -v-10, boxed as Any for the chart series; for example 25
     * becomes -35 and -40 becomes 30. The arrays are rebuilt from scratch, so their length follows
     * the profile's diagram and not the eight placeholders.
     */
    fun chatData(profile: ApsProfile){
        val leftLine1:MutableList<Any> = ArrayList()
        val rightLine1:MutableList<Any> = ArrayList()
        val left: FloatArray = profile.diagramLeftEar
        for (i in left){
            leftLine1.add(-i-10)
        }
        leftLine = leftLine1.toTypedArray()
        val right: FloatArray = profile.diagramRightEar
        for (i in right){
            rightLine1.add(-i-10)
        }
        rightLine = rightLine1.toTypedArray()
    }

    override fun initParams(bundle: Bundle?) {
        //初始化数据
        val deviceString = SPUtils.getInstance().getString("device_info1")
        //缓存扫描到中的蓝牙信息
        if (!TextUtils.isEmpty(deviceString)) {
            // device is assigned only when the stored string is non-empty. setActiveProfile later
            // reads its blueName and address.
            device = GsonUtils.fromJson<DeviceInfo>(
                deviceString,
                DeviceInfo::class.java
            )
        }
    }

    /**
     * saveDefault comes last, so every time this screen opens it saves a new temporary profile,
     * activates it and draws the chart.
     */
    override fun afterCreate(bundle: Bundle?) {
        initStrings()
        titleBar.setNavigationOnClickListener {
            if(isTesting){
                showExitDialog()
            }else{
                finish()
            }
        }
        saveDefault()
    }

    override fun getBinding(): ViewDataBinding {
        // The view model and observers are set up here, together with the binding, so initStrings
        // and the observers can use mBinding and viewModel afterwards.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_over)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory)[ViewModelTestOver::class.java]
        mBinding.viewmodel = (viewModel)
        mBinding.lifecycleOwner = this
        initObserver()
        return mBinding;
    }

    private fun initObserver() {
        viewModel.getEnableButton().observe(this) {
        }
        viewModel.getShowError().observe(this){
            showErrorText(it)
        }
        // Name checks end here: an invalid name only reaches showErrorText, a duplicate name shows
        // a notice, and a unique name continues the save through setIntentExtra.
        viewModel.getStatus().observe(this) {
            when (it) {
                CalibrationDoneState.NAME_INVALID -> showErrorText(true)
                CalibrationDoneState.NAME_EXISTS -> showNameExistsDialog()
                CalibrationDoneState.NAME_UNIQUE -> setIntentExtra()
                else -> LogUtils.d("Could not find status '$it' for input")
            }
        }
        // A true saveResult is the only point where a completed save closes the screen.
        viewModel.saveResult.observe(this){
            if(it){
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }


    override fun ApsProcessingUpdateDone() {
        // Redraw the chart once the created profile is active on the device
        if (::profileCreated.isInitialized && profileCreated.remoteStatus == ApsProfile.ProfileRemoteStatus.APS_ACTIVE) {
            chatView()
        }
    }

    override fun ApsDeviceControlUpdateDone(type: ApsDeviceControlData.Type?) {
    }

    override fun ApsDeviceControlDataReceived(data: ApsDeviceControlData?){
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.menu_testover))
        mBinding.tvTitle.setText(ResourceUtils.getString(R.string.Button_testover))
        mBinding.tvNotice.setText(ResourceUtils.getString(R.string.DesSuccess))
        mBinding.btnYes.setText(ResourceUtils.getString(R.string.Save))
        mBinding.tvLeft.setText(ResourceUtils.getString(R.string.Test_Left))
        mBinding.tvRight.setText(ResourceUtils.getString(R.string.Test_Right))
    }

    /**
     * Only btn_yes is handled; clicks from any other view id do nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_yes -> {
                showNameDialog()
            }
        }
    }

    /**
     * Builds an area-spline chart with a reversed y axis limited to -20..85, no x axis, legend,
     * tooltip or markers. The left ear is drawn with a yellow gradient fill and the right ear with
     * a purple one. The chart reads leftLine and rightLine as they are at call time, so chatData
     * must run first to show real values.
     */
    private fun chatView(){
        val leftGradientColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#FFE90000",
            "#FFE90066",
        )
        val rightGradientColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#624ef500",
            "#624EF666",
        )

        val aaChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0f)
            .dataLabelsEnabled(false)
            .xAxisVisible(false)
            .yAxisReversed(true)
            .yAxisGridLineWidth(1f)
            .yAxisMax(85f)
            .yAxisMin(-20f)
            .legendEnabled(false)
            .touchEventEnabled(false)
            .tooltipEnabled(false)
            .colorsTheme(arrayOf("#ffffff",))
            .series(arrayOf(
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .fillColor(leftGradientColor)
                    .color("#FFE900")
                    .data(leftLine),
                AASeriesElement()
                    .name("")
                    .allowPointSelect(false)
                    .fillColor(rightGradientColor)
                    .color("#624EF6")
                    .data(rightLine),
            ))

        val options = aaChartModel.aa_toAAOptions()

        // Tick positions, grid colour and the "{value}dB" label format are set on the converted
        // options, because they are applied to the yAxis object there. The chart model is not used
        // for them.
        options.yAxis?.let {
            it.tickPositions(arrayOf<Any>(-20f, 0f, 20f, 40f, 60f, 80f))
                //设置 Y 轴轴网格线的颜色
                ?.gridLineColor("#88888B")
                //隐藏Y轴上的文字
                ?.title(AATitle().text(""))
                //设置Y轴上的文字
                ?.labels(AALabels().format("{value}dB"))
        }
        mBinding.aaCv.setClearBackgroundColor(true)
        // Returning true consumes every touch, so the chart never scrolls or reacts to input.
        mBinding.aaCv.setOnTouchListener { v, event -> true }
        mBinding.aaCv.aa_evaluateTheJavaScriptStringFunction("")
        mBinding.aaCv.aa_drawChartWithChartOptions(options);


    }

    /**
     * The hardware back button follows the same isTesting rule as the title bar's navigation
     * button.
     */
    override fun onBackPressed() {
        if(isTesting){
            showExitDialog()
        }else{
            super.onBackPressed()
        }
    }


    private fun showExitDialog(){
        XPopup.Builder(getContext())
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(true)
            .dismissOnBackPressed(false)
            .asCustom(
                getContext()?.let {
                    SoundSaveDialog(
                        it,
                        object : SoundSaveDialog.onSaveListener {

                            // The temporary profile is deleted only if saveDefault managed to
                            // create it. The screen closes either way.
                            override fun onDelete() {
                                if (::profileCreated.isInitialized) {
                                    ApsCtrlApi.deleteProfile(profileCreated)
                                }
                                finish()
                            }
                        })
                })
            .show()
    }

    fun showNameExistsDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.DuplicateName))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }
    fun showNameDialog() {
        XPopup.Builder(getContext())
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(true)
            .dismissOnBackPressed(false)
            .asCustom(
                getContext()?.let {
                    SoundNameDialog(
                        it,
                        object : SoundNameDialog.onSaveListener {
                            override fun onSave(
                                dialog: FullScreenDialog,
                                soundName: String
                            ) {
                                // name is stored before the check so that setIntentExtra can later
                                // rename the profile with it. The dialog is dismissed only when
                                // checkProfileNameBusy returns true; otherwise it stays open.
                                name = soundName
                                if (viewModel.checkProfileNameBusy(soundName)) {
                                    dialog.dismiss()
                                    return
                                }
                            }
                        })
                })
            .show()
    }

    /**
     * Both branches only write a log line; nothing visible on screen changes.
     */
    fun showErrorText(isEnabled: Boolean):Unit {
        when(isEnabled){
            true->{
                LogUtils.d("名称不能为空")
            }else->{
            LogUtils.d("名称可用")
        }
        }
    }

    /**
     * 保存并返回主页
     */
    fun setIntentExtra(){
        // Renaming is skipped if no profile was ever created, and counts as failed when
        // renameProfile returns a negative value. In either case only a log line is written, and
        // isTesting stays true.
        if (!::profileCreated.isInitialized || ApsCtrlApi.renameProfile(profileCreated,name) < 0) {
            LogUtils.d("保存错误")
            return
        }
        setActiveProfile()
    }

    /**
     * 初始选中的为当前听力图
     */
    fun saveDefault(){
        // A negative result from saveProfile means failure; profileCreated is then never assigned
        // and no chart is drawn.
        if (ApsCtrlApi.saveProfile("tempName", 18, 1,false) < 0) {
            LogUtils.d("保存错误")
            return
        }
        setDefaultProfile()
    }

    fun setDefaultProfile(){
        val profiles = ApsCtrlApi.getProfiles()
        // first() throws NoSuchElementException if getProfiles returns an empty list.
        profileCreated = profiles.first()
        ApsCtrlApi.setActiveProfile(profileCreated)
        // saveState is set to true before the chart data is converted and drawn.
        viewModel.saveState.value = true
        chatData(profileCreated)
        chatView()
    }
    fun setActiveProfile(){
        val profiles = ApsCtrlApi.getProfiles()
        profileCreated = profiles.first()
        val userEmail = SPUtils.getInstance().getString("save_email")
        // isTesting is cleared before posting, so from here on back and navigation finish the
        // screen without the delete dialog.
        isTesting = false
        val name:String = profileCreated.name
        val leftMatrix: String = arrayToString(profileCreated.diagramLeftEar)
        val rightMatrix: String = arrayToString(profileCreated.diagramRightEar)
        // The product and equipment ids are derived from the Bluetooth name and address of the
        // device restored in initParams.
        val productId: String = DateUtils.getProductId(device.blueName)
        val equipId = DateUtils.getEquipId(device.blueName,device.address)
        val address: String = device.address
        // userEmail!! throws if no email is stored in SPUtils. The left and right diagrams are
        // sent as strings built by arrayToString.
        viewModel.postProfile(this,
            SoundBean(
                perSoundName = name,
                perLeft = leftMatrix,
                perRight = rightMatrix,
                productId = productId,
                equipId = equipId,
                mac = address,
                userEmail = userEmail!!)
            )
    }

}
