/*
 * Binds each EqualizerBean to one row of the equalizer preset list. It picks the row's label text
 * and background image from the bean's customName, types and isChecked fields, and from the
 * deviceName and isSpeaker settings. On every bind, convert first lets setIconAndBackground choose
 * a background from its name table. For speaker devices it then resolves a device-specific label
 * and may call one of the four small view helpers, which replace that background with a fixed
 * checked/unchecked image pair. Finally it shows the Lottie view only on the checked row and hides
 * the other status views.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.audio.EqListUtil

/*
* 首页预置和自定义模式显示切换合并的界面
* */
class EqButtonNewAdapter(layoutResId: Int, datas:MutableList<EqualizerBean>) : BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId,datas), DraggableModule {
    // 当前应用语言
    private val lang: String? = SPUtils.getInstance().getString("app_language")
    /**
     * Exact, case-sensitive device name matched against the string literals in convert. An empty
     * or unlisted name reaches only the branches not keyed on a device, or the else branches,
     * which show customName unchanged. Assigning it does not rebind rows already on screen, so the
     * caller has to refresh the adapter afterwards.
     */
    var deviceName: String = ""
    /**
     * Selects which label table convert uses. True runs the speaker table, keyed first on
     * customName and then on deviceName; false runs the short table keyed only on deviceName. A
     * change affects only rows bound afterwards.
     */
    var isSpeaker:Boolean= false

    init {
        // Registers the checked and default icons for BaseQuickAdapter's item-child click
        // dispatch, so taps on them go to the owner's child-click listener rather than the row
        // click.
        addChildClickViewIds(R.id.item_eq_checked, R.id.item_iv_defalut)
    }

    /**
     * The background is set before the label on purpose: the helper calls inside the speaker
     * branches must run after setIconAndBackground to overwrite its choice. Reversing the order
     * would let the name table win instead.
     */
    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
//        设置背景和图片
        setIconAndBackground(holder,item)

