// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package I0

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

/** The WebView provider factory: its features, statics and per-WebView providers. */
interface x_2 {
    fun a(): Array<out String?>

    fun getStatics(): StaticsBoundaryInterface

    fun createWebView(webView: WebView): WebViewProviderBoundaryInterface
}
