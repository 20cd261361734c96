/*
 * Runtime-retained annotation for event subscriber methods, with defaults of the posting thread
 * mode, non-sticky delivery and priority 0.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.ThreadMode;

@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {

  public abstract ThreadMode threadMode() default ThreadMode.POSTING;

  public abstract boolean sticky() default false;

  public abstract int priority() default 0;
}
