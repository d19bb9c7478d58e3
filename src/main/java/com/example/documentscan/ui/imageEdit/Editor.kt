package com.example.documentscan.ui.imageEdit

/**
 * A screen whose action button is wired through app.lifecycle.ResetClickListener (any kind other
 * than 0 to 5).
 */
interface Editor {
    /**
     * Called on a ResetClickListener action tap whose kind is outside 0 to 5.
     */
    fun onActionClick()
}
