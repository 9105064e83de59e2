package markstore

import app.data.QuizRealmStore

/** Where the mark-sheet view model reads the saved exams from: the app's Realm store. */
class MarkAnswerStore(val realmProvider: QuizRealmStore)
