/*
 * Mutable list entry of a document: its id, name and colour.
 */
package model

class DocumentItem {
    var id: Int = 0
    var name: String? = null
    var color: String? = null
}
