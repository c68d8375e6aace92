/*
 * Binds equalizer presets to rows of a draggable list. convert first frames the row and picks a
 * preset icon from the preset's name and checked state. It then chooses a display label from
 * isSpeaker, deviceName and the preset name, and some label branches overwrite that icon through
 * the small set*View helpers. Last, it switches the animation, play, drag and close icons and
 * decides whether the row's layout is shown. isSpeaker and deviceName are read on every bind, so
 * the owner should set them before rows are bound or refreshed. updateCheckedView moves the
 * animation from one position to another and asks both rows to rebind.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.annotation.SuppressLint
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
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.EqListUtil

/**
 * The lint suppression covers setText calls that build labels by concatenation, such as the " 2.0"
 * suffix. DraggableModule adds drag support to the rows.
 */
@SuppressLint("SetTextI18n")
class EqNewAdapter(layoutResId: Int, datas: MutableList<EqualizerBean>) :
    BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId, datas), DraggableModule {
    /**
     * Picks the speaker branch for both the labels and the layout visibility. Left false, labels
     * come from the headphone device checks or from the plain customName.
     */
    var isSpeaker = false
    /**
     * Read once when the adapter is built, so changing app_language later has no effect on this
     * instance. Only the value "zh" switches labels to Chinese text.
     */
    val lang = SPUtils.getInstance().getString("app_language")
    /**
     * Matched by exact, case-sensitive string, so "TRIBIT XSound Go" and "Tribit XSound Go" take
     * different branches. The empty default matches no device and falls to the generic branches.
     */
    var deviceName = ""

    interface ChartOnClickListener

    fun setChartClickListener(listener: ChartOnClickListener) {
    }

    init {
        // Lets taps on the drag and close icons reach the child click listener set by the owner.
        // Only one of the two is visible on a checked row, depending on item.types.
        addChildClickViewIds(R.id.ivEqDrag, R.id.ivEqDragClose)
    }

    /**
     * Runs the icon pass before the label pass, because several label branches replace the icon on
     * the same view. The visibility pass runs last.
     */
    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        setIconAndBackground(holder, item)
        if (isSpeaker) {
            // Compares the stored name with a localized resource string, so a match depends on the
            // current locale's text equalling customName.
            if (item.customName == ResourceUtils.getString(R.string.custom)) {
                setDefalutView(holder, item)
                // For these six speakers the custom slot is labelled "XBass Off". The same row
                // gets the custom icon from setDefalutView.
                if (deviceName == "Tribit StormBox Flow" || deviceName == "Tribit XSound Plus 2" ||
                    deviceName == "Tribit XSound Go" || deviceName == "Tribit ThunderBox Plus 2" ||
                    deviceName == "Tribit StormBox 2" || deviceName == "Tribit StormBox Lava"
                ) {
                    holder.setText(R.id.name, "XBass Off")
                } else if (deviceName == "Tribit PocketGo" ||
                    deviceName == "Tribit StormBox Blast 2" ||
                    deviceName == "Tribit StormBox Micro 3" ||
                    deviceName == "TRIBIT XSound Go" || deviceName == "Tribit StormBox Max" ||
                    deviceName == "Tribit StormBox Mini+" && PageUtil.isNewVersion33
                ) {
                    // Reached for PocketGo, Blast 2, Micro 3, "TRIBIT XSound Go" and Max whatever
                    // the version flag says. Mini+ reaches it only when PageUtil.isNewVersion33 is
                    // true, because && binds tighter than ||. For example, Mini+ with the flag
                    // false falls to default_sound_effect.
                    if (lang != "zh") {
                        holder.setText(R.id.name, "TRIBIT Signature")
                    } else {
                        holder.setText(R.id.name, "默认")
                    }
                } else {
                    // Any other speaker shows the localized default sound effect name for its
                    // custom slot.
                    holder.setText(R.id.name, ResourceUtils.getString(R.string.default_sound_effect))
                }
            } else if (item.customName == ResourceUtils.getString(R.string.x_3D) && deviceName == "Tribit StormBox Blast 2") {
                holder.setText(R.id.name, "X-3D")
                setX3dView(holder, item)
            } else {
                // Lava renames its presets: tradition gets a fixed label in the app language,
                // music becomes "XBass Off (V1.5.5)", and xbass_setting becomes "XBass (V1.5.5)".
                // Anything else keeps customName.
                if (deviceName == "Tribit StormBox Lava") {
                    if (item.customName == ResourceUtils.getString(R.string.tradition)) {
                        if (lang == "zh") {
                            holder.setText(R.id.name, "传统")
                        } else {
                            holder.setText(R.id.name, "Tradition")
                        }
                    } else {
                        if (item.customName == ResourceUtils.getString(R.string.music)) {
                            setDefalutView(holder, item)
                            // Shows the firmware version in the label. setDefalutView just above
                            // replaces the music icon from the first pass with the custom icon.
                            holder.setText(R.id.name, "XBass Off (V1.5.5)")
                        } else {
                            if (item.customName == ResourceUtils.getString(R.string.xbass_setting)) {
                                // Replaces the xbass icon from the first pass with the one used
                                // for custom_eq.
                                setXbassView(holder, item)
                                holder.setText(R.id.name, "XBass (V1.5.5)")
                            } else {
                                holder.setText(R.id.name, item.customName)
                            }
                        }
                    }
                } else if (deviceName == "Tribit StormBox Blast 2") {
                    // Outside Chinese the label is the outdoor resource string itself, which
                    // equals customName here. So only the Chinese label actually changes the text.
                    if (item.customName == ResourceUtils.getString(R.string.outdoor)) {
                        if (lang == "zh") {
                            holder.setText(R.id.name, "户外")
                        } else {
                            holder.setText(R.id.name, ResourceUtils.getString(R.string.outdoor))
                        }
                    } else if (item.customName == ResourceUtils.getString(R.string.music)) {
                        // Blast 2 shows music as "XBass Off (V8.6/V7.4)" with the default icon.
                        // xbass_setting gets the gradient music icon.
                        setDefalutView56(holder, item)
                        holder.setText(R.id.name, "XBass Off (V8.6/V7.4)")
                    } else if (item.customName == ResourceUtils.getString(R.string.xbass_setting)) {
                        setMusicView(holder, item)
                        holder.setText(R.id.name, "XBass (V8.6/V7.4)")
                    } else {
                        holder.setText(R.id.name, item.customName)
                    }
                } else if (deviceName == "Tribit StormBox Mini+") {
                    // This branch is reached only after the custom check above has failed. So only
                    // music is relabelled here, with a fixed version suffix in either language.
                    if (item.customName == ResourceUtils.getString(R.string.music)) {
                        if (lang == "zh") {
                            holder.setText(R.id.name, "音韵（V1.0.7）")
                        } else {
                            holder.setText(R.id.name, "Music（V1.0.7）")
                        }
                        setDefalutView(holder, item)
                    } else {
                        holder.setText(R.id.name, item.customName)
                    }
                } else if (deviceName == "TRIBIT XSound Go") {
                    // Only the upper-case device name gets " 2.0" appended to the custom_eq label.
                    // For example, a customName of "Custom EQ" would show as "Custom EQ 2.0".
                    if (item.customName == ResourceUtils.getString(R.string.custom_eq)) {
                        holder.setText(R.id.name, item.customName + " 2.0")
                    } else {
                        holder.setText(R.id.name, item.customName)
                    }
                } else {
                    holder.setText(R.id.name, item.customName)
                }
            }
        } else if (deviceName == "Tribit OpenGo" || deviceName == "LE_Tribit OpenGo") {
            // On OpenGo the generic custom slot is shown under the custom_eq name. The icon stays
            // the one chosen for custom in the first pass.
            if (item.customName == ResourceUtils.getString(R.string.custom)) {
                holder.setText(R.id.name, ResourceUtils.getString(R.string.custom_eq))
            } else {
                holder.setText(R.id.name, item.customName)
            }
        } else if (deviceName == "Tribit QuietPlus 81") {
            // QuietPlus 81 shows its custom slot under the default sound effect name.
            if (item.customName == ResourceUtils.getString(R.string.custom)) {
                holder.setText(R.id.name, ResourceUtils.getString(R.string.default_sound_effect))
            } else {
                holder.setText(R.id.name, item.customName)
            }
        } else if (deviceName == "Tribit FlyBuds C3") {
            // FlyBuds C3 always takes its label from EqListUtil.bth101CustomName applied to the
            // stored name.
            holder.setText(R.id.name, EqListUtil.bth101CustomName(item.customName))
        } else {
            holder.setText(R.id.name, item.customName)
        }

        val lottieView = holder.getView<LottieAnimationView>(R.id.animation)
        val layout = holder.getView<RelativeLayout>(R.id.layout_one)
        val ivStart = holder.getView<ImageView>(R.id.start)
        val ivDrag = holder.getView<ImageView>(R.id.ivEqDrag)
        val ivCancel = holder.getView<ImageView>(R.id.ivEqDragClose)

        // A checked row plays the animation in place of the start icon. Among checked rows, types
        // 0 shows the drag handle and any other types shows the close icon. Unchecked rows hide
        // both.
        if (item.isChecked) {
            lottieView.visibility = View.VISIBLE
            ivStart.visibility = View.GONE
            if (item.types == 0) {
                ivDrag.visibility = View.VISIBLE
                ivCancel.visibility = View.GONE
            } else {
                ivDrag.visibility = View.GONE
                ivCancel.visibility = View.VISIBLE
            }
        } else {
            lottieView.visibility = View.GONE
            ivStart.visibility = View.VISIBLE
            ivDrag.visibility = View.GONE
            ivCancel.visibility = View.GONE
        }
        // On speakers, types 0 rows are always shown. Other rows ask EqListUtil.spearkEqEdit,
        // passing the equipId text before the first "_"; for example, "ABC_12" passes "ABC", and
        // an id with no "_" passes the whole string.
        if (isSpeaker) {
            if (item.types == 0) {
                layout.visibility = View.VISIBLE
            } else {
                if (EqListUtil.spearkEqEdit(item.equipId.split("_")[0], item.types)) {
                    layout.visibility = View.VISIBLE
                } else {
                    layout.visibility = View.GONE
                }
            }
        } else {
            // On headphones, types 1 is always hidden. For the four listed devices only types 0 is
            // shown, while other devices show every types except 1. For example, types 2 is hidden
            // on OpenGo but shown elsewhere.
            if (item.types == 1) {
                layout.visibility = View.GONE
            } else {
                if (deviceName == "Tribit OpenGo" || deviceName == "LE_Tribit OpenGo" || deviceName == "Tribit QuietPlus 81" || deviceName == "Tribit FlyBuds C3") {
                    if (item.types == 0) {
                        layout.visibility = View.VISIBLE
                    } else {
                        layout.visibility = View.GONE
                    }
                } else {
                    layout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Draws the white selection ring and picks a preset icon. It runs on every bind, so each
     * recycled row has its frame reset to match item.isChecked.
     */
    private fun setIconAndBackground(holder: BaseViewHolder, item: EqualizerBean) {
        val iv = holder.getView<RelativeLayout>(R.id.ivBack)
        // Passes the x44 dimension to DateUtils.setRadius. The same radius is then used for the
        // ring drawable.
        DateUtils.setRadius(iv, ResourceUtils.getDimension(R.dimen.x44))

        val icon = holder.getView<RelativeLayout>(R.id.linear_layout_value)

        val bottomSheetBackground = GradientDrawable()
        bottomSheetBackground.cornerRadius = ResourceUtils.getDimension(R.dimen.x44)

        // The params are copied from the outer view's layout params and applied to the inner icon.
        // A 4 px margin on each side leaves room for the 4 px white stroke; unchecked rows go back
        // to zero margin and no background.
        val params = RelativeLayout.LayoutParams(iv.layoutParams)
        if (item.isChecked) {
            params.setMargins(4, 4, 4, 4)
            icon.layoutParams = params
            bottomSheetBackground.setStroke(4, Color.parseColor("#ffffff"))
            iv.background = bottomSheetBackground
        } else {
            params.setMargins(0, 0, 0, 0)
            icon.layoutParams = params
            iv.background = null
        }
        // Icons are picked only for types other than 0. The chain is tested from the top and the
        // first matching name wins. Several names share an icon, such as ms_xbass and music.
        if (item.types != 0) {
            if (item.customName == ResourceUtils.getString(R.string.custom)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_custom)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_custom)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.bass)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_bass)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_bass)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.ms_xbass)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_music)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_music)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.watch_video)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_audio)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_audio)
                }
            } else if (item.customName == "Ex-XBass" || item.customName == ResourceUtils.getString(
                    R.string.Ex_xbass
                )
            ) {
                // Matches either the literal "Ex-XBass" or the localized Ex_xbass string.
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_ex_xbass)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_ex_xbass)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.xbass_setting)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_xbass)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_xbass)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.tws_sound_effect)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_wose)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_wose)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.game)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_game)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_game)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.meeting)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_meeting)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_meeting)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.live) || item.customName == ResourceUtils.getString(
                    R.string.outdoor
                )
            ) {
                // Live and outdoor share the microphone icon.
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_mic)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_mic)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.tradition)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_tradition)
                } else {
                    icon.setBackgroundResource(R.drawable.tradition_ic)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.news)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_call)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_call)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.tws_dance_music)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_tws)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_tws)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.movies)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_movie)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_movie)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.speech)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_speech)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_speech)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.music)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_music)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_music)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.default_sound_effect) || item.customName == ResourceUtils.getString(
                    R.string.tws
                )
            ) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_defalut)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_defalut)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.speech) || item.customName == ResourceUtils.getString(
                    R.string.specified_custom_eq
                )
            ) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_bluetooth)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_bluetooth)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.x_soft)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_soft)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_soft)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.DRC)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_drc)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_drc)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.eq_2)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_tws_2)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_tws_2)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.mi_outdoor)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_8000z)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_8000z)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.home)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_6800p)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_6800p)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.party)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_x1)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_x1)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.echo) || item.customName == ResourceUtils.getString(
                    R.string.reverb
                )
            ) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_echo)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_echo)
                }
            } else if (item.customName == "X-3D") {
                // The literal "X-3D" is tested before the x_3D and surround resources. So a preset
                // stored under that exact text gets the gradient 3D icon rather than the plain 3D
                // one.
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.bg_gradient_ai_3d_item_on)
                } else {
                    icon.setBackgroundResource(R.drawable.bg_gradient_ai_3d_item)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.x_3D) || item.customName == ResourceUtils.getString(
                    R.string.surround
                )
            ) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_3d)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_3d)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.mi_movie)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_6900)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_6900)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.custom_eq)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_rram)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_rram)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.classical) || item.customName == ResourceUtils.getString(
                    R.string.rock
                )
            ) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_classical)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_classical)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.vocal)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_vocal)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_vocal)
                }
            } else if (item.customName == ResourceUtils.getString(R.string.XtremeBass)) {
                if (item.isChecked) {
                    icon.setBackgroundResource(R.drawable.ic_selected_7200)
                } else {
                    icon.setBackgroundResource(R.drawable.ic_7200)
                }
            } else {
                // Any other name for types other than 0 gets the generic EQ icon, whether or not
                // the row is checked.
                icon.setBackgroundResource(R.drawable.ic_eq_other)
            }
        }
    }

    /**
     * getViewByPosition gives null for rows that are not currently laid out, hence the null
     * checks. The direct toggles give instant feedback. The two notifyItemChanged calls then
     * rebind both rows through convert, which sets the animation from each item's isChecked, so
     * those flags decide the final state.
     */
    fun updateCheckedView(oldChecked: Int, newChecked: Int) {

        val viewOld: View? = getViewByPosition(oldChecked, R.id.animation)
        if (viewOld != null) {
            viewOld.visibility = View.GONE
        }
        val viewNew: View? = getViewByPosition(newChecked, R.id.animation)
        if (viewNew != null) {
            viewNew.visibility = View.VISIBLE
        }
        // If the old and new positions are equal, the same row is simply notified twice.
        notifyItemChanged(oldChecked)
        notifyItemChanged(newChecked)

    }

    /**
     * Writes the same view as the first icon pass, so calling it afterwards replaces that icon.
     * Here the row gets the custom_eq icon pair.
     */
    private fun setXbassView(holder: BaseViewHolder, item: EqualizerBean) {
        val linear_layout_value = holder.getView<RelativeLayout>(R.id.linear_layout_value)
        if (item.isChecked) {
            linear_layout_value.setBackgroundResource(R.drawable.ic_selected_rram)
        } else {
            linear_layout_value.setBackgroundResource(R.drawable.ic_rram)
        }
    }

    /**
     * Gives the Blast 2 music preset the default sound effect icon, checked or not.
     */
    private fun setDefalutView56(holder: BaseViewHolder, item: EqualizerBean) {
        val linear_layout_value = holder.getView<RelativeLayout>(R.id.linear_layout_value)
        if (item.isChecked) {
            linear_layout_value.setBackgroundResource(R.drawable.ic_selected_defalut)
        } else {
            linear_layout_value.setBackgroundResource(R.drawable.ic_defalut)
        }
    }


    /**
     * Gives a row the custom icon pair whatever its name. It is used for the custom, Lava music
     * and Mini+ music labels.
     */
    private fun setDefalutView(holder: BaseViewHolder, item: EqualizerBean) {
        val linear_layout_value = holder.getView<RelativeLayout>(R.id.linear_layout_value)
        if (item.isChecked) {
            linear_layout_value.setBackgroundResource(R.drawable.ic_selected_custom)
        } else {
            linear_layout_value.setBackgroundResource(R.drawable.ic_custom)
        }
    }

    /**
     * Public, unlike the other helpers. It sets the gradient music background, with a separate
     * drawable for the checked state.
     */
    fun setMusicView(holder: BaseViewHolder, item: EqualizerBean) {
        val linear_layout_value = holder.getView<RelativeLayout>(R.id.linear_layout_value)
        if (item.isChecked) {
            linear_layout_value.setBackgroundResource(R.drawable.bg_gradient_ai_music_item_on)
        } else {
            linear_layout_value.setBackgroundResource(R.drawable.bg_gradient_ai_music_item)
        }
    }

    /**
     * Sets the gradient 3D background, the same pair the first pass uses for the literal "X-3D"
     * name.
     */
    private fun setX3dView(holder: BaseViewHolder, item: EqualizerBean) {
        val linear_layout_value = holder.getView<RelativeLayout>(R.id.linear_layout_value)
        if (item.isChecked) {
            linear_layout_value.setBackgroundResource(R.drawable.bg_gradient_ai_3d_item_on)
        } else {
            linear_layout_value.setBackgroundResource(R.drawable.bg_gradient_ai_3d_item)
        }
    }
}
