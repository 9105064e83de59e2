package app.di

import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.model.braze.BrazeInAppMessageManagerListener

// The app's one in-app message listener: BrazeLifecycleListener points it at the activity in front,
// and Braze's in-app message manager asks it whether a message may show there.
private val inAppMessageListener = BrazeInAppMessageManagerListener()

val MyApplication.brazeInAppMessageListener: BrazeInAppMessageManagerListener
    get() = inAppMessageListener
