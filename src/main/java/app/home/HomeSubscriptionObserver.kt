/*
 * Splits an "id|code" selection into the fragment's channelId and code, resets paging to 0 and
 * asks the home view model to fetch page 0. For example, "5|us" sets channelId "5" and code "us".
 */
package app.home

import android.content.Context

import androidx.lifecycle.Observer

import com.valviria.ekg.ui.home.HomeFragment

internal class HomeSubscriptionObserver(val fragment: HomeFragment, val context: Context) : Observer<String> {
    override fun onChanged(sub: String) {
        val sp = sub.split("|")
        fragment.channelId = sp[0]
        fragment.code = sp[1]
        fragment.page = 0
        fragment.homeViewModel.home(context, 0,fragment.channelId,fragment.code)
    }
}
