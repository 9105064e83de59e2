// Stand-in for the Auth0 Android SDK: the browser options of the sign-in (and sign-out) page.
package com.auth0.android.provider

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class CustomTabsOptions private constructor() : Parcelable {
    /** The package of a browser that can show the page, or null when the device has none. */
    fun getPreferredPackage(pm: PackageManager): String? =
        pm.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), 0)?.activityInfo?.packageName

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    class Builder {
        fun build() = CustomTabsOptions()
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()

        @JvmField val CREATOR = object : Parcelable.Creator<CustomTabsOptions> {
            override fun createFromParcel(source: Parcel) = CustomTabsOptions()
            override fun newArray(size: Int) = arrayOfNulls<CustomTabsOptions>(size)
        }
    }
}
