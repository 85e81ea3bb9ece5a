/*
 * Shows a paged feed of Content in a ViewPager2, with banner and interstitial ads. The pager's
 * adapter shares the models list. The page change callback posts each shown item's contentUrl on
 * the "url" bus and asks for the next page once the last item is selected. HomeViewModel results
 * arrive through NewsObserver, and a HomeSubscriptionObserver receives "country" posts while the
 * view lives.
 */
package com.valviria.ekg.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import app.home.NewsObserver
import app.home.HomeSubscriptionObserver
import app.home.ShowFirstPageClickListener
import prefs.AdIdReporter
import ads.AdManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valviria.ekg.R
import com.valviria.ekg.model.Content
import com.valviria.ekg.util.BaseApplication

class HomeFragment : Fragment() {

    lateinit var  homeViewModel: HomeViewModel
    /**
     * The same list object the pager adapter holds, so changes to it show in the pager once the
     * adapter is notified.
     */
    val models = arrayListOf<Content>()
    /**
     * Last page requested; the first request uses 0, and each selection of the last item adds one.
     */
    var page = 0
    /**
     * Sent with every feed request as chanel_id, together with code as chanel_code.
     */
    var channelId: String="54"
    var code: String="Venuzuela"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        initView(context)
        initData(context)

        AdManager.getInstance(context).showBanner(context,"channel_down_banner", "BannerAd", requireView().findViewById<LinearLayout>(R.id.channel_down_banner_layout))

        // Both !! throw if the application context or the reporter is null; the second banner is
        // shown only when homeBannerFlag returns 1.
        val adIdReporter: AdIdReporter = AdIdReporter.getInstance(BaseApplication._context!!.applicationContext)!!
        if (adIdReporter.homeBannerFlag() == 1){
            AdManager.getInstance(context).showBanner(context, "home_down_banner", "BannerAd", requireView().findViewById<LinearLayout>(R.id.home_down_layout))
        }

        if (AdManager.getInstance(context).isAdsEnabled()){
            AdManager.getInstance(context).showInterstitial(context, "home_screen", "InterstitialAd")
        }


    }

    private fun initData(context:Context) {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        homeViewModel.model.observe(viewLifecycleOwner, NewsObserver(this,context))
        // The first request hard-codes page 0 and does not reset the page field, which lives as
        // long as the fragment instance.
        homeViewModel.home(context,0,channelId ,code)

        // Bound to the view's lifecycle: HomeSubscriptionObserver gets every "country" post until
        // the view is destroyed.
        LiveEventBus.get("country", String::class.java).observe(viewLifecycleOwner, HomeSubscriptionObserver(this ,context))
    }


    private fun initView(context:Context) {

        requireView().findViewById<ViewPager2>(R.id.vp).adapter = HomePageAdapter(models)
        requireView().findViewById<ViewPager2>(R.id.vp).registerOnPageChangeCallback(object:ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The size check keeps an empty list from being indexed and keeps homeViewModel
                // from being touched before any items exist.
                if (models.size>0 && position>-1) {
                    LiveEventBus.get<String>("url")
                        .post(models[position].contentUrl)

                    // Reaching the last item loads the next page
                    if (position==models.size-1){
                        page+=1
                        homeViewModel.home(context, page, channelId ,code)
                    }
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.totop).setOnClickListener(ShowFirstPageClickListener(this))
    }
}
