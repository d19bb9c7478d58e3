/*
 * Mutable page record, Serializable so SliderFragment can pass page lists through Bundle
 * arguments.
 */
package model

import java.io.Serializable

class Page : Serializable {
    var id: Int = 0
    var path: String? = null
    var name: String? = null
}
