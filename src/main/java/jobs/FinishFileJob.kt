package jobs

import com.example.documentscan.ui.finish.Finish
import kotlinx.coroutines.CoroutineScope
import ui.listeners.savePdf
import java.io.File
import kotlin.coroutines.Continuation

/** The coroutine body that stores Finish's file under Downloads (Finish.savePdf). */
class FinishFileJob(
    val finish: Finish,
    val file: File,
    val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An exception from savePdf is not caught here, so it ends this coroutine.
        finish.savePdf(file)
    }
}
