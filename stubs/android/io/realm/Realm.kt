// Stand-in for Realm Java (io.realm), whose native library does not load on the JVM: a small working
// replacement with only the members the app calls. Objects are kept in memory per database file and
// written to that file (Java serialization) at each commit; queries are answered by reading fields.
package io.realm

import android.content.Context
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The objects of one database file, by class name. */
internal class RealmStore(val file: File) {
    val tables: MutableMap<String, MutableList<RealmModel>> = load()
    var version: Long = -1
    /** One write transaction at a time per file, whichever instance opened it: as in Realm, another thread's
     *  begin waits for it to end, and the thread holding it can't begin a second. */
    var inTransaction = false
    var writer: Thread? = null
    /** The objects deleted in the open transaction: a link to one does not store it again. */
    val deleted: MutableSet<RealmModel> = java.util.Collections.newSetFromMap(java.util.IdentityHashMap())

    @Suppress("UNCHECKED_CAST")
    private fun load(): MutableMap<String, MutableList<RealmModel>> {
        if (!file.exists() || file.length() == 0L) return LinkedHashMap()
        return ObjectInputStream(file.inputStream().buffered()).use {
            version = it.readLong()
            it.readObject() as MutableMap<String, MutableList<RealmModel>>
        }
    }

    fun save() {
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        ObjectOutputStream(tmp.outputStream().buffered()).use {
            it.writeLong(version)
            it.writeObject(tables)
        }
        tmp.renameTo(file)
    }

    fun table(clazz: Class<*>): MutableList<RealmModel> = tables.getOrPut(realClass(clazz).name) { ArrayList() }

    /** What each commit tells: the results whose change listeners wait on this file (RealmResults.addChangeListener). */
    val commitListeners = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

    companion object {
        val open = HashMap<String, RealmStore>()
        fun realClass(c: Class<*>): Class<*> = c
    }
}

open class BaseRealm internal constructor(val configuration: RealmConfiguration, internal val store: RealmStore) : java.io.Closeable {
    val isInTransaction: Boolean get() = store.inTransaction
    var isClosed = false
        private set

    open fun beginTransaction() = synchronized(store) {
        check(store.writer !== Thread.currentThread()) { "The Realm is already in a write transaction" }
        // A transaction left open (never committed) fails the next begin after a while, not for ever.
        val end = System.currentTimeMillis() + 10_000
        while (store.inTransaction && System.currentTimeMillis() < end) (store as Object).wait(1_000)
        check(!store.inTransaction) { "The Realm is already in a write transaction" }
        store.inTransaction = true
        store.writer = Thread.currentThread()
    }

    open fun commitTransaction() {
        check(store.inTransaction) { "Changing Realm data can only be done from inside a transaction." }
        synchronized(store) { store.save() }
        store.deleted.clear()
        endTransaction()
        store.commitListeners.forEach { it() }
    }

    /** Undoes nothing already changed in memory; the file keeps the last committed state until the next commit. */
    open fun cancelTransaction() {
        store.deleted.clear()
        endTransaction()
    }

    private fun endTransaction() = synchronized(store) {
        store.inTransaction = false
        store.writer = null
        (store as Object).notifyAll()
    }

    open fun refresh(): Boolean = true
    open fun isEmpty(): Boolean = store.tables.values.all { it.isEmpty() }
    override fun close() { isClosed = true }
    val path: String get() = store.file.path
    val version: Long get() = store.version
}

class Realm private constructor(configuration: RealmConfiguration, store: RealmStore) : BaseRealm(configuration, store) {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(this, clazz, snapshot(clazz))

