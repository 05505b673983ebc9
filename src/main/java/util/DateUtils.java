/*
 * Date helpers for the default time zone and locale. addDays shifts a date by whole calendar days.
 * formatDayLabel compares a time's yyyyMMdd day with yesterday, today and tomorrow to pick a word,
 * and otherwise falls back to month and day.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** The day of a time (ms) as the viewer says it: 昨天, 今天, 明天, else the date. */
    public static String formatDayLabel(long time) {
        // Days are compared as yyyyMMdd text, so any two times on the same local date match,
        // whatever their hour.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String label = day.format(new Date(time));
        Date now = new Date();
        if (label.equals(day.format(addDays(now, -1)))) return "昨天";
        if (label.equals(day.format(now))) return "今天";
        if (label.equals(day.format(addDays(now, 1)))) return "明天";
        // For example, a time two days ahead on 3 March gives 3月3日.
        return new SimpleDateFormat("M月d日", Locale.getDefault()).format(new Date(time));
    }
}
