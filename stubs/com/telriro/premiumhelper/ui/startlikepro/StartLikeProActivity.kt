package com.telriro.premiumhelper.ui.startlikepro

import androidx.appcompat.app.AppCompatActivity

// Stand-in for the PremiumHelper SDK's start-like-pro screen (not served): the app only reads its
// resources.
class StartLikeProActivity : AppCompatActivity()
