// Stand-in for Firebase's older Kotlin entry object (see ../FirebaseApp.kt).
package com.google.firebase.ktx

object Firebase
