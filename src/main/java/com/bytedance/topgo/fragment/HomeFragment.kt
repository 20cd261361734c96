package com.bytedance.topgo.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CacheManager
import unnamed.FragmentHomeBinding

class HomeFragment : Fragment() {
    private lateinit var mBinding: FragmentHomeBinding
    private var notifyMessages: ArrayList<WsNotifyMsgBean>? = null

    // Reads the cached notify messages off the main thread, then shows them.
    private fun loadNotifyInfoCache(cacheKey: String) {
        // The job is cancelled when the fragment's lifecycle is destroyed, so a late cache read
        // never reaches the view.
        lifecycleScope.launch {
            notifyMessages = withContext(Dispatchers.IO) {
                // If the holder has no value, or the cache has nothing, this yields null, and the
                // nullable cast lets null pass through.
                CacheManager.getHolder().value?.readCache(
                    cacheKey,
                    object : TypeToken<List<WsNotifyMsgBean>>() {}.type
                ) as ArrayList<WsNotifyMsgBean>?
            }
            // This runs back on the main thread once the IO block returns.
            mBinding.notifyView.setNotifyList(notifyMessages)
        }
    }

    private fun saveNotifyInfoCache(cacheKey: String) {
        lifecycleScope.launch {
            // Saves whatever notifyMessages holds at this moment, null included; nothing is saved
            // when the holder is empty.
            CacheManager.getHolder().value?.saveCache(notifyMessages, cacheKey)
        }
    }

    private fun saveNotifyListCache(
        cacheKey: String,
        list: ArrayList<WsNotifyMsgBean>?
    ) {
        lifecycleScope.launch {
            CacheManager.getHolder().value?.saveCache(list, cacheKey)
        }
    }

}
