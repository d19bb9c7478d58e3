package com.example.documentscan

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.OutputStream

/*
 * Host stand-ins for two native parts of Android that Robolectric lacks, listed in
 * robolectric.properties so that every run (the start and the tests) gets them:
 * the image decoder behind MediaStore and the platform's PDF writer.
 */

/** MediaStore's getBitmap decodes the picked image (Robolectric's own answers a blank 100x100 bitmap). */
@Implements(MediaStore.Images.Media::class)
class DecodingMediaShadow {
    companion object {
        @JvmStatic @Implementation
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap = cr.openInputStream(url)!!.use { BitmapFactory.decodeStream(it) }
    }
}

/** The platform's PDF writer is native (absent on the JVM): this one writes one page object a page. */
@Implements(PdfDocument::class)
class ShadowPdfNatives {
    /**
     * Counts finished pages over the whole document; the write uses this count.
     */
    private var pages = 0
    /**
     * A fixed handle, which the other natives accept and ignore.
     */
    @Implementation protected fun nativeCreateDocument(): Long = 1
    @Implementation protected fun nativeFinishPage(doc: Long) { pages++ }
    @Implementation protected fun nativeClose(doc: Long) {}
    /**
     * A header, one page line per finished page, then "%%EOF"; 2 pages give 2 page lines. chunk is
     * not used.
     */
    @Implementation protected fun nativeWriteTo(doc: Long, out: OutputStream, chunk: ByteArray) =
        out.write(("%PDF-1.4\n" + "<< /Type /Page >>\n".repeat(pages) + "%%EOF").toByteArray())
    companion object {
        /** A canvas of its own for the page: the page's canvas keeps it and releases it when the page is finished. */
        @JvmStatic @Implementation protected fun nativeStartPage(doc: Long, w: Int, h: Int, l: Int, t: Int, r: Int, b: Int): Long =
            Canvas::class.java.getDeclaredMethod("nInitRaster", Long::class.javaPrimitiveType)
                .apply { isAccessible = true }.invoke(null, 0L) as Long
    }
}
