/*
 * Pages over a list of ready-made fragments supplied by the caller; the list's order and size
 * decide the pages, and each position returns the stored instance rather than a new one.
 */
package com.valviria.ekg

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragment 多页面适配器，数据展示列表
 */
class TabPageAdapter(
    fragmentActivity: FragmentActivity,
    @JvmField val mFragments: MutableList<out Fragment>
) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        Log.e("ddddddd", " mFragments[position] : ${mFragments[position]}" )
        // An index outside the list throws, so getItemCount must report the list's size.
        return mFragments[position]
    }

    override fun getItemCount(): Int {
        Log.e("ddddddd", " getItemCount ： ${mFragments.size}" )
        return mFragments.size
    }
}
