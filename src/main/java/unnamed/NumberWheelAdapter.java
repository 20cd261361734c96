/*
 * Wheel adapter over the inclusive integer range from start to end, showing localized month names:
 * position i shows entry (start + i) mod 12 of the guest_month array. The kind field only changes
 * toString.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;
import com.contrarywind.adapter.WheelAdapter;

import kotlin.ranges.IntRange;

public final class NumberWheelAdapter implements WheelAdapter {
    public final int kind;
    public final int start;
    public final int end;

    public NumberWheelAdapter(int i, int i2, int i3) {
        this.kind = i3;
        this.start = i;
        this.end = i2;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive, so start 3 and end 8 give 6 items.
        return (this.end - this.start) + 1;
    }

    public IntRange getRange() {
        return new IntRange(this.start, this.end);
    }

    @Override
    public Object getItem(int i) {
        // out-of-range positions fall back to the first month name
        int index = i >= 0 && i < getItemsCount() ? (this.start + i) % 12 : 0;
        return TopGoApplication.context.getResources().getTextArray(R.array.guest_month)[index].toString();
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append('<');
                sb.append(this.start);
                sb.append(' ');
                // The builder holds "<start " here; LogUtils.appendIntAndChar receives it together
                // with end and '>'.
                return LogUtils.appendIntAndChar(sb, this.end, '>');
            default:
                return super.toString();
        }
    }
}
