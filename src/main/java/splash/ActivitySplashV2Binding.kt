package splash

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of activity_splash_v2 that the splash screen uses. */
class ActivitySplashV2Binding(val root: ConstraintLayout, val statusText: TextView)