        // The speaker when is order-sensitive and the first true branch wins. The default-name
        // branch is tested before any device branch. For example, with deviceName "Tribit StormBox
        // Lava" and customName equal to the tv_defalut text, the row reads "XBass Off" and the
        // Lava branch below is never reached for that row.
        if (isSpeaker){
            when {
                // Matches any speaker whose preset name equals the tv_defalut text. The background
                // is forced to the defalut pair, and only the label varies by device.
                item.customName == ResourceUtils.getString(R.string.tv_defalut) -> {
                    setDefalutView(holder,item)
                    // Device names are compared exactly, so "TRIBIT XSound Go" and "Tribit XSound
                    // Go" are separate entries that land in different label groups.
                    when(deviceName){
                        "Tribit StormBox Flow","Tribit XSound Plus 2","Tribit XSound Go","Tribit ThunderBox Plus 2","Tribit StormBox 2","Tribit StormBox Lava"->{
                            holder.setText(R.id.item_tv_eq_name,"XBass Off")
                        }
                        "Tribit PocketGo","Tribit StormBox Blast 2","Tribit StormBox Micro 3","TRIBIT XSound Go","Tribit StormBox Max"->{
                            // lang was read from SPUtils once, when the adapter was built. A null
                            // or any value other than "zh" gives the English label, so a missing
                            // setting shows "TRIBIT Signature".
                            if (lang!="zh"){
                                holder.setText(R.id.item_tv_eq_name,"TRIBIT Signature")
                            }else{
                                holder.setText(R.id.item_tv_eq_name,"默认")
                            }
                        }
                        else->{
                            // Every other speaker, including one with an empty deviceName, shows
                            // the tv_defalut1 text for the default preset.
                            holder.setText(R.id.item_tv_eq_name,ResourceUtils.getString(R.string.tv_defalut1))
                        }
                    }
                }
                // Needs both the tv_x3d name and the Blast 2 device. On any other speaker, a
                // tv_x3d row falls through to the later branches and keeps whichever background
                // setIconAndBackground picked.
                item.customName == ResourceUtils.getString(R.string.tv_x3d) && deviceName=="Tribit StormBox Blast 2"->{
                    holder.setText(R.id.item_tv_eq_name,"X-3D")
                    // Replaces the background with the x3d pair after the label is set, so this
                    // row's look no longer depends on the name table.
                    setX3dView(holder,item)
                }
                // Reached only when the row is neither the tv_defalut preset nor the Blast 2 X-3D
                // case. Each inner branch sets a fixed label, and the tv_defalut6 and tv_xbass
                // rows also swap their backgrounds.
                deviceName=="Tribit StormBox Lava"->{
                    when {
                        item.customName == ResourceUtils.getString(R.string.tv_tradition) -> {
                            if (lang!="zh"){
                                holder.setText(R.id.item_tv_eq_name,"Tradition")
                            }else{
                                holder.setText(R.id.item_tv_eq_name,"传统")
                            }
                        }
                        // For Lava, the tv_defalut6 row uses the default_12 pair through
                        // setDefalutView56. Blast 2 and Mini+ use the defalut pair for the same
                        // name.
                        item.customName == ResourceUtils.getString(R.string.tv_defalut6) -> {
                            setDefalutView56(holder,item)
                            holder.setText(R.id.item_tv_eq_name,"XBass Off (V1.5.5)")
                        }
                        item.customName == ResourceUtils.getString(R.string.tv_xbass) -> {
                            // setXbassView applies the xbass_t pair, replacing whatever background
                            // the name table chose for this row.
                            setXbassView(holder,item)
                            holder.setText(R.id.item_tv_eq_name,"XBass (V1.5.5)")
                        }
                        else -> {
                            // Other Lava presets show their stored customName as is.
                            holder.setText(R.id.item_tv_eq_name,item.customName)
                        }
                    }
                }
                deviceName=="Tribit StormBox Blast 2"->{
                    when {
                        // Mirrors the Lava branch with different version labels. The tv_out row
                        // keeps its background from setIconAndBackground; only its label depends
                        // on lang.
                        item.customName == ResourceUtils.getString(R.string.tv_out) -> {
                            if (lang!="zh"){
                                holder.setText(R.id.item_tv_eq_name,ResourceUtils.getString(R.string.tv_out))
                            }else{
                                holder.setText(R.id.item_tv_eq_name,"户外")
                            }
                        }
                        // Both the tv_defalut6 and tv_xbass labels carry fixed version suffixes;
                        // their backgrounds come from setDefalutView and setXbassView.
                        item.customName == ResourceUtils.getString(R.string.tv_defalut6) -> {
                            setDefalutView(holder,item)
                            holder.setText(R.id.item_tv_eq_name,"XBass Off (V8.6/V7.4)")
                        }
                        item.customName == ResourceUtils.getString(R.string.tv_xbass) -> {
                            setXbassView(holder,item)
                            holder.setText(R.id.item_tv_eq_name,"XBass (V8.6/V7.4)")
                        }
                        else -> {
                            holder.setText(R.id.item_tv_eq_name,item.customName)
                        }
                    }
                }
                // For Mini+ only tv_defalut6 is relabelled. The full-width parentheses in the
                // label are part of the displayed string.
                deviceName=="Tribit StormBox Mini+"->{
                    when {
                        item.customName == ResourceUtils.getString(R.string.tv_defalut6) -> {
                            setDefalutView(holder,item)
                            if (lang!="zh"){
                                holder.setText(R.id.item_tv_eq_name,"Music（V1.0.7）")
                            }else{
                                holder.setText(R.id.item_tv_eq_name,"音韵（V1.0.7）")
                            }
                        }
                        else -> {
                            holder.setText(R.id.item_tv_eq_name,item.customName)
                        }
                    }
                }
                else -> {
                    // Any other speaker device shows customName unchanged, with the background
                    // from the name table.
                    holder.setText(R.id.item_tv_eq_name,item.customName)
                }
            }
        }else{
            // Non-speaker devices never call the view helpers, so their background always comes
            // from setIconAndBackground; only the label is swapped.
            when(deviceName){
                "Tribit OpenGo","LE_Tribit OpenGo"->{
                    if (item.customName == ResourceUtils.getString(R.string.tv_defalut)){
                        // OpenGo shows the tv_defalut_t text for the default preset. Its
                        // background still comes from the name table's tv_defalut entry when types
                        // is non-zero.
                        holder.setText(R.id.item_tv_eq_name,ResourceUtils.getString(R.string.tv_defalut_t))
                    }else{
                        holder.setText(R.id.item_tv_eq_name,item.customName)
                    }
                }
                "Tribit QuietPlus 81"->{
                    if (item.customName == ResourceUtils.getString(R.string.tv_defalut)){
                        // QuietPlus 81 swaps the default name for the tv_defalut1 text, the same
                        // label the speaker fallback uses.
                        holder.setText(R.id.item_tv_eq_name,ResourceUtils.getString(R.string.tv_defalut1))
                    }else{
                        holder.setText(R.id.item_tv_eq_name,item.customName)
                    }
                }
                "Tribit FlyBuds C3"->{
                    // Every label for this device goes through EqListUtil.bth101CustomName, which
                    // receives the stored customName.
                    holder.setText(R.id.item_tv_eq_name,EqListUtil.bth101CustomName(item.customName))
                }
                else->{
                    holder.setText(R.id.item_tv_eq_name,item.customName)
                }
            }
        }

