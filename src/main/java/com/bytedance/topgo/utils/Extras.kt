/*
 * Both keys are read back from the starting intent, so sender and reader must use these exact
 * strings.
 */
package com.bytedance.topgo.utils

/** Intent extra keys of PushContainerActivity: which page it shows, and whether it needs the home screen under it. */
object Extras {
    const val KEY_EXTRA_PAGE_TYPE = "key_extra_page_type"
    const val KEY_EXTRA_NEED_HOME = "key_extra_need_home"
}
