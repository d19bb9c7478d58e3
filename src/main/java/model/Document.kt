/*
 * Mutable record of a stored document's id, folder, title, creation time and path.
 */
package model

class Document {
    var id: Int = 0
    var folderId: String? = null
    var title: String? = null
    var createdAt: String? = null
    var path: String? = null
}
