/*
 * Implements vo1's memory access operations over a sun.misc.Unsafe, with an int mode stored at
 * construction. Every method here behaves the same for mode 0 and for any other mode. Byte and
 * boolean access on an object goes through wo1, where the static flag wo1.h chooses between the
 * h/l pair and the i/m pair. Double and float access reuse the long and int accessors through bit
 * conversion. Operations that take only an address, with no object, throw
 * UnsupportedOperationException.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends vo1 {
    public final int mode;

    public UnsafeMemoryAccessor(Unsafe unsafe, int i) {
        super(unsafe);
        this.mode = i;
    }

    @Override // unnamed.vo1
    public final void c(long j, byte[] bArr, long j2, long j3) {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // unnamed.vo1
    public final boolean d(Object obj, long j) {
        switch (this.mode) {
            case 0:
                boolean z = wo1.h;
                if (z) {
                    return wo1.h(obj, j) != 0;
                }
                return wo1.i(obj, j) != 0;
            default:
                boolean z2 = wo1.h;
                if (z2) {
                    return wo1.h(obj, j) != 0;
                }
                return wo1.i(obj, j) != 0;
        }
    }

    @Override // unnamed.vo1
    public final byte e(long j) {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // unnamed.vo1
    public final byte f(Object obj, long j) {
        switch (this.mode) {
            case 0:
                boolean z = wo1.h;
                return z ? wo1.h(obj, j) : wo1.i(obj, j);
            default:
                boolean z2 = wo1.h;
                return z2 ? wo1.h(obj, j) : wo1.i(obj, j);
        }
    }

    @Override // unnamed.vo1
    public final double g(Object obj, long j) {
        switch (this.mode) {
            case 0:
                return Double.longBitsToDouble(k(obj, j));
            default:
                return Double.longBitsToDouble(k(obj, j));
        }
    }

    @Override // unnamed.vo1
    public final float h(Object obj, long j) {
        switch (this.mode) {
            case 0:
                return Float.intBitsToFloat(i(obj, j));
            default:
                return Float.intBitsToFloat(i(obj, j));
        }
    }

    @Override // unnamed.vo1
    public final long j(long j) {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // unnamed.vo1
    public final void n(Object obj, long j, boolean z) {
        switch (this.mode) {
            case 0:
                boolean z2 = wo1.h;
                if (z2) {
                    wo1.l(obj, j, (byte) (z ? 1 : 0));
                    return;
                } else {
                    wo1.m(obj, j, (byte) (z ? 1 : 0));
                    return;
                }
            default:
                boolean z3 = wo1.h;
                if (z3) {
                    wo1.l(obj, j, (byte) (z ? 1 : 0));
                    return;
                } else {
                    wo1.m(obj, j, (byte) (z ? 1 : 0));
                    return;
                }
        }
    }

    @Override // unnamed.vo1
    public final void o(Object obj, long j, byte b) {
        switch (this.mode) {
            case 0:
                boolean z = wo1.h;
                if (z) {
                    wo1.l(obj, j, b);
                    return;
                } else {
                    wo1.m(obj, j, b);
                    return;
                }
            default:
                boolean z2 = wo1.h;
                if (z2) {
                    wo1.l(obj, j, b);
                    return;
                } else {
                    wo1.m(obj, j, b);
                    return;
                }
        }
    }

    @Override // unnamed.vo1
    public final void p(Object obj, long j, double d) {
        switch (this.mode) {
            case 0:
                s(obj, j, Double.doubleToLongBits(d));
                return;
            default:
                s(obj, j, Double.doubleToLongBits(d));
                return;
        }
    }

    @Override // unnamed.vo1
    public final void q(Object obj, long j, float f) {
        switch (this.mode) {
            case 0:
                r(obj, j, Float.floatToIntBits(f));
                return;
            default:
                r(obj, j, Float.floatToIntBits(f));
                return;
        }
    }

    @Override // unnamed.vo1
    public final boolean v() {
        switch (this.mode) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
