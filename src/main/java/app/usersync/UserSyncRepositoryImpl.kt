package app.usersync

import app.data.QuizRealmStore
import app.startup.StartupStep
import app.realm.sync.FavoriteSource
import app.usecase.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.bookfavorite.BookFavoriteRemote
import jp.co.valnerio.lanbelix.network.request.bookfavorite.PostUserBookFavoriteRequestBody
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite

/**
 * The splash's sync of the user's records with the user API (the graph's id 68): the favourites
 * not yet sent are posted and, once the server has them, marked sent. The other record kinds join
 * as their sync comes into the build. The main screen runs it as a start step too
 * (StaticUtilityHOFs.createDatabaseSync).
 */
class UserSyncRepositoryImpl(
    private val realmStore: QuizRealmStore,
    private val loadLanbelixUserId: LoadLanbelixUserIdUseCase,
) : UserSyncRepository, StartupStep {

    override suspend fun execute() {
        syncUser()
    }

    override suspend fun syncUser() {
        realmStore.openRealm().use { resource ->
            // dao.bookFavoriteDAO (out of the build with RealmDAOKt) builds this source.
            val favorites = FavoriteSource(resource.realm, null)
            val bodies = favorites.loadUnsent().map { PostUserBookFavoriteRequestBody(it as DBBookFavorite) }
            if (bodies.isEmpty()) return
            val posted = PostUserApiRequestImpl("user-book-favorite", BookFavoriteRemote(), loadLanbelixUserId)(bodies)
            if (posted is ResultOfPostResponseFromUserApi.Success) {
                favorites.markSent(bodies.map { it.tid }.toSet())
            }
        }
    }
}
