/*
 * Reads device command output and pulls the failover replication rate range out of the
 * configure-mode help text. `filter` is fed each response string and updates `configureMode` and
 * `replicationRateRange` as a side effect. It always returns null, so its only effects are this
 * stored state and a console line.
 */
package com.cisco.pdm.pdmdata;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ReplicationRateParser implements ResponseParser
{

  boolean configureMode = false;
  /**
   * Lower and upper bounds of the rate range; they start as the widest allowed range and are
   * overwritten only when a `<min-max>` token is found.
   */
  int [] replicationRateRange = {0, Integer.MAX_VALUE};
  private static final String ANY_CHARS_REGEX = ".*";
  public static final String DIGITS_REGEX = "[0-9]+"; 
	public static final String ALPHA_REGEX = "[a-zA-Z]+"; 
  /**
   * Matches text anywhere around a token such as `<1-50>`, capturing 1 and 50 as groups 1 and 2.
   */
  public static final String RATE_RANGE_REGEX = ANY_CHARS_REGEX +"<(" +DIGITS_REGEX +")-(" +DIGITS_REGEX +")>" +ANY_CHARS_REGEX;
  private static final Pattern RATE_RANGE_PATTERN = Pattern.compile(RATE_RANGE_REGEX);

  public ReplicationRateParser()
  {
  }

  @Override
  public String filter(String s)
  throws CliException
  {
    final String err = "ERROR";
    final String unrecognizedcmd = "Unrecognized command";
    if(s == null || s.length() == 0)
    {
      return(null);
    }
    else
    {
      // The unrecognized-command check runs first, so a string holding both markers still ends
      // with `configureMode` true.
      if (s.indexOf(unrecognizedcmd) >= 0)
        configureMode = false;
      if (s.indexOf("configure mode commands/options:") >= 0)
      {
        configureMode = true;
        Matcher m;
        if ((m = RATE_RANGE_PATTERN.matcher(s)).find())
        {
          try
          {  
            replicationRateRange[0] = Integer.parseInt(m.group(1));
            replicationRateRange[1] = Integer.parseInt(m.group(2));
            System.out.println ("Failover replication rate range is " + replicationRateRange[0] + '-' + replicationRateRange[1]);
          }
          catch (Exception e)
          {
          	e.printStackTrace();
          }
        }
      }
      else
      {
        int errIndex = s.indexOf(err);
        if (errIndex < 0)
          if (s.indexOf("Error") >= 0)
        	  ;
      }
     return(null);
    }
  }
}
