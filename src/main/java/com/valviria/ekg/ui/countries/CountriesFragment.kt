/*
 * Shows categories as a four-column grid. onViewCreated sets up the RecyclerView first, then gets
 * the view model and observes its model with CategoryObserver, bound to the view lifecycle. It
 * then asks the view model to fetch, and last may show an interstitial ad.
 */
package com.valviria.ekg.ui.countries

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.countries.CategoryObserver
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.valviria.ekg.R
import ads.AdManager

class CountriesFragment : Fragment() {


    /**
     * Set in initData; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  countriesViewModel: CountriesViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.countries_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        val context = requireContext()
        initData(context)

        setLuckyAd()
    }

    private fun initData(context:Context) {
        // ViewModelProviders keeps one instance per fragment across configuration changes, but
        // grid is still called on every view creation, so each new view sends a fresh request.
        countriesViewModel = ViewModelProviders.of(this).get(CountriesViewModel::class.java)
        countriesViewModel.model.observe(viewLifecycleOwner, CategoryObserver(this,context))
        countriesViewModel.grid(context)
    }

    private fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.categories)
        // Four columns per row; for example, nine categories fill two full rows and one cell of a
        // third.
        val layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.layoutManager = layoutManager
        // Draws white dividers between cells, before the first row, after the last row and along
        // both side edges.
        recyclerView.context.dividerBuilder()
                .apply {
                    size(15, 1)
                    color(Color.WHITE)
                    showFirstDivider()
                    showLastDivider()
                    showSideDividers()
                }
                .build()
                .addTo(recyclerView)
    }


    private fun setLuckyAd(){
        // Uses the nullable context, which is set while the fragment is attached, as it is during
        // onViewCreated.
        if (AdManager.getInstance(context).isAdsEnabled()){
            AdManager.getInstance(context).showInterstitial(context, "my_screen", "InterstitialAd")
        }
    }




}
