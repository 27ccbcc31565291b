/*
 * Wraps runtime permission checks and requests so callers can use them on any API level.
 */
package com.callatra.deazzleutility.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object PermissionUtils {

/**
 * True from API 23 onward, the first level with runtime permissions.
 */
fun isMarshmallowOrLater(): Boolean {
    return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1
}

/**
 * Below API 23 every permission counts as granted, since permissions are granted at install.
 */
fun hasPermission(activity: Activity, permission: String): Boolean {
    return !isMarshmallowOrLater() || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

fun hasPermission(context: Context, permission: String): Boolean {
    return !isMarshmallowOrLater() || ContextCompat.checkSelfPermission(
        context,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Below API 23 nothing is requested, so no result callback arrives.
 */
fun requestPermissions(activity: Activity, permission: Array<String>, requestCode: Int) {
    if (isMarshmallowOrLater())
        activity.requestPermissions(permission, requestCode)
}

fun requestPermissions(fragment: Fragment, permission: Array<String>, requestCode: Int) {
    if (isMarshmallowOrLater())
        fragment.requestPermissions(permission, requestCode)
}
}
