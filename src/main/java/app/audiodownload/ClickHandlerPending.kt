// Kind 16 (the permission screen's settings redirect: jp.co.valnerio.lanbelix.ui.permission.PermissionFragment)
// of the merged ClickHandler: nothing in the tree builds this kind and no file holds the class it
// needs. Moved here unchanged; this file stays out of the build.
package app.audiodownload

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import jp.co.valnerio.lanbelix.ui.permission.PermissionFragment

    // in ClickHandler.onClick, when (tag):
            16 -> run {
                val fragment = payload as PermissionFragment
                // The dialog may be null; the settings page still opens.
                val dialog = source as Dialog?
                if (dialog != null) {
                    dialog.dismiss()
                }
                val intent = Intent()
                // Opens this app's system details page, where the user can change its permissions.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val packageName = fragment.requireActivity().packageName
                intent.setData(Uri.fromParts("package", packageName, null))
                fragment.requireActivity().startActivity(intent)
                // Reported as not granted, since the user has only been sent to settings.
                fragment.sendPermissionResult(false)
            }
