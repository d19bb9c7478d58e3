package binders

/** Handles tap actions of a card. */
class TapActionDispatcher(val beaconSender: BeaconSender)
