package model

/** A crash report of the app as sent to the reporting backend. */
class Report(
    val sdkVersion: String,
    val gmpAppId: String,
    val platform: Int,
    val installationUuid: String?
)
