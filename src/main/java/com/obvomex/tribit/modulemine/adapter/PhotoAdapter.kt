/*
 * Feeds a ViewPager2 with one PhotoFragment per element of data, the page count tracking the
 * list's current size.
 */
package com.obvomex.tribit.modulemine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvomex.tribit.modulemine.fragment.PhotoFragment

class PhotoAdapter(val data: MutableList<out Any>, fragment: FragmentActivity) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each element must be a String; anything else throws ClassCastException.
        return PhotoFragment(data[position] as String)
    }
}
