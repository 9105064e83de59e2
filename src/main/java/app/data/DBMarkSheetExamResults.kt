/*
 * Three JSON strings that the record migration writes into exam result columns.
 */
package app.data

data class DBMarkSheetExamResults (
        val answersJson: String,
        val flagsUsedJson: String,
        val readingTimePerQuestionJson: String,
)
