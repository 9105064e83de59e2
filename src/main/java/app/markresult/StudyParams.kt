package app.markresult

import app.download2.MarkSheetHelper
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommon

/** The mark sheet the screens of one exam share, kept while they come and go (one instance for the app). */
class StudyParams {
    var markSheetModel: MarkSheetHelper? = null
    var markSheetCommon: MarkSheetCommon? = null
}
