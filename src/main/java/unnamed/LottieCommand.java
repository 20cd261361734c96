/*
 * Lists six Lottie command kinds, with ordinals in declaration order from SET_ANIMATION to
 * PLAY_OPTION.
 */
package unnamed;

public enum LottieCommand {
    SET_ANIMATION,
    SET_PROGRESS,
    SET_REPEAT_MODE,
    SET_REPEAT_COUNT,
    SET_IMAGE_ASSETS,
    PLAY_OPTION
}
