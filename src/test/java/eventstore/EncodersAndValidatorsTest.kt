/*
 * Checks the classes whose int constructor argument chooses what apply, create, validate and
 * isValid do. Each assertion picks one argument value and pins down what that choice produces. The
 * results range from cursor reads and byte encodings to value bounds and list checks.
 */
package eventstore

import android.content.Context
import android.database.MatrixCursor
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.WorkInfo
import app.backend.BackendConfig
import app.backend.CctBackendFactory
import app.components.ComponentContainer
import app.config.CompositeFactory
import app.core.ConfigProvider
import app.core.ProxyCallbacks
import app.data.MultiPurposeHandler
import app.data.ResultMapper
import app.dispatch.SwitchDispatcher
import app.event.EncodedMessage
import app.parser.DocumentParser
import app.platform.ProviderFactory
import javax.inject.Provider
import model.Report
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xml.sax.helpers.AttributesImpl
import validation.ListValidator
import workmodel.WorkSpecInfo
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EncodersAndValidatorsTest {

    /**
     * A one-column cursor with one row per value; with no values the cursor is empty.
     */
    private fun cursor(vararg values: Long) = MatrixCursor(arrayOf("v")).apply { values.forEach { addRow(arrayOf(it)) } }

    @Test
    fun multiPurposeHandlerApplyChecksRowsAndEncodesMessages() {
        // Choice 0 answers whether the cursor has a row: false when it is empty, true with one
        // row.
        assertEquals(false, MultiPurposeHandler(0).apply(cursor()))
        assertEquals(true, MultiPurposeHandler(0).apply(cursor(7)))
        // The keys are given out of order and one value is itself a message. The expected bytes
        // are compared whole, so any change in field order or encoding fails the test.
        val message = EncodedMessage(mapOf(2 to "a", 1 to 150L, 3 to EncodedMessage(mapOf(1 to 1))))
        val bytes = MultiPurposeHandler(1).apply(message) as ByteArray
        assertArrayEquals(byteArrayOf(0x08, 0x96.toByte(), 0x01, 0x12, 0x01, 0x61, 0x1a, 0x02, 0x08, 0x01), bytes)
    }

    @Test
    fun multiPurposeHandlerCreateBuildsCctBackendFactoryFromContainer() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val backend = object : BackendConfig {}
        val providers = Provider<ProviderFactory> { object : ProviderFactory {} }
        val container = object : ComponentContainer {
            @Suppress("UNCHECKED_CAST")
            override fun <T> get(type: Class<T>): T = (if (type == Context::class.java) app else ConfigProvider { "key" }) as T
            @Suppress("UNCHECKED_CAST")
            override fun <T> getAll(type: Class<T>): Set<T> = setOf(backend as T)
            @Suppress("UNCHECKED_CAST")
            override fun <T> getProvider(type: Class<T>): Provider<T> = providers as Provider<T>
        }
        // assertSame checks that create passes the container's context and provider through as
        // they are; the key and the backend set are compared by value.
        val factory = MultiPurposeHandler(0).create(container) as CctBackendFactory
        assertSame(app, factory.context)
        assertEquals("key", factory.key)
        assertEquals(setOf(backend), factory.backends)
        assertSame(providers, factory.providerFactory)
    }

    @Test
    fun resultMapperApplyReadsLongsAndMapsWorkInfos() {
        val rows = cursor(42)
        // The same cursor gives 42 once and then null, so each cursor serves one read.
        assertEquals(42L, ResultMapper(0).apply(rows))
        assertNull(ResultMapper(0).apply(rows))

        val id = UUID.randomUUID()
        val progress = Data.Builder().putInt("p", 5).build()
        val output = Data.Builder().putString("o", "done").build()
        val specs = listOf(
            WorkSpecInfo(id.toString(), WorkInfo.State.RUNNING, output, listOf("t"), listOf(progress, Data.EMPTY), 2),
            WorkSpecInfo(id.toString(), WorkInfo.State.ENQUEUED, Data.EMPTY, emptyList(), emptyList(), 0)
        )
        @Suppress("UNCHECKED_CAST")
        val infos = ResultMapper(1).apply(specs) as List<WorkInfo>
        // The id string becomes a UUID and only the first progress entry is kept. An empty
        // progress list becomes Data.EMPTY, and a null input gives null.
        assertEquals(WorkInfo(id, WorkInfo.State.RUNNING, output, listOf("t"), progress, 2), infos[0])
        assertEquals(Data.EMPTY, infos[1].progress)
        assertNull(ResultMapper(1).apply(null))
    }

    @Test
    fun proxyCallbacksApplyWritesReportAsUtf8Json() {
        val bytes = ProxyCallbacks(0).apply(Report("1.0", "äpp", 1, null)) as ByteArray
        // The null fourth field is left out, and the non-ASCII app id comes back intact through
        // UTF-8.
        assertEquals("""{"sdkVersion":"1.0","gmpAppId":"äpp","platform":1}""", String(bytes, Charsets.UTF_8))
    }

    @Test
    fun valueValidatorsKeepTheirBounds() {
        for (type in listOf(19, 20, 22, 23, 25, 26, 27, 28)) {
            // Each of these choices accepts 0 and 1000 and rejects -1.
            assertEquals(listOf(true, true, false), listOf(0L, 1000L, -1L).map { ProxyCallbacks(type).validate(it) })
        }
        // ProxyCallbacks choice 0 is narrower: 0 to 99 inclusive.
        assertEquals(listOf(true, true, false, false), listOf(0L, 99L, 100L, -1L).map { ProxyCallbacks(0).validate(it) })
        // The bounds 0.0 and 1.0 are both inclusive.
        assertEquals(listOf(true, true, false), listOf(0.0, 1.0, 1.01).map { MultiPurposeHandler(27).validate(it) })
        assertEquals(listOf(true, false), listOf(0L, -1L).map { MultiPurposeHandler(28).validate(it) })
        // Zero is rejected here: the value must be above 0.
        assertEquals(listOf(false, true), listOf(0.0, 0.5).map { ResultMapper(21).validate(it) })
        assertEquals(listOf(false, true), listOf("", "a").map { ResultMapper(1).validate(it) })
        assertEquals(listOf(true, false), listOf(0L, -1L).map { ResultMapper(0).validate(it) })
        // CompositeFactory choice 0 accepts null.
        assertEquals(true, CompositeFactory(0).validate(null))
        assertEquals(listOf(false, true), listOf("", "a").map { CompositeFactory(1).validate(it) })
        assertEquals(listOf(false, true), listOf(0.0, 0.1).map { CompositeFactory(23).validate(it) })
        assertEquals(listOf(true, false), listOf(0L, -1L).map { CompositeFactory(24).validate(it) })
        assertEquals(listOf(true, false), listOf(0L, -1L).map { SwitchDispatcher(23).validate(it) })
    }

    @Test
    fun listValidatorsRejectEmptyListsExceptKindFour() {
        val validators = listOf<ListValidator>(ProxyCallbacks(21), MultiPurposeHandler(24), ResultMapper(0), CompositeFactory(25), SwitchDispatcher(0))
        for (validator in validators) {
            // Each validator rejects an empty list and accepts a one-element list; among these,
            // only MultiPurposeHandler choice 4 accepts an empty list.
            assertEquals(false, validator.isValid(emptyList<String>()))
            assertEquals(true, validator.isValid(listOf("a")))
        }
        assertEquals(true, MultiPurposeHandler(4).isValid(emptyList<String>()))
    }

    @Test
    fun staticHelpersRunOnProtobufAndOwnTypes() {
        assertEquals(2 + 6, ProxyCallbacks.computeUInt32Sizes(300, 1, 2, 3))
        assertEquals(2 + 7, MultiPurposeHandler.computeSize(16, 3, 4))
        val attributes = AttributesImpl().apply {
            addAttribute("", "width", "width", "CDATA", "1")
            addAttribute("", "fill", "fill", "CDATA", "red")
        }
        // The attribute at the given index is looked up by name: "width" maps to WIDTH, while
        // "fill" falls to UNSUPPORTED.
        assertEquals(DocumentParser.Attribute.WIDTH.ordinal, CompositeFactory.readEnumAttribute(attributes, 0))
        assertEquals(DocumentParser.Attribute.UNSUPPORTED.ordinal, CompositeFactory.readEnumAttribute(attributes, 1))
        // Choice 0 reports Int.MAX_VALUE as its maximum count.
        assertEquals(Int.MAX_VALUE, CompositeFactory(0).maxCount())
    }
}
