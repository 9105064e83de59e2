/*
 * A string-keyed map that starts with its record type under "recordType".
 */
package jp.co.valnerio.lanbelix.domain.entity

class CKRecord(recordType: String): HashMap<String, Any>() {
    init {
        this.put("recordType", recordType)
    }
}
