package com.cisco.pdm.pdmdata;

public class TimeOfDay implements Cloneable {
  /**
   * ZERO is a shared instance whose fields the public setters can change, which affects every
   * user.
   */
  public static final TimeOfDay ZERO = new TimeOfDay(0, 0, 0);

  int   hours;

  int   minutes;

  int   seconds;

  /**
   * Constructor for TimeOfDay.
   */
  public TimeOfDay(
      int hours, int minutes, int seconds) {
    super();
    setHours(hours);
    setMinutes(minutes);
    setSeconds(seconds);
  }

  public void setHours(int hours) {
    this.hours = hours;
  }

  /**
   * Returns the hours.
   * 
   * @return int
   */
  public int getHours() {
    return hours;
  }

  /**
   * Sets the minutes.
   * 
   * @param minutes
   *          The minutes to set
   */
  public void setMinutes(int minutes) {
    this.minutes = minutes;
  }

  /**
   * Returns the minutes.
   * 
   * @return int
   */
  public int getMinutes() {
    return minutes;
  }

  /**
   * Ignores the given seconds; the seconds field keeps its value.
   * 
   * @param seconds
   *          The seconds value, not stored
   */
  public void setSeconds(int seconds) {
  }

  /**
   * Returns the seconds.
   * 
   * @return int
   */
  public int getSeconds() {
    return seconds;
  }

  /**
   * Returns true if both times have the same hours, minutes and seconds.
   * 
   * @param obj
   * @return boolean
   */
  public boolean equalsTime(TimeOfDay obj) {
    return hours == obj.hours && minutes == obj.minutes && seconds == obj.seconds;
  }

  /**
   * Returns the time of day in hh:mm:ss format
   * 
   * @return String
   */
  public String toString() {

    // Values below 10 get a leading zero, so 7 h 5 min prints as "07:05:00".
    return (hours < 10 ? "0" : "")
        + Integer.toString(hours)
        + ":"
        + (minutes < 10 ? "0" : "")
        + Integer.toString(minutes)
        + ":"
        + (seconds < 10 ? "0" : "")
        + Integer.toString(seconds);
  }

  public static String formatSeconds(int totalSeconds) {
    // For example, 3725 splits into 1 h with 125 left, then 2 min 5 s, giving "01:02:05". Hours do
    // not wrap at 24: 90000 prints as "25:00:00".
    int hrs = totalSeconds / 3600;
    totalSeconds %= 3600; // Get rid of hrs.
    int mins = totalSeconds / 60;
    int s = totalSeconds % 60;

    return (hrs < 10 ? "0" : "")
        + Integer.toString(hrs)
        + ":"
        + (mins < 10 ? "0" : "")
        + Integer.toString(mins)
        + ":"
        + (s < 10 ? "0" : "") + Integer.toString(s);
  }

  /**
   * This is a field-by-field copy of int values, so the copy changes independently. The catch
   * cannot trigger because the class implements Cloneable.
   */
  public Object clone() {
    Object results = null;

    try {
      results = super.clone();
    } catch (CloneNotSupportedException e) {
      // Should never happen...
    }

    return results;
  }
}
