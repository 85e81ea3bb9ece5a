/*
 * Parses the OkHttp response body into a NewsModel with Gson and posts it to the home view model's
 * LiveData. It uses postValue because this callback runs off the main thread. Request failures are
 * only logged under the app's log tag.
 */
package app.home

import app.adid.AppConfig

import android.util.Log

import com.google.gson.Gson
import com.valviria.ekg.model.NewsModel
import com.valviria.ekg.ui.home.HomeViewModel

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class NewsCallback(private val model: HomeViewModel) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e(AppConfig.instance.logTag(), e.message)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val json = response.body?.string()
            val news = Gson().fromJson(json, NewsModel::class.java)
            model.model.postValue(news)
            Log.e("ddddddd", "home data  : "+json)
        } catch (e: Exception) {
        }
    }

}
