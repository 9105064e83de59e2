package jp.co.valnerio.lanbelix.dao

import io.realm.Realm

/** The saved mark-sheet exams (DBMarkSheetExam) of an open Realm. */
class MarkSheetExamDAO(val realm: Realm)
