/*
 * Requests one page of feed content. It builds the content list URL with page, channel id and code
 * as query parameters, signs the headers with the current time, and enqueues the call with a
 * NewsCallback holding this view model.
 */
package com.valviria.ekg.ui.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adid.ApiRequestSigner
import app.adid.AppConfig
import app.home.NewsCallback
import com.valviria.ekg.model.NewsModel
import okhttp3.Request

class HomeViewModel : ViewModel() {

    /**
     * Observed by HomeFragment through NewsObserver.
     */
    val model = MutableLiveData<NewsModel>()


    fun home(context: Context, page:Int, chanel_id:String, chanel_code:String) {
        val timestamp = "" + System.currentTimeMillis()
        // For example, page 1, chanel_id 54 and chanel_code Venuzuela give
        // ?page=1&chanel_id=54&chanel_code=Venuzuela&sort_num=0; values are inserted as given.
        val url: String = AppConfig.getContentListUrl() + "?page=$page&chanel_id=$chanel_id&chanel_code=$chanel_code&sort_num=0"
        val request = Request.Builder()
            .headers(ApiRequestSigner.create(context, timestamp)!!.buildHeaders())
            .url(url)
            .build()
        AppConfig.getHttpClient().newCall(request).enqueue(NewsCallback(this))
    }

}
