// Stand-in for a class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.impl.mediation.debugger.ui.details

import com.applovin.impl.mediation.debugger.data.network.MediatedNetwork
import com.applovin.impl.mediation.debugger.ui.list.ListItem
import com.applovin.impl.mediation.debugger.ui.list.ListSection
import com.applovin.impl.sdk.CoreSdk

class DebuggerScreen {
    companion object {
        /** The mediation debugger's item click; the stand-in has no debugger, so nothing opens. */
        @JvmStatic
        fun handleItemClick(
            screen: DebuggerScreen,
            sdk: CoreSdk,
            network: MediatedNetwork,
            section: ListSection?,
            item: ListItem?
        ) {
        }
    }
}
