package com.applovin.mediation

import android.app.Activity

// Stand-in for AppLovin MAX's ad-unit debugger screen (ad SDK, not served): only its type is used.
class MaxDebuggerAdUnitDetailActivity : Activity()
