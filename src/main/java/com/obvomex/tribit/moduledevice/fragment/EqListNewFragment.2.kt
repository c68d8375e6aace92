package com.obvomex.tribit.moduledevice.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.databinding.FragmentEqlistNewBinding
import com.obvomex.tribit.moduledevice.adapter.TabLayoutEqsAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.audio.EqListUtil

// Equalizer list screen: a preset tab and a custom tab, refreshed from the view model.
class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var btClient: BtClient
    lateinit var mBinding: FragmentEqlistNewBinding
    private lateinit var adapter: TabLayoutEqsAdapter
    private lateinit var checkedEq: EqualizerBean
    private lateinit var customEq: EqualizerBean
    private val fragmentList = ArrayList<EqsFragment>()
    private var defaultEq = ArrayList<EqualizerBean>()
    private var eqLists = ArrayList<EqualizerBean>()
    private var isJump = false

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding? {
        mBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_eqlist_new, container, false
            )
        // A lifecycle owner is needed for the layout to follow LiveData from the view model.
        mBinding.lifecycleOwner=this

        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )[ViewModelEqlist::class.java]
        mBinding.viewmodel = mViewModel
        // The observers need mViewModel and mBinding, so they are set up only after both exist.
        initObserver()
        initAdapter()
        initListener()
        return mBinding
    }

    private fun initObserver() {
        mViewModel.eqLists.observe(this) {
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            eqLists.clear()
            val version = DateUtils.versionView(
                device.version
            )

            // Defaults seed the list when the reply has fewer entries than the defaults or lacks
            // defaultEq[2]. Any non-empty defaults list must hold at least three entries, since
            // indexes 1 and 2 are read here.
            if (defaultEq!!.isNotEmpty()){
                if (it.size < defaultEq!!.size || !it.contains(
                        defaultEq!![2])) {
                    eqLists.addAll(defaultEq!!)
                    customEq = defaultEq!![1]
                }
            }
            try {
                if (it.isNotEmpty()) {
                    EqUtil.updateFreq(device, it)
                    for (eq in it) {
                        // Custom curves lose ".0" before use, so "3.0,-2.0" becomes "3,-2".
                        if (eq.types == 0 && eq.ordinate.contains(".0")) {
                            eq.ordinate = eq.ordinate.replace(".0", "").trim()
                        }
                        if (!eqLists.contains(eq))
                            eqLists.add(eq)

                        // Type 1 curves are compared after stripping brackets and splitting on
                        // commas. Whenever they differ from defaultEq[0], the default curve
                        // overwrites the stored one, so type 1 always matches the defaults.
                        if (eq.types == 1 && eq.ordinate.trim().replace("[", "")
                                .replace("]", "").split(",")
                            != defaultEq!![0].ordinate.trim().replace("[", "").replace("]", "")
                                .split(",")
                        ) {
                            eq.ordinate = defaultEq!![0].ordinate
                        }
                        // Custom entries are listed once per customName, and the first occurrence
                        // wins. Every one is still saved, keyed on name and mac.
                        if (eq.types == 0) {
                            var containName = false
                            for (e in EqListUtil.customEqs) {
                                if (e.customName == eq.customName) {
                                    containName = true
                                }
                            }

                            if (!EqListUtil.customEqs.contains(eq) && !containName) {
                                EqListUtil.customEqs.add(eq)
                            }
                            eq.saveOrUpdate("customname = ? and mac =?", eq.customName, eq.mac)
                        } else if (eq.types == 3) {
                            // type 3 entries are kept out of both lists
                        } else if (eq.types == 9) {
                            // On the Lava, type 9 is kept only above firmware 10154. Otherwise it
                            // is dropped from eqLists and deleted from storage.
                            if (device.blueName == "Tribit StormBox Lava") {
                                if (version > 10154) {
                                    if (!EqListUtil.preEqs.contains(eq))
                                        EqListUtil.preEqs.add(eq)
                                    eq.saveOrUpdate(
                                        "types = ? and mac =?",
                                        eq.types.toString(),
                                        eq.mac
                                    )
                                } else {
                                    if (eqLists.contains(eq)) {
                                        eqLists.remove(eq)
                                    }
                                    eq.delete()
                                }
                            } else {
                                // On other devices type 9 is listed but not saved.
                                if (!EqListUtil.preEqs.contains(eq))
                                    EqListUtil.preEqs.add(eq)
                            }
                        } else if (eq.types == 10) {
                            // Type 10 is hidden and deleted only on the Blast 2 at version 10083
                            // or lower.
                            if ((version > 10083 || device.blueName != "Tribit StormBox Blast 2")) {
                                if (!EqListUtil.preEqs.contains(eq))
                                    EqListUtil.preEqs.add(eq)
                                eq.saveOrUpdate(
                                    "types = ? and mac =?",
                                    eq.types.toString(),
                                    eq.mac
                                )
                            } else {
                                if (eqLists.contains(eq)) {
                                    eqLists.remove(eq)
                                }
                                eq.delete()
                            }
                        } else if (eq.types == 11) {
                            if (device.blueName == "Tribit StormBox Blast 2") {
                                // On the Blast 2, type 11 needs a version from 10086 to 10092 and
                                // a dspVersion above 10072.
                                if (version > 10085 && DateUtils.dspVersion > 10072 && version < 10093) {
                                    if (!EqListUtil.preEqs.contains(eq))
                                        EqListUtil.preEqs.add(eq)
                                    eq.saveOrUpdate(
                                        "types = ? and mac =?",
                                        eq.types.toString(),
                                        eq.mac
                                    )
                                } else {
                                    if (eqLists.contains(eq)) {
                                        eqLists.remove(eq)
                                    }
                                    eq.delete()
                                }
                            } else {
                                if (!EqListUtil.preEqs.contains(eq))
                                    EqListUtil.preEqs.add(eq)
                                eq.saveOrUpdate(
                                    "types = ? and mac =?",
                                    eq.types.toString(),
                                    eq.mac
                                )
                            }
                        } else {
                            if (!EqListUtil.preEqs.contains(eq))
                                EqListUtil.preEqs.add(eq)
                            eq.saveOrUpdate("types = ? and mac =?", eq.types.toString(), eq.mac)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure ends the loop early. The lists built so far are still sorted and shown
                // below.
                e.printStackTrace()
            }
            EqUtil.updateFreq(device, defaultEq)
            // Defaults fill preEqs with entries the device did not send. The app_custom entry is
            // skipped, and the same firmware gates apply, though type 11 checks only the lower
            // bounds here.
            for (eq in defaultEq!!){
                if (!EqListUtil.preEqs.contains(eq) && eq.customName != ResourceUtils.getString(
                        com.obvomex.tribit.R.string.app_custom)){
                    if (device.blueName == "Tribit StormBox Lava" && eq.types == 9) {
                        if (version > 10154) {
                            EqListUtil.preEqs.add(eq)
                        }
                    } else if (device.blueName == "Tribit StormBox Blast 2" && eq.types == 10) {
                        if (version > 10083) {
                            EqListUtil.preEqs.add(eq)
                        }
                    } else if (device.blueName == "Tribit StormBox Blast 2" && eq.types == 11) {
                        if (version > 10085&& DateUtils.dspVersion > 10072) {
                            EqListUtil.preEqs.add(eq)
                        }
                    } else {
                        EqListUtil.preEqs.add(eq)
                    }
                }

            }

            // Presets run oldest first. Custom curves are reversed so the newest comes first.
            EqListUtil.preEqs.sortWith(compareBy<EqualizerBean> { eq -> eq.saveTime })
            EqListUtil.customEqs.sortWith(compareBy<EqualizerBean> { eq -> eq.saveTime })
            EqListUtil.customEqs.reverse()

            setChartView()
            updateEditView()

            // Tabs are built on the first emission only. Later emissions just refresh which entry
            // is checked in each list.
            if (fragmentList.isNotEmpty()){
                checkedView(EqListUtil.preEqs)
                checkedView(EqListUtil.customEqs)
            }else{
                fragmentList.add(EqsFragment(EqListUtil.preEqs))
                // The QuietPlus 81 up to 10126 gets no custom tab. This matches the early return
                // in initAdapter.
                if (!(device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) <= 10126)){
                    fragmentList.add(EqsFragment(EqListUtil.customEqs,"1"))
                }
            }
            // The custom count is stored after sorting, so it reflects the deduplicated list.
            SPUtils.getInstance().put("eq_custom_num",EqListUtil.customEqs.size)

            // The adapter is created once. Later emissions reuse it and restore the last selected
            // tab without animation.
            if (!::adapter.isInitialized) {
                adapter =
                    TabLayoutEqsAdapter(childFragmentManager, fragmentList, lifecycle)
                mBinding.viewPager.setAdapter(adapter)
            }
            mBinding.viewPager.setCurrentItem(mLastPageIndex,false)
            adapter.notifyDataSetChanged()
            //查询当前EQ模式
            btClient.queryEqState(device.blueName)
        }


        mViewModel.saveResluts.observe(this){
            // The saved name is stored under blueName + address + "name".
            SPUtils.getInstance().put(device.blueName+device.address+"name",it.customName)
            it.checked=true
            // Only the newly saved curve stays checked. It goes to the front, matching the
            // newest-first order.
            for (bean in EqListUtil.customEqs) {
                bean.checked = false
            }
            //添加最新模式到第一个
            if (!EqListUtil.customEqs.contains(it))
            EqListUtil.customEqs.add(0,it)
            checkedEq=it
            chatView()
            updateEditView()
            // After a save, either open the detail screen or reload the list. isJump is cleared
            // either way so the next save does not jump.
            if (isJump) {
                junmpEqDetailNew(it)
            }else{
                queryEqlist()
            }
            isJump = false
        }

    }

    private var mLastPageIndex = 0
    private fun initAdapter() {
        // This device and firmware has a single tab, so no paging setup is done.
        if (device.blueName == "Tribit QuietPlus 81" && DateUtils.versionView(device.version) <= 10126){
           return
        }

        mBinding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // A limit of 2 keeps both tab pages alive while switching.
        mBinding.viewPager.setOffscreenPageLimit(2)
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The selected tab is remembered so list refreshes can restore it.
                mLastPageIndex = position
                updateTitle()
            }
        })
        mBinding.viewPager.setCurrentItem(mLastPageIndex)
    }

}
