package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json as o_2
import com.squareup.moshi.JsonClass as s

/**
 * Entries reuse CharacterListEntity; a missing "word" key leaves the array null.
 */
@s(generateAdapter = true)
data class LanvatiaWordListEntity(
  @o_2(name = "word")
  val word: Array<CharacterListEntity>? = null
)
