/*
 * Launches AuthPermissionActivity through LoginScreens and reads each row's texts. For the camera
 * row it takes the request the page made from Robolectric's shadow, grants the permission and
 * feeds the grant back through onRequestPermissionsResult. For the location row it feeds back a
 * denial. It then expects the app-details settings Intent for this package, with the row still
 * offering to set the permission.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginScreens
import com.bytedance.topgo.loginv2.activity.LoginScreens.tap
import com.bytedance.topgo.loginv2.activity.LoginScreens.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Permission page (J04): each row asks the system for its permission; granted rows say so, refused ones lead to the app's settings. */
@RunWith(RobolectricTestRunner::class)
class AuthPermissionActivityTest {
    @Test
    fun tapAsksForThePermission_grantMarksTheRow_refusalOpensTheAppSettings() {
        val page = LoginScreens.launch(AuthPermissionActivity::class.java)
        val set = page.getString(R.string.authorize_permission_button_text_set)
        val granted = page.getString(R.string.authorize_permission_button_text_granted)
        // Only the set or granted label is kept from the row's texts, so the list shows which
        // state the row is in.
        assertEquals(listOf(set), texts(page.findViewById(R.id.il_camera)).filter { it == set || it == granted })
        assertEquals(listOf("Lets the app scan QR codes", "Camera"), texts(page.findViewById(R.id.tv_auth_camera)) + texts(page.findViewById(R.id.il_camera)).filter { it != set })

        tap(page.findViewById(R.id.il_camera))
        val request = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Granting in the shadow as well keeps later permission checks in step with the result
        // delivered below.
        shadowOf(page.application).grantPermissions(Manifest.permission.CAMERA)
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(granted), texts(page.findViewById(R.id.il_camera)).filter { it == set || it == granted })

        tap(page.findViewById(R.id.il_location))
        val location = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), location.requestedPermissions.toList())
        page.onRequestPermissionsResult(location.requestCode, location.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val settings = shadowOf(page).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings page is opened for this app's own package through a package: Uri.
        assertEquals("package:" + page.packageName, settings.dataString)
        assertTrue(texts(page.findViewById(R.id.il_location)).contains(set))
    }
}
