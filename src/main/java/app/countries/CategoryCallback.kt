/*
 * Parses the OkHttp response body as JSON into a CategoryModel with Gson and hands it to the
 * countries view model's LiveData. It uses postValue because OkHttp runs these callbacks off the
 * main thread. Request failures are only logged under the configured tag.
 */
package app.countries

import app.adid.AppConfig

import android.util.Log

import com.google.gson.Gson
import com.valviria.ekg.model.CategoryModel
import com.valviria.ekg.ui.countries.CountriesViewModel

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CategoryCallback(private val model: CountriesViewModel) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e(AppConfig.instance.logTag(), e.message)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val json = response.body?.string()
            val category = Gson().fromJson(json, CategoryModel::class.java)
            model.model.postValue(category)
            Log.e("ddddddd", "channel data  : "+json)
        } catch (e: Exception) {
        }
    }

}
