package json

/**
 * The form in which a book usage's JSON is kept in its row: the server's JSON text as it came, which
 * BookUsageRepository.getBookUsage parses straight back.
 */
object JsonEncoder {
    @JvmStatic
    fun encode(json: String): String = json
}
