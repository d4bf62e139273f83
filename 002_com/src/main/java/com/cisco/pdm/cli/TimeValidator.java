/*
 * Filter that accepts the current token only as an H:M:S time, or as H:M when withSeconds is
 * false. Hours must be 0..23 and minutes and seconds 0..59. On a match it stores the parts in
 * consecutive int slots starting at startIndex and moves past the token.
 */
package com.cisco.pdm.cli;

import java.util.StringTokenizer;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

public class TimeValidator implements CommandFilter
{
  int startIndex;

  String keyword;

  boolean withSeconds = true;

  public TimeValidator(int startIndex, String keyword)
  {
    this.startIndex = startIndex;
    this.keyword = keyword;
  }

  public TimeValidator(int startIndex, String keyword, boolean withSeconds)
  {
    this.startIndex = startIndex;
    this.keyword = keyword;
    this.withSeconds = withSeconds;
  }

  @Override
  public boolean matches(CommandArgs args)
  {
    String str = args.getCurrentToken();
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
    if (str == null)
    {
      return false;
    }
    // StringTokenizer treats repeated colons as one separator, so empty fields are skipped rather
    // than read as zero.
    StringTokenizer tok = new StringTokenizer(str, ":");
    if (!tok.hasMoreTokens()) return false;
    try
    {
      hours = Integer.parseInt(tok.nextToken(), 10);
      if (hours < 0 || hours > 23)
      {
        return false;
      }
      if (!tok.hasMoreTokens()) return false;
      minutes = Integer.parseInt(tok.nextToken(), 10);
      if (minutes < 0 || minutes > 59)
      {
        return false;
      }
      if (withSeconds)
      {
        if (!tok.hasMoreTokens()) return false;
        seconds = Integer.parseInt(tok.nextToken(), 10);
        if (seconds < 0 || seconds > 59)
        {
          return false;
        }
      }
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    // A leftover field fails the match, for example "13:05:09" when withSeconds is false.
    if (tok.hasMoreTokens()) return false;
    // Values are stored only after every check has passed, so a failed match leaves the slots and
    // the token position unchanged.
    storeTime(args, hours, minutes, seconds);
    return true;
  }

  void storeTime(CommandArgs args, int hours, int minutes, int seconds)
  {
    args.setInt(startIndex, hours);
    args.setInt(startIndex + 1, minutes);
    if (withSeconds)
    {
      args.setInt(startIndex + 2, seconds);
    }
    args.advance();
  }
}
