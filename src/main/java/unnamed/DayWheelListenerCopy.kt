package unnamed

import com.zaltatro.cast.common.config.ConfigManager
import com.zaltatro.cast.common.config.IConfigListener

// DayWheelListener's IConfigListener role: a copy of the cast SDK's ConfigManager fetch lambda.
// Out of the build (copy of the cast SDK).
class DayWheelListenerCopy(
    val target: Any?,
    val extra: Any?
) : IConfigListener {

    override fun onFetchResult() {
        ConfigManager.a(target as ConfigManager, extra as IConfigListener)
    }
}
