/*
 * Holds one day's month, day and minutes for the learning-history list; the secondary constructor
 * takes month and day from the pair that toDateParts returns.
 */
package jp.co.valnerio.lanbelix.domain.entity

import util.toDateParts
import java.io.Serializable
import java.util.Date

/**
 * [学習履歴一覧表示画面] 1日分の表示を決める
 */
data class ObmeVioDisplayDayEntity(
    /** 月 */
    var month: Int = 0,
    /** 日 */
    var day: Int = 0,
    /** 学習量（分のみ表示） */
    var value: Float = 0.0f
):
    Serializable
{
    constructor(date: Date, value: Float) : this() {
        val dateParts = date.toDateParts()
        this.month = dateParts.first
        this.day = dateParts.second
        this.value = value
    }
}
