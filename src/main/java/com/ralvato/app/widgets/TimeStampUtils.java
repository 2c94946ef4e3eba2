package com.ralvato.app.widgets;

import java.util.Calendar;
import java.util.Date;

/**
 * Day-level dates, so that two times of the same day compare equal ("Today", "Yesterday").
 */
public class TimeStampUtils {

    /**
     * The start (00:00:00.000, local time) of the day holding the given time.
     */
    public static Date getStartOfDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The start of the day before the given date's day.
     */
    public static Date getYesterdayDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartOfDay(date.getTime()));
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }
}
