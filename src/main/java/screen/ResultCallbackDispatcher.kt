package screen

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.lanbelix.viewflow.BaseGuidanceActivity

// The result of a screen that another one launched; kind 11 is the guidance screen closing over
// a BaseGuidanceActivity, which then runs what checkGuidance put off.
class ResultCallbackDispatcher(private val activity: BaseGuidanceActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            11 -> {
                activity.guidanceShown = false
                activity.onGuidanceDone()
            }
        }
    }
}
