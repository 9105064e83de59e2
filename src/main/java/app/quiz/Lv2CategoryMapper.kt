/*
 * Function object that reads categoryLv2 from one quiz entity JSON and passes a null value through
 * unchanged.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

internal object Lv2CategoryMapper:
    ((RepositoryJson.StructQuizEntityJson) -> String?) {
    override fun invoke(it: RepositoryJson.StructQuizEntityJson): String? {
        return it.categoryLv2
    }
}
