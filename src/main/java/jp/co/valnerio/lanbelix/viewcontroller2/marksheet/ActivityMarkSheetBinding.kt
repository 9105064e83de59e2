package jp.co.valnerio.lanbelix.viewcontroller2.marksheet

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of activity_mark_sheet that the activity uses. */
class ActivityMarkSheetBinding(val root: ConstraintLayout, val child: Toolbar)
