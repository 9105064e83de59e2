/*
 * Describes one exam result record: the platform, OS and device fields are filled from
 * android.os.Build each time an instance is created, the identity, title and resultAt fields must
 * be passed in, and the counts and item lists start at zero or empty until they are assigned.
 */
package jp.co.valnerio.lanbelix.domain.entity

import android.os.Build

data class MarkSheetExamResultServerLog(
    val platform: String = "android",
    val os: String = Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT,
    var device: String = Build.MODEL + "/" + Build.BRAND + "/" + Build.MANUFACTURER,
    val uuid: String,
    val id: String,
    val alcSkuId: String,
    val titleNo: Int,
    val subtitleNo: Int,
    var itemCount: Int = 0,                 // 問題数
    var correctCount: Int = 0,              // 正答数
    var correctRate: Double = 0.0,          // 正答率
    var listeningDataItem: List<MarkSheetDataItem> = mutableListOf(), // リスニングMarkSheetDataItem
    var readingDataItem: List<MarkSheetDataItem> = mutableListOf(),   // リーディングMarkSheetDataItem
    var listeningExamItem: List<MarkSheetExamItem> = mutableListOf(), // リスニングMarkSheetExamItem
    var readingExamItem: List<MarkSheetExamItem> = mutableListOf(),   // リーディングMarkSheetExamItem
    var resultAt: String
)
