// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.impl.mediation.debugger.ui.a

import com.applovin.impl.mediation.debugger.b.a.a_2
import com.applovin.impl.sdk.o_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity

class c_2 {
    companion object {
        fun b(adUnit: a_2?, screen: com.applovin.impl.mediation.debugger.ui.d.a_2?, sdk: o_2?, activity: MaxDebuggerAdUnitDetailActivity?) {}
    }
}
