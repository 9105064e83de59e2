/*
 * Holds the optional array of strings read from a JSON object's "character" key.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharacterListEntity(
  @Json(name = "character")
  val character: Array<String>? = null
)
