/*
 * A calendar picker, built either with its default date or with a given date.
 */
package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.CalendarPicker;

import java.util.Date;

public class DateHolder extends CalendarPicker
{
  public DateHolder()
  {
  }

  public DateHolder(Date date)
  {
    super(date);
  }
}
