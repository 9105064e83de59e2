/*
 * Holds the key-value store, the Realm-backed QuizRealmStore and RepositoryJson, and opens the
 * database through initialize. The Context constructor creates a RepositoryKvStore. The next
 * constructor builds the QuizRealmStore with the AppConfig key, a wrapper around that same store
 * and RealmMigrationTransformerImpl. initialize reports through its callback instead of returning:
 * null on success, or an Exception whose message is a result key.
 */
package jp.co.valnerio.lanbelix.domain.repository

import app.common.AppHelpers

import app.data.QuizRealmStore

import android.content.Context

import app.model.AppConfig
import app.model.Environment2 as Environment

import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel

import io.realm.Realm

import java.util.regex.Pattern

import jp.co.valnerio.lanbelix.common.MyApplication

import timber.log.Timber

class Repository internal constructor(
        val kvStore: RepositoryKvStore,
        val database: QuizRealmStore,
        val json: RepositoryJson
) {


    constructor(context: Context) : this(
            context,
            RepositoryKvStore(context)
    )

    constructor(
            context: Context,
            kvStore: RepositoryKvStore
    ) : this(
            kvStore,
            QuizRealmStore(
                    context = context,
                    realmKey = AppConfig.secretKey,
                    encrypted = (AppConfig.currentEnvironment != Environment.DEVELOP),
                    store = RepositoryKvStoreWrapper(kvStore),
                    migrationTransformer = RealmMigrationTransformerImpl()
            ),
            RepositoryJson()
    )


    /**
     * - Open database
     */
    fun initialize(callback: (Exception?) -> Unit) {
        try {
            try {
                // Initialize realm and open the default Realm at application level
                Realm.init(database.context)
                database.openRealm()

            } catch (e: Exception) {
                // After a first failure, the open is retried without calling Realm.init again. The
                // file cleanup below only runs if this second open succeeds; if it throws, control
                // reaches the outer catch.
                Timber.e(e)
                database.openRealm()

                // 名前に7桁の数字を含むファイルを削除する
                val ctx = MyApplication.appContext
                // Only the top level of filesDir is scanned. Any file or folder whose name holds
                // seven digits in a row, such as "data1234567", is deleted with its contents. A
                // null listing skips the cleanup.
                ctx.filesDir.listFiles()?.forEach { file ->
                    val p: Pattern = Pattern.compile("\\d{7}")
                    if (p.matcher(file.name).find()) {
                        file.deleteRecursively()
                    }
                }
            }

            callback(null)


        } catch (e: Exception) {
            Timber.e(e)

            // Any failure, including a failed retry, is reported as a key built from DANGER and
            // databaseConnection.
            callback(Exception(
                    AppHelpers.buildResultEntityKey(
                            LogLevel.DANGER,
                            ErrorCode.databaseConnection
                    )
            ))
        }
    }

}
