// Stand-in for an obfuscated androidx.activity class missing from the served activity 1.2.4: only
// the member the app calls.
package androidx.activity

class l_2 {
    companion object {
        fun a(target: l_2) {}
    }
}
