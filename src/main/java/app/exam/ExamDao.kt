package app.exam

import app.data.QuizRealmStore

/** Where the mark-sheet view model reads the saved exams from: the app's Realm store. */
class ExamDao(val realmProvider: QuizRealmStore)
