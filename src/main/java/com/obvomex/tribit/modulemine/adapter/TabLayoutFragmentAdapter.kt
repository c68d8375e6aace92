/*
 * Lets ViewPager2 page through a list of fragments built beforehand, with the page count following
 * the list's size.
 */
package com.obvomex.tribit.modulemine.adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.fragment.app.Fragment

class TabLayoutFragmentAdapter(frgManager: FragmentManager, private val fragments: ArrayList<Fragment>,
                               lifecycle: Lifecycle) :
         FragmentStateAdapter(frgManager,lifecycle) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {

        // Returns the list's existing instance for that position instead of creating a new
        // fragment.
        return fragments[position]
    }

}
