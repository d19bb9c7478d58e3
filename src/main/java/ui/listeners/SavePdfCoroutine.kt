/*
 * Saves a PDF under AppPaths.fileName on the IO dispatcher, in the activity's lifecycle scope,
 * which cancels it on destroy; a null document throws inside the coroutine.
 */
package ui.listeners

import androidx.lifecycle.lifecycleScope

import com.example.documentscan.ui.finish.Finish

import files.FileSaver

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import constants.AppPaths

fun Finish.savePdf(document: File?) {
    lifecycleScope.launch(Dispatchers.IO) {
        val fileName = AppPaths.fileName
        FileSaver.save(this@savePdf, fileName, document!!)
    }
}
