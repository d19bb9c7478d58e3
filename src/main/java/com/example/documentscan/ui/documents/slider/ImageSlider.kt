/*
 * Shows the pages of one document, or the temporary pages, in a swipeable pager that opens on a
 * requested page. The pages are read once from DatabaseHelper in onCreate and handed to
 * SliderAdapter. The close button goes through ResetClickListener with kind 3.
 */
package com.example.documentscan.ui.documents.slider

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.database.DatabaseHelper
import app.lifecycle.ResetClickListener
import base.BaseActivity
import com.example.documentscan.R
import slider.SliderAdapter

/**
 * Pages through a saved document's pages ("folderId" extra) or the temp pages ("tempdata"),
 * starting at "position".
 */
class ImageSlider : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_slider)
        val dbHelper = DatabaseHelper(this)
        // hasExtra picks the source, so a document with id 0 still loads its own pages.
        val pages = if (intent.hasExtra("folderId")) {
            dbHelper.getPagesByDocument(intent.getIntExtra("folderId", 0))
        } else {
            dbHelper.tempPages
        }
        val viewPager = findViewById<ViewPager2>(R.id.sliderPager)
        viewPager.adapter = SliderAdapter(this, pages)
        // false jumps straight to the page without scrolling through the earlier ones.
        viewPager.setCurrentItem(intent.getIntExtra("position", 0), false)
        findViewById<View>(R.id.closeSliderBtn).setOnClickListener(ResetClickListener(this, 3))
    }
}
