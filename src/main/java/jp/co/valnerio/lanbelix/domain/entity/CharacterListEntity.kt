package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json as o_2
import com.squareup.moshi.JsonClass as s

/**
 * A missing "character" key leaves the array null, not empty.
 */
@s(generateAdapter = true)
data class CharacterListEntity(
  @o_2(name = "character")
  val character: Array<String>? = null
)
