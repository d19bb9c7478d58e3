// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package y1

import android.content.res.Resources

/** A drawable resource made lazily from resources and an image resource. */
class t_2(val resources: Resources, val resource: r1.t_2) : r1.t_2
