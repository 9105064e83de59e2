/*
 * Groups a flat quiz list into sets that share SKU id, both category names and set number, keeping
 * the order in which each set first appears. Set membership relies on data-class equality, checked
 * on copies whose quiz lists are emptied. Quizzes with set number 0 each form their own set.
 */
package jp.co.valnerio.lanbelix.domain.entity

/**
 * クイズ毎のデータ
 */
data class QuizSetEntity(
    var alcSkuId: String,
    var categoryNameLv1: String,
    var categoryNameLv2: String,
    var setNumber: Int,
    var arrQuiz: MutableList<QuizEntity>
) {
    companion object {
        /**
         * 抽出したクイズリストをQuizSetEntityListに変換
         *  QuizEntityをalcSkuIdとcategoryNameLv1,categoryNameLv2,setNumberが合致するものをQuizSetEntityで整理する
         * @param quizEntities クイズリスト
         * @return QuizSetEntityList
         */
        fun convertQuizSetEntities(quizEntities: List<QuizEntity>): List<QuizSetEntity> {
            // alcSkuIdとcategoryNameLv1とcategoryNameLv2とsetNumberが合致するものをQuizSetEntityで整理する
            var quizSetEntities = arrayListOf<QuizSetEntity>()  // ドリルを格納する
            for (quizEntity in quizEntities) {
                // Each quiz starts as a one-element candidate set, which becomes a new set if no
                // match is found.
                val quizSetEntity = QuizSetEntity(quizEntity.alcSkuId, quizEntity.categoryLv1, quizEntity.categoryLv2, quizEntity.setNumber, arrayOf(quizEntity).toMutableList())
                // Set number 0 is never merged. Input keys (A,x,y,1), (A,x,y,1), (A,x,y,0) yield
                // two sets, of sizes 2 and 1.
                if (quizEntity.setNumber == 0) quizSetEntities.add(quizSetEntity)
                else {
                    // This does a linear search over the sets built so far.
                    val index = quizSetEntity.getSameTypeIdxFromArray(quizSetEntities)
                    if (index != null) {
                        var newQuizSetEntity = quizSetEntities[index]
                        newQuizSetEntity.arrQuiz.add(quizEntity)
                        quizSetEntities[index] = newQuizSetEntity
                    } else {
                        quizSetEntities.add(quizSetEntity)
                    }
                }
            }
            return quizSetEntities
        }
    }

    /**
     * クイズタイプを取得する。
     * @return クイズタイプ
     */
    fun getQuizType(): QuizEntity.QuizType {
        // An empty set reports UNKNOWN; otherwise the first quiz's type stands for the whole set.
        return if (this.arrQuiz.isEmpty()) QuizEntity.QuizType.UNKNOWN else this.arrQuiz[0].quizType
    }

    /**
     * 配列中で同じQuizSetEntity（arrQuizは比較しない）のインデックスを取得する
     * @param arr QuizSetEntity配列
     * @return Int? 見つからない場合はnull
     */
    fun getSameTypeIdxFromArray(arr: List<QuizSetEntity>): Int? {
        // copy() is shallow, so assigning a new list on the copy leaves this set's quizzes
        // untouched. With both lists empty, equals compares only the four key fields.
        val targetQuizEntity = this.copy()
        targetQuizEntity.arrQuiz = mutableListOf()
        val arrQuizSetEntity = arr.map { quizSetEntity ->
            val entity = quizSetEntity.copy()
            entity.arrQuiz = mutableListOf()
            entity
        }
        // Returns the first equal set's index.
        return if (arrQuizSetEntity.indexOf(targetQuizEntity) == -1) null
        else arrQuizSetEntity.indexOf(targetQuizEntity)
    }
}
