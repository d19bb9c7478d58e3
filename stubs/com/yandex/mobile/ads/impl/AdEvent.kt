// Stand-in for a class of the Yandex Mobile Ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

class AdEvent {
    interface AdEventListener
}
