package markresult

import app.download2.MarkSheetHelper
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommon

/**
 * The mark sheet the screens of one exam share, kept while they come and go: one instance for the
 * app, made by the view-model factory under the companion's lock.
 */
class MarkSheetCache {
    var model: MarkSheetHelper? = null
    var common: MarkSheetCommon? = null

    companion object {
        var instance: MarkSheetCache? = null
    }
}
