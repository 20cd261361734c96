/*
 * Bundles three reflected Method references passed in together; every field is final and is set
 * once in the constructor.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectedMethods {
    public final Method getterMethod;
    public final Method setterMethod;
    public final Method builderMethod;

    public ReflectedMethods(Method getterMethod, Method setterMethod, Method builderMethod) {
        this.getterMethod = getterMethod;
        this.setterMethod = setterMethod;
        this.builderMethod = builderMethod;
    }
}
