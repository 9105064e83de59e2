// Stand-in for Realm Java (io.realm.RealmQuery): conditions on fields read by name, joined by AND
// (OR where or() is called, groups by beginGroup()/endGroup()), as in Realm's query language.
package io.realm

class RealmQuery<E> internal constructor(private val realm: Realm?, private val clazz: Class<E>?, private val rows: List<E>) {
    private class Group { val anyOf = mutableListOf(mutableListOf<(Any) -> Boolean>()) }
    private val groups = ArrayDeque(listOf(Group()))
    private var not = false
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING
    private var distinctField: String? = null

    private fun add(test: (Any) -> Boolean): RealmQuery<E> {
        val negate = not; not = false
        groups.last().anyOf.last().add(if (negate) { o -> !test(o) } else test)
        return this
    }

    private fun value(o: Any, field: String) = RealmFields.get(o, field)
    private fun same(a: Any?, b: Any?) = if (a is Number && b is Number) RealmFields.compare(a, b) == 0 else a == b

    fun equalTo(field: String, v: String?) = add { same(value(it, field), v) }
    fun equalTo(field: String, v: Boolean?) = add { same(value(it, field), v) }
    fun equalTo(field: String, v: Int?) = add { same(value(it, field), v) }
    fun equalTo(field: String, v: Long?) = add { same(value(it, field), v) }
    fun equalTo(field: String, v: Double?) = add { same(value(it, field), v) }
    fun equalTo(field: String, v: java.util.Date?) = add { same(value(it, field), v) }
    fun notEqualTo(field: String, v: String?) = add { !same(value(it, field), v) }
    fun notEqualTo(field: String, v: Boolean?) = add { !same(value(it, field), v) }
    fun notEqualTo(field: String, v: Int?) = add { !same(value(it, field), v) }
    fun notEqualTo(field: String, v: Long?) = add { !same(value(it, field), v) }
    fun `in`(field: String, values: Array<out Any?>) = add { o -> values.any { same(value(o, field), it) } }
    fun greaterThan(field: String, v: Long) = add { RealmFields.compare(value(it, field), v) > 0 }
    fun greaterThan(field: String, v: Int) = add { RealmFields.compare(value(it, field), v) > 0 }
    fun greaterThan(field: String, v: java.util.Date) = add { RealmFields.compare(value(it, field), v) > 0 }
    fun greaterThanOrEqualTo(field: String, v: Double) = add { RealmFields.compare(value(it, field), v) >= 0 }
    fun greaterThanOrEqualTo(field: String, v: Long) = add { RealmFields.compare(value(it, field), v) >= 0 }
    fun lessThan(field: String, v: Double) = add { RealmFields.compare(value(it, field), v) < 0 }
    fun lessThan(field: String, v: Long) = add { RealmFields.compare(value(it, field), v) < 0 }
    fun lessThan(field: String, v: java.util.Date) = add { RealmFields.compare(value(it, field), v) < 0 }
    fun lessThanOrEqualTo(field: String, v: Long) = add { RealmFields.compare(value(it, field), v) <= 0 }
    fun isNull(field: String) = add { value(it, field) == null }
    fun isNotNull(field: String) = add { value(it, field) != null }
    fun isEmpty(field: String) = add { value(it, field).let { v -> v == null || v == "" || (v is Collection<*> && v.isEmpty()) } }
    fun isNotEmpty(field: String) = add { value(it, field).let { v -> !(v == null || v == "" || (v is Collection<*> && v.isEmpty())) } }
    fun contains(field: String, v: String) = add { (value(it, field) as? String)?.contains(v) == true }
    fun beginsWith(field: String, v: String) = add { (value(it, field) as? String)?.startsWith(v) == true }

    fun and() = this
    /**
     * A not() just before beginGroup() stays pending and negates only the first condition inside
     * the group, not the whole group. In Realm, not().beginGroup()…endGroup() negates the whole
     * group.
     */
    fun not() = apply { not = true }
    fun or() = apply { groups.last().anyOf.add(mutableListOf()) }
    fun beginGroup() = apply { groups.addLast(Group()) }
    fun endGroup(): RealmQuery<E> { val g = groups.removeLast(); return add { o -> matches(g, o) } }

    fun sort(field: String) = sort(field, Sort.ASCENDING)
    fun sort(field: String, order: Sort) = apply { sortField = field; sortOrder = order }
    fun distinct(field: String) = apply { distinctField = field }

    private fun matches(g: Group, o: Any) = g.anyOf.any { all -> all.all { it(o) } }

    /**
     * This stub always sorts before it applies distinct, whatever order sort() and distinct() were
     * called in. Realm applies them in the order they are called.
     */
    private fun run(rows: List<E>): List<E> {
        var found = rows.filter { matches(groups.first(), it as Any) }
        sortField?.let { found = RealmFields.sorted(found, it, sortOrder) }
        distinctField?.let { f -> found = found.distinctBy { value(it as Any, f) } }
        return found
    }

    /** As in Realm, the results of a Realm's query follow its later commits (read again for their change listeners). */
    fun findAll(): RealmResults<E> = RealmResults(run(rows)).also { results ->
        if (realm != null && clazz != null) results.live = realm.store to { run(realm.snapshot(clazz)) }
    }

    fun findFirst(): E? = findAll().firstOrNull()
    fun count(): Long = findAll().size.toLong()
    fun max(field: String): Number? = findAll().mapNotNull { value(it as Any, field) as? Number }.maxByOrNull { it.toDouble() }
    fun min(field: String): Number? = findAll().mapNotNull { value(it as Any, field) as? Number }.minByOrNull { it.toDouble() }
    fun sum(field: String): Number {
        val values = findAll().mapNotNull { value(it as Any, field) as? Number }
        // A floating-point field sums as a Double, an integer field as a Long (as Realm does).
        return if (values.any { it is Double || it is Float }) values.sumOf { it.toDouble() } else values.sumOf { it.toLong() }
    }
}