    @Suppress("UNCHECKED_CAST")
    internal fun <E> snapshot(clazz: Class<E>): List<E> = synchronized(store) {
        store.tables.entries.filter { clazz.isAssignableFrom(Class.forName(it.key, false, clazz.classLoader)) }
            .flatMap { it.value } as List<E>
    }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
            commitTransaction()
        } catch (e: Throwable) {
            cancelTransaction()
            throw e
        }
    }

    /** As in Realm, an unmanaged object set on a stored object's link (or added to its list) is stored with it. */
    override fun commitTransaction() {
        if (isInTransaction) synchronized(store) {
            val seen = java.util.IdentityHashMap<RealmModel, Boolean>()
            (store.tables.values.flatten() + store.deleted).forEach { seen[it] = true }
            val pending = ArrayDeque(store.tables.values.flatMap { t -> t.flatMap { linksOf(it) } })
            while (pending.isNotEmpty()) {
                val obj = pending.removeFirst()
                if (seen.put(obj, true) != null) continue
                val table = store.table(obj.javaClass)
                val key = RealmFields.primaryKey(obj.javaClass)
                val i = if (key == null) -1 else table.indexOfFirst { RealmFields.get(it, key) == RealmFields.get(obj, key) }
                if (i >= 0) table[i] = obj else table.add(obj)
                if (obj is RealmObject) obj.realm = this
                pending.addAll(linksOf(obj))
            }
        }
        super.commitTransaction()
    }

    private fun checkWrite() = check(isInTransaction) { "Changing Realm data can only be done from inside a transaction." }

    /** Adds the object and the objects it links to; one with the same primary key is replaced. */
    fun <E : RealmModel> copyToRealmOrUpdate(obj: E, vararg flags: ImportFlag): E {
        checkWrite(); insertGraph(obj, true); return obj
    }

    fun <E : RealmModel> copyToRealm(obj: E, vararg flags: ImportFlag): E {
        checkWrite(); insertGraph(obj, false); return obj
    }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>, vararg flags: ImportFlag): List<E> = objects.map { copyToRealmOrUpdate(it) }
    fun insertOrUpdate(obj: RealmModel) { copyToRealmOrUpdate(obj) }
    fun insertOrUpdate(objects: Collection<RealmModel>) { objects.forEach { copyToRealmOrUpdate(it) } }
    fun insert(obj: RealmModel) { copyToRealm(obj) }

    fun <E : RealmModel> createObject(clazz: Class<E>): E = copyToRealm(clazz.getDeclaredConstructor().newInstance())

    private fun insertGraph(obj: RealmModel, update: Boolean) {
        synchronized(store) {
            val table = store.table(obj.javaClass)
            if (table.any { it === obj }) { linksOf(obj).forEach { insertGraph(it, true) }; return }
            val key = RealmFields.primaryKey(obj.javaClass)
            if (key != null) {
                val value = RealmFields.get(obj, key)
                val i = table.indexOfFirst { RealmFields.get(it, key) == value }
                if (i >= 0) {
                    require(update) { "Primary key value already exists: $value" }
                    table[i] = obj
                } else table.add(obj)
            } else table.add(obj)
            if (obj is RealmObject) obj.realm = this
            linksOf(obj).forEach { insertGraph(it, true) }
        }
    }

    /** Ties the stored objects read back from the file (and those they link to) to this instance. */
    private fun bindStored() {
        val seen = java.util.IdentityHashMap<RealmModel, Boolean>()
        fun bind(obj: RealmModel) {
            if (seen.put(obj, true) != null) return
            if (obj is RealmObject && obj.realm == null) obj.realm = this
            linksOf(obj).forEach { bind(it) }
        }
        synchronized(store) { store.tables.values.forEach { t -> t.forEach { bind(it) } } }
    }

    private fun linksOf(obj: RealmModel): List<RealmModel> =
        RealmFields.fields(obj.javaClass).flatMap { f ->
            when (val v = f.get(obj)) {
                is RealmModel -> listOf(v)
                is RealmList<*> -> v.filterIsInstance<RealmModel>()
                else -> emptyList()
            }
        }

    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> copyFromRealm(obj: E): E = RealmFields.deepCopy(obj)
    fun <E : RealmModel> copyFromRealm(objects: Iterable<E>): ArrayList<E> = objects.mapTo(ArrayList()) { copyFromRealm(it) }

    fun delete(clazz: Class<out RealmModel>) { checkWrite(); synchronized(store) { store.deleted += store.table(clazz); store.table(clazz).clear() } }
    fun deleteAll() { checkWrite(); synchronized(store) { store.tables.values.forEach { store.deleted += it }; store.tables.clear() } }

    internal fun remove(obj: RealmModel) {
        checkWrite()
        synchronized(store) { store.deleted += obj; store.tables.values.forEach { t -> t.removeAll { it === obj } } }
    }

    companion object {
        private var context: Context? = null
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) { this.context = context.applicationContext ?: context }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) { defaultConfiguration = configuration }

        @JvmStatic
        fun getDefaultInstance(): Realm = getInstance(defaultConfiguration ?: RealmConfiguration.Builder().build())

        /** Opens the file named by the configuration in the app's files folder, running its migration when its version is older. */
        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm {
            val ctx = checkNotNull(context) { "Call Realm.init(Context) before creating a RealmConfiguration" }
            val file = File(ctx.filesDir, configuration.realmFileName)
            val store = synchronized(RealmStore.open) { RealmStore.open.getOrPut(file.path) { RealmStore(file) } }
            synchronized(store) {
                if (store.version in 0 until configuration.schemaVersion) {
                    configuration.migration?.migrate(DynamicRealm(configuration, store), store.version, configuration.schemaVersion)
                }
                if (store.version != configuration.schemaVersion) {
                    store.version = configuration.schemaVersion
                    store.save()
                }
            }
            return Realm(configuration, store).also { it.bindStored() }
        }

        @JvmStatic
        fun deleteRealm(configuration: RealmConfiguration): Boolean {
            val ctx = checkNotNull(context)
            val file = File(ctx.filesDir, configuration.realmFileName)
            synchronized(RealmStore.open) { RealmStore.open.remove(file.path) }
            return file.delete()
        }
    }
}
