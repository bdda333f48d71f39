package com.zenrovio.android.realmbrowser.utils;

import android.content.Context;
import android.os.Build;

import com.zenrovio.android.realmbrowser.R;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
  /**
   * Get a {@link String} representation of the relative time difference between the given date and now.
   * If time span is under one minute, the now string is returned.
   *
   * @param c    The context
   * @param date The date
   * @return A {@link String} representation of the relative time difference
   */
  public static String getRelativeTimeSpanString(Context c, Date date) {
    Date now = new Date();

    // Integer division truncates. For example, 59 s gives 0 minutes. Future dates give negative
    // minutes, and both cases return the "now" string.
    long minutes = (now.getTime() - date.getTime()) / 1000 / 60;

    if (minutes < 1) {
      return c.getString(R.string._now);
    }

    // Takes a fresh current time. Never reports units finer than a minute.
    return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), new Date().getTime(), android.text.format.DateUtils.MINUTE_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_ALL).toString();
  }

  public static String getSmallDateWithWeekDay(Context c, Date d) {
    return getDateTimeLabel(c, d, false, true, true);
  }

  public static String getFullDate(Context c, Date d) {
    return getDateTimeLabel(c, d, false, false, true);
  }

  public static String getFullDateTime(Context c, Date d) {
    return getDateTimeLabel(c, d, true, false, true);
  }

  public static String getSmallestDateTime(Context c, Date d) {
    return getDateTimeLabel(c, d, true, true, false);
  }

  public static String getSmallestDateTimeWithWeekDay(Context c, Date d) {
    return getDateTimeLabel(c, d, true, true, true);
  }

  /**
   * Shows the time only, with no date part.
   */
  public static String getTime(Context c, Date d) {
    int flags = android.text.format.DateUtils.FORMAT_SHOW_TIME;

    return android.text.format.DateUtils.formatDateTime(c, d.getTime(), flags);
  }

  /**
   * Get a {@link String} representation of the date and/or time, optional showing weekday name.
   * The year is left out for dates in the current year.
   *
   * @param c                   The context
   * @param d                   The date
   * @param showTime            Show time?
   * @param showMonthAsNumber   Show month value as number?
   * @param showWeekDay         Show weekday name?
   * @return A {@link String} representation of the date/time
   */
  private static String getDateTimeLabel(Context c, Date d, boolean showTime, boolean showMonthAsNumber, boolean showWeekDay) {
    int flags = android.text.format.DateUtils.FORMAT_SHOW_DATE;

    if (showTime) {
      flags |= android.text.format.DateUtils.FORMAT_SHOW_TIME;
    }

    // Numeric months are requested only on KitKat and later. Earlier versions get the month by
    // name even when showMonthAsNumber is true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (showMonthAsNumber) {
        flags |= android.text.format.DateUtils.FORMAT_NUMERIC_DATE;
      }
    }

    if (showWeekDay) {
      flags |= android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY;
    }

    // The year check uses the default calendar and time zone. The year is dropped only when it
    // matches the current year.
    Calendar today = Calendar.getInstance();
    Calendar date = Calendar.getInstance();
    date.setTime(d);

    if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
      flags |= android.text.format.DateUtils.FORMAT_NO_YEAR;
    }

    return android.text.format.DateUtils.formatDateTime(c, d.getTime(), flags);
  }

  /**
   * Returns a new calendar in the default zone with only seconds and milliseconds zeroed. For
   * example, 10:15:42.123 becomes 10:15:00.000.
   */
  public static Calendar getCalendarWithoutSecondsAndMilliseconds(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    return calendar;
  }
}
