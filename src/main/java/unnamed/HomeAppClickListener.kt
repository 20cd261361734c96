/*
 * Takes the tapped app as result and puts it first in the fragment's search history, starting a
 * new list if there is none. It then saves the history through cacheSearchSaver under the
 * lowercased MD5 of the fragment's cacheKey.
 */
package unnamed

import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.fragment.HomeAppSearchFragment

/**
 * A tap on an app in the search results (kind 11): the app moves to the front of the search
 * history, and the history is written back under the key the search screen reads when it opens.
 * An app already in the history (same id and name) is moved, not added twice.
 */
class HomeAppClickListener(
    private val fragment: HomeAppSearchFragment,
    val kind: Int,
) : ResultCallback {
    override fun onResult(result: Any?) {
        // A null result returns at once and leaves the history unchanged.
        val app = result as LabInfoBean? ?: return
        val history = fragment.searchHistory ?: ArrayList()
        history.remove(app)
        history.add(0, app)
        fragment.searchHistory = history
        cacheSearchSaver(Md5Util.getStringMd5(fragment.cacheKey).lowercase(), fragment)
    }
}
