/*
 * Saves a file under AppPaths.fileName on the IO dispatcher, inside the activity's lifecycle scope
 * so the work is cancelled on destroy; a null document throws inside the coroutine.
 */
package ui.listeners

import androidx.lifecycle.lifecycleScope

import com.example.documentscan.ui.finish.Finish

import files.FileSaver

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import constants.AppPaths

fun Finish.saveFile(document: File?) {
    lifecycleScope.launch(Dispatchers.IO) {
        val fileName = AppPaths.fileName
        FileSaver.save(this@saveFile, fileName, document!!)
    }
}
