/*
 * Shows a pull-to-refresh list of one kind of message and lets the user delete messages in an edit
 * mode. getBinding inflates the layout, gets the view model, registers observers, builds the
 * adapter and listeners, then calls queryList. queryList checks a stored on/off preference for the
 * type, then asks the view model for a page. Each response is flattened into msgs: a header record
 * per group, then that group's detail records. In edit mode, set from outside through setEditMod,
 * taps toggle checks; delete sends the checked ids, and a reported success removes them locally
 * and reloads.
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
import com.obvomex.tribit.databinding.FragmentSystemNoticeBinding
import com.obvomex.tribit.modulemine.activity.MessageDetailActivity
import com.obvomex.tribit.modulemine.adapter.SystemNoticeAdapter
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage
import com.obvomex.tribit.utils.ui.RefreshLottieHeader
import com.obvomex.widget.refreshloadview.RefreshLoadViewInterface

/**
 * The code acts only on type "0" and "2". Any other value makes queryList fetch nothing and makes
 * goDetail do nothing.
 */
open class SystemNoticeFragment(private var type: String = "0") : BaseFragment() {
    // The type goes into the arguments, so the system's re-creation through the no-argument
    // constructor gets it back in initParams.
    init { arguments = Bundle().apply { putString("type", type) } }

    private lateinit var mBinding: FragmentSystemNoticeBinding

    private lateinit var mViewModel: ViewModelMessage

    private lateinit var adapter: SystemNoticeAdapter

    /**
     * Holds only the groups of the latest non-empty response. It is cleared on every response and
     * in noMoreData.
     */
    private var msgDatas = ArrayList<MessageBean>()

    /**
     * Flat rows handed to the adapter: header records built from each group's operDate, each
     * followed by that group's detail records. Every mutation here is followed by a notify call on
     * the adapter.
     */
    private var msgs = ArrayList<MsgDetailRecord>()
    /**
     * Filled when delete is tapped, and removed from msgs by updateData only after the view model
     * reports success.
     */
    private var msgsDelete = ArrayList<MsgDetailRecord>()

    private var isEdit = false

