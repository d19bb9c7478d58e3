package binders

import javax.inject.Provider

/** Sends tap beacons through the manager the provider gives (null when beacons are off). */
class BeaconSender(val managerProvider: Provider<Any?>)
