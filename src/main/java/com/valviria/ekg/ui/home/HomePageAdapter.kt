/*
 * Binds Content items to pager pages inflated from home_item. Glide loads the thumbnail into the
 * header image, and the title and description fill two text views. A ContentImageClickListener
 * built from the page view and its item is set on the header image.
 */
package com.valviria.ekg.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.home.ContentImageClickListener
import com.valviria.ekg.R
import com.valviria.ekg.model.Content

class HomePageAdapter (var models:List<Content>) : RecyclerView.Adapter<HomePageViewHolder>(){



    /**
     * Reads the list's size at call time, so items added to a shared mutable list count once the
     * adapter is notified.
     */
    override fun getItemCount(): Int = models.size

    /**
     * Each bind replaces the image request and the click listener, so a reused page never keeps
     * the previous item's target or listener.
     */
    override fun onBindViewHolder(holder: HomePageViewHolder, position: Int) {
        val model = models[position]
        Glide.with(holder.itemView.context).load(model.thumbnail).into(holder.itemView.findViewById<AppCompatImageView>(R.id.iv_header))
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = model.title
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_content).text = model.description
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_header).setOnClickListener(ContentImageClickListener(holder.itemView, model))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomePageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_item, parent, false)
        return HomePageViewHolder(itemView)
    }
}
