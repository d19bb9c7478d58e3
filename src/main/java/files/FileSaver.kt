package files

import android.content.Context
import j2.copyToDownloads
import java.io.File

/** Copies a file into the given Downloads folder (the same work as j2.copyToDownloads). */
object FileSaver {
    /**
     * A null from copyToDownloads is returned unchanged.
     */
    fun save(context: Context, folder: String, file: File): String? = copyToDownloads(context, folder, file)
}
