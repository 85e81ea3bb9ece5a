/*
 * Receives each CategoryModel emitted to the countries screen. It posts a CategoryRenderRunnable
 * to the main thread's Looper, carrying this observer's fragment and context.
 */
package app.countries

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Observer

import com.valviria.ekg.model.CategoryModel
import com.valviria.ekg.ui.countries.CountriesFragment

internal class CategoryObserver(val fragment: CountriesFragment, val context: Context) : Observer<CategoryModel> {
    override fun onChanged(category: CategoryModel) {
        Handler(Looper.getMainLooper()).post(CategoryRenderRunnable(this, category))
    }
}
