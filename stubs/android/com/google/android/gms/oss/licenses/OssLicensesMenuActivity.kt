// Stand-in for Google Play services' OSS licences screen (play-services-oss-licenses is not served): the
// screen opens with the title the app sets and one line saying the licence list is not bundled here.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class OssLicensesMenuActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityTitle?.let { title = it }
        setContentView(TextView(this).apply { text = "Open source licences are not bundled in this build." })
    }

    companion object {
        private var activityTitle: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
