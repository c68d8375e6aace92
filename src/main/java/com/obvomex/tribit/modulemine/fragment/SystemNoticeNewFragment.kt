/*
 * Shows one kind of message as a pull-to-refresh list that is grouped by date, with a mode for
 * choosing and deleting messages. It reads the type from its arguments, asks the view model for
 * the first page, and flattens each returned group into a date header row followed by that group's
 * records. Loads, deletes and end-of-data signals come back through three observed view model
 * streams. The shared list of rows and the flags for edit mode and select-all decide which rows
 * are checked, how the delete button looks, and what a tap does.
 */
package com.obvomex.tribit.modulemine.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.MessageBean
import com.obvomex.tribit.bean.MsgDetailRecord
import com.obvomex.tribit.databinding.FragmentSystemNoticeNewBinding
import com.obvomex.tribit.modulemine.activity.MessageDetailActivity
import com.obvomex.tribit.modulemine.adapter.SystemNoticeNewAdapter
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage
import com.obvomex.tribit.utils.ui.RefreshLottieHeader
import com.obvomex.widget.refreshloadview.RefreshLoadViewInterface

class SystemNoticeNewFragment(private var type: String = "0") : BaseFragment() {
    // The type goes into the arguments, so the system's re-creation through the no-argument
    // constructor gets it back in initParams.
    init { arguments = Bundle().apply { putString("type", type) } }

    private lateinit var mBinding: FragmentSystemNoticeNewBinding
    private lateinit var mViewModel: ViewModelMessage

    private lateinit var adapter: SystemNoticeNewAdapter

    /**
     * Holds only the most recent batch of groups from the server; it is cleared before each refill
     * and whenever there is no data.
     */
    private val msgDatas: MutableList<MessageBean> = arrayListOf()
    /**
     * The flat list of header and content rows given to the adapter when it is created; every
     * change to it here is followed by a notify call.
     */
    private val msgs: MutableList<MsgDetailRecord> = arrayListOf()
    /**
     * The rows sent in the last delete request; they are removed locally once the view model
     * reports success.
     */
    private val msgsDelete: MutableList<MsgDetailRecord> = arrayListOf()

    /**
     * Nothing here changes the page, so every load asks for page 1 and a non-empty result replaces
     * the whole list.
     */
    private var page = 1
    private val limit = 20

    private var isEdit = false

    override fun afterCreate(savedInstanceState: Bundle?) {
    }

