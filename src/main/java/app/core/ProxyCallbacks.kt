package app.core

import android.net.Uri
import android.os.Bundle

import com.applovin.exoplayer2.ac
import com.applovin.exoplayer2.aq
import com.applovin.exoplayer2.e.B_2
import com.applovin.exoplayer2.e.h_2
import com.applovin.exoplayer2.e.i.w_2
import com.applovin.exoplayer2.e.l_2
import com.applovin.exoplayer2.g_2
import com.applovin.exoplayer2.l.p_2
import com.applovin.impl.sdk.y_2
import com.google.android.gms.internal.play_billing.zzby
import com.google.android.gms.tasks.OnFailureListener
import com.google.protobuf.CodedOutputStream
import com.monetization.ads.exo.drm.m_2
import com.monetization.ads.exo.drm.n_2

import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.StringWriter
import java.nio.charset.Charset
import java.util.UUID

import jsonencoder.EncoderSettings
import jsonencoder.JsonEncoderContext

import logging.Logger

import model.Report

import org.json.JSONObject

import parsing.ParseContext
import parsing.ParseFailure
import parsing.ParseLogger

import serialization.ReportJson

import transport.PayloadTransformer

import validation.ErrorCallback
import validation.ListValidation
import validation.ValueValidator

/**
 * One shared class serves many unrelated callback interfaces; the constructor's type selects the
 * branch in methods that switch on it, and other methods ignore it.
 */
class ProxyCallbacks(val type: Int) : PayloadTransformer, ListValidation.Validator, OnFailureListener,
    p_2.b_2<com.applovin.exoplayer2.a.b_2>, g_2.a_2, l_2, m_2.c_2,
    com.vungle.ads.internal.util.e_2.a_2, ValueValidator, ErrorCallback {

    override fun onFailure(exception: Exception) {
        Logger.tag("PremiumHelper").d(exception)
    }

    /**
     * Encodes a Report as JSON and returns it as UTF-8 bytes; a null input goes to the encoder
     * unchanged.
     */
    override fun apply(input: Any?): Any {
        val report = input as Report?
        val encoder = ReportJson.ENCODER
        val writer = StringWriter()
        try {
            // The cast assumes the encoder's settings are EncoderSettings; any other type throws
            // ClassCastException, which the IOException catch does not handle.
            val settings = encoder.settings as EncoderSettings
            val context = JsonEncoderContext(
                writer,
                settings.objectEncoders,
                settings.valueEncoders,
                settings.fallbackEncoder,
                settings.ignoreNullValues
            )
            // close then flush order: the context is finished before the underlying writer is
            // flushed, so the StringWriter holds the full text read below.
            context.encode(report)
            context.close()
            context.jsonWriter.flush()
        } catch (e: IOException) {
            // an encoding failure leaves whatever was already written
        }
        // On an IOException the partial text is still returned, so callers may receive truncated
        // JSON rather than an error.
        return writer.toString().toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * Type values 19, 20, 22, 23, 25, 26, 27 and 28 accept any non-negative Long; every other type
     * accepts only 0 to 99 inclusive. A non-Long value throws ClassCastException.
     */
    override fun validate(value: Any?): Boolean {
        return when (type) {
            19 -> value as Long >= 0
            20 -> value as Long >= 0
            22 -> value as Long >= 0
            23 -> value as Long >= 0
            25 -> value as Long >= 0
            26 -> value as Long >= 0
            27 -> value as Long >= 0
            28 -> value as Long >= 0
            else -> value as Long in 0..99L
        }
    }

    /**
     * Both branches require at least one element, so an empty list is always invalid whatever the
     * type.
     */
    override fun isValid(list: List<*>): Boolean {
        return when (type) {
            21 -> list.size >= 1
            else -> list.size >= 1
        }
    }

    override fun createExtractors(): Array<h_2> {
        return w_2.b()
    }

    override fun a(uri: Uri?, responseHeaders: MutableMap<String, MutableList<String>>?): Array<h_2> {
        return B_2.a(this, uri, responseHeaders)
    }

    override fun a(uuid: UUID): m_2 {
        return n_2.d(uuid)
    }

    /**
     * Type 7 restores through ac, type 8 through aq, and every other type through p_2.
     */
    override fun fromBundle(bundle: Bundle): g_2 {
        return when (type) {
            7 -> ac.b(bundle)
            8 -> aq.b(bundle)
            else -> com.applovin.exoplayer2.p_2.b(bundle)
        }
    }

    override fun invoke(listener: com.applovin.exoplayer2.a.b_2, flags: com.applovin.exoplayer2.l.m_2) {
        com.applovin.exoplayer2.a.a_2.s(listener, flags)
    }

    override fun provideObjectInputStream(inputStream: InputStream?): ObjectInputStream {
        return com.vungle.ads.internal.util.e_2.a(inputStream)
    }

    /**
     * Rethrows the given failure; a null argument raises NullPointerException instead.
     */
    override fun reset(exception: ParseFailure?) {
        throw exception!!
    }

    companion object {
        @JvmStatic
        fun computeTaggedSize(tag: Int, first: Int, second: Int): Int = zzby.zzw(tag) + first + second

        @JvmStatic
        fun computeUInt32Sizes(value: Int, first: Int, second: Int, third: Int): Int =
            CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third

        @JvmStatic
        fun fetchFromJson(environment: ParseContext, environmentName: String, jsonName: String, json: JSONObject): ParseLogger {
            return environment.logger
        }

        @JvmStatic
        fun buildKey(initialCapacity: Int, part1: Int, part2: Int, prefix: String, suffix: String): String {
            val sb = StringBuilder(initialCapacity)
            sb.append(prefix)
            sb.append(part1)
            sb.append(suffix)
            sb.append(part2)
            return sb.toString()
        }

        @JvmStatic
        fun concatStrings(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
            val sb = StringBuilder(first)
            sb.append(second)
            sb.append(third)
            sb.append(fourth)
            sb.append(fifth)
            return sb
        }

        @JvmStatic
        fun logConcatenated(text: String, suffix: String, logger: y_2, tag: String) {
            logger.b(tag, text + suffix)
        }

        @JvmStatic
        fun appendIntFields(builder: StringBuilder, firstNumber: Int, firstText: String, secondNumber: Int, secondText: String) {
            builder.append(firstNumber)
            builder.append(firstText)
            builder.append(secondNumber)
            builder.append(secondText)
        }

        @JvmStatic
        fun appendLongField(builder: StringBuilder, prefix: String, number: Long, suffix: String) {
            builder.append(prefix)
            builder.append(number)
            builder.append(suffix)
        }

        @JvmStatic
        fun appendStrings(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
        }
    }
}
