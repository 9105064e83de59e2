/*
 * Turns a quiz JSON into a list of (level1, level2) pairs, one per list entry, reading the list
 * from the JSON given to the constructor.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

class CategoryPairMapper(
    private val quizJson: RepositoryJson.StructQuizJson
):
    ((RepositoryJson.StructQuizJson) -> List<Pair<String?, String?>>) {

    override fun invoke(
        json: RepositoryJson.StructQuizJson
    ): List<Pair<String?, String?>> {
        return quizJson.list.map {
            Pair(it.level1, it.level2)
        }
    }
}
