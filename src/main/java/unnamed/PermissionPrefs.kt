/*
 * Opens the "permission" store once per instance; callers read and write its flags directly.
 */
package unnamed

import com.tencent.mmkv.MMKV

/** Flags about permission prompts already shown ("camera_tips_showed", "..._never_ask"). */
class PermissionPrefs {
    @JvmField
    val prefs: MMKV = MMKV.mmkvWithID("permission")
}
