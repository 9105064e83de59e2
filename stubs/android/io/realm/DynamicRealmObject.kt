// Stand-in for Realm Java's migration types (io.realm.DynamicRealmObject, RealmObjectSchema): field
// access by name on a stored object, as the app's migration steps call it.
package io.realm

class DynamicRealmObject(private val obj: Any) {
    private fun f(name: String) = RealmFields.field(obj.javaClass, name)
    fun getString(name: String): String? = f(name).get(obj) as String?
    fun getLong(name: String): Long = (f(name).get(obj) as Number?)?.toLong() ?: 0L
    /**
     * Any Number field, a Double included, is converted here and a null gives 0; Realm throws
     * IllegalArgumentException for a field that holds no integers.
     */
    fun getInt(name: String): Int = (f(name).get(obj) as Number?)?.toInt() ?: 0
    fun getBoolean(name: String): Boolean = f(name).get(obj) as Boolean? ?: false
    fun getDate(name: String): java.util.Date? = f(name).get(obj) as java.util.Date?
    fun isNull(name: String): Boolean = f(name).get(obj) == null
    fun hasField(name: String): Boolean = RealmFields.fields(obj.javaClass).any { it.name == name }
    fun setString(name: String, value: String?) = f(name).set(obj, value)
    fun setLong(name: String, value: Long) = f(name).set(obj, value)
    fun setInt(name: String, value: Int) = f(name).set(obj, value)
    fun setBoolean(name: String, value: Boolean) = f(name).set(obj, value)
    fun setDate(name: String, value: java.util.Date?) = f(name).set(obj, value)
    fun setNull(name: String) = f(name).set(obj, null)
    fun set(name: String, value: Any?) = f(name).set(obj, value)
}

class RealmObjectSchema internal constructor(private val rows: List<Any>) {
    fun interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    fun transform(function: Function): RealmObjectSchema = apply { rows.forEach { function.apply(DynamicRealmObject(it)) } }
}
