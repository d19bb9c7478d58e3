package j2

import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import model.Page
import java.io.File
import java.io.FileOutputStream

/** Writes one PDF page per readable page image, each the size of its image, into [file]. */
fun writePdf(pages: List<Page?>, file: File): File {
    val pdfDocument = PdfDocument()
    pages.forEachIndexed { index, page ->
        val bitmap = BitmapFactory.decodeFile(page?.path) ?: return@forEachIndexed
        val pdfPage = pdfDocument.startPage(
            PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, index + 1).create()
        )
        pdfPage.canvas.drawBitmap(bitmap, 0f, 0f, null)
        pdfDocument.finishPage(pdfPage)
        // Freed right after drawing, so only one page bitmap is held at a time.
        bitmap.recycle()
    }
    FileOutputStream(file).use { pdfDocument.writeTo(it) }
    pdfDocument.close()
    return file
}
