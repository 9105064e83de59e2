/*
 * Converts PostLibraryQuizCategoryUsedDateRequestBody to and from JSON for Moshi, using one String
 * adapter for all four properties. Reading matches each key against a fixed options table, stores
 * the values in nullable locals and skips unknown keys. The object is built only after the whole
 * JSON object has been consumed. Writing emits the four keys in a fixed order and rejects a null
 * value.
 */
package jp.co.valnerio.lanbelix.network.request.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostLibraryQuizCategoryUsedDateRequestBody>() {
    /**
     * The order of this list fixes the indices that selectName returns and that fromJson's when
     * branches expect, so reordering it without changing the branches would put values in the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "alcsku_id", 
        "date", 
        "category_main", 
        "category_sub",
    )

    /**
     * A single non-null String adapter serves all four fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "alcSkuId",
    )

    override fun toString(): String =
        buildString(64) {
            append("GeneratedJsonAdapter(").append("PostLibraryQuizCategoryUsedDateRequestBody").append(')')
        }

    /**
     * If a key appears twice, its last value wins. An explicit JSON null throws unexpectedNull at
     * once, while an absent key throws missingProperty only after the object ends.
     */
    override fun fromJson(reader: JsonReader): PostLibraryQuizCategoryUsedDateRequestBody = reader.run {
        var alcSkuId: String? = null
        var date: String? = null
        var categoryMain: String? = null
        var categorySub: String? = null
        beginObject()
        while (hasNext()) {
            when (this.selectName(this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.options)) {
                0 -> alcSkuId = this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.stringAdapter.fromJson(this)
                     ?: throw unexpectedNull("alcSkuId", "alcsku_id", this)

                1 -> date = this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.stringAdapter.fromJson(this)
                     ?: throw unexpectedNull("date", "date", this)

                2 -> categoryMain = this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.stringAdapter
                     .fromJson(this)
                     ?: throw unexpectedNull("categoryMain", "category_main", this)

                3 -> categorySub = this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.stringAdapter
                     .fromJson(this)
                     ?: throw unexpectedNull("categorySub", "category_sub", this)

                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // Both the unknown name and its whole value, including any nested object or
                    // array, are consumed so that the next hasNext sees the following key.
                    skipValue()
                }
            }
        }
        endObject()
        // Example: {"alcsku_id":"a","date":"d","category_main":"m"} fails here with
        // missingProperty for categorySub.
        PostLibraryQuizCategoryUsedDateRequestBody(
            alcSkuId = alcSkuId ?: throw missingProperty(
                "alcSkuId",
                "alcsku_id",
                this,
            ),
            date = date ?: throw missingProperty("date", "date", this),
            categoryMain = categoryMain ?: throw missingProperty(
                "categoryMain",
                "category_main",
                this,
            ),
            categorySub = categorySub ?: throw missingProperty(
                "categorySub",
                "category_sub",
                this,
            ),
        )
    }

    /**
     * The adapter is non-nullable, so callers holding a possibly null value need the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: PostLibraryQuizCategoryUsedDateRequestBody?): Unit = writer.run {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        beginObject()
        this.name("alcsku_id")
        this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.stringAdapter.toJson(
            this,
            value_.alcSkuId,
        )

        this.name("date")
        this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.stringAdapter.toJson(
            this,
            value_.date,
        )

        this.name("category_main")
        this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.stringAdapter.toJson(
            this,
            value_.categoryMain,
        )

        this.name("category_sub")
        this@PostLibraryQuizCategoryUsedDateRequestBodyJsonAdapter.stringAdapter.toJson(
            this,
            value_.categorySub,
        )

        endObject()
    }
}
