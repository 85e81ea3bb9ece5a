/*
 * Plain holder for a feed page; the adapter looks up child views itself.
 */
package com.valviria.ekg.ui.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HomePageViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
}
