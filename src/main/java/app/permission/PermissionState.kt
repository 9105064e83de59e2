/*
 * Holds one runtime permission's status as Compose state: statusState is filled from checkStatus()
 * on construction and status reads it, so status changes only when a caller stores a new check.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

// 권한 상태 관리 클래스
class PermissionState(
    override val permission: String,
    val context: Context,
    val activity: Activity,
) : PermissionEntry {

    val statusState = mutableStateOf(checkStatus())

    override val status: PermissionStatus
        get() = statusState.value

    fun checkStatus(): PermissionStatus {
        val granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        if (granted) return PermissionStatus.Granted
        // Only reached when the permission is not granted; required is true when the system says a
        // rationale should be shown.
        val rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        return PendingStatus(required = rationale)
    }

}
