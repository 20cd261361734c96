/*
 * Runtime-visible annotation carrying a Class value and a nullSafe flag that defaults to true.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConvertWith {
    Class value();

    boolean nullSafe() default true;
}
