/*
 * Runs one of eleven branches on target, chosen by kind. Kind 0 may start timed work for a
 * handler. Kind 3 mirrors an image and saves it. The last branch writes an install profile, and
 * each other kind calls one method on target. target is cast inside the chosen branch, so pairing
 * a kind with a target of the wrong type throws ClassCastException only when run executes.
 */
package app.tasks

import N3.f_2

import S0.E_2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.ProfileInstaller
import androidx.work.Logger

import com.applovin.exoplayer2.ui.d_2
import com.example.documentscan.ui.cropImage.CropImage
import com.example.documentscan.ui.finish.Finish
import com.vungle.ads.t_2
import com.telriro.premiumhelper.ui.splash.PHSplashActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import me.pqpo.smartcropperlib.view.CropImageView

import p0.i_2

class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val handler = target as androidx.work.impl.background.systemalarm.c_2
                // handler.i works as a start flag. Only a run that finds it at 0 sets it to 1 and
                // goes on; later runs just log.
                if (handler.i == 0) {
                    handler.i = 1
                    Logger.get().debug(
                        androidx.work.impl.background.systemalarm.c_2.o,
                        "onAllConstraintsMet for " + handler.e
                    )
                    // When f.f.j accepts handler.n, a timer is armed for the work id; otherwise
                    // handler.e() is called.
                    if (handler.f.f.j(handler.n, null)) {
                        val timer = handler.f.e
                        val workId = handler.e
                        // Holding timer.d keeps the call to a, both map puts and the post together
                        // for any other code that locks the same object.
                        synchronized(timer.d) {
                            Logger.get().debug(E_2.e, "Starting timer for $workId")
                            timer.a(workId)
                            // timeLimit is stored in b and handler in c under the same id, and
                            // timeLimit is then posted to run after 600000 ms, which is ten
                            // minutes.
                            val timeLimit = E_2.b_2(timer, workId)
                            timer.b.put(workId, timeLimit)
                            timer.c.put(workId, handler)
                            (timer.a.c as Handler).postDelayed(timeLimit, 600000L)
                        }
                    } else {
                        handler.e()
                    }
                } else {
                    Logger.get().debug(
                        androidx.work.impl.background.systemalarm.c_2.o,
                        "Already started work for " + handler.e
                    )
                }
            }
            1 -> (target as f_2).c()
            2 -> (target as PHSplashActivity).o()
            3 -> {
                val activity = target as CropImage
                // The progress view is shown here and hidden again once the file is saved.
                activity.progressView().visibility = View.VISIBLE
                // The image is reloaded from imageUri each time, so the flip starts from the last
                // saved file and not from the bitmap on screen.
                val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, activity.imageUri)
                activity.bitmap = bitmap
                val source = activity.getBitmap2()
                // mirror the image horizontally around its centre
                val matrix = Matrix()
                // Scaling x by -1 around the centre mirrors each column. With width 800 the pivot
                // is 400, so x = 100 maps to 700.
                matrix.postScale(-1.0f, 1.0f, source.width / 2.0f, source.height / 2.0f)
                // The new bitmap keeps the source size, and the true flag turns on filtering while
                // the matrix is applied.
                val mirrored = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                activity.bitmap = mirrored
                (activity.cropImageViewLazy.value as CropImageView).setImageToCrop(activity.getBitmap2())
                // The file name is a month, day and time stamp followed directly by img.png, so
                // saves made in different seconds get different names.
                val file = j2.saveBitmap(
                    activity,
                    activity.getBitmap2(),
                    SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + "img.png"
                )
                activity.imagePath = file.toString()
                // imagePath and imageUri now both point to the saved copy, so the next run of this
                // branch reads the mirrored image.
                activity.imageUri = Uri.fromFile(file!!)
                activity.progressView().visibility = View.GONE
            }
            4 -> androidx.activity.l_2.a(target as androidx.activity.l_2)
            5 -> (target as Toolbar).showOverflowMenu()
            6 -> d_2.b(target as d_2)
            7 -> t_2.a.g(target as t_2)
            8 -> com.vungle.ads.internal.presenter.f_2.f(target as com.vungle.ads.internal.presenter.f_2)
            // Shows a short toast with a string resource over the Finish screen.
            9 -> Toast.makeText(target as Finish, 2131951996, Toast.LENGTH_SHORT).show()
            else -> {
                // The fallback treats target as a Context and writes the profile with an i_2
                // executor. Both callback methods are empty, so results and diagnostics are
                // dropped.
                val context = target as Context
                val executor = i_2()
                ProfileInstaller.writeProfile(
                    context,
                    executor,
                    object : ProfileInstaller.DiagnosticsCallback {
                        override fun onDiagnosticReceived(code: Int, data: Any?) {}
                        override fun onResultReceived(code: Int, data: Any?) {}
                    }
                )
            }
        }
    }
}
