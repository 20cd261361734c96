package unnamed

import android.view.animation.Animation
import com.bytedance.topgo.fragment.HomeFragment

/**
 * End of the VPN chart's one-step shift to the left: the oldest point is dropped and the chart is
 * drawn again in place, so the next shift starts from the same position.
 */
class SparkAnimationListener(private val fragment: HomeFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        val list = fragment.homeViewModel.vpnSpeedList
        if (!list.isNullOrEmpty()) {
            list.removeFirst()
        }
        fragment.vpnCardBinding.vChart.clearAnimation()
        fragment.lineChartAdapter?.updateData(list)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
