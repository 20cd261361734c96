/*
 * Privileged action that dispatches on kind. Kind 0 runs setup on a post-quantum BouncyCastle
 * provider, and kind 1 runs setup on the classic BouncyCastle provider. Any other kind treats
 * target as a Class and returns its enum constant fields, made accessible. The caller must pass a
 * target matching the kind, or the cast in run throws ClassCastException.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.jcajce.provider.BouncyCastlePQCProvider;

/**
 * Runs a provider's setup, or for kind 2 returns the accessible enum constant fields of a class.
 */
public final class PrivilegedSetupAction
    implements PrivilegedAction {
    public final int kind;
    public final Serializable target;

    public PrivilegedSetupAction(Serializable target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object run() {
        if (this.kind == 0) {
            BouncyCastlePQCProvider p = (BouncyCastlePQCProvider) target;
            p.setup();
        } else if (this.kind == 1) {
            BouncyCastleProvider p = (BouncyCastleProvider) target;
            p.setup();
        } else {
            // getDeclaredFields covers fields of every access level declared by that class, not
            // inherited ones.
            Field[] fields = ((Class) target).getDeclaredFields();

            List<Field> result = new ArrayList<Field>(fields.length);
            for (Field field : fields) {
                // Only enum constants are kept: an enum with constants A and B plus a static int
                // field yields just A and B.
                if (field.isEnumConstant()) {
                    result.add(field);
                }
            }

            fields = result.toArray(new Field[0]);
            // Accessibility is set on the whole array in one call, so the returned fields can be
            // read without access checks.
            AccessibleObject.setAccessible(fields, true);
            return fields;
        }

        // Kinds 0 and 1 return null once setup has run.
        return null;
    }
}
