package colorpicker

import com.example.documentscan.ui.imageEdit.ImageEdit
import com.skydoves.colorpickerview.listeners.ColorListener
import kotlin.jvm.internal.Ref

/**
 * Colour dialog of ImageEdit: keeps the picked colour in colorRef as a numeric String (the choose
 * button reads it back with toInt).
 */
class ColorSelectedListener(val activity: ImageEdit, val colorRef: Ref.ObjectRef<Any?>) : ColorListener {
    override fun onColorSelected(color: Int, fromUser: Boolean) {
        // Every change overwrites the previous value, so the choose button reads whichever colour
        // was seen last.
        colorRef.element = color.toString()
    }
}
