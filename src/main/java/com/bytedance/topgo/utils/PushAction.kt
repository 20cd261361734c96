package com.bytedance.topgo.utils

/** Page types PushContainerActivity shows (Extras.KEY_EXTRA_PAGE_TYPE). */
object PushAction {
    /** The app search page (HomeAppSearchFragment). */
    const val ACTION_SEARCH = "search"
}
