/*
 * Builds the main screen's tab strip and a matching list of pages, and the two must stay in step
 * because tab index i selects page i. Tabs are added as Home, Categories, an optional event tab
 * and Set, and pages as HomeFragment, CountriesFragment, an optional EventsFragment and
 * SetFragment; the two optional entries hinge on the same getOpenStatus() == 1 check. Swiping is
 * disabled, so pages change only through TabSelectListener and other code. A tab0 event on
 * LiveEventBus reaches SelectFirstTabObserver while the view exists.
 */
package com.valviria.ekg

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valviria.ekg.ui.countries.CountriesFragment
import com.valviria.ekg.ui.events.EventsFragment
import com.valviria.ekg.ui.home.HomeFragment
import com.valviria.ekg.ui.set.SetFragment
import com.valviria.ekg.util.BaseApplication
import app.webclient.OpenPageClickListener
import app.webclient.SelectFirstTabObserver
import app.webclient.TabSelectListener
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import prefs.AdIdReporter

class MainFragment : Fragment() {
    /**
     * These getters call requireView(), so they throw if used before onCreateView has returned a
     * view or after it is destroyed.
     */
    private val tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
    private val iv_event: ImageView get() = requireView().findViewById(R.id.iv_event)
    private val viewPager2: ViewPager2 get() = requireView().findViewById(R.id.viewPager2)

    /**
     * 添加tab
     * @param text String
     * @param icon Int
     */
    fun addTab(text: String, icon: Int) {
        Log.e("ddddddd", "addTab  text : $text , icon : $icon" )
        // Inflated with no parent and without attaching; TabLayout takes the view through
        // setCustomView.
        val customTabView = layoutInflater.inflate(R.layout.tab_item, null, false)
        customTabView.findViewById<TextView>(R.id.tabText).text = text
        customTabView.findViewById<ImageView>(R.id.tabIcon).setImageResource(icon)
        // Each call appends, so a tab's index is simply its call order, which is what keeps it
        // matched to the fragment list.
        tabLayout.addTab(
            tabLayout.newTab()
                .setCustomView(customTabView)
        )
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before any tab is added, so the listener sees every selection from the first
        // tab onward.
        tabLayout.addOnTabSelectedListener(TabSelectListener(this))

        //添加tab item
        addTab("Home", R.drawable.ic_home)
        addTab("Categories", R.drawable.ic_gallery)
        Log.e("ddddddd", "Categories : ")

        // With openStatus 1 the tabs are Home 0, Categories 1, event 2, Set 3; with any other
        // value Set moves to index 2 and only three tabs exist.
        if (AdIdReporter.getInstance(BaseApplication.getCurrentApp())!!.getOpenStatus() == 1) {

            //创建第三个 TabItem
            Log.e("ddddddd", "openStatus == 1: ")
            addTab("event", R.drawable.ic_slideshow)
            // The event icon is shown only together with the event tab.
            iv_event.visibility = View.VISIBLE
        } else {
            Log.e("ddddddd", "openStatus != 1: ")
            // 隐藏 iv_event
            iv_event.visibility = View.GONE
        }

        Log.e("ddddddd", "ic_launcher")
        addTab("Set", R.drawable.ic_about)
        Log.e("ddddddd", "set")
        val fragmentList = mutableListOf<Fragment>()
        fragmentList.add(HomeFragment())
        fragmentList.add(CountriesFragment())
        Log.e("ddddddd", "HomeFragment + CountriesFragment ")
        // Must match the check above: with openStatus 1, EventsFragment lands at index 2 beside
        // the event tab and SetFragment at 3.
        if (AdIdReporter.getInstance(BaseApplication.getCurrentApp())!!.getOpenStatus() == 1) {
            Log.e("ddddddd", "openStatus == 1")
            fragmentList.add(EventsFragment())

            Log.e("ddddddd", " EventsFragment ")
        }
        fragmentList.add(SetFragment())
        Log.e("ddddddd", " EventsFragment ")
        // The cast throws if the host is not a FragmentActivity; the pages are owned by the
        // activity's fragment manager, not this fragment's.
        viewPager2.adapter = TabPageAdapter(context as FragmentActivity, fragmentList)
        Log.e("ddddddd", " TabPageAdapter ")
        // Keeps up to two pages on each side of the current one alive; from page 0 of four, pages
        // 1 and 2 stay created.
        viewPager2.offscreenPageLimit = 2
        // 禁止切换
        viewPager2.isUserInputEnabled = false


        // Bound to the view's lifecycle, so this observer is removed when the view is destroyed.
        LiveEventBus.get<Any>("tab0").observe(viewLifecycleOwner, SelectFirstTabObserver(this))
        // A click on the event icon is handled by OpenPageClickListener with this fragment.
        iv_event.setOnClickListener(
            OpenPageClickListener(
                this
            )
        )


    }






}