    /**
     * Nothing in this class changes page, and load-more is disabled, so every response clears and
     * rebuilds msgs. The request sends "1" and "20".
     */
    private var page = 1
    private val limit = 20

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_system_notice, container, false
        )
        // Scoped to this fragment; it also keeps the isSelectAll flag shared by the header toggle
        // and updateDelete.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        )[ViewModelMessage::class.java]
        mBinding.lifecycleOwner = this
        // Observers must exist before queryList so the first response is seen. The adapter must
        // exist before the query, because the offline path and noMoreData both use it.
        initObserver()
        initAdapter()
        initListener()
        queryList()
        return mBinding
    }

    override fun initParams(bundle: Bundle?) {
        // Keeps the constructor value when there is no bundle or no "type" key.
        type = bundle?.getString("type") ?: type
    }

    override fun afterCreate(savedInstanceState: Bundle?) {

    }

    private fun initListener() {
        mBinding.refresh.setRefreshHeader(RefreshLottieHeader(mBinding.root.context))
        mBinding.refresh.setLoadmoreEnabled(false)
        mBinding.refresh.setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
            override fun onRefresh() {
                queryList()
            }

            override fun onLoadmore() {
            }
        })
        // Builds a comma-separated id list from checked non-header rows. For example, checked ids
        // 5 and 9 give "5,9,", which is trimmed to "5,9". If nothing is checked, the string stays
        // empty and no request is made.
        mBinding.btnDelete.setOnClickListener {
            val sb = StringBuffer()
            msgsDelete.clear()
            for (msg in msgs) {
                if (!msg.isHeader && msg.isChecked) {
                    sb.append("${msg.msgId},")
                    msgsDelete.add(msg)
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                val result = sb.toString().substring(0, sb.toString().lastIndexOf(","))
                mViewModel.deleteMessage(this@SystemNoticeFragment, result)
            }

        }
    }

    private fun queryList() {
        // Both switches default to true. When the one for this type is off, the spinner is stopped
        // and the "no more" prompt is shown without any request.
        val systemNotice = SPUtils.getInstance().getBoolean("system_notice", true)
        val feedbackReply = SPUtils.getInstance().getBoolean("feedback_reply", true)
        if (type == "0") {
            //系统通知
            if (systemNotice) {
                queryMessage()
            } else {
                mBinding.refresh.finishRefresh()
                noMoreData()
            }
        } else if (type == "2") {
            //消息回复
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
            mViewModel.getMessage(this@SystemNoticeFragment, type, "$page", "$limit")
        } else {
            mBinding.refresh.finishRefresh()
            // Offline, the list is emptied and the empty view shows the no-network text instead of
            // the "no more" prompt.
            msgs.clear()
            adapter.notifyDataSetChanged()
            val view = LayoutInflater.from(context).inflate(R.layout.item_empty, null)
            view.findViewById<TextView>(R.id.tv_empty).text = ResourceUtils.getString(R.string.common_no_network_null)
            adapter.setEmptyView(view)
        }
    }

    private fun initObserver() {
        mViewModel.getSystemMessage().observe(viewLifecycleOwner) {
            mBinding.refresh.finishRefresh()
            // A non-empty response is appended after the clear. For example, two groups holding 3
            // and 1 records produce 6 rows: header, 3 records, header, 1 record. An empty response
            // only shows the prompt and leaves the current rows.
            if (it!!.isNotEmpty()) {
                if (page == 1) {
                    msgs.clear()
                }
                msgDatas.clear()
                msgDatas.addAll(it)
                for (msg in msgDatas) {
                    msgs.add(MsgDetailRecord(true, msg.operDate))
                    for (bean in msg.msgDetailRecord) {
                        msgs.add(bean)
                    }
                }

                adapter.updateAll(false)
                adapter.notifyDataSetChanged()
            } else {
                noMoreData()
            }
        }
        mViewModel.getDelete().observe(viewLifecycleOwner) {
            // On a successful delete, rows are first removed locally so the list updates at once,
            // then queryList fetches the list again.
            if (it) {
                updateData()
                queryList()
            }
        }
        // Lets the view model stop the refresh spinner and show the prompt when it reports the end
        // of a refresh.
        mViewModel.getEndRefresh().observe(viewLifecycleOwner) {
            if (it) {
                mBinding.refresh.finishRefresh()
                noMoreData()
            }
        }
    }

    /**
     * Leaves msgs untouched; it only clears msgDatas and replaces the adapter's empty view.
     */
    private fun noMoreData() {
        msgDatas.clear()
        val inflater = LayoutInflater.from(context)
        val emptyView = inflater.inflate(R.layout.item_empty_prompt, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = ResourceUtils.getString(R.string.no_more)
        adapter.setEmptyView(emptyView)
        adapter.notifyDataSetChanged()
    }

    private fun initAdapter() {
        adapter = SystemNoticeAdapter(
            R.layout.item_system_record, R.layout.item_system_record_header, msgs, type
        )
        mBinding.rvSystem.adapter = adapter
        mBinding.rvSystem.layoutManager = LinearLayoutManager(context)
        // Header rows ignore taps. In edit mode a tap toggles the row's check and recomputes the
        // select-all and button state. goDetail is still called, but it does nothing while
        // editing.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as MsgDetailRecord
            if (!item.isHeader) {
                if (isEdit) {
                    item.isChecked = !item.isChecked
                    this.adapter.notifyItemChanged(position)
                    updateDelete()
                }
                goDetail(item)
            }
        }
        // A child click on a header flips the shared select-all flag and applies it to every
        // non-header row. On a record it opens the detail like a normal tap.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position) as MsgDetailRecord
            if (item.isHeader) {
                mViewModel.isSelectAll = !mViewModel.isSelectAll
                this.adapter.updateAll(mViewModel.isSelectAll)
                selectAll()
            } else {
                goDetail(item)
            }

        }
    }

    private fun goDetail(item: MsgDetailRecord) {
        if (!isEdit) {
            // Both the type "2" path here and the type "0" path below are blocked in edit mode.
            if (type == "2") {
                //消息回复
                if (NetworkUtils.isConnected()) {
                    val bundle = Bundle()
                    bundle.putString("feedback_reply_id", item.feedUserId)
                    ActivityUtils.startActivity(bundle, MessageDetailActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.common_no_network_null))
                }
            }
        }
        if (!isEdit && type == "0") {
            if (NetworkUtils.isConnected()) {
                //系统通知
                val link = Regex("https?://\\S+").find(item.messageMsg)?.value
                if (link != null) {
                    val uri = Uri.parse(link)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context?.startActivity(intent)
                } else {
                    //复制消息内容
                    val cm: ClipboardManager =
                        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("Tribit", item.messageMsg))
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.common_no_network_null))
            }

        }
    }

    /**
     * Enables delete exactly when select-all is on, without counting the rows.
     */
    private fun selectAll() {
        for (msg in msgs) {
            if (!msg.isHeader) {
                msg.isChecked = mViewModel.isSelectAll
            }
        }
        adapter.notifyDataSetChanged()
        mBinding.btnDelete.isEnabled = mViewModel.isSelectAll
        setDeleteBackground()
    }

    /**
     * Counts checked rows among the non-header rows. For example, 3 of 3 checked sets select-all
     * to true; 2 of 3 sets it to false but keeps delete enabled.
     */
    private fun updateDelete() {
        var isCheckedTotal = 0
        var total = 0
        for (msg in msgs) {
            if (!msg.isHeader) {
                ++total
                if (msg.isChecked) {
                    ++isCheckedTotal
                }
            }
        }
        mViewModel.isSelectAll = isCheckedTotal == total
        this.adapter.updateAll(mViewModel.isSelectAll)
        // Refreshes row 0, which is a header whenever msgs was built by the observer.
        this.adapter.notifyItemChanged(0)
        mBinding.btnDelete.isEnabled = isCheckedTotal > 0
        setDeleteBackground()
    }

    override fun onResume() {
        super.onResume()
        // The button label is reapplied on every resume.
        initStrings()
    }

    private fun initStrings() {
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.common_delete)
    }

    /**
     * 修改编辑模式
     */
    fun setEditMod(isEdit: Boolean) {
        // Entering edit mode shows the button dimmed. Leaving it hides the button and unchecks
        // every record, so no stale checks remain for the next edit.
        this.isEdit = isEdit
        if (isEdit) {
            mBinding.btnDelete.alpha = 0.3f
            mBinding.btnDelete.visibility = View.VISIBLE
        } else {
            mBinding.btnDelete.visibility = View.GONE
            for (msg in msgs) {
                if (!msg.isHeader) {
                    msg.isChecked = false
                }
            }
            adapter.updateAll(false)
        }
        adapter.setEditMod(isEdit)
    }

    /**
     * Enabled gets full opacity and blue text. Disabled only lowers the alpha and keeps whatever
     * text color was last set.
     */
    fun setDeleteBackground() {
        if (mBinding.btnDelete.isEnabled) {
            mBinding.btnDelete.alpha = 1f
            mBinding.btnDelete.setTextColor(ResourceUtils.getColor(R.color.blue_4a4dea))
        } else {
            mBinding.btnDelete.alpha = 0.3f
        }
    }

    private fun updateData() {
        msgs.removeAll(msgsDelete)
        var total = 0
        for (msg in msgs) {
            if (!msg.isHeader) {
                total++
            }
        }
        // If only header rows remain after removal, the list is emptied so no header stands alone.
        if (total == 0) {
            msgs.clear()
        }
        adapter.notifyDataSetChanged()
        mBinding.btnDelete.setTextColor(ResourceUtils.getColor(R.color.gray_999999))
    }
}
