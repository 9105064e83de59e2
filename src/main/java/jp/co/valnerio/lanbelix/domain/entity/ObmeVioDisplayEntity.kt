/*
 * Splits an even-sized list of learning records into two halves, keeps the second half as per-day
 * display rows, and computes a total and the relative change between the halves, all once when the
 * object is built.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

/**
 * [学習履歴一覧表示画面] のデータをここで加工する。
 * データは過去と直近をペアにして持たっている想定
 */
data class ObmeVioDisplayEntity(
    /** 履歴 */
    val datas: List<ObmeVioEntity>,
    /** 計画 */
    var plan: Int? = -1
):
    Serializable
{
    // 各種計算した結果
    var history: List<ObmeVioDisplayDayEntity> = listOf()
    // Relative change of the second half's minutes against the first half's; for example, 20 then
    // 30 minutes gives 0.5.
    var compareFromLast: Float = 0F
    var results: Float = 0F

    // An empty or odd-sized list leaves history empty and both numbers at zero.
    init {
        // データが存在すれば計算
        if (datas.isNotEmpty()) {
            // 前半と後半に分割
            if ((datas.size % 2) == 0) {
                val firstDate = datas.size / 2
                val first = datas.subList(0, firstDate)
                val last = datas.subList(firstDate, datas.size)
                // 使う情報は合計時間と日付のみ。DateはDate型のままではグラフ表示が面倒なので月と日の数値のみにしておく
                // 合計
                val firstSum = first.fold(0F) { sum, it -> sum + it.minutes }
                val lastSum = last.fold(0F) { sum, it -> sum + it.minutes }
                // 表示は後半の学習時間のみにする
                history = last.map { ObmeVioDisplayDayEntity(it.date, it.minutes) }
                // 割合の計算
                compareFromLast = if (firstSum == 0.0f && lastSum == 0.0f) {
                    0F
                } else if (firstSum == 0.0f) {
                    // Growth from zero minutes has no ratio, so it is reported as 1.0.
                    1.0f
                } else {
                    (lastSum / firstSum) - 1
                }
                this.plan = this.plan ?: -1
                this.results = lastSum + firstSum
            }
        }
    }
}
