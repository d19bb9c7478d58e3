// Stand-in for a Chromium WebView support-library boundary interface (not served): only the members the app uses.
package org.chromium.support_lib_boundary

interface WebViewProviderBoundaryInterface
