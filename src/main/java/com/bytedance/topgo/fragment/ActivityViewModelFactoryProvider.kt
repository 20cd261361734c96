/*
 * Lazily returns the host activity's default ViewModel factory; invoking it before the fragment is
 * attached throws, because requireActivity is used.
 */
package com.bytedance.topgo.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
