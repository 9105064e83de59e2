package repository

import app.data.QuizRealmStore

/** The news kept in the local database (DBNewsData), as the unread check and the news sync read it. */
class NewsRepository(val realmProvider: QuizRealmStore)
