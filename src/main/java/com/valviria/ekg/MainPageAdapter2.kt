package com.valviria.ekg

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragment 多页面适配器，数据展示列表
 */
class MainPageAdapter2(
    fragmentActivity: FragmentActivity,
    @JvmField val mFragments: MutableList<out androidx.fragment.app.Fragment>
) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): androidx.fragment.app.Fragment {
        Log.e("ddddddd", " mFragments[position] : ${mFragments[position]}" )
        // Returns the stored instance, so a position always gets the same fragment object. List
        // order is page order.
        return mFragments[position]
    }

    override fun getItemCount(): Int {
        Log.e("ddddddd", " getItemCount ： ${mFragments.size}" )
        // Valid positions run from 0 to size-1.
        return mFragments.size
    }
}
