/*
 * Implements StatementBinder by forwarding each bind call and close, unchanged, to the wrapped
 * SQLiteProgram.
 */
package sqlite

import android.database.sqlite.SQLiteProgram
import app.storage.StatementBinder

open class SqliteProgramWrapper(val delegate: SQLiteProgram) : StatementBinder {
    final override fun bindBlob(index: Int, value: ByteArray) {
        this.delegate.bindBlob(index, value)
    }

    /**
     * Takes the value before the index and swaps the two into SQLiteProgram's index-first order.
     */
    final override fun bindDouble(value: Double, index: Int) {
        this.delegate.bindDouble(index, value)
    }

    final override fun bindLong(index: Int, value: Long) {
        this.delegate.bindLong(index, value)
    }

    final override fun bindNull(index: Int) {
        this.delegate.bindNull(index)
    }

    final override fun bindString(index: Int, value: String) {
        this.delegate.bindString(index, value)
    }

    final override fun close() {
        this.delegate.close()
    }
}
