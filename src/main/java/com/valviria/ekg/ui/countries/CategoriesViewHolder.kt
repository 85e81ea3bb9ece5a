/*
 * Plain holder for a category grid cell; the adapter looks up child views itself.
 */
package com.valviria.ekg.ui.countries

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CategoriesViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
}
