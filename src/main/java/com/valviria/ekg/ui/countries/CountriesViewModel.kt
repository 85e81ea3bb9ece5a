/*
 * Fetches the category list. It builds a request to the channel URL with headers from
 * ApiRequestSigner for the current time, then enqueues it so CategoryCallback, holding this view
 * model, gets the response on an OkHttp worker thread.
 */
package com.valviria.ekg.ui.countries

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adid.ApiRequestSigner
import app.adid.AppConfig
import app.countries.CategoryCallback
import com.valviria.ekg.model.CategoryModel
import okhttp3.Request

class CountriesViewModel : ViewModel() {

    /**
     * Observed by CountriesFragment through CategoryObserver.
     */
    val model = MutableLiveData<CategoryModel>()

    fun grid(context: Context) {
        // Milliseconds since the epoch as a decimal string; the !! below throws if create returns
        // null.
        val timestamp = "" + System.currentTimeMillis()
        val url: String = AppConfig.getChannelUrl()
        val request = Request.Builder()
            .headers(ApiRequestSigner.create(context, timestamp)!!.buildHeaders())
            .url(url)
            .build()
        AppConfig.getHttpClient().newCall(request).enqueue(CategoryCallback(this))
    }

}
