package splash

import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The end of the startup chain: the subscription step (SplashResultLambda kind 7) runs on the main thread. */
internal suspend fun splashLoadCoroutine(activity: SplashActivityV2) {
    withContext(Dispatchers.Main) {
        SplashStepLambda(activity, 0).invoke()
        SplashResultLambda(activity, 7).invoke(null)
    }
}
