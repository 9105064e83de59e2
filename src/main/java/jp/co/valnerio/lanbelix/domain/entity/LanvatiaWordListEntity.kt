/*
 * Holds the optional array of CharacterListEntity objects read from a JSON "word" key.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanvatiaWordListEntity(
  @Json(name = "word")
  val word: Array<CharacterListEntity>? = null
)