        // The views are looked up on every bind because holders are recycled. Each visibility is
        // set on both paths, so a row reused from a checked item does not keep a stale Lottie
        // view.
        val ivLottie = holder.getView<LottieAnimationView>(R.id.item_eq_lottie)
        val rlUnChecked = holder.getView<RelativeLayout>(R.id.rl_all_other)
        val ivChecked = holder.getView<ImageView>(R.id.item_eq_checked)
        val ivDefalut = holder.getView<ImageView>(R.id.item_iv_defalut)
        // Only the checked row shows the Lottie view; this adapter does not start or stop the
        // animation itself.
        if (item.isChecked){
            ivLottie.visibility=View.VISIBLE
        }
        else{
            ivLottie.visibility=View.GONE
        }
        // The checked icon, the default icon and the rl_all_other container are hidden on every
        // bind, whatever the item state.
        ivChecked.visibility=View.GONE
        ivDefalut.visibility=View.GONE
        rlUnChecked.visibility=View.GONE

    }

    interface ChartOnClickListener{
    }

    fun setChartClickListener(listener: ChartOnClickListener){
    }

    //    设置背景和图片
    fun setIconAndBackground(holder: BaseViewHolder, item: EqualizerBean) {
        // Builds the row background from two sources. A rounded border drawable, gd, is used only
        // for checked rows whose types is 0. A name-to-mipmap table covers every other row, and
        // each table entry is a checked/unchecked pair picked by isChecked.
        val rlAllItem = holder.getView<RelativeLayout>(R.id.rl_all_item)
        // Passes rl_all_item and the shared corner dimension to DateUtils.setRadius before any
        // background is set.
        DateUtils.setRadius(
            rlAllItem,
            ResourceUtils.getDimension(R.dimen.eq_list_item_all_corner)
        )

        val gd = GradientDrawable()
        // gd uses the same corner dimension so its border follows the rounded corners. The stroke
        // set below is 4 pixels wide in both states.
        gd.cornerRadius = ResourceUtils.getDimension(R.dimen.eq_list_item_all_corner)
        // 选中则边框为白色，不选则无边框
        if (item.isChecked) { gd.setStroke (4,Color.parseColor("#ffffff")) } else{ gd.setStroke(4,ResourceUtils.getColor(R.color.color_212121)) }

        // Rows with types 0 are handled separately below; any non-zero value goes through the name
        // table. The when stops at the first match, so a name listed twice keeps the earlier
        // entry's images.
        if (item.types != 0) {
            when {
                // Each comparison fetches the string resource text again and needs exact equality
                // with customName. A customName that differs in case or spacing falls to the else
                // branch.
                item.customName == ResourceUtils.getString(R.string.tv_defalut) -> {
                    //设置默认图片
                    if (item.isChecked) {
                        rlAllItem.setBackgroundResource(R.mipmap.defalut_eq_list_item_bg)
                    } else {
                        rlAllItem.setBackgroundResource(R.mipmap.defalut_un_eq_list_item_bg)
                    }
                }
                item.customName == ResourceUtils.getString(R.string.tv_game) -> {
                    // 游戏模式
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.game_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.game_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_music) -> {
                    // 音乐模式
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.music_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.music_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_movie) -> {
                    // 影音模式
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.movie_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.movie_un_eq_list_item_bg) }
                }
                "Ex-XBass" == item.customName||item.customName == ResourceUtils.getString(R.string.tv_xbass1)  -> {
                    // 低音模式
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.xbass_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.xbass_un_eq_list_item_bg) }
                }
                // tv_xbass gets the xbass33 pair here. On Lava and Blast 2 speakers, convert then
                // replaces it through setXbassView.
                item.customName == ResourceUtils.getString(R.string.tv_xbass) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.xbass33_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.xbass33__un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_withs10) -> {
                    // 10预设-默认
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.default_10_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.default_10_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_btnWork) -> {
                    // BTNWORK 预设
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.btnwork_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.btnwork_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_radio) -> {
                    // RADIO 预设
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.radio_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.radio_un_eq_list_item_bg) }
                }
                // tv_out and tv_sports share one image pair.
                item.customName == ResourceUtils.getString(R.string.tv_out)||item.customName == ResourceUtils.getString(R.string.tv_sports) -> {
                    // 户外 预设
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.out_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.out_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_tradition) -> {
                    // Tradition 预设
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.tradition_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.tradition_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_defalut_s) -> {
                    // 默认 预设
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.defalut_s_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.defalut_s_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_spectrum) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.spectrum_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.spectrum_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_outBeats) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.outbeat_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.outbeat_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_balance) -> {
                    // 平衡 预设
                    gd.setColor(Color.parseColor("#469A3D"))
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.balance_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.balance_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_defalut6) -> {
                    // 还原默认 预设
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.default_1d_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.default_1d_un_eq_list_item_bg) }
                }
                // tv_defalut1 and tv_withs share the default_12 pair, the same pair
                // setDefalutView56 applies.
                item.customName == ResourceUtils.getString(R.string.tv_defalut1)||item.customName == ResourceUtils.getString(R.string.tv_withs) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.default_12_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.default_12_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_balance)||item.customName == ResourceUtils.getString(R.string.tv_balance7) -> {
                    // 平衡 预设
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.balance_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.balance_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_mini) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.mini_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.mini_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_acoustic) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.acoustic_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.acoustic_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_radiant) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.radiant_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.radiant_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_xbassZ) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.xbassz_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.xbassz_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_originStarmoon) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.starmoon_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.starmoon_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_rock) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.rock_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.rock_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_series)||item.customName == ResourceUtils.getString(R.string.tv_originSeries) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.series_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.series_un_eq_list_item_bg) }
                }
                "X-3D"== item.customName -> {
                    // X-3D 预设
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.x3d_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.x3d_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_x3d)||item.customName == ResourceUtils.getString(R.string.tv_classic) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.classic_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.classic_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_vocal) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.vocal_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.vocal_un_item_bg) }
                }
                // tv_defalut_t uses the xbass_t pair, the same one setXbassView applies.
                item.customName == ResourceUtils.getString(R.string.tv_defalut_t) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.xbass_t_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.xbass_t_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_pure)||item.customName == ResourceUtils.getString(R.string.tv_standard) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.pure_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.pure_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_party) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.party_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.party_un_eq_list_item_bg) }
                }
                item.customName == ResourceUtils.getString(R.string.tv_wudao) -> {
                    if (item.isChecked) { rlAllItem.setBackgroundResource(R.mipmap.wudao_eq_list_item_bg) } else { rlAllItem.setBackgroundResource(R.mipmap.wudao_un_eq_list_item_bg) }
                }
                else -> { rlAllItem.setBackgroundResource(R.mipmap.editor_un_eq_list_item_bg) }
            }
        }

        // Rows with types 0 never enter the table. When checked they get gd with its white 4-pixel
        // border; otherwise they get the editor_un mipmap. That mipmap is also the table's
        // fallback for an unmatched name, where it is used even for a checked row.
        if (item.types==0){
            if (item.isChecked){
                rlAllItem.background=gd
            }else{
                rlAllItem.setBackgroundResource(R.mipmap.editor_un_eq_list_item_bg)
            }
        }

    }

    /**
     * Gives rl_all_item the xbass_t pair. convert calls it after setIconAndBackground, so it
     * overrides the table's choice.
     */
    fun setXbassView(holder: BaseViewHolder, item: EqualizerBean) {
        val xbassView = holder.getView<RelativeLayout>(R.id.rl_all_item)
        if (item.isChecked){
            xbassView.setBackgroundResource(R.mipmap.xbass_t_eq_list_item_bg)
        }else {
            xbassView.setBackgroundResource(R.mipmap.xbass_t_un_eq_list_item_bg)
        }
    }

    /**
     * Same pattern with the default_12 pair; only the Lava tv_defalut6 row calls it.
     */
    fun setDefalutView56(holder: BaseViewHolder, item1: EqualizerBean) {
        val defalutView = holder.getView<RelativeLayout>(R.id.rl_all_item)
        if (item1.isChecked){
            defalutView.setBackgroundResource(R.mipmap.default_12_eq_list_item_bg)
        }else {
            defalutView.setBackgroundResource(R.mipmap.default_12_un_eq_list_item_bg)
        }
    }

    /**
     * Same pattern with the defalut pair. It is used for the tv_defalut row on every speaker, and
     * for tv_defalut6 on Blast 2 and Mini+.
     */
    fun setDefalutView(holder: BaseViewHolder, item1: EqualizerBean) {
        val defalutView = holder.getView<RelativeLayout>(R.id.rl_all_item)
        if (item1.isChecked){
            defalutView.setBackgroundResource(R.mipmap.defalut_eq_list_item_bg)
        }else {
            defalutView.setBackgroundResource(R.mipmap.defalut_un_eq_list_item_bg)
        }
    }

    /**
     * Same pattern with the x3d pair; only the Blast 2 tv_x3d row calls it.
     */
    fun setX3dView(holder: BaseViewHolder, item: EqualizerBean) {
        val x3dView = holder.getView<RelativeLayout>(R.id.rl_all_item)
        if (item.isChecked){
            x3dView.setBackgroundResource(R.mipmap.x3d_eq_list_item_bg)
        }else {
            x3dView.setBackgroundResource(R.mipmap.x3d_un_eq_list_item_bg)
        }
    }
}
