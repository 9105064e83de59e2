/*
 * Carries out one walkthrough event. Most events navigate the walkthrough graph to a named route
 * with preset nav options. FourthStepEvent opens the course login activity, OfferEvent shows the
 * offer dialog, and Callback finishes the activity with the closeInitialGuidance flag set. An
 * event matching none of the branches does nothing.
 */
package app.search

import android.app.Activity
import android.content.Intent
import androidx.navigation.NavController
import androidx.navigation.navOptions
import app.renrovia.OfferDialogFragment
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity

suspend fun walkthroughEventEffect(event: SearchDefaults, navigation: NavController, activity: WalkthroughActivity) {
    when (event) {
        is AttributePermissionEvent -> {
            navigation.navigate(
                "attributePermission",
                navOptions(NavigationOptionsBuilder.attributePermission)
            )
        }
        is FourthStepEvent -> {
            activity.startActivity(Intent(activity, CourseLoginActivity::class.java))
        }
        is AttributePermissionUpdateEvent -> {
            // Same route as the AttributePermissionEvent branch; only the nav options differ.
            navigation.navigate(
                "attributePermission",
                navOptions(NavigationOptionsBuilder.attributePermissionUpdate)
            )
        }
        is FirstStepEvent -> {
            navigation.navigate(
                "attributeCollection",
                navOptions(NavigationOptionsBuilder.attributeCollection)
            )
        }
        is OfferEvent -> {
            val dialog = OfferDialogFragment().apply { tracker = null }
            // The tag lets the fragment manager find this dialog later by name.
            dialog.show(activity.supportFragmentManager, "OfferDialog")
        }
        is EndOnboardingEvent -> {
            // Routes are matched by exact string, so this one must stay spelled as the graph
            // registers it.
            navigation.navigate(
                "endOnboaring",
                navOptions(NavigationOptionsBuilder.endOnboarding)
            )
        }
        is ThirdStepEvent -> {
            navigation.navigate(
                "autoTrialPresent",
                navOptions(NavigationOptionsBuilder.autoTrialPresent)
            )
        }
        // Callback is matched by equals rather than by type.
        Callback -> {
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("closeInitialGuidance", true)
            })
            activity.finish()
        }
    }
}
