package constants

import android.os.Environment

/** Preference keys and the folders the app writes to. */
object AppPaths {
    /**
     * Stored preference keys: renaming one loses the value saved under the old key.
     */
    const val NAME_KEY = "name"
    const val EMAIL_KEY = "email"
    const val NOTIFICATION_KEY = "notification"
    const val FILE_NAME_PREFIX = "file_name_prefix"
    const val FILE_NAME_SUFFIX = "file_name_suffix"

    /** Folder name of the app's saved files, below Downloads. */
    private const val FOLDER = "DocumentScan"

    /** Where documents are kept before they are shared or copied. */
    val BASE_DIR: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath + "/" + FOLDER

    /** MediaStore relative path of the Downloads copies. */
    val fileName: String
        get() = Environment.DIRECTORY_DOWNLOADS + "/" + FOLDER

    /** Absolute path of the same Downloads folder. */
    val downloadsPath: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/" + FOLDER
}
