package us.zoom.proguard;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeFormatUtil {
    /**
     * The time of day for a time today, the date and time otherwise.
     */
    public static String formatTime(Context context, long time) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (!DateUtils.isToday(time)) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }
}
