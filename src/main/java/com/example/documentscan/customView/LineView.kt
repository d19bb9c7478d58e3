/*
 * Paints a rounded, solid-filled background from the lv_radius, lv_color and lv_autofill XML
 * attributes. Init reads these into companion fields shared by every instance and then builds one
 * GradientDrawable, which the setters later change.
 */
package com.example.documentscan.customView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.example.documentscan.R

class LineView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    /**
     * Because these values live on the companion, each new view and each setter call overwrites
     * them for all LineViews, while every existing view's drawable keeps its own color and radius.
     */
    companion object {
        var color: Int = 0
        var radius: Int = 0
        var autoFill: Boolean = false
    }

    init {
        //Get Key Value
        color = context.resources.getColor(R.color.light_gray)
        val a = context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.LineViewStyleable, 0, 0
        )
        try {
            radius = a.getDimensionPixelSize(R.styleable.LineViewStyleable_lv_radius, 0)
            color = a.getColor(
                R.styleable.LineViewStyleable_lv_color,
                context.resources.getColor(R.color.light_gray)
            )
            autoFill = a.getBoolean(R.styleable.LineViewStyleable_lv_autofill, false)
        } finally {
            a.recycle()
        }

        //Init
        if (autoFill) {
            // With autofill on, the fill is black whatever lv_color was given.
            color = Color.BLACK
        }
        val shape = GradientDrawable()
        shape.cornerRadius = radius.toFloat()
        shape.setColor(color)
        // The drawable is built once here; the setters below change it in place.
        background = shape
    }

    fun setColor(color: Int) {
        // Writes the shared companion value and repaints this view.
        LineView.color = color
        (background as GradientDrawable).setColor(color)
    }

    fun setRadius(radius: Int) {
        LineView.radius = radius
        (background as GradientDrawable).cornerRadius = radius.toFloat()
    }

    /**
     * Passing false changes only the flag; the current fill color stays as it is.
     */
    fun setAutoFill(autoFill: Boolean) {
        LineView.autoFill = autoFill
        if (autoFill) setColor(Color.BLACK)
    }
}
