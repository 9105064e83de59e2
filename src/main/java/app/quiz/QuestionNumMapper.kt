/*
 * Function object that reads questionNum from a quiz JSON's option, giving null when option is
 * null.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

internal object QuestionNumMapper:
    ((RepositoryJson.StructQuizJson) -> Int?) {
    override fun invoke(json: RepositoryJson.StructQuizJson): Int? {
        return json.option?.questionNum
    }
}
