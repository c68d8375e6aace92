/*
 * Binds a draggable list of equalizer presets, choosing each row's label, icon and background
 * color from the preset's stored name. For list types other than 0, each row also gets a right
 * swipe drawer that deletes the preset. Each holder gets its swipe wrapper once, in
 * onCreateViewHolder through onDeleteView, which stores the SwipeConsumer in the drawer view's
 * tag; corvetDrawDeleteLayout reads it back on every bind. The open drawer is remembered by preset
 * name in curSwipe, which the swipe listener writes and binding reads, so the open state follows
 * the preset rather than the recycled holder. Deletes are reported to the ChartOnClickListener by
 * position.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.billy.android.swipe.SmartSwipe
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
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
 * type selects the mode: 0 means no swipe wrapper is created, and only 1 makes convert bind the
 * delete drawer. listener receives delete taps from the drawer.
 */
class EqlistEditAdapter(
    layoutResId: Int, datas: MutableList<EqualizerBean>, private val type: Int,
    private val listener: ChartOnClickListener
) :
    BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId, datas), DraggableModule {
    /**
     * Together with deviceName, this is read only inside convert, so a change shows only on rows
     * bound after it.
     */
    var isSpeaker = false
    /**
     * Compared with == against exact name literals, so the match is case-sensitive: two names that
     * differ only in letter case fall into different branches.
     */
    var deviceName = ""
    /**
     * customName of the preset whose drawer is open, or "" when none is. It is set in
     * onSwipeOpened from the consumer's tag, which corvetDrawDeleteLayout fills with the name.
     */
    private var curSwipe: String=""
    // 只展开单独的条目
    val swipeConsumerExclusiveGroup =
        SwipeConsumerExclusiveGroup(true)
    init {
        // Registers these child views with the base adapter's child-click handling. The delete tap
        // itself is handled by the listener set in corvetDrawDeleteLayout.
        addChildClickViewIds(R.id.chart_delete, R.id.bg_layout)
    }

    /**
     * Sets the visible label first, then the delete text, the visibility reset, icon and
     * background, and for type 1 the drawer state. Only the label shown on screen is changed;
     * item.customName stays as stored, so setIconAndBackground still matches on the stored name.
     */
    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        // Only the exact value "zh" selects the Chinese literals below; any other value, including
        // an empty one, gets the non-Chinese text.
        val language = SPUtils.getInstance().getString("app_language")
        // Speaker naming runs first. The device-specific non-speaker branches below are reached
        // only when isSpeaker is false.
        if (isSpeaker) {
            // The normal preset gets a per-device label. One group of device names shows a fixed
            // literal, a second group shows a language-dependent literal, and any other device
            // shows the eq_diy string. In the second group, one device qualifies only while
            // PageUtil.isNewVersion33 is true.
            if (item.customName == ResourceUtils.getString(R.string.eq_normal)) {
                if ("Tribit StormBox Flow" == deviceName || "Tribit XSound Plus 2" == deviceName || "Tribit XSound Go" == deviceName ||
                    "Tribit ThunderBox Plus 2" == deviceName || "Tribit StormBox 2" == deviceName || "Tribit StormBox Lava" == deviceName)
                    holder.setText(R.id.eq_name, "XBass Off")
                else if (("Tribit PocketGo" == deviceName) || ("Tribit StormBox Blast 2" == deviceName) ||
                    "Tribit StormBox Micro 3" == deviceName || "TRIBIT XSound Go" == deviceName || "Tribit StormBox Max" == deviceName
                    || ("Tribit StormBox Mini+" == deviceName && PageUtil.isNewVersion33)
                )
                    // The else right after this block belongs to this inner language check; the
                    // else after that belongs to the device-group condition above.
                    if (language != "zh") {
                        holder.setText(R.id.eq_name, "TRIBIT Signature")
                    } else holder.setText(R.id.eq_name, "默认")
                else
                    holder.setText(R.id.eq_name, ResourceUtils.getString(R.string.eq_diy))
            } else if (item.customName == ResourceUtils.getString(R.string.eq_3d)
                && "Tribit StormBox Blast 2" == deviceName) {
                // This test is checked before the per-device branches. For this one device the 3D
                // preset is relabeled here, while its other presets fall through to that device's
                // own branch further down.
                holder.setText(R.id.eq_name, "X-3D")
            } else if ("Tribit StormBox Lava" == deviceName) {
                if (item.customName == ResourceUtils.getString(R.string.eq_rock)) {
                    if (language == "zh")
                        holder.setText(R.id.eq_name, "传统")
                    else holder.setText(R.id.eq_name, "Tradition")
                } else if (item.customName == ResourceUtils.getString(R.string.eq_diy_speaker)) {
                    holder.setText(R.id.eq_name, "XBass Off (V1.5.5)")
                } else if (item.customName == ResourceUtils.getString(R.string.eq_xbass)) {
                    holder.setText(R.id.eq_name, "XBass (V1.5.5)")
                } else
                    holder.setText(R.id.eq_name, item.customName)
            } else if ("Tribit StormBox Blast 2" == deviceName) {
                // Handled like the device branch above. The outdoor preset keeps the resource
                // string outside Chinese, and two other presets get version-tagged labels.
                if (item.customName == ResourceUtils.getString(R.string.eq_outdoor)) {
                    if (language == "zh")
                        holder.setText(R.id.eq_name, "户外")
                    else holder.setText(R.id.eq_name, ResourceUtils.getString(R.string.eq_outdoor))
                } else if (item.customName == ResourceUtils.getString(R.string.eq_diy_speaker)) {
                    holder.setText(R.id.eq_name, "XBass Off (V8.6/V7.4)")
                } else if (item.customName == ResourceUtils.getString(R.string.eq_xbass)) {
                    holder.setText(R.id.eq_name, "XBass (V8.6/V7.4)")
                } else
                    holder.setText(R.id.eq_name, item.customName)
            } else if ("Tribit StormBox Mini+" == deviceName) {
                // Only the eq_diy_speaker preset is renamed here, with a version-tagged label
                // whose wording depends on the language.
                if (item.customName == ResourceUtils.getString(R.string.eq_diy_speaker)) {
                    if (language == "zh")
                        holder.setText(R.id.eq_name, "音韵（V1.0.7）")
                    else holder.setText(R.id.eq_name, "Music（V1.0.7）")
                } else
                    holder.setText(R.id.eq_name, item.customName)
            } else if ("TRIBIT XSound Go" == deviceName) {
                if (item.customName == ResourceUtils.getString(R.string.eq_xbass_speaker)) {
                    // Appends a suffix to the shown text only. Matching elsewhere still uses the
                    // stored name.
                    holder.setText(R.id.eq_name, item.customName+" 2.0")
                } else
                    holder.setText(R.id.eq_name, item.customName)
            } else {
                holder.setText(R.id.eq_name, item.customName)
            }

        } else if ("Tribit OpenGo" == deviceName || "LE_Tribit OpenGo" == deviceName) {
            // For these two non-speaker device names, the normal preset is displayed with the
            // eq_xbass_speaker text.
            if (item.customName == ResourceUtils.getString(R.string.eq_normal)) {
                holder.setText(R.id.eq_name, ResourceUtils.getString(R.string.eq_xbass_speaker))
            } else
                holder.setText(R.id.eq_name, item.customName)
        }

        else if ("Tribit QuietPlus 81" == deviceName){
            if (item.customName == ResourceUtils.getString(R.string.eq_normal)) {
                holder.setText(R.id.eq_name, ResourceUtils.getString(R.string.eq_diy))
            } else
                holder.setText(R.id.eq_name, item.customName)
        }else if ("Tribit FlyBuds C3" == deviceName){
            // The displayed name is whatever EqListUtil.bth101CustomName returns for the stored
            // name.
            holder.setText(R.id.eq_name, EqListUtil.bth101CustomName(item.customName))
        } else
            holder.setText(R.id.eq_name, item.customName)

        // Despite its layout-like id, chart_delete_layout is the delete drawer view, and it
        // receives the delete text here.
        holder.setText(R.id.chart_delete_layout, ResourceUtils.getString(R.string.eq_deleted))
        val loadingJson = holder.getView<LottieAnimationView>(R.id.chart_loading)
        // Every bind restores the row content to visible and hides the loading animation, so a
        // recycled holder never keeps that state from an earlier row.
        holder.getView<RelativeLayout>(R.id.item_layout).setVisibility(VISIBLE)
        loadingJson.setVisibility(GONE)
        setIconAndBackground(holder, item)
        // Only type 1 binds the drawer. corvetDrawDeleteLayout depends on the consumer that
        // onDeleteView placed in the drawer's tag.
        if (this.type == 1) {
            corvetDrawDeleteLayout(holder, item)
        }
    }

    /**
     * The swipe wrapper is attached once per created holder rather than per bind, so each holder
     * keeps a single SwipeConsumer across recycling.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateViewHolder(parent, viewType)
        // When the list is empty at creation time, no wrapper is attached. A holder created then
        // has no consumer in its drawer tag, which corvetDrawDeleteLayout would need.
        if (data.size > 0) {
            onDeleteView(baseViewHolder)
        }
        return baseViewHolder
    }

    private fun onDeleteView(baseViewHolder: BaseViewHolder) {
        // Type 0 lists get no swipe wrapper at all.
        if (type != 0) {
            val itemView = baseViewHolder.getView<View>(R.id.swipe_view)
            val drawView = baseViewHolder.getView<View>(R.id.chart_delete_layout)
            if (itemView != null) {
                // Wraps swipe_view with a SlidingConsumer that uses chart_delete_layout as its
                // horizontal drawer. The left drawer is disabled, so only the right side opens.
                // Auto-close on detach is turned off, so the open state is decided at bind time
                // instead.
                val swipeConsumer: SwipeConsumer = SmartSwipe.wrap(itemView)
                    .addConsumer(SlidingConsumer())
                    .setHorizontalDrawerView(drawView)
                    .disableLeft()
                    .setAutoCloseOnWrapperDetachedFromWindow(false)
                    .addListener(object : SimpleSwipeListener() {
                        override fun onSwipeStart(
                            wrapper: SmartSwipeWrapper?,
                            consumer: SwipeConsumer?,
                            direction: Int,
                        ) {
                            super.onSwipeStart(wrapper, consumer, direction)

                        }

                        override fun onSwipeOpened(
                            wrapper: SmartSwipeWrapper,
                            consumer: SwipeConsumer,
                            direction: Int,
                        ) {
                            super.onSwipeOpened(wrapper, consumer, direction)
                            // The tag is the customName that corvetDrawDeleteLayout writes before
                            // each bind, so opening a drawer records which preset it belongs to.
                            curSwipe = consumer.tag as String
                            super.onSwipeOpened(wrapper, consumer, direction)
                        }

                        override fun onSwipeClosed(
                            wrapper: SmartSwipeWrapper,
                            consumer: SwipeConsumer,
                            direction: Int,
                        ) {
                            super.onSwipeClosed(wrapper, consumer, direction)
                            // Clears the record only when the drawer that closed is the recorded
                            // one. A close from another row leaves curSwipe untouched.
                            if (null != curSwipe && curSwipe == consumer.tag) {
                                curSwipe = ""
                            }
                        }
                    })
                // Consumers are added here and not removed anywhere in this class, so the group
                // holds one consumer for every holder ever created.
                swipeConsumerExclusiveGroup.add(swipeConsumer)
                // Stores the consumer on the drawer view so binding can reach it from the holder
                // alone.
                drawView?.tag = swipeConsumer
            }
        }
    }

    /**
     * Restores the drawer state for the bound item and wires its delete tap. isAddDrawLayout shows
     * or hides the drawer's parent; convert always uses the default true.
     */
    fun corvetDrawDeleteLayout(
        helper: BaseViewHolder,
        item: EqualizerBean,
        isAddDrawLayout: Boolean = true,
    ) {
        val drawlayout =
            helper.getView<View>(R.id.chart_delete_layout)
        // The cast requires onDeleteView to have run for this holder. If the tag is null or not a
        // SwipeConsumer, the cast throws.
        val swipeConsumer: SwipeConsumer = drawlayout.tag as SwipeConsumer
        val key = item.customName
            // Must be set before any swipe on this row, because onSwipeOpened copies this tag into
            // curSwipe.
            swipeConsumer.tag = item.customName
        if (item.types == 0) {
            // The drawer is reopened only for the row whose name matches curSwipe. Because the key
            // is customName, two items with the same name would both show as open. Rows with types
            // other than 0 are always bound with the drawer closed.
            if (!TextUtils.isEmpty(curSwipe) &&
                    curSwipe == key){
                swipeConsumer.setRightOpen()
            }else{
                swipeConsumer.close()
            }
        } else {
            swipeConsumer.close()
        }
        // Visibility is applied to the drawer's parent view, not to the drawer itself.
        if (isAddDrawLayout) {
            (drawlayout.getParent() as View).visibility = VISIBLE
        } else {
            (drawlayout.getParent() as View).visibility = GONE
        }
        // Replaced on every bind, so the callback always captures the item currently bound to this
        // holder.
        drawlayout.setOnClickListener(View.OnClickListener {
            for (i in 0 until swipeConsumerExclusiveGroup.list.size) {
                swipeConsumerExclusiveGroup.list[i].close()
            }
            // Every drawer is closed first, then the listener gets the item's position from
            // getItemPosition. The position is looked up at tap time, so moves since the bind are
            // taken into account.
            listener.onDelete(getItemPosition(item))
        })
        // On every bind, right swipe is re-enabled on every consumer in the group, not just this
        // row's.
        for (i in 0 until swipeConsumerExclusiveGroup.list.size) {
            swipeConsumerExclusiveGroup.list[i].enableRight()
        }

    }

    /**
     * Rounds the background corners using the x32 dimension. Rows with types 0 always use the diy
     * icon and drawable. Any other row looks up an icon and color from its stored name.
     */
    private fun setIconAndBackground(holder: BaseViewHolder, item: EqualizerBean) {
        val eqIcon = holder.getView<ImageView>(R.id.eq_icon)
        val backgroud = holder.getView<RelativeLayout>(R.id.bg_layout)
        DateUtils.setRadius(backgroud, ResourceUtils.getDimension(R.dimen.x32).toFloat())
        eqIcon.setVisibility(VISIBLE)
        // Rows with types 0 are also the only ones whose open drawer is restored in
        // corvetDrawDeleteLayout.
        if (item.types == 0) {
            eqIcon.setImageResource(R.mipmap.ic_eq_diy)
            backgroud.setBackground(ResourceUtils.getDrawable(R.drawable.bg_eq_diy))
        } else {
            // Compared against string resources resolved at bind time, in order, and the first
            // match wins. A stored name must equal that text exactly, because the label changes
            // made in convert are not seen here.
            val eqName = item.customName
            if (eqName == ResourceUtils.getString(R.string.eq_normal)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_normal)
                backgroud.setBackgroundColor(Color.parseColor("#EAC039"))

            } else if (eqName == ResourceUtils.getString(R.string.eq_classic)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_classic)
                backgroud.setBackgroundColor(Color.parseColor("#CC7021"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_typical)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_typical)
                backgroud.setBackgroundColor(Color.parseColor("#9B6B31"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_concert)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_concert)
                backgroud.setBackgroundColor(Color.parseColor("#755339"))
            } else if (eqName == "Ex-XBass" || eqName == ResourceUtils.getString(R.string.eq_extreme)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_extreme)
                backgroud.setBackgroundColor(Color.parseColor("#507D94"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_xbass)
                backgroud.setBackgroundColor(Color.parseColor("#C77E1D"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_tradition)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_tradition)
                backgroud.setBackgroundColor(Color.parseColor("#A16654"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_standard)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_standard)
                backgroud.setBackgroundColor(Color.parseColor("#406EA2"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_vocal)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_vocal)
                backgroud.setBackgroundColor(Color.parseColor("#D14628"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_new)
                || eqName == ResourceUtils.getString(R.string.eq_outdoor)
                || eqName == ResourceUtils.getString(R.string.eq_rock)
            ) {
                eqIcon.setImageResource(R.mipmap.ic_eq_new)
                backgroud.setBackgroundColor(Color.parseColor("#27397B"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_jazz)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_jazz)
                backgroud.setBackgroundColor(Color.parseColor("#C63578"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_tempo)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_tempo)
                backgroud.setBackgroundColor(Color.parseColor("#6D2AC7"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_piano)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_piano)
                backgroud.setBackgroundColor(Color.parseColor("#2666BE"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_harmony)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_harmony)
                backgroud.setBackgroundColor(Color.parseColor("#469A3D"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_diy_speaker)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_bass)
                backgroud.setBackgroundColor(Color.parseColor("#CC7325"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_hiphop)
                || eqName == ResourceUtils.getString(R.string.eq_rap)
            ) {
                eqIcon.setImageResource(R.mipmap.ic_eq_hiphop)
                backgroud.setBackgroundColor(Color.parseColor("#C74F2A"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_house)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_house)
                backgroud.setBackgroundColor(Color.parseColor("#167391"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_horn)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_horn)
                backgroud.setBackgroundColor(Color.parseColor("#126E90"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_verse)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_verse)
                backgroud.setBackgroundColor(Color.parseColor("#9F384C"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_folk)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_folk)
                backgroud.setBackgroundColor(Color.parseColor("#624EC4"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_country)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_country)
                backgroud.setBackgroundColor(Color.parseColor("#553A57"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_paternal)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_paternal)
                backgroud.setBackgroundColor(Color.parseColor("#7B2413"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_symphony)
                || eqName == ResourceUtils.getString(R.string.eq_S1)
            ) {
                eqIcon.setImageResource(R.mipmap.ic_eq_s1)
                backgroud.setBackgroundColor(Color.parseColor("#587AA0"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_3d)
                || eqName == ResourceUtils.getString(R.string.eq_S2)
                || eqName == "X-3D"
            ) {
                // The literal "X-3D" also matches here. That is the same text convert shows for
                // one device, but only a preset stored under that name reaches this branch.
                eqIcon.setImageResource(R.mipmap.ic_eq_s2)
                backgroud.setBackgroundColor(Color.parseColor("#B65E1E"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_movie)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_movie)
                backgroud.setBackgroundColor(Color.parseColor("#2B5669"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_diy)
                || eqName == ResourceUtils.getString(R.string.portable)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_portable)
                backgroud.setBackgroundColor(Color.parseColor("#9C6AC7"))
            } else if (eqName == ResourceUtils.getString(R.string.eq_xbass_speaker)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_xbass_speaker)
                backgroud.setBackgroundColor(Color.parseColor("#2BAFAA"))
            }else if (eqName == ResourceUtils.getString(R.string.eq_cinema)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_cinema)
                backgroud.setBackgroundColor(Color.parseColor("#DB9C37"))
            }else if (eqName == ResourceUtils.getString(R.string.eq_mini)) {
                eqIcon.setImageResource(R.mipmap.ic_eq_mini)
                backgroud.setBackgroundColor(Color.parseColor("#2C70E3"))
            }
            else if (eqName == ResourceUtils.getString(R.string.eq_bigbass)) {
                // eq_bigbass reuses the vocal icon and the same color as eq_vocal.
                eqIcon.setImageResource(R.mipmap.ic_eq_vocal)
                backgroud.setBackgroundColor(Color.parseColor("#D14628"))
            } else {
                // An unmatched name falls back to the same icon and drawable as rows with types 0.
                eqIcon.setImageResource(R.mipmap.ic_eq_diy)
                backgroud.setBackground(ResourceUtils.getDrawable(R.drawable.bg_eq_diy))
            }
        }
    }


    /**
     * Implemented by the owner of the list. It receives the position from getItemPosition after
     * all drawers have been closed.
     */
    interface ChartOnClickListener {
        fun onDelete(position: Int)
    }
}
