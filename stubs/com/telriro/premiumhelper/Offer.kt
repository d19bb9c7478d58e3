package com.telriro.premiumhelper

// Stand-in for the PremiumHelper SDK's purchase offer (not served): only the members the app calls.
class Offer(val sku: String)
