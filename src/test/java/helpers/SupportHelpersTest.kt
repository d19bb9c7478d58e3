/*
 * Exercises several small support types in one Robolectric run: a capped event queue and its
 * fixed-state check, a keyed element store, a wrapper whose methods act on whatever delegate it
 * was built with, a logger holder, a size supplier and serializer helpers. Each test builds its
 * objects directly and asserts on exposed state or return values, so the tests need no order.
 */
package helpers

import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.collection.ArrayMap
import androidx.core.graphics.Insets
import androidx.core.view.*
import androidx.test.core.app.ApplicationProvider
import app.element.*
import app.flow.*
import app.limits.MaxSizeSupplier
import app.logging.LoggerHolder
import app.patch.Listener
import app.store.ElementStore
import app.support.CompatWrapper
import app.tag.Tag
import com.example.documentscan.R
import com.google.android.material.snackbar.Snackbar
import entries.ValueEntry
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pool.PoolItem
import settings.*
import util.queue.EventQueue
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SupportHelpersTest {
    class Queue : EventQueue {
        constructor() : super()
        constructor(values: List<*>) : super(values)
        override fun a() = null
        override fun count(input: ValueType) = 0
        override suspend fun fetch(name: String, type: ValueType, options: FetchOptions): Any? = null
    }

    @Test
    fun eventQueueAndElementStore() {
        val events = Queue()
        repeat(25) { events.offer(PoolItem("e$it")) }
        // Twenty-five items are offered but only the first twenty remain, in offer order, so
        // offers past the cap are dropped rather than evicting older ones.
        assertEquals((0 until 20).map { "e$it" }, (events.value as java.util.ArrayDeque<PoolItem>).map { it.name })
        // isFixed is true for an empty list and for a single entry whose two values match, and
        // false for a mismatched entry or for two entries even when both match.
        assertTrue(Queue(emptyList<Any>()).isFixed())
        assertTrue(Queue(listOf(ValueEntry(1, 1))).isFixed())
        assertFalse(Queue(listOf(ValueEntry(1, 2))).isFixed())
        assertFalse(Queue(listOf(ValueEntry(1, 1), ValueEntry(1, 1))).isFixed())
        assertEquals("values=[a, b]", Queue(listOf("a", "b")).toString())
        assertEquals("", Queue(emptyList<Any>()).toString())

        val entries = ElementStore(3)
        val entry = Entry()
        assertNull(entries.put(entry, "k"))
        assertSame(entry, entries.element()["k"])
        val listeners = ElementStore(0)
        // requireAbsent passes while no listener is stored and throws a NullPointerException once
        // one sits under an equal but distinct Tag, so tags are matched by equality.
        listeners.requireAbsent(Tag("t"), "m")
        (listeners.store as ArrayMap<Tag, Listener?>)[Tag("t")] = object : Listener {}
        try { listeners.requireAbsent(Tag("t"), "m"); throw AssertionError() } catch (e: NullPointerException) { }
    }

    @Test
    fun compatWrapperParts() {
        val dir = Files.createTempDirectory("cache").toFile()
        val settings = CompatWrapper(z3.d_2(dir))
        // No cached file and malformed JSON both give null rather than an exception, while valid
        // JSON is parsed into an object.
        assertNull(settings.loadCachedSettings())
        File(dir, "com.crashlytics.settings.json").writeText("{\"a\":1}")
        assertEquals(1, settings.loadCachedSettings()!!.getInt("a"))
        File(dir, "com.crashlytics.settings.json").writeText("{")
        assertNull(settings.loadCachedSettings())

        val cards = CompatWrapper(6)
        // The second put for the same card and key replaces the first value instead of adding an
        // entry.
        cards.putCardEntry("c", "k", "1")
        cards.putCardEntry("c", "k", "2")
        assertEquals(mapOf("c" to mapOf("k" to "2")), cards.delegate)
        val routes = CompatWrapper(5)
        val route = S7.G_2()
        (routes.delegate as MutableSet<Any?>).add(route)
        routes.removeRoute(route)
        assertTrue((routes.delegate as Set<*>).isEmpty())

        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_DocumentScan)
        val bar = Snackbar.make(FrameLayout(context), "x", Snackbar.LENGTH_SHORT)
        // With the wrapper as the snackbar view's insets listener, dispatch returns the insets
        // unchanged, and the left, right and bottom margins grow by 3, 5 and 7 from their starting
        // values.
        ViewCompat.setOnApplyWindowInsetsListener(bar.view, CompatWrapper(bar))
        val margins = bar.view.layoutParams as android.view.ViewGroup.MarginLayoutParams
        val before = listOf(margins.leftMargin, margins.rightMargin, margins.bottomMargin)
        val insets = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(3, 0, 5, 7)).build()
        assertEquals(insets, ViewCompat.dispatchApplyWindowInsets(bar.view, insets))
        assertEquals(listOf(before[0] + 3, before[1] + 5, before[2] + 7), listOf(margins.leftMargin, margins.rightMargin, margins.bottomMargin))
    }

    @Test
    fun holdersSuppliersAndFlowAdapters() {
        LoggerHolder()
        assertEquals("log", LoggerHolder.logProperties[0].name)
        // Sampled a hundred times, the supplier never returns less than 65536.
        repeat(100) { assertTrue(MaxSizeSupplier() >= 65536) }
        val nullable = N7.k0_2(N7.G0_2.a)
        // Asking a nullable serializer for its nullable form returns the same object, while a
        // plain serializer gets wrapped; the string map keeps the plain serializer as its key
        // serializer.
        assertSame(nullable, nullable.nullableSerializer())
        assertTrue(N7.G0_2.a.nullableSerializer() is N7.k0_2<*>)
        assertSame(N7.G0_2.a, N7.G0_2.a.stringMapSerializer().keySerializer)
    }
}
