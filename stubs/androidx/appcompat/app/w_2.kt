// Stand-in for an obfuscated AppCompat class missing from the served appcompat 1.3.1 (its serial
// executor): only the member the app calls.
package androidx.appcompat.app

class w_2 {
    open class a_2 {
        /** Schedules the next queued task. */
        open fun a() {}
    }
}
