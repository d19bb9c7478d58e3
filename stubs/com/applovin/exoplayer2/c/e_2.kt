// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.exoplayer2.c

class e_2
