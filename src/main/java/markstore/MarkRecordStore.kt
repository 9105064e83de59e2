package markstore

import app.data.QuizRealmStore

/** The mark-sheet records' store the view-model factory hands the mark-sheet view model: the app's Realm store. */
class MarkRecordStore(val database: QuizRealmStore)
