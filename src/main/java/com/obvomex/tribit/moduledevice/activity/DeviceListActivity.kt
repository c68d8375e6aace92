/*
 * Lets the user pick a product from a two-level list. The tabs choose a top-level id, and the view
 * model publishes that id's child categories. The left list of categories then drives a two-column
 * grid of products, loaded from the local LitePal database. Both adapters hold this activity's own
 * ArrayLists, so each update clears and refills those same lists and then notifies the adapters.
 * What a product tap does depends on formType, a companion-level value that the start helpers set
 * before launch: help mode asks the view model for support data, search mode opens
 * DeviceHelpNewActivity, and anything else just closes.
 */
package com.obvomex.tribit.moduledevice.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.CategoryBean
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.ProductInfoX
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.databinding.ActivityDeviceListBinding
import com.obvomex.tribit.moduledevice.adapter.DeviceLieAdapter
import com.obvomex.tribit.moduledevice.adapter.DeviceListAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import org.litepal.LitePal

public class DeviceListActivity : BaseActivity() {

    /**
     * Shared with adapterRight and refilled in place rather than reassigned, so the adapter always
     * sees the current products.
     */
    private var deviceLists = ArrayList<ProductInfoX>()
    private var support = ArrayList<SupportBean>()
    /**
     * Categories shown in the left list; after any load or tap, exactly one entry has isChecked
     * set.
     */
    private var ears = ArrayList<CategoryBean>()
    private lateinit var adapterLeft: DeviceLieAdapter
    private lateinit var adapterRight: DeviceListAdapter
    private lateinit var mViewModel: ViewModelCheck

    companion object {
        /**
         * Kept in the companion, so all instances share it and it holds until the next start
         * helper overrides it: 1 for help, 2 for issues, 3 for search.
         */
        private var formType = 1

        fun setFormType(type: Int) {
            formType = type
        }

        fun startFromHelp() {
            setFormType(1)
            ActivityUtils.startActivity(DeviceListActivity::class.java)
        }

        fun startFromIssues() {
            setFormType(2)
            ActivityUtils.startActivity(DeviceListActivity::class.java)
        }

        fun startFromSearch() {
            setFormType(3)
            ActivityUtils.startActivity(DeviceListActivity::class.java)
        }
    }

    private lateinit var mBinding: ActivityDeviceListBinding

    override fun afterCreate(savedInstanceState: Bundle?) {
        initStrings()
    }

    override fun initParams(params: Bundle?) {
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_list)
        mBinding.setLifecycleOwner(this)
        // The order below matters: initListener creates adapterRight before initAdapter and
        // initObserver, whose handlers call notifyDataSetChanged on it.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ViewModelCheck::class.java)
        initTab()
        initListener()
        initAdapter()
        initObserver()
        return mBinding
    }

    fun initTab() {
        val tabLayout = mBinding.tabTitle
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.checked_productlist_left)))
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.checked_productlist_right)))
        tabLayout.setScrollPosition(0, 0f, true)
        // Only tab changes trigger a query here; the first load and later reloads come from
        // onResume.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    queryList("1334789295029592087")
                } else if (tab?.position == 1) {
                    queryList("1334789295029592085")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    fun queryList(parentId: String) {
        mViewModel.getDeviceList2(this, parentId)
    }

    private fun initAdapter() {
        adapterLeft = DeviceLieAdapter(R.layout.item_device_list, ears)
        // Moves the check mark to the tapped category and reloads its products. For example,
        // tapping a category with cid 42 loads the rows whose parentid is "42".
        adapterLeft.setOnItemClickListener { adapter, view, position ->
            val category = ears[position]
            for (item in ears) {
                item.isChecked = false
            }
            category.isChecked = true
            deviceLists.clear()
            val products = LitePal.where("parentid = ?", category.cid.toString()).find(ProductInfoX::class.java)
            deviceLists.addAll(products)
            adapter.notifyDataSetChanged()
            adapterRight.notifyDataSetChanged()
        }
        mBinding.rvLie.adapter = adapterLeft
        mBinding.rvLie.layoutManager = LinearLayoutManager(this)
    }

    private fun initListener() {
        adapterRight = DeviceListAdapter(R.layout.item_grid_device, deviceLists)
        // Stores the chosen product in PageUtil before branching, so later screens can read
        // selectName and equipId.
        adapterRight.setOnItemClickListener { adapter, view, position ->
            val productInfoX = deviceLists[position]
            LogUtils.d("返回页面")
            PageUtil.selectName = productInfoX.productName
            PageUtil.equipId = productInfoX.productId
            when (formType) {
                1 -> {
                    mViewModel.querySupportDevice(productInfoX.productName, this)
                }
                3 -> {
                    finish()
                    ActivityUtils.startActivity(DeviceHelpNewActivity::class.java)
                }
                else -> {
                    finish()
                }
            }
        }
        // Two-column grid; canScrollVertically is forced to true.
        val manager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        mBinding.rvDevice.adapter = adapterRight
        mBinding.rvDevice.layoutManager = manager
    }

    private fun initObserver() {
        mViewModel.category2.observe(this, Observer {
            // An empty result leaves the current lists untouched; otherwise the first category is
            // preselected and its products are loaded.
            if (it.isNotEmpty()) {
                LogUtils.d("切换耳机-音箱")
                ears.clear()
                ears.addAll(it)
                ears[0].isChecked = true
                val products = LitePal.where("parentid = ?", ears[0].cid.toString()).find(ProductInfoX::class.java)
                deviceLists.clear()
                deviceLists.addAll(products)
                adapterLeft.notifyDataSetChanged()
                adapterRight.notifyDataSetChanged()
            }
        })
        mViewModel.deviceSupport.observe(this, Observer<ProductFaqBean?> {
            if (it != null) {
                val type = object : TypeToken<List<SupportBean>>() {

                }.type
                // support is replaced only when productFaqUrl has text, which is parsed as a JSON
                // array of SupportBean.
                if (!TextUtils.isEmpty(it.productFaqUrl)) {
                    val supportBeans: List<SupportBean> = GsonUtils.fromJson(it.productFaqUrl, type)
                    support.clear()
                    support.addAll(supportBeans)
                }
                // Closes this list before handing the selected name and support entries to
                // UpdateUtils.goDeviceHelp.
                finish()
                UpdateUtils.goDeviceHelp(PageUtil.selectName, support)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-queries on every resume from the selected tab. Any position other than 1, including
        // -1 when nothing is selected, uses the first tab's id.
        if (mBinding.tabTitle.selectedTabPosition == 1) {
            queryList("1334789295029592085")
        } else {
            queryList("1334789295029592087")
        }
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.select_device_title))
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.white_background))
    }
}
