/*
 * Rebuilds a tree of p_2 elements by recursion. mapElement sends each wrapper subtype to its map
 * method. That method maps the node's children through mapElements or mapElement, copies the node
 * with the new children through its type's w function, and wraps the copy in the same subtype. Any
 * element whose id is non-null stops the whole walk with NullPointerException, so a caller gets
 * either a fully mapped tree or an exception.
 */
package app.patch

import i6.h2
import i6.o3_2
import i6.p1_2
import i6.p_2
import i6.r0_2
import i6.t1_2
import i6.u3_2

class PatchMapper(val patch: L4.d_2) {
    private val usedTexts: MutableSet<String> = mutableSetOf()

    fun mapRowElement(rowElement: r0_2, context: W5.d_2): p_2.b_2 {
        // Children come from field v, and a null list becomes an empty one through mapElements.
        val mappedContentElement = mapElements(rowElement.v, context)
        return p_2.b_2(r0_2.w(rowElement, null, mappedContentElement, -2097153))
    }

    fun mapCellElement(cellElement: p1_2, context: W5.d_2): p_2.d_2 {
        val mappedContentElement = mapElements(cellElement.s, context)
        return p_2.d_2(p1_2.w(cellElement, mappedContentElement))
    }

    fun mapTableElement(tableElement: t1_2, context: W5.d_2): p_2.f_2 {
        val mappedContentElement = mapElements(tableElement.t, context)
        return p_2.f_2(t1_2.w(tableElement, mappedContentElement))
    }

    fun mapHeaderElement(headerElement: h2, context: W5.d_2): p_2.j_2 {
        val mappedContentElement = mapElements(headerElement.q, context)
        return p_2.j_2(h2.w(headerElement, mappedContentElement))
    }

    fun mapSectionElement(sectionElement: o3_2, context: W5.d_2): p_2.n_2 {

        // A value whose c is null is kept as it is. Otherwise its content is mapped and the value
        // is copied with the new content.
        val newValues: List<o3_2.f_2> = sectionElement.t.map { value ->
            if (value.c?.c()?.id != null) {
                // elements carrying an id abort the mapping
                throw NullPointerException()
            }
            val mappedContent = value.c?.let { mapElement(it, context) }
            // Copying needs exactly one mapped element; fields a_6, b, d and e are carried over
            // unchanged.
            if (mappedContent != null && mappedContent.size == 1) {
                o3_2.f_2(value.a_6, value.b, mappedContent[0], value.d, value.e)
            } else {
                value
            }
        }

        return p_2.n_2(o3_2.w(sectionElement, newValues))
    }

    fun mapCollectionElement(collectionElement: u3_2, context: W5.d_2): p_2.o_2 {
        val newItems = collectionElement.o.map { item ->
            val mappedDestinationElement = mapElement(item.a_6, context)
            // A single mapped element replaces the item's first field while b and c are kept. Any
            // other size reports Y5.a_2.ERROR through E5.c_2.a and keeps the original item.
            when (mappedDestinationElement.size) {
                1 -> u3_2.e_2(mappedDestinationElement.single(), item.b, item.c)
                else -> {
                    E5.c_2.a(Y5.a_2.ERROR)
                    item
                }
            }
        }
        return p_2.o_2(u3_2.w(collectionElement, newItems))
    }

    fun mapElement(element: p_2, context: W5.d_2): List<p_2> {
        // The id check runs before dispatch, so it covers every subtype, including leaves that
        // pass through unchanged.
        if (element.c().id != null) {
            // elements carrying an id abort the mapping
            throw NullPointerException()
        }
        // Subtypes not listed here are returned as they are, without visiting any children.
        val mappedElement = when (element) {
            is p_2.b_2 -> mapRowElement(element.d, context)
            is p_2.f_2 -> mapTableElement(element.d, context)
            is p_2.d_2 -> mapCellElement(element.d, context)
            is p_2.j_2 -> mapHeaderElement(element.d, context)
            is p_2.n_2 -> mapSectionElement(element.d, context)
            is p_2.o_2 -> mapCollectionElement(element.d, context)
            else -> element
        }
        // Wrapping the result in a list lets mapElements use addAll, which keeps input order. For
        // example, children [row, x] become [mappedRow, x].
        return listOf(mappedElement)
    }

    /**
     * A null input list gives an empty ArrayList, never null.
     */
    fun mapElements(elements: List<p_2>?, context: W5.d_2): ArrayList<p_2> {
        val mappedElements = arrayListOf<p_2>()

        elements?.run {
            for (element in this) {
                mappedElements.addAll(mapElement(element, context))
            }
        }

        return mappedElements
    }
}
