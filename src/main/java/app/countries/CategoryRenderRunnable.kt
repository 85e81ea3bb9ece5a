/*
 * Renders a fetched category into the fragment's categories RecyclerView, or shows an "error"
 * toast when the response code is not 200. It runs on the main thread through the handler that
 * CategoryObserver posts to.
 */
package app.countries

import android.util.Log
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.valviria.ekg.R
import com.valviria.ekg.model.CategoryModel
import com.valviria.ekg.ui.countries.CategoriesAdapter

internal class CategoryRenderRunnable(private val observer: CategoryObserver, private val category: CategoryModel) :
    Runnable {
    override fun run() {
        if (category.code != 200)
            Toast.makeText(observer.context, "error", Toast.LENGTH_SHORT).show()
        else
            try {
                Log.e("ddddddd", "channel data  : 1111")
                val categories = observer.fragment.view!!.findViewById<RecyclerView>(R.id.categories)
                // A new CategoriesAdapter over sub_list is created for every emission, so the list
                // is rebuilt rather than merged.
                categories.adapter = CategoriesAdapter(category.data.sub_list)
            } catch (e: Exception) {
            }
    }
}
