// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.impl.mediation.debugger.b.a

class a_2
