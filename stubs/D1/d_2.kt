// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package D1

/** Transcodes one resource into another. */
interface d_2 {
    fun d(resource: r1.t_2?, options: p1.h_2?): r1.t_2?
}
