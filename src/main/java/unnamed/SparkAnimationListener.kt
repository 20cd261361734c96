/*
 * Reacts only to the end of the chart animation: it clears the animation from the chart view and
 * hands the view model's current speed list to the chart adapter. A null adapter skips the redraw,
 * and start and repeat are ignored.
 */
package unnamed

import android.view.animation.Animation
import com.bytedance.topgo.fragment.HomeFragment

/**
 * End of the VPN chart's one-step shift to the left (updateSpeedChart has already dropped the
 * oldest point): the chart is drawn again in place, so the next shift starts from the same position.
 */
class SparkAnimationListener(private val fragment: HomeFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        fragment.vpnCardBinding.vChart.clearAnimation()
        fragment.lineChartAdapter?.updateData(fragment.homeViewModel.vpnSpeedList)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
