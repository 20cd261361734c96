/*
 * Reads the MaterialCalendar attributes from the style that the theme's materialCalendarStyle
 * points to, and turns them into ready objects: one CalendarItemStyle for each day and year state,
 * plus a Paint in the range fill color. All the work happens in the constructor. The fields are
 * final and are set once there.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.ClearIconEditText;
import com.bytedance.topgo.view.CustomSpinner;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.bytedance.topgo.view.PhoneInputLayout;
import com.contrarywind.view.WheelView;
import com.google.android.material.R$attr;
import com.google.android.material.R$styleable;

// DatePickerBinding's kind 1: a copy of Material's CalendarStyle (day/year item styles and the range
// fill paint read from materialCalendarStyle). Out of the build (copy of Material).
public final class DatePickerBindingCopy {
    /**
     * The generic slots hold the seven item styles and the Paint. The constructor fixes which is
     * which: root is the plain day style, sixth the invalid day, first the selected day, second
     * today, third to fifth the year styles, and seventh the Paint.
     */
    public final Object first;
    public final Object fifth;
    public final Object fourth;
    public final Object root;
    public final Object second;
    public final Object seventh;
    public final Object sixth;
    public final Object third;
    /**
     * Set to 1 by the only constructor.
     */
    public final int kind;

    public DatePickerBindingCopy(Context context) {
        this.kind = 1;
        int i = R$attr.materialCalendarStyle;
        // The theme's materialCalendarStyle is resolved first, so the attributes below come from
        // that style resource and not from the theme itself.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(ThemeResolver.resolveOrThrow(context, com.google.android.material.datepicker.MaterialCalendar.class.getCanonicalName(), i), R$styleable.MaterialCalendar);
        // A missing style attribute reads as resource id 0, and that 0 is passed to
        // CalendarItemStyle.create as it is.
        this.root = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendar_dayStyle, 0));
        this.sixth = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendar_dayInvalidStyle, 0));
        this.first = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendar_daySelectedStyle, 0));
        this.second = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendar_dayTodayStyle, 0));
        // Read between the day and year styles, but used only for the Paint.
        ColorStateList rangeFillColor = ColorResolver.getColorStateList(context, obtainStyledAttributes, R$styleable.MaterialCalendar_rangeFillColor);
        this.third = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendar_yearStyle, 0));
        this.fourth = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendar_yearSelectedStyle, 0));
        this.fifth = CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(R$styleable.MaterialCalendar_yearTodayStyle, 0));
        Paint paint = new Paint();
        this.seventh = paint;
        // getDefaultColor takes the list's default-state color, so any state-dependent range fill
        // becomes a single flat color.
        paint.setColor(rangeFillColor.getDefaultColor());
        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be read again.
        obtainStyledAttributes.recycle();
    }
}
