package hash

import java.security.MessageDigest

/** The hex SHA-256 of a text (S3KindFile.getDataHash: the hash of a downloaded data file). */
object HashCalculator {
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
