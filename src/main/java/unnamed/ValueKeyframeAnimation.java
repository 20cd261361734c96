/*
 * Computes the value of one keyframe at a given progress. valueType 0 and 1 give boxed ints, and
 * every other value gives a ComplexValue. A ValueResolver in e, when present, is asked first. For
 * ints, a null answer falls back to the keyframe's start value b and end value c. A ComplexValue
 * is never blended without a resolver: it simply switches from start to end at progress 1.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class ValueKeyframeAnimation extends BaseKeyframeAnimation {

    public final int valueType;

    public ValueKeyframeAnimation(List list, int valueType) {
        super(list);
        this.valueType = valueType;
    }

    @Override
    public final Object getValueAt(Keyframe keyframe, float progress) {
        switch (this.valueType) {
            // Types 0 and 1 share this call, but interpolateInt branches on valueType again: 0
            // goes through CornerTreatment.k and 1 through the cached linear formula.
            case 0: {
                return interpolateInt(keyframe, progress);
            }
            case 1: {
                return interpolateInt(keyframe, progress);
            }
            default: {
                final ValueResolver e = this.e;
                final Object b = keyframe.b;
                final ComplexValue complexValue;
                if (e != null) {
                    final Float h = keyframe.h;
                    // A null h is passed as Float.MAX_VALUE, and a null end value is replaced by
                    // the start value.
                    final float d = h == null ? Float.MAX_VALUE : h;
                    ComplexValue complexValue2;
                    final ComplexValue complexValue3 = (ComplexValue)b;
                    if ((complexValue2 = (ComplexValue)keyframe.c) == null) {
                        complexValue2 = complexValue3;
                    }
                    final float d2 = this.d();
                    // The resolver's answer, null included, is returned as is.
                    complexValue = (ComplexValue)e.b(
                            keyframe.g, d, complexValue3, complexValue2, progress, d2, this.d);
                }
                else {
                    // Only an exact 1.0 with a non-null end value returns the end; every other
                    // progress returns the start value.
                    if (progress == 1.0f) {
                        final ComplexValue complexValue4 = (ComplexValue)keyframe.c;
                        if (complexValue4 != null) {
                            return complexValue4;
                        }
                    }
                    complexValue = (ComplexValue)b;
                }
                return complexValue;
            }
        }
    }

    public int interpolateInt(Keyframe keyframe, final float n) {
        switch (valueType) {
            case 0: {
                // A null start or end value skips to the IllegalStateException at the end of the
                // method.
                if (keyframe.b != null) {
                    if ((Integer)keyframe.c != null) {
                        final ValueResolver e = this.e;
                        if (e != null) {
                            final float n2 = keyframe.h == null ? Float.MAX_VALUE : keyframe.h;
                            final Integer n3 = (Integer)keyframe.b;
                            final Integer n4 = (Integer)keyframe.c;
                            final float d = super.e();
                            final float d2 = super.d;
                            final Integer n5 = (Integer)e.b(keyframe.g, n2, n3, n4, n, d, d2);
                            if (n5 != null) {
                                return n5;
                            }
                        }
                        final int b = (Integer)keyframe.b;
                        return CornerTreatment.k(MathUtils.b(n, 0.0f, 1.0f), b, (int)(Integer)keyframe.c);
                    }
                }
                break;
            }
            default: {
                if (keyframe.b != null) {
                    if ((Integer)keyframe.c != null) {
                        final ValueResolver e2 = this.e;
                        if (e2 != null) {
                            final float n6 = keyframe.h == null ? Float.MAX_VALUE : keyframe.h;
                            final Integer n7 = (Integer)keyframe.b;
                            final Integer n8 = (Integer)keyframe.c;
                            final float d3 = super.e();
                            final float d4 = super.d;
                            final Integer n9 = (Integer)e2.b(keyframe.g, n6, n7, n8, n, d3, d4);
                            if (n9 != null) {
                                return n9;
                            }
                        }
                        // While a cache field equals 784923401 it is loaded from the keyframe, so
                        // later calls reuse the stored ints instead of unboxing b and c again.
                        if (keyframe.startFrameCache == 784923401) {
                            keyframe.startFrameCache = (Integer)keyframe.b;
                        }
                        final int startFrameCache = keyframe.startFrameCache;
                        if (keyframe.endFrameCache == 784923401) {
                            keyframe.endFrameCache = (Integer)keyframe.c;
                        }
                        final int endFrameCache = keyframe.endFrameCache;
                        final PointF a = MathUtils.a;
                        // Progress is not bounded here: start 10 and end 30 give 15 at 0.25 and 40
                        // at 1.5. The cast truncates toward zero.
                        return (int)(n * (endFrameCache - startFrameCache) + startFrameCache);
                    }
                }
                break;
            }
        }
        throw new IllegalStateException("Missing values for keyframe.");
    }

}
