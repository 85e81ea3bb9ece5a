/*
 * Shows one image on its own screen. It reads the "image" string from the launching intent's
 * extras, has Glide load it into the image view, and passes this activity to a
 * FinishOnClickListener on the toolbar's navigation button.
 */
package com.valviria.ekg.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import app.image.click.FinishOnClickListener
import com.valviria.ekg.R

class ImageActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        val intent: Intent = getIntent()
        val bundle: Bundle? = intent.getExtras()
        // Null if the intent carries no extras or no "image" key.
        val url: String? = bundle?.getString("image")
        Glide.with(this).load(url).into(findViewById<ImageView>(R.id.image))

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(FinishOnClickListener(this))


    }

}
