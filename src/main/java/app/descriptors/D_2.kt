/*
 * Answers FqName lookups over a fixed B_2 list, comparing each entry's n() with the requested
 * name.
 */
package app.descriptors

import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.name.Name

/**
 * An [E_2] implementation backed by a fixed list of [B_2] entries.
 */
class D_2(val a: ArrayList<B_2>) : E_2 {
    /**
     * True when no entry's n() equals fqName, which includes an empty list.
     */
    override fun b(fqName: FqName): Boolean {
        return a.isEmpty() || !a.any { it.n() == fqName }
    }

    override fun a(fqName: FqName, list: ArrayList<B_2>) {
        a.filterTo(list) { it.n() == fqName }
    }

    override fun c(fqName: FqName): List<B_2> =
        a.filter { it.n() == fqName }

    override fun p(fqName: FqName, nameFilter: (Name) -> Boolean) = a.asSequence()
        .map(q_2.i)
        .filter { it == fqName }
        .toList()
}
