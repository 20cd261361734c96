/*
 * Writes a load result into one of HomeViewModel's LiveData by kind, and any kind other than 0 or
 * 1 goes to userInfo. A failure's Throwable is passed to handleNetworkError together with false.
 */
package unnamed

import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.viewmodel.HomeViewModel

/**
 * Result of a HomeViewModel load: kind 0 is the lab list, 1 the VPN setting, 2 the user info.
 * A success goes into the matching LiveData, a failure to handleNetworkError.
 */
class HomeViewModelCallback(private val viewModel: HomeViewModel, private val kind: Int) : AbstractDataHolder(viewModel) {

    @Suppress("UNCHECKED_CAST")
    override fun loadSuccess(result: Any?) {
        when (kind) {
            // The list cast is unchecked, so a wrong element type shows up only when an element is
            // read.
            0 -> viewModel.labList.value = result as List<LabInfoBean>?
            1 -> viewModel.settingInfo.value = result
            else -> viewModel.userInfo.value = result
        }
    }

    override fun loadFail(error: Throwable) {
        viewModel.handleNetworkError(error, false)
    }
}
