/*
 * Two functions map an id through fixed lists of pairs, in either direction, and return the input
 * unchanged when no pair matches. A flag picks the direction: true maps the left value to the
 * right one, and false maps back.
 */
package jp.co.valnerio.lanbelix.domain.entity

fun convertAlcSkuId(alcSkuId: String, forServer: Boolean): String {
    // サーバ用に変換する場合は左側->右側
    // サーバ用から戻す場合は右側->左側
    val converterParaList = listOf(
        Pair<String,String>("7015032","9580344"),
        Pair<String,String>("7013076","9590867"),
        Pair<String,String>("7011014","9581103"),
        Pair<String,String>("7011015","9581104"),
        Pair<String,String>("7012035","9580158"),
        Pair<String,String>("7011090","9580023"),
        Pair<String,String>("7016005","9580391"),
        Pair<String,String>("7012048","9580141"),
        Pair<String,String>("7014037","9580278")
    )

    // The default is the input itself, so an id that is not in the list passes through as it is.
    var out = alcSkuId
    if (forServer) {
        // The loop does not stop at the first match. If a value appeared twice, the last pair that
        // matches would win.
        for (paraList in converterParaList) {
            if (paraList.first == alcSkuId) {
                out = paraList.second
            }
        }
    } else {
        for (paraList in converterParaList) {
            if (paraList.second == alcSkuId) {
                out = paraList.first
            }
        }
    }

    return out
}

fun convertSpecialProductId(alcSkuId: String, forProductId: Boolean): String {
    // forProductIdの場合は左側->右側（例: 9581166.2→9581166）、それ以外は右側->左側

    val converterParaList = listOf(
        Pair<String,String>("9581166.2", "9581166"),
        Pair<String,String>("9581300.2", "9581300"),
        Pair<String,String>("9580135.2", "9580135"),
        Pair<String,String>("9581234.2", "9581234"),
        Pair<String,String>("9581235.2", "9581235")
    )

    var out = alcSkuId
    if (forProductId) {
        for (paraList in converterParaList) {
            if (paraList.first == alcSkuId) {
                out = paraList.second
            }
        }
    } else {
        // Reverse example: "9580135" with forProductId false matches the third pair and returns
        // "9580135.2".
        for (paraList in converterParaList) {
            if (paraList.second == alcSkuId) {
                out = paraList.first
            }
        }
    }

    return out
}
