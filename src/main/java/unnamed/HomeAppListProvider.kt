/*
 * Runs one of three fragment actions chosen by kind. Kind 0 wraps the fragment's activity in an
 * ActivityDelegate, kind 1 requests app groups, and any other kind requests all apps. Only kind 0
 * returns a real value; the others return Unit.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.topgo.fragment.HomeAppListFragment

class HomeAppListProvider(
    private val fragment: HomeAppListFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // The cast throws if the fragment has no activity or its host is not an
                // AppCompatActivity.
                val activity = fragment.activity as AppCompatActivity
                return ActivityDelegate(activity)
            }
            1 -> {
                // The callback builds a kind 2 provider, so whenever the view model runs it, the
                // full app list is requested as well.
                fragment.viewModel.getAppGroups { HomeAppListProvider(fragment, 2).invoke() }
                return Unit
            }
            else -> {
                fragment.viewModel.getAllApp()
                return Unit
            }
        }
    }
}
