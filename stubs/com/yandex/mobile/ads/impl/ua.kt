// Stand-in for an obfuscated class of the Yandex ads SDK (not served): only the members the app calls.
package com.yandex.mobile.ads.impl

/** An analytics listener; a_2 is the time of an event. */
interface ua {
    class a_2
}
