package app.usersync

import app.data.QuizRealmStore
import app.startup.StartupStep
import app.realm.sync.FavoriteSource
import app.realm.sync.LastModifiedReader
import app.usecase.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.bookfavorite.BookFavoriteRemote
import jp.co.valnerio.lanbelix.network.request.bookfavorite.PostUserBookFavoriteRequestBody
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import localdb.ResponseDataSaver
import sync.NewsRepository

/**
 * The splash's sync of the user's records with the user API (the graph's id 68): the favourites
 * not yet sent are posted and, once the server has them, marked sent; then the favourites changed
 * since the newest one stored here (on any device of the user) are brought down. The news and
 * their read marks go through [news], where one is handed in. The main screen runs it as a start
 * step too (StaticUtilityHOFs.createDatabaseSync).
 */
class UserSyncRepositoryImpl(
    private val realmStore: QuizRealmStore,
    private val loadLanbelixUserId: LoadLanbelixUserIdUseCase,
    private val news: NewsRepository? = null,
) : UserSyncRepository, StartupStep {

    override suspend fun execute() {
        syncUser()
    }

    override suspend fun syncUser() {
        realmStore.openRealm().use { resource ->
            // dao.bookFavoriteDAO (out of the build with RealmDAOKt) builds this source.
            val favorites = FavoriteSource(resource.realm, null)
            val bodies = favorites.loadUnsent().map { PostUserBookFavoriteRequestBody(it as DBBookFavorite) }
            if (bodies.isNotEmpty()) {
                val posted = PostUserApiRequestImpl("user-book-favorite", BookFavoriteRemote(), loadLanbelixUserId)(bodies)
                if (posted is ResultOfPostResponseFromUserApi.Success) {
                    favorites.markSent(bodies.map { it.tid }.toSet())
                }
            }
            val since = LastModifiedReader(realmStore, favorites).load(FavoriteSource::class.java)
            val got = GetUserApiRequestImpl("user-book-favorite/", BookFavoriteRemote(), loadLanbelixUserId)(since, 100)
            if (got is ResultOfReceivedResponseFromUserApi.Success) {
                ResponseDataSaver(realmStore, favorites).saveResponseData(got.data.flatMap { it.getDataListAsGetUserBookFavoriteResponse() })
            }
        }
        news?.syncNews()
    }
}
