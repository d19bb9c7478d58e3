/*
 * Copies files into shared storage, streams content URIs into a cache file and saves bitmaps as
 * private PNG files. copyToDownloads writes through MediaStore on Android Q and later, and by a
 * file-channel copy on older versions. It returns an absolute path or null. The other two
 * functions return a File and report errors only by printing the stack trace.
 */
package j2

import android.content.Context
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import constants.AppPaths
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

/**
 * On Q and later the returned path is built from AppPaths.downloadsPath and the file name, not
 * from the inserted URI; folder only sets the row's relative path.
 */
fun copyToDownloads(context: Context, folder: String, file: File): String? {

    val downloadsFolderPath = AppPaths.downloadsPath
    val downloadsFolder = File(downloadsFolderPath)
    val resolver = context.contentResolver

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentValues = ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name);
        // The MIME type follows the path's extension. For example, report.pdf gives pdf and then
        // application/pdf, while an unknown extension stores null.
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getFileExtensionFromUrl(file.path)?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) });
        contentValues.put(MediaStore.MediaColumns.SIZE, file.length())
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)

        // A null URI from insert makes the function return null without copying anything.
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        if (uri != null) {
            val outputStream = resolver.openOutputStream(uri)
            outputStream.use {
                val fileInputStream = FileInputStream(file.absoluteFile)
                val bufferedInputStream = BufferedInputStream(fileInputStream)

                var read: Int
                val buffer = ByteArray(1024)
                bufferedInputStream.use {
                    // Copies in 1 KB chunks until read returns -1; use closes the input stream
                    // afterwards.
                    while (bufferedInputStream.read(buffer, 0, buffer.size).also { read = it } != -1) {
                        outputStream?.write(buffer, 0, read)
                    }
                }
                outputStream?.flush()

                val targetFile = File(downloadsFolder, file.name)
                targetFile.exists()
                MediaScannerConnection.scanFile(context, arrayOf(targetFile.absolutePath), null, null)
                targetFile.absolutePath
            }
        }
        else {
            null;
        }
    }
    else {

        // Older versions join a fixed root and folder as strings. For example, a folder of
        // Download/App/ gives /storage/emulated/0/Download/App/ plus the file name.
        val storageRoot = "/storage/emulated/0/"
        val targetFile = File(storageRoot+folder, file.name)

        // mkdir creates only one level, so up to three missing ancestor directories are created,
        // outermost first.
        if(targetFile.parentFile != null) {
            if(!targetFile.parentFile!!.exists()) {
                targetFile.parentFile?.parentFile?.parentFile?.mkdir()
                targetFile.parentFile?.parentFile?.mkdir()
                targetFile.parentFile?.mkdir()
            }
        }

        var inputChannel: FileChannel? = null;
        var outputChannel: FileChannel? = null;
        // A failed copy returns null, as a failed insert does on Q and above.
        val copy = runCatching {
            inputChannel = FileInputStream(file).channel;
            outputChannel = FileOutputStream(targetFile).channel;
            inputChannel!!.transferTo(0, inputChannel!!.size(), outputChannel);
        };

        // Both channels are closed whether or not the copy succeeded; a channel that was never
        // opened is still null and is skipped.
        inputChannel?.close();
        outputChannel?.close();
        if (copy.isFailure) return null
        MediaScannerConnection.scanFile(context, arrayOf(targetFile.absolutePath), null, null);
        targetFile.absolutePath;
    }
}

/**
 * The temp name is fixed, so each call overwrites the previous copy. Copy errors are only printed,
 * and the possibly partial file is still returned.
 */
fun copyUriToTempFile(context: Context, contentUri: Uri): File {
    val mimeTypeMap = MimeTypeMap.getSingleton()
    val contentResolver = context.contentResolver
    val ext = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(contentUri))

    // For example, image/png maps to png, giving temp_file.png; an unknown type gives temp_file
    // with no extension.
    val tempFile = File(context.cacheDir, "temp_file"+(if(ext != null) ".$ext" else ""))
    tempFile.createNewFile()
    try {
        FileOutputStream(tempFile).use { oStream ->
            context.contentResolver.openInputStream(contentUri).use { inputStream ->
                inputStream?.let {
                    var read = 0
                    val bufferSize = 1024 * 8
                    val buffer = ByteArray(bufferSize)
                    // Loops while read returns more than zero bytes. A null input stream skips the
                    // loop and leaves the file empty.
                    while (inputStream.read(buffer).also { read = it } > 0) {
                        oStream.write(buffer, 0, read)
                    }
                }

                oStream.flush()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return tempFile
}

/**
 * Encodes the whole bitmap to PNG in memory, then writes it to filesDir/name, replacing any
 * earlier content. Quality 100 has no effect on lossless PNG.
 */
fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        name: String,
): File? {
    var fos: FileOutputStream? = null
    return try {
        val file = File(context.filesDir, name)
        file.createNewFile()

        val bos = ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
        val bitmapData = bos.toByteArray();

        fos = FileOutputStream(file)
        fos.write(bitmapData);

        fos.flush();
        fos.close();

        file
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        null
    } catch (e: IOException) {
        e.printStackTrace()
        fos?.close()
        null
    }
}
