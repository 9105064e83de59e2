/*
 * Describes the JSON body for posting one quiz category used-date record and fills it from a
 * stored DBQuizCategoryUsedDate. Moshi writes each property under the name given in its @Json
 * annotation. The secondary constructor copies the entity's fields. It turns a null category,
 * label or title into an empty string and reads the remaining values from extension properties
 * whose names end in OrEmpty.
 */
package jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate

import com.squareup.moshi.Json
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.entity.reviewOrEmpty
import jp.co.valnerio.lanbelix.entity.templateOrEmpty
import jp.co.valnerio.lanbelix.entity.templateOptionOrEmpty
import jp.co.valnerio.lanbelix.entity.levelOrEmpty
import jp.co.valnerio.lanbelix.entity.levelOptionOrEmpty
import jp.co.valnerio.lanbelix.entity.subCategoryOrEmpty
import jp.co.valnerio.lanbelix.entity.subCategoryOptionOrEmpty

data class PostUserQuizCategoryUsedDateRequestBody(
    @Json(name = "tid") var tid: String,
    @Json(name = "appUuid") var appUuid: String,
    @Json(name = "alcSkuId") var alcSkuId: String,
    @Json(name = "lanbelixChannel") var lanbelixChannel: String,
    @Json(name = "courseTypeReview") var courseTypeReview: String,
    @Json(name = "review") var review: String?,
    @Json(name = "courseTypeTemplate") var courseTypeTemplate: String,
    @Json(name = "template") var template: String,
    @Json(name = "templateOption") var templateOption: String,
    @Json(name = "courseTypeLevel") var courseTypeLevel: String,
    @Json(name = "level") var level: String,
    @Json(name = "levelOption") var levelOption: String,
    @Json(name = "subCategory") var subCategory: String,
    @Json(name = "subCategoryOption") var subCategoryOption: String
) {
    /**
     * The entity fields are mapped by position, not by name: uuid becomes tid, remark becomes
     * appUuid, memo becomes alcSkuId and tag becomes lanbelixChannel. Changing either side means
     * keeping this mapping in step. review is the only nullable property, so it is the one value
     * here that can reach the body as null.
     */
    constructor(entity: DBQuizCategoryUsedDate) : this(
        tid = entity.uuid,
        appUuid = entity.remark,
        alcSkuId = entity.memo,
        lanbelixChannel = entity.tag,
        courseTypeReview = entity.category ?: "",
        review = entity.reviewOrEmpty,
        courseTypeTemplate = entity.label ?: "",
        template = entity.templateOrEmpty,
        templateOption = entity.templateOptionOrEmpty,
        courseTypeLevel = entity.title ?: "",
        level = entity.levelOrEmpty,
        levelOption = entity.levelOptionOrEmpty,
        subCategory = entity.subCategoryOrEmpty,
        subCategoryOption = entity.subCategoryOptionOrEmpty
    )
}
