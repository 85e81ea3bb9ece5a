/*
 * Binds a list of Sub items to grid cells. Each cell is inflated from countries_item, shows its
 * Sub's name, and gets a SubSelectListener built from that Sub as its click handler.
 */
package com.valviria.ekg.ui.countries

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.countries.SubSelectListener
import com.valviria.ekg.R
import com.valviria.ekg.model.Sub

class CategoriesAdapter(var items:List<Sub>) : RecyclerView.Adapter<CategoriesViewHolder>(){

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CategoriesViewHolder, position: Int) {
        val sub:Sub = items[position]
        holder.itemView.findViewById<TextView>(R.id.name).text = sub.name
        // A new listener is set on every bind, so a recycled cell always clicks through to the Sub
        // it now shows, not the one it held before.
        holder.itemView.setOnClickListener(SubSelectListener(sub))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.countries_item, parent, false)
        return CategoriesViewHolder(itemView)
    }
}
