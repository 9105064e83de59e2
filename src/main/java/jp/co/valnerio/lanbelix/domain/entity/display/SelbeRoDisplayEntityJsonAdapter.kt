/*
 * Converts SelbeRoDisplayEntity to and from a JSON object with seven named fields. fromJson
 * accepts the names in any order and keeps each value in a nullable local. It skips unknown names,
 * then builds the entity, and it throws when one of the six required fields is missing or null.
 * toJson writes all seven names in a fixed order. Plain fields go through the given Moshi and
 * nested parts through a derived one.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date

/**
 * The course tops serialize this entity with a plain Moshi, which finds this adapter through
 * @JsonClass. Its parts (study graph, quiz category infos, thumbnails) carry no adapter of their
 * own, so they are read and written as the home display's are: dates as RFC 3339 text, the Kotlin
 * classes by their properties. courseId is @Transient and stays out of the JSON.
 */
class SelbeRoDisplayEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SelbeRoDisplayEntity>() {

  /**
   * The index of each name must match its branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "courseType", "studyGraph",
      "latestQuiz", "hasLatestQuiz", "reviewQuizList", "studyBooks")

  /**
   * A copy of the given Moshi with a null-tolerant RFC 3339 Date adapter and Kotlin reflection
   * added; only the nested part adapters are taken from it.
   */
  private val parts: Moshi = moshi.newBuilder()
      .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
      .add(KotlinJsonAdapterFactory())
      .build()

  /**
   * The string, enum and boolean fields use the given Moshi unchanged; the trailing name only
   * labels the field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  private val courseTypeAdapter: JsonAdapter<CourseType> =
      moshi.adapter(CourseType::class.java, emptySet(), "courseType")

  private val studyGraphAdapter: JsonAdapter<StudyGraph> =
      parts.adapter(StudyGraph::class.java, emptySet(), "studyGraph")

  /**
   * The type is nullable because latestQuiz is the only field the entity may leave null.
   */
  private val nullableQuizCategoryInfoAdapter: JsonAdapter<QuizCategoryInfo?> =
      parts.adapter(QuizCategoryInfo::class.java, emptySet(), "latestQuiz")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasLatestQuiz")

  private val listOfQuizCategoryInfoAdapter: JsonAdapter<List<QuizCategoryInfo>> =
      parts.adapter(Types.newParameterizedType(List::class.java, QuizCategoryInfo::class.java), emptySet(),
      "reviewQuizList")

  private val listOfThumbnailAdapter: JsonAdapter<List<Thumbnail>> =
      parts.adapter(Types.newParameterizedType(List::class.java, Thumbnail::class.java), emptySet(),
      "studyBooks")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SelbeRoDisplayEntity").append(')') }

  override fun fromJson(reader: JsonReader): SelbeRoDisplayEntity {
    // Every local starts null, so after the loop a null means the name was never read.
    var type: String? = null
    var courseType: CourseType? = null
    var studyGraph: StudyGraph? = null
    var latestQuiz: QuizCategoryInfo? = null
    var hasLatestQuiz: Boolean? = null
    var reviewQuizList: List<QuizCategoryInfo>? = null
    var studyBooks: List<Thumbnail>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the name's index in options, or -1 for a name not listed; for example,
      // "courseType" gives 1.
      when (reader.selectName(options)) {
        // A required field given as JSON null fails at once, and the error names the field and the
        // reader's path.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> courseType = courseTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("courseType",
            "courseType", reader)
        2 -> studyGraph = studyGraphAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studyGraph",
            "studyGraph", reader)
        // latestQuiz is nullable and defaults to null, so an absent or null value leaves it null.
        3 -> latestQuiz = nullableQuizCategoryInfoAdapter.fromJson(reader)
        4 -> hasLatestQuiz = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasLatestQuiz",
            "hasLatestQuiz", reader)
        5 -> reviewQuizList = listOfQuizCategoryInfoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("reviewQuizList", "reviewQuizList", reader)
        6 -> studyBooks = listOfThumbnailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studyBooks",
            "studyBooks", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value under an unknown name is skipped whole, including nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    // This consumes the closing brace, so the reader is left after this object.
    reader.endObject()
    // A field absent from the JSON throws missingProperty, checked in argument order; for example,
    // {"type":"a"} alone fails on courseType.
    return SelbeRoDisplayEntity(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        courseType = courseType ?: throw Util.missingProperty("courseType", "courseType", reader),
        studyGraph = studyGraph ?: throw Util.missingProperty("studyGraph", "studyGraph", reader),
        latestQuiz = latestQuiz,
        hasLatestQuiz = hasLatestQuiz ?: throw Util.missingProperty("hasLatestQuiz", "hasLatestQuiz", reader),
        reviewQuizList = reviewQuizList ?: throw Util.missingProperty("reviewQuizList", "reviewQuizList",
            reader),
        studyBooks = studyBooks ?: throw Util.missingProperty("studyBooks", "studyBooks", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SelbeRoDisplayEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("courseType")
    courseTypeAdapter.toJson(writer, value_.courseType)
    writer.name("studyGraph")
    studyGraphAdapter.toJson(writer, value_.studyGraph)
    // A null latestQuiz is handed to the nested adapter; fromJson reads it back as null whether it
    // was written or left out.
    writer.name("latestQuiz")
    nullableQuizCategoryInfoAdapter.toJson(writer, value_.latestQuiz)
    writer.name("hasLatestQuiz")
    booleanAdapter.toJson(writer, value_.hasLatestQuiz)
    writer.name("reviewQuizList")
    listOfQuizCategoryInfoAdapter.toJson(writer, value_.reviewQuizList)
    writer.name("studyBooks")
    listOfThumbnailAdapter.toJson(writer, value_.studyBooks)
    writer.endObject()
  }
}
