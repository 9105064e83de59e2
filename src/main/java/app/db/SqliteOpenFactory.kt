/*
 * Opens databases for an open-helper factory by building a platform open helper from the stored
 * context. The helper is then passed to a call in io.sentry.android.sqlite, whose result is
 * returned. The same context is also given to the engine through getAndroidContext.
 */
package app.db

import android.content.Context
import app.dispatch.OpenHelperCallback
import com.lanvatia.aiengine4.Engine
import sqlite.PlatformOpenHelper
import sqlitedb.OpenDatabaseResult
import sqlitedb.OpenHelperConfiguration
import sqlitedb.OpenHelperFactory

class SqliteOpenFactory(val context: Context) : OpenHelperFactory, Engine.AndroidContextProvider {

    override fun getAndroidContext(): Context = context

    override fun openDatabase(config: OpenHelperConfiguration): OpenDatabaseResult {
        val context = this.context
        val callback = config.callback as OpenHelperCallback
        val name = config.name as String?
        val useNoBackupDirectory = true
        val enableWriteAheadLogging = true
        // The no-backup directory and write-ahead logging are always on, so a null or empty name
        // throws IllegalArgumentException before any helper is built.
        if (name.isNullOrEmpty()) throw IllegalArgumentException(
            "Must set a non-null database name to a configuration that uses the no backup directory."
        )
        val sqlOpenHelper = PlatformOpenHelper(
            context,
            name,
            callback,
            useNoBackupDirectory,
            enableWriteAheadLogging
        )
        return io.sentry.android.sqlite.c_2.a(sqlOpenHelper)
    }
}
