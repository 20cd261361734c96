package unnamed

import com.bytedance.topgo.fragment.HomeAppSearchFragment

// Stores the fragment's search history under the given cache key
@Suppress("UNCHECKED_CAST")
fun cacheSearchSaver(cacheKey: String, fragment: HomeAppSearchFragment) {
    (CacheManager.shared.holder().value as CacheManager?)
        ?.put(fragment.searchHistory, cacheKey)
}
