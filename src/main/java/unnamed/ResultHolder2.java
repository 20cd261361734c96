/*
 * Holds a value or an error, depending on which constructor was used; the other field stays null.
 */
package unnamed;

import java.util.Arrays;

public final class ResultHolder2 {

    public final Object value;

    public final Throwable error;

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResultHolder2)) {
            return false;
        }
        ResultHolder2 resultHolder2 = (ResultHolder2) o;
        Object obj = this.value;
        // Two holders are equal when their values are equal, or when both errors are present and
        // print the same, so two IOException("x") instances match. A holder with a null value and
        // no error equals only itself.
        if (obj != null && obj.equals(resultHolder2.value)) {
            return true;
        }
        Throwable th = this.error;
        if (th != null && resultHolder2.error != null) {
            return th.toString().equals(resultHolder2.error.toString());
        }
        return false;
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.value, this.error == null ? null : this.error.toString()});
    }

    public ResultHolder2(Object obj) {
        this.value = obj;
        this.error = null;
    }

    public ResultHolder2(Throwable th) {
        this.error = th;
        this.value = null;
    }
}
