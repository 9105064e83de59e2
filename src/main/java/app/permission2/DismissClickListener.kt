/*
 * Handles a permission dialog's button. It dismisses the dialog, then either reports a denied
 * result to the fragment or launches the media permission request. When both flags are false, the
 * click only dismisses.
 */
package app.permission2

import android.app.Dialog
import android.view.View
import jp.co.valnerio.lanbelix.ui.permission.PermissionFragment

class DismissClickListener(
  val dialog: Dialog?,
  val dismissOnly: Boolean,
  val fragment: PermissionFragment,
  val requestPermissions: Boolean
) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    dialog?.dismiss()
    if (dismissOnly){
      fragment.sendPermissionResult(false)
    }else{
      if (requestPermissions){
        val requestPermission = MediaPermissions.permissions
        fragment.resultLauncher.launch(requestPermission)
      }
    }
  }
}
