/*
 * Supplies the outer pager's two pages: position 0 is a new MainFragment and every other position
 * a new DetailFragment.
 */
package com.valviria.ekg

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valviria.ekg.ui.home.DetailFragment

/**
 * fragment缓存适配器，首页和详情
 */
class MainVPPageAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        // 根据位置创建对应的Fragment
        Log.e("ddddddd", "MainVPPageAdapter createFragment position : $position")
        // Returns a new instance on each call and keeps no reference; with the count fixed at 2,
        // only positions 0 and 1 are requested.
        return when (position) {
            0 -> MainFragment()
            else -> DetailFragment()
        }
    }

    override fun getItemCount(): Int {
        // 返回Fragment的数量
        return 2
    }

}
