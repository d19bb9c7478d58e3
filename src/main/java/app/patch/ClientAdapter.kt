/*
 * Adapts one stored object, source, to several interfaces. Each method casts source to the type it
 * needs only when it is called, so the constructor used decides which methods can run without a
 * ClassCastException. The list methods read source as a list of ValueEntry. The logging and
 * warning methods pass data into it. k and j finish a g_2 continuation with either a body or a
 * failure.
 */
package app.patch

import a1.j_2

import android.os.Bundle

import androidx.work.impl.WorkDatabase

import b7.f_2
import b7.m_2

import util.queue.k_2

import e5.i_2

import entries.ValueEntry

import java.util.concurrent.ConcurrentLinkedQueue

import q8.u_2

import z7.g_2

/**
 * source is kept as Any, and nothing checks its type until a method casts it.
 */
class ClientAdapter(val source: Any) : k_2, q8.d_2, s3.a_2 {

    /**
     * The no-argument form starts with an empty ConcurrentLinkedQueue as source.
     */
    constructor() : this(ConcurrentLinkedQueue<Any>())

    constructor(workDatabase: WorkDatabase) : this(workDatabase as Any)

    constructor(typefaceProvider: S4.a_2) : this(typefaceProvider as Any)

    constructor(reporter: G6.a_2, options: a7.a_2) : this(reporter as Any)

    override fun b(bundle: Bundle) {
        (source as n3.a_2).b("clx", "_ae", bundle)
    }

    override fun a(): a1.a_2 {
        val list = source as List<ValueEntry>
        // Only the first entry decides which a1 wrapper is built, and an empty list throws
        // IndexOutOfBoundsException here.
        if (list[0].isFixed()) {
            return a1.k_2(list)
        }
        return j_2(list)
    }

    override fun c(): List<*> {
        return source as List<*>
    }

    override fun d(): Boolean {
        val list = source as List<ValueEntry>
        // This is true only for a single entry whose isFixed() is true.
        return list.size == 1 && list.first().isFixed()
    }

    fun logTag(context: i_2, tag: String) {
        val dataTag = context.a.dataTag
        (source as G6.a_2).b(dataTag, tag)
    }

    fun warnEmptyPadding(expressionContext: x5.a_2) {
        val warning = Throwable("Warning occurred while evaluating '${expressionContext.a}': String for padding is empty.")
        val collector = source as n5.c_2
        collector.d.add(warning)
        collector.b()
    }

    /**
     * Resumes the continuation once. It uses the body when response.a.d() holds and a body exists;
     * otherwise it uses a failure that m_2.a builds.
     */
    override fun k(call: q8.b_2, response: u_2) {
        source as g_2
        val failure: Any
        if (response.a.d()) {
            response.b?.also { body ->
                source.resumeWith(body)
                // Returning here stops the null-body failure below from resuming the same
                // continuation a second time.
                return
            }
            val invocation = call.A()
            // The message names the method stored as a q8.k_2 value in the invocation under that
            // class key. The !! throws if no such value is stored.
            val method = q8.k_2::class.java.cast(invocation.e.get(q8.k_2::class.java))!!.a
            failure = m_2.a(
                    f_2(
                            "Response from " +
                                    method.declaringClass.name +
                                    '.' +
                                    method.name +
                                    " was null but response body type was declared as non-null"
                    )
            )
        } else {
            failure = m_2.a(q8.i_2(response))
        }
        source.resumeWith(failure)
    }

    /**
     * Any error passed in goes straight into the continuation as a failure, with no retry.
     */
    override fun j(call: q8.b_2, e: Throwable) {
        val failure = m_2.a(e)
        val continuation = source as g_2
        continuation.resumeWith(failure)
    }
}
