// Stand-in for a class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.impl.mediation.debugger.data.network

class MediatedNetwork
