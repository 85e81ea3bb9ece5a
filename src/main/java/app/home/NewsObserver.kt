/*
 * Applies each NewsModel to the home fragment's pager list. A non-200 code shows the server
 * message as a toast; otherwise the content items are appended to fragment.models. On page 0 the
 * list is cleared first, and the first item's URL is posted on the "url" bus after one second.
 * Later pages only append.
 */
package app.home

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.jeremyliao.liveeventbus.LiveEventBus
import com.valviria.ekg.R
import com.valviria.ekg.model.NewsModel
import com.valviria.ekg.ui.home.HomeFragment

internal class NewsObserver(val fragment: HomeFragment, val context: Context) : Observer<NewsModel> {
    override fun onChanged(news: NewsModel) {
        if (news.code != 200)
            Toast.makeText(context, news.message, Toast.LENGTH_SHORT).show()
        else
            try {
                Log.e("ddddddd", "channel data  : 2222")
                // An empty content_list changes nothing, so the pager keeps its current items and
                // page 0 does not clear them.
                if (news.data.content_list.isNotEmpty()) {
                    if (fragment.page == 0) {
                        fragment.models.clear()
                        LiveEventBus.get<String>("url").postDelay(news.data.content_list.first().contentUrl, 1000)
                    }
                    fragment.models.addAll(news.data.content_list)
                    // The whole adapter is notified because models was mutated in place rather
                    // than replaced.
                    fragment.view!!.findViewById<ViewPager2>(R.id.vp).adapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
            }
    }
}
