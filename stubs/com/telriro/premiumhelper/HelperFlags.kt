package com.telriro.premiumhelper

// Stand-in for an obfuscated PremiumHelper SDK field holder (PremiumHelper.n; not served): only the
// member the app sets.
class HelperFlags {
    @JvmField
    var g = false
}
