/*
 * Serves a caller-built list of EqsFragment pages to a ViewPager2. createFragment and getFragment
 * both return the stored instance at the index instead of creating new fragments.
 */
package com.obvomex.tribit.moduledevice.adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvomex.tribit.moduledevice.fragment.EqsFragment
import java.util.ArrayList

class TabLayoutEqsAdapter(frgManager: FragmentManager, val fragments: ArrayList<EqsFragment>, lifecycle: Lifecycle)
    : FragmentStateAdapter(frgManager, lifecycle) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * The list needs one fragment per page; an index outside it throws.
     */
    override fun createFragment(position: Int): EqsFragment {
        return fragments[position]
    }

    fun getFragment(position: Int):EqsFragment{
        return fragments[position]
    }

}
