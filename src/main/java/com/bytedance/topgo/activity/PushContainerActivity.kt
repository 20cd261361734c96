/*
 * Reads the page key from the launching intent, builds the matching fragment and commits it as the
 * only back-stack entry. The back-stack listener is registered first, so it can end the activity
 * once that entry is popped.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.fragment.HomeAppSearchFragment
import com.bytedance.topgo.utils.Extras
import com.bytedance.topgo.utils.PushAction
import com.byteplus.sealsuite.R
import unnamed.ActivityHelper

/**
 * Shows one page, named by Extras.KEY_EXTRA_PAGE_TYPE, as a fragment on the back stack; the screen
 * closes when the page pops itself.
 */
class PushContainerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(R.layout.activity_push_container)
        // Registered before the fragment is added, so that popping the only entry, which takes the
        // count from 1 to 0, finishes the activity.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            }
        }
        // On recreation the fragment manager restores the fragment and back stack itself, so
        // adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = when (intent.getStringExtra(Extras.KEY_EXTRA_PAGE_TYPE)) {
                PushAction.ACTION_SEARCH -> HomeAppSearchFragment()
                else -> null
            }
            // Any other key, including a missing extra, gives null, and the screen closes without
            // content.
            if (fragment == null) {
                finish()
                return
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }
}
