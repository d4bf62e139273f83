package com.cisco.pdm.pdmdata;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Gregorian Calendar with a fixed zero-offset time zone
 *
 */
public class UtcCalendar
  extends GregorianCalendar
{

  /**
   * Constructs GregorianCalendar with UTC time zone
   */
  public UtcCalendar()
  {
    super(UTC_ZONE);
  }

  /**
   * Constructs UTC calendar with specified fields
   * @param year year
   * @param month month, 0-based
   * @param day day of month
   * @param hour hour of day
   * @param minute minute
   */
  public UtcCalendar(int year, int month, int day, int hour, int minute)
  {
    this();
    // clear() zeroes seconds and milliseconds, which set() leaves untouched, so equal arguments
    // give equal times.
    clear();
    set(year, month, day, hour, minute);
  }

  @Override
  public void setTimeZone(TimeZone value)
  {
    // The zone is fixed; any attempt to change it throws.
    throw new UnsupportedOperationException();
  }

  private static final SimpleTimeZone UTC_ZONE = new SimpleTimeZone(0,"");
}
