package com.android.billingclient.api

import android.app.Activity

// Stand-in for Play Billing's proxy screen (billing is not served): only its type is used.
class ProxyBillingActivity : Activity()