    override fun initParams(bundle: Bundle?) {
        // If the arguments have no type, the constructor value is kept, which defaults to "0".
        type = bundle?.getString("type") ?: type
    }

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_system_notice_new,
            container,
            false
        )
        // The view model is created before initObserver needs it, and the adapter is built before
        // queryList, because the offline path in queryMessage calls the adapter.
        mViewModel =
            ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
            ).get(ViewModelMessage::class.java)
        mBinding.lifecycleOwner = this

        initObserver()
        initAdapter()
        initListener()
        queryList()
        return mBinding
    }

    private fun initListener() {
        mBinding.refresh.setRefreshHeader(RefreshLottieHeader(mBinding.root.context))
        // Load-more is off, so the only way to fetch again is pull-to-refresh, which reloads page
        // 1.
        mBinding.refresh.setLoadmoreEnabled(false)
        mBinding.refresh.setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
            override fun onRefresh() {

                queryList()
            }

            override fun onLoadmore() {
            }
        })

        mBinding.btnDelete.setOnClickListener {
            val sb = StringBuffer()
            msgsDelete.clear()
            for (m in msgs) {
                // Header rows are skipped; only checked content rows give an id.
                if (!m.isHeader) {
                    if (m.isChecked) {
                        sb.append("${m.msgId},")
                        msgsDelete.add(m)
                    }
                }
            }

            if (!TextUtils.isEmpty(sb.toString())) {
                // Cuts off the trailing comma, so checked ids 5 and 7 give "5,7,", which becomes
                // "5,7". If nothing is checked, no request is sent.
                val deleteId = sb.toString().substring(0, sb.toString().lastIndexOf(","))
                mViewModel.deleteMessage(this, deleteId)
            }
        }
    }

    private fun queryList() {
        // Both settings default to true. When the setting for this type is off, the list is shown
        // as empty and no request is made.
        val systemNotice = SPUtils.getInstance().getBoolean("system_notice", true)
        val feedbackReply = SPUtils.getInstance().getBoolean("feedback_reply", true)
        if (type == "0") {
            if (systemNotice) {
                queryMessage()
            } else {
                mBinding.refresh.finishRefresh()
                noMoreData()
            }
        } else if (type == "2") {
            if (feedbackReply) {
                queryMessage()
            } else {
                mBinding.refresh.finishRefresh()
                noMoreData()
            }
        }
    }

    private fun queryMessage() {
        if (NetworkUtils.isConnected()) {
            mViewModel.getMessage(this, type, page.toString(), limit.toString())
        } else {
            mBinding.refresh.finishRefresh()
            // Offline, the old rows are dropped so that the network-error view is shown in their
            // place.
            msgs.clear()
            adapter.notifyDataSetChanged()

            val view = LayoutInflater.from(context).inflate(R.layout.layout_network_error, null)
            val tvError = view.findViewById<TextView>(R.id.tv_error)
            tvError.text = ResourceUtils.getString(R.string.error_network_message)
            adapter.setEmptyView(view)
        }
    }


    private fun initObserver() {
        mViewModel.getSystemMessage().observe(viewLifecycleOwner) { it ->
            mBinding.refresh.finishRefresh()
            if (it.isNotEmpty()) {

                if (page == 1) {
                    // On later pages the groups would be appended, but since the page is always 1
                    // the list is rebuilt.
                    msgs.clear()
                }
                msgDatas.clear()
                msgDatas.addAll(it)

                for (item in msgDatas) {
                    // Each group adds a header row that carries its date, then its records. For
                    // example, two groups give [dateA, a1, a2, dateB, b1].
                    msgs.add(MsgDetailRecord(true, item.operDate))
                    for (c in item.msgDetailRecord) {
                        msgs.add(c)
                    }
                }

                adapter.updateAll(false)

                adapter.notifyDataSetChanged()
            } else {
                noMoreData()
            }
        }

        mViewModel.getDelete().observe(viewLifecycleOwner) {
            // After a successful delete, the rows are removed locally at once and the list is then
            // refetched from page 1.
            if (it) {
                updateData()
                queryList()
            }
        }

        mViewModel.getEndRefresh().observe(viewLifecycleOwner) {
            // The view model reports the end of data, which is treated the same way as an empty
            // result.
            if (it) {
                mBinding.refresh.finishRefresh()
                noMoreData()
            }
        }
    }

    private fun noMoreData() {
        // Only the batch is cleared; the rows in msgs stay, and the "no record" view is set as the
        // empty view.
        msgDatas.clear()

        val inflater = LayoutInflater.from(context)
        val emptyView = inflater.inflate(R.layout.layout_no_more, null)
        val title = emptyView.findViewById<TextView>(R.id.tv_error)
        title.text = ResourceUtils.getString(R.string.error_no_record)
        adapter.setEmptyView(emptyView)
        adapter.notifyDataSetChanged()
    }

    private fun initAdapter() {
        adapter = SystemNoticeNewAdapter(
            R.layout.item_system_notice_title,
            R.layout.item_system_notice_content, msgs, type
        )
        mBinding.rvSystem.adapter = adapter
        mBinding.rvSystem.layoutManager = LinearLayoutManager(context)


        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as MsgDetailRecord

            // In edit mode a tap toggles the row's check and recomputes the select-all state.
            // Neither feedback replies nor system notices open in edit mode.
            if (!bean.isHeader) {
                if (isEdit) {
                    // This toggles the check directly on the shared row object, so msgs stays in
                    // step with what the adapter shows.
                    bean.isChecked = !bean.isChecked
                    this.adapter.notifyItemChanged(position)
                    updateDelete()
                }
                // In edit mode this call does nothing, because goDetail acts only when isEdit is
                // false.
                goDetail(bean)
            }

        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as MsgDetailRecord
            // A child click on a header flips the select-all flag for the whole list, not only for
            // that date group.
            if (bean.isHeader) {
                mViewModel.isSelectAll = !mViewModel.isSelectAll
                this.adapter.updateAll(mViewModel.isSelectAll)
                selectAll()
                return@setOnItemChildClickListener
            }

            goDetail(bean)
        }
    }

    private fun goDetail(msg: MsgDetailRecord) {
        if (!isEdit && type == "2") {
            // 跳转到详情
            if (NetworkUtils.isConnected()) {
                val bundle = Bundle()
                // The detail screen is keyed by the record's feedUserId, not by its msgId.
                bundle.putString("feedback_reply_id", msg.feedUserId)
                ActivityUtils.startActivity(bundle, MessageDetailActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.error_network_message))
            }

        }
        if (!isEdit && type == "0") {
            // Network is required for both outcomes here, even for the copy to the clipboard.
            if (NetworkUtils.isConnected()) {
                // The first http(s):// link in the text is opened. Text without one is copied to
                // the clipboard.
                val link = Regex("https?://\\S+").find(msg.messageMsg)?.value
                if (link != null) {
                    val uri = Uri.parse(link)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context?.startActivity(intent)
                } else {
                    val cm: ClipboardManager =
                        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText("Tribit", msg.messageMsg)
                    cm.setPrimaryClip(mClipData)

                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.error_network_message))
            }
        }
    }

    private fun selectAll() {
        for (m in msgs) {
            if (!m.isHeader) {
                // Every content row follows the flag, so turning select-all on checks all rows in
                // all date groups.
                m.isChecked = mViewModel.isSelectAll
            }
        }
        adapter.notifyDataSetChanged()

        // Here delete is enabled only when select-all is on. Turning select-all off disables it
        // even if rows were checked one by one before.
        mBinding.btnDelete.isEnabled = mViewModel.isSelectAll
        setDeleteBackground()
    }

    private fun updateDelete() {
        var count = 0
        // Despite its name, this counts content rows, and count counts the checked ones.
        var header = 0
        for (it in msgs) {
            if (!it.isHeader) {
                header++
                if (it.isChecked) {
                    count++
                }
            }
        }
        // With three rows and two checked, select-all is false and delete is enabled. With no rows
        // at all, 0 == 0 makes select-all true while delete stays disabled.
        mViewModel.isSelectAll = count == header
        adapter.updateAll(mViewModel.isSelectAll)
        // Position 0 is always a header whenever the list is not empty, because each group starts
        // with one, so this refreshes that row's select-all display.
        adapter.notifyItemChanged(0)

        mBinding.btnDelete.isEnabled = count > 0
        setDeleteBackground()
    }

    override fun onResume() {
        super.onResume()
        // The button label is read again on every resume, not only when the view is created.
        initStrings()
    }

    private fun initStrings() {
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.btn_delete)
    }

    fun setEditMod(isEdit: Boolean) {
        this.isEdit = isEdit
        if (isEdit) {
            // Entering edit mode dims the button. It becomes fully opaque only after a row check
            // or select-all calls setDeleteBackground.
            mBinding.btnDelete.alpha = 0.3f
            mBinding.lnDelete.visibility = View.VISIBLE
        } else {
            mBinding.lnDelete.visibility = View.GONE

            // Leaving edit mode clears every check, so the next edit session starts with nothing
            // selected.
            for (itemvalue in msgs) {
                if (!itemvalue.isHeader) {
                    itemvalue.isChecked = false
                }
            }
            adapter.updateAll(false)
        }
        adapter.setEditMod(isEdit)
    }

    fun setDeleteBackground() {
        // The alpha follows the enabled state: 1 when delete is possible, 0.3 when it is not.
        if (mBinding.btnDelete.isEnabled) {
            mBinding.btnDelete.alpha = 1f
        } else {
            mBinding.btnDelete.alpha = 0.3f
        }
    }

    private fun updateData() {
        // Header rows are never in msgsDelete, so emptied date headers stay until the refetch
        // rebuilds the list.
        msgs.removeAll(msgsDelete)

        var size = 0
        for (m in msgs) {
            if (!m.isHeader) {
                size++
            }
        }

        // If only headers are left, the list is cleared so that the adapter shows no orphaned date
        // rows.
        if (size == 0) {
            msgs.clear()
        }
        adapter.notifyDataSetChanged()
    }
}
