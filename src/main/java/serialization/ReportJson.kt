/*
 * Holds the JSON encoder for crash Reports. One object encoder writes the four fields, any other
 * class is refused by NO_ENCODER, and nulls are skipped.
 */
package serialization

import jsonencoder.EncoderSettings
import jsonencoder.JsonEncoder
import jsonencoder.ObjectEncoder
import model.Report

/** The JSON form of a Report; null fields are left out. */
object ReportJson {

    private val REPORT_ENCODER = ObjectEncoder { value, context ->
        val report = value as Report
        context.add("sdkVersion", report.sdkVersion)
        context.add("gmpAppId", report.gmpAppId)
        // platform is an Int, so it is written through the Number branch of encode.
        context.add("platform", report.platform)
        context.add("installationUuid", report.installationUuid)
    }

    @JvmField
    val ENCODER = JsonEncoder(
        EncoderSettings(mapOf(Report::class.java to REPORT_ENCODER), emptyMap(), EncoderSettings.NO_ENCODER, true)
    )
}
