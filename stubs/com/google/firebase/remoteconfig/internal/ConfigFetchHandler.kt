// Stand-in for a class of Firebase (not served): only the members the app calls.
package com.google.firebase.remoteconfig.internal

class ConfigFetchHandler(val frcMetadata: ConfigMetadataClient)
