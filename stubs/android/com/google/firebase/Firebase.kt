// Stand-in for Firebase's Kotlin entry object (see FirebaseApp.kt).
package com.google.firebase

object Firebase
