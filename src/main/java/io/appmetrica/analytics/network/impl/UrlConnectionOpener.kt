package io.appmetrica.analytics.network.impl

/** Opens the connections of HttpCall. */
internal class UrlConnectionOpener
