// Stand-in for devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener (Horizontal-Calendar library, not served): date tap callback.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

public abstract class HorizontalCalendarListener {
    /** A date of the range was chosen; position is its index in the range (0 = start date). */
    public abstract void onDateSelected(Calendar date, int position);
}
