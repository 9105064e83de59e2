/*
 * Pairs a file name with one exam result log record.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetExamResultServer(
    val filename: String,
    val data: MarkSheetExamResultServerLog
)
