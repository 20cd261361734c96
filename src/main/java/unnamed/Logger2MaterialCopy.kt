/*
 * Builds a circular reveal for a View whose reveal state is held in a RevealInfo, pairing two
 * animators in one AnimatorSet. An ObjectAnimator drives the target through RevealProperty with
 * PointEvaluator.instance towards the end centre and radius. At the same time, the platform reveal
 * from ViewAnimationUtils clips the View itself from the current radius to the end radius. The
 * RevealInfo must be set before the call, because the starting radius is read from it.
 */
package unnamed

// Part of Logger2 (R8 merged it into it) that copies Material Components (circularreveal.CircularRevealCompat.createCircularReveal); out of the build: the app uses Material.
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel
import com.bytedance.topgo.bean.FlagResultListBean

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

import org.json.JSONObject
import com.google.gson.internal.`$Gson$Preconditions`

object Logger2 {
    /**
     * target must be a View that already carries a RevealInfo, whose radius becomes the starting
     * radius of the reveal. The centre is truncated to whole pixels, and both animations run
     * together.
     */
    fun createRevealAnimator(target: RevealTarget, centerX: Float, centerY: Float, endRadius: Float): AnimatorSet {
        // Given a single value, ObjectAnimator takes its start from the property's current value
        // when it starts, so only the end RevealInfo is supplied.
        val translationX = ObjectAnimator.ofObject<RevealTarget, RevealInfo>(
            target,
            RevealProperty.property,
            PointEvaluator.instance,
            *arrayOf(
                RevealInfo(centerX, centerY, endRadius)
            )
        )
        val revealInfo = target.revealInfo
            ?: throw IllegalStateException("Caller must set a non-null RevealInfo before calling this.")

        val radius = revealInfo.radius
        // For example, a centre of (10.7, 3.2) is revealed around pixel (10, 3), while both radii
        // stay floats.
        val circularReveal =
            ViewAnimationUtils.createCircularReveal(target as View, centerX.toInt(), centerY.toInt(), radius, endRadius)

        val animatorSet = AnimatorSet()
        // playTogether starts both animators at once, so the RevealInfo and the platform clip move
        // in step.
        animatorSet.playTogether(translationX, circularReveal)
        return animatorSet
    }

}
