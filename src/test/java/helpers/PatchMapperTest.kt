/*
 * Checks that PatchMapper.mapElements returns a tree equal to its nested input. The row container
 * comes back as a new object, while leaf elements, including one inside that row's cell, come back
 * as the same instances. A null list maps to an empty result, and an element with a non-null id
 * ends the mapping with a NullPointerException.
 */
package helpers

import app.patch.PatchMapper
import i6.h2
import i6.o3_2
import i6.p1_2
import i6.p_2
import i6.r0_2
import i6.t1_2
import i6.u3_2
import i6.x_2
import org.junit.Assert.*
import org.junit.Test

class PatchMapperTest {
    private val other = object : p_2() {
        override fun c(): x_2 = object : x_2 { override val id: String? = null }
    }
    private val context = W5.d_2()

    @Test
    fun mapsEveryContainerAndKeepsOtherElements() {
        val cell = p_2.d_2(p1_2(null, listOf(other)))
        val row = p_2.b_2(r0_2(null, "u", listOf(cell, p_2.j_2(h2(null, listOf())))))
        val section = p_2.n_2(o3_2(null, listOf(o3_2.f_2("a", "b", row, 1, 2), o3_2.f_2("c", null, null, null, null))))
        val collection = p_2.o_2(u3_2(null, listOf(u3_2.e_2(p_2.f_2(t1_2(null, listOf(other))), "b", 3))))
        val tree = listOf(row, section, collection, other)

        val mapped = PatchMapper(L4.d_2()).mapElements(tree, context)
        assertEquals(tree, mapped)
        assertNotSame(row, mapped[0])
        assertSame(other, mapped[3])
        assertSame(other, (((mapped[0] as p_2.b_2).d.v!![0] as p_2.d_2).d.s!![0]))
        assertTrue(PatchMapper(L4.d_2()).mapElements(null, context).isEmpty())
    }

    @Test(expected = NullPointerException::class)
    fun anElementWithAnIdStopsTheMapping() {
        PatchMapper(L4.d_2()).mapElements(listOf(p_2.j_2(h2("id", null))), context)
    }
}
