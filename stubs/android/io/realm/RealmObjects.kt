// Stand-in for Realm Java (io.realm): the object, list, result and configuration types of the small
// working replacement in Realm.kt (only the members the app calls).
package io.realm

import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

interface RealmModel : Serializable

abstract class RealmObject : RealmModel {
    @Transient internal var realm: Realm? = null

    /** Removes this object from the database it was stored in (inside a transaction). */
    fun deleteFromRealm() { realm?.remove(this); realm = null }
    /**
     * Always true in this stub, unlike Realm, where an object turns invalid once it is deleted or
     * its Realm is closed.
     */
    fun isValid(): Boolean = true
    fun isManaged(): Boolean = realm != null

    companion object {
        @JvmStatic fun deleteFromRealm(obj: RealmModel) { (obj as? RealmObject)?.deleteFromRealm() }
        @JvmStatic fun isValid(obj: RealmModel?): Boolean = obj != null
        @JvmStatic fun isManaged(obj: RealmModel?): Boolean = (obj as? RealmObject)?.realm != null
        /** This replacement sends no change notifications, so a listener is only accepted. */
        @JvmStatic fun <E : RealmModel> addChangeListener(obj: E, listener: RealmObjectChangeListener<E>) {}
        @JvmStatic fun <E : RealmModel> removeChangeListener(obj: E, listener: RealmObjectChangeListener<E>) {}
    }
}

fun interface RealmObjectChangeListener<T : RealmModel> {
    fun onChange(t: T, changeSet: ObjectChangeSet?)
}

interface ObjectChangeSet {
    val isDeleted: Boolean
}

enum class ImportFlag { CHECK_SAME_VALUES_BEFORE_SET }

enum class Sort { ASCENDING, DESCENDING }

open class RealmList<E> : ArrayList<E>, Serializable {
    constructor() : super()
    constructor(vararg items: E) : super(items.asList())

    /** Deletes the listed objects from the database and empties the list. */
    fun deleteAllFromRealm() {
        forEach { (it as? RealmObject)?.deleteFromRealm() }
        clear()
    }

    /**
     * Always false in this stub, unlike Realm, where a list read from a stored object is managed.
     */
    fun isManaged(): Boolean = false
    fun isValid(): Boolean = true
}

class RealmResults<E> internal constructor(items: List<E>) : AbstractList<E>(), java.util.RandomAccess {
    /**
     * The items are copied once, so these results change only through the delete calls below or a
     * change listener; Realm's results on a looper thread follow each later commit by themselves.
     */
    private val items = ArrayList(items)
    override val size: Int get() = items.size
    override fun get(index: Int): E = items[index]

    fun deleteAllFromRealm(): Boolean {
        if (items.isEmpty()) return false
        items.forEach { (it as? RealmObject)?.deleteFromRealm() }
        items.clear()
        return true
    }

    fun deleteFirstFromRealm(): Boolean = items.firstOrNull()?.let { (it as? RealmObject)?.deleteFromRealm(); items.removeAt(0); true } ?: false
    fun first(): E = items.first()
    fun first(default: E?): E? = items.firstOrNull() ?: default
    fun last(): E = items.last()
    fun isLoaded(): Boolean = true
    fun isValid(): Boolean = true
    fun sort(field: String, order: Sort = Sort.ASCENDING): RealmResults<E> = RealmResults(RealmFields.sorted(items, field, order))
    fun where(): RealmQuery<E> = RealmQuery(null, null, items)
    fun sum(field: String): Number = where().sum(field)

    /** The file and the query these results come from, when they come from a Realm's query. */
    internal var live: Pair<RealmStore, () -> List<E>>? = null
    private val listening = HashMap<RealmChangeListener<RealmResults<E>>, () -> Unit>()

    /** Called on the registering thread's looper after each commit to the file, with the results read again. */
    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        val (store, query) = live ?: return
        val handler = android.os.Handler(android.os.Looper.myLooper() ?: android.os.Looper.getMainLooper())
        val onCommit = { handler.post { val now = query(); items.clear(); items.addAll(now); listener.onChange(this) }; Unit }
        listening[listener] = onCommit
        store.commitListeners.add(onCommit)
    }

    fun removeChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        listening.remove(listener)?.let { live?.first?.commitListeners?.remove(it) }
    }
}

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}

class RealmConfiguration private constructor(
    val realmFileName: String,
    val schemaVersion: Long,
    val migration: RealmMigration?,
    val encryptionKey: ByteArray?,
) {
    class Builder {
        private var name = "default.realm"
        private var version = 0L
        private var migration: RealmMigration? = null
        private var key: ByteArray? = null
        fun name(name: String) = apply { this.name = name }
        fun schemaVersion(version: Long) = apply { this.version = version }
        fun migration(migration: RealmMigration) = apply { this.migration = migration }
        /** Kept in the configuration; the stand-in's files are not encrypted. */
        fun encryptionKey(key: ByteArray) = apply { this.key = key }
        /**
         * These two thread settings are ignored in this stub, unlike Realm, which applies them to
         * writes and queries on the UI thread.
         */
        fun allowWritesOnUiThread(allow: Boolean) = this
        fun allowQueryOnUiThread(allow: Boolean) = this
        /**
         * Ignored in this stub, unlike Realm, which deletes the file rather than failing when the
         * schema changes without a migration.
         */
        fun deleteRealmIfMigrationNeeded() = this
        fun compactOnLaunch() = this
        fun build() = RealmConfiguration(name, version, migration, key)
    }
}

fun interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

/** The untyped view a migration gets; the stand-in's files carry no older schema, so it holds only the store. */
class DynamicRealm internal constructor(configuration: RealmConfiguration, store: RealmStore) : BaseRealm(configuration, store)

/** Field access by name on model objects, as the queries need it. */
internal object RealmFields {
    private val cache = HashMap<Class<*>, List<Field>>()

    fun fields(c: Class<*>): List<Field> = synchronized(cache) {
        cache.getOrPut(c) {
            generateSequence(c) { it.superclass }.takeWhile { it != RealmObject::class.java && it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
                .onEach { it.isAccessible = true }.toList()
        }
    }

    fun field(c: Class<*>, name: String): Field =
        fields(c).firstOrNull { it.name == name } ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${c.simpleName}'.")

    fun get(obj: Any, name: String): Any? {
        var target: Any? = obj
        for (part in name.split('.')) target = target?.let { field(it.javaClass, part).get(it) }
        return target
    }

    fun primaryKey(c: Class<*>): String? = fields(c).firstOrNull { it.isAnnotationPresent(io.realm.annotations.PrimaryKey::class.java) }?.name

    @Suppress("UNCHECKED_CAST")
    fun compare(a: Any?, b: Any?): Int = when {
        a == null && b == null -> 0
        a == null -> -1
        b == null -> 1
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        else -> (a as Comparable<Any>).compareTo(b)
    }

    fun <E> sorted(items: List<E>, field: String, order: Sort): List<E> {
        val c = Comparator<E> { x, y -> compare(get(x as Any, field), get(y as Any, field)) }
        return items.sortedWith(if (order == Sort.ASCENDING) c else c.reversed())
    }

    @Suppress("UNCHECKED_CAST")
    fun <E> deepCopy(obj: E): E {
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { o -> o.writeObject(obj) } }.toByteArray()
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as E }
    }
}
