// Stand-in for a Chromium WebView support-library boundary interface (not served): only the members the app uses.
package org.chromium.support_lib_boundary

import android.webkit.WebView
import java.lang.reflect.InvocationHandler

interface WebViewProviderFactoryBoundaryInterface {
    fun getSupportedFeatures(): Array<String>

    fun getStatics(): InvocationHandler

    fun createWebView(webview: WebView): InvocationHandler
}
