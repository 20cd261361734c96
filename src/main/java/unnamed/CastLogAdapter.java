package unnamed;

import com.zaltatro.cast.common.api.ILogger;

/**
 * Adapter for the cast logger output.
 *
 * <p>Forwards every message to the app's loggers, prefixed with " (cast) _".
 */
public final class CastLogAdapter implements ILogger {

  /**
   * Stateless, so this one instance serves all callers.
   */
  public static final CastLogAdapter INSTANCE = new CastLogAdapter();

  /** The same instance under the name the cast screen reads. */
  public static final CastLogAdapter instance = INSTANCE;

  @Override
  public void onInfo(String tag, String message) {
    // Info, warn, verbose and debug all take the same LogUtils call, so their levels are not told
    // apart there.
    LogUtils.logConcatPair(" (cast) _", message, tag);
  }

  @Override
  public void onError(String tag, String message) {
    // Only errors go to Logger2; this form passes a null throwable.
    Logger2.logError(tag, " (cast) _" + message, null);
  }

  @Override
  public void onError(String tag, String message, Throwable throwable) {
    Logger2.logError(tag, " (cast) _" + message, throwable);
  }

  @Override
  public void onWarn(String tag, String message) {
    LogUtils.logConcatPair(" (cast) _", message, tag);
  }

  @Override
  public void onVerbose(String tag, String message) {
    LogUtils.logConcatPair(" (cast) _", message, tag);
  }

  @Override
  public void onDebug(String tag, String message) {
    LogUtils.logConcatPair(" (cast) _", message, tag);
  }
}
