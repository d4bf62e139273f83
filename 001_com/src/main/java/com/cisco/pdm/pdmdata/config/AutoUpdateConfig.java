/*
 * Holds one auto-update client configuration: a polling schedule that is either a fixed period
 * with an optional delay or a set of days with a start time and optional randomize window, plus a
 * timeout, a device id, a server URL, a source interface and an enabled flag. Most setters call
 * setModified only when the value actually changes; setUrlComponents always calls it, and enable
 * and setVerifyCertificate never do. The server URL is kept as one string, built by
 * setUrlComponents or setUrl and split back into scheme, user, password, host, port and path on
 * each getter call. generateDelta compares another instance with this one and appends CLI command
 * strings to a Vector, taking the poll-at or poll-period path from this object's mode.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.TimeRange2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import java.text.DecimalFormat;
import java.util.Vector;

public class AutoUpdateConfig extends ConfigObject
{
   // day names
   public static final String[] DAY_NAMES =
       {
	   "sunday", "monday", "tuesday", "wednesday", "thursday",
	   "friday", "saturday", "daily", "weekdays", "weekend"
       };
   
   // week-day index, [0 .. 6], followed by day groups
   public static final int SUNDAY = 0, MONDAY = 1, FRIDAY = 5, SATURDAY = 6;
   public static final int ALL_DAYS = 7, WEEKDAYS = 8, WEEKEND = 9;
   
   // defaults
   public static final int DEFAULT_MINUTE = 0, DEFAULT_PERIOD = 720;
   public static final long DEFAULT_DELAY = 0;
   public static final int DEFAULT_DELAY_UNIT = 5, MIN_DELAY_UNIT = 1;

   public static final int MAX_PERIOD = 0x8BCF;

   public static final long MIN_DELAY = 0;
   public static final long MAX_DELAY = 0xFFFFFFFFL;

   public static final int MIN_HOUR = 1;

   public static final int MAX_TIMEOUT = 0x8BCF;
   
   public static final int MIN_RANDOMIZE = 1;
   public static final int MAX_RANDOMIZE = 0x8BCF;
   
   public static final int MIN_MINUTE = 1;
   /**
    * Last minute of a day counted from midnight: 23*60+59 = 1439.
    */
   public static final int MAX_MINUTE_OF_DAY = 23*60+59;
   
   public static final int ALL_DAYS_MASK = 63;
   
   public static final int DEVICE_ID_NONE = 0;
   public static final int DEVICE_ID_HARDWARE_SERIAL = 1;
   public static final int DEVICE_ID_HOSTNAME = 2;
   public static final int DEVICE_ID_IP_ADDRESS = 3;
   public static final int DEVICE_ID_MAC_ADDRESS = 4;
   public static final int DEVICE_ID_STRING = 5;
   /**
    * Indexed by the DEVICE_ID_* constants, so DEVICE_ID_NONE maps to the empty name; generateDelta
    * indexes it with both objects' types, so a type outside 0..5 throws
    * ArrayIndexOutOfBoundsException there.
    */
   private static final String[] DEVICE_ID_TYPE_NAMES =
       {
	   "", "hardware-serial", "hostname", "ipaddress", "mac-address", "string"
       };
   
   // poll mode values
   public static final int POLL_PERIOD_MODE = 1;
   public static final int POLL_AT_MODE = 2;
   
   // CLI related
   
   public static final String POLL_PERIOD_KEY = "poll-period";
   public static final String POLL_AT_KEY = "poll-at";
   public static final String RANDOMIZE_KEY = "randomize";
   
   // ------------------------------------------------------------
   // attributes - most defaults are set in reset()
   // ------------------------------------------------------------
   
   private int timeout;
   
   private int pollPeriod;
   
   private long pollDelay;
   
   private int pollDelayUnit;
   
   private int startHour = 0;
   private int startMinute = 0;
   private int randomizeMinutes = 1;
   
   // indexed by the week-day constants
   private boolean[] days = new boolean[7];
   
   private int deviceIdType;
   private String deviceId;

   private boolean enabled = false;
   
   private int pollMode = POLL_PERIOD_MODE;
   
   private boolean randomized = false;

   // auto-update server URL, its verify-certificate flag and source interface
   private String url = "";
   private boolean verifyCertificate;
   private String sourceInterface = "";

   // ______________________________________________________________
   // public operations
   
   public AutoUpdateConfig(ConfigObject parent)
   {
      super(parent);
      // Sets the defaults that the field declarations leave unset, such as a poll period of 720.
      reset();
   }

   /**
    * Leaves enabled, pollMode, verifyCertificate and the deviceId string as they are, and does not
    * call setModified.
    */
   public void reset()
   {
      timeout = 0;
      pollPeriod = DEFAULT_PERIOD;
      pollDelay = DEFAULT_DELAY;
      pollDelayUnit = DEFAULT_DELAY_UNIT;
      
      deviceIdType = DEVICE_ID_NONE;
      url = "";
      sourceInterface = "";
      
      resetSchedule();
   }
   
   /**
    * Clears only the poll-at part of the schedule; the poll period, delay and mode stay unchanged.
    */
   public void resetSchedule()
   {
      int i=0;
      for(; i < days.length; ++i) days[i] = false;
      startHour = 0;
      startMinute = 0;
      randomizeMinutes = MIN_RANDOMIZE;
      randomized = false;
   }

   /**
    * Values 0..6 set one day and 7..9 expand to groups; any other value indexes days directly and
    * throws ArrayIndexOutOfBoundsException.
    */
   public void setDay(int value, boolean set)
   {
      if(value == ALL_DAYS)
      {
         // Going through the single-day branch means setModified fires only if at least one day
         // actually changes.
         for(int i=0; i<days.length; ++i) setDay(i, set);
      }
      else if(value == WEEKDAYS)
      {
         // Indices 1..5 are monday through friday.
         for(int i=1; i<=5; ++i) setDay(i, set);
      }
      else if(value == WEEKEND)
      {
         setDay(SUNDAY, set);
         setDay(SATURDAY, set);
      }
      else if(days[value] != set)
      {
         // Marks modified only on a real change, so setting an already-set day is silent.
         days[value] = set;
         setModified();
      }
   }
   
   public boolean isDay(int index)
   {
      return days[index];
   }
   
   // active days, using the CLI day names
   public String getDayNames()
   {
      // Each active day is followed by a space, e.g. monday and friday give "monday friday ", so
      // the poll-at value can append the start time directly; with no days set the result is
      // empty.
      String str = "";
            
      int i = 0;
      for(; i < 7; ++i)
      {
         if(true == days[i]) str += DAY_NAMES[i] + " ";
      }
      return str;
   }
   
   // active days, using the labels in TimeRange2
   public String getDayLabels()
   {
      // Same 0..6 walk and trailing space as getDayNames, but the text comes from TimeRange2's
      // table.
      String str = "";    
      int i = 0;
      for(; i < 7; ++i)
      {
         if(true == days[i]) str += TimeRange2.DAY_NAMES[i] + " ";
      }
      return str;
   }
   
   public int getTimeout(){ return timeout; }
   public int getPollPeriod(){ return pollPeriod; }
   public long getPollDelay(){ return pollDelay; }
   public int getPollDelayUnit(){ return pollDelayUnit; }
   
   public int getDeviceIdType(){ return deviceIdType; }
   /**
    * Returns an empty string rather than null when no id has been set.
    */
   public String getDeviceId(){ return nullToEmpty(deviceId); }
   
   public int getStartHour(){ return startHour; }
   public int getStartMinute(){ return startMinute; }
   public int getRandomizeMinutes(){ return randomizeMinutes; }
   
   public boolean isRandomized(){ return randomized; }
   public void setRandomized(boolean set)
   { 
	   if(set != randomized)
	   {
		   randomized = set;
		   setModified();
	   }
   }
   
   // start time as "hh:mm"
   public String getStartTimeString()
   {
      // The "00" pattern pads to two digits: hour 7, minute 5 gives "07:05".
      DecimalFormat df = new DecimalFormat("00");    
      return (new String(df.format(getStartHour()) + ":" + df.format(getStartMinute())));
   }

   public int getPollMode(){ return pollMode; }
   
   public String getPollKeyword()
   {
      return (isPollAt()) ? POLL_AT_KEY : POLL_PERIOD_KEY;
   }
   
   public boolean isPollAt(){ return pollMode == POLL_AT_MODE; }
   public boolean isPollPeriod(){ return pollMode == POLL_PERIOD_MODE; }

   public boolean isEnabled(){ return enabled; }

   public boolean hasUrl()
   {
     // Null and empty both count as no URL.
     if (url == null || url.equals(""))
       return false;
     return true;
   }

   public boolean usesVerifiedHttps()
   {
     // Needs the flag set and the scheme text exactly "https"; the comparison is case-sensitive.
     return verifyCertificate && getScheme().equals("https");
   }

   public String getScheme()
   {
     int colon = url.indexOf(':');
     if (colon != -1)
       return url.substring(0, colon);
     else
       return "";
   }

   public String getUser()
   {
     int origin = url.indexOf("//");
     if (origin == -1)
       return "";

     int colon1 = url.indexOf(':', origin + 2);
     if (colon1 != -1)
     {
       int colon2 = url.indexOf('@', colon1 + 1);
       if (colon2 != -1 && colon1 < colon2)
         return url.substring(origin + 2, colon1);
       else
         return "";
     }
     else
     {
       return "";
     }
   }

   public String getPassword()
   {
     int origin = url.indexOf("//");
     if (origin == -1)
       return "";

     int colon1 = url.indexOf(':', origin + 2);
     if (colon1 == -1)
       return "";

     int colon2 = url.indexOf('@', colon1 + 1);
     if (colon2 != -1)
       return url.substring(colon1 + 1, colon2);
     else
       return "";
   }

   public String getHost()
   {
     // Skip user and password.
     int origin = url.indexOf('@');
     if (origin != -1)
     {
       origin += 1;
     }
     else
     {
       origin = url.indexOf("//");
       if (origin == -1)
         return "";
       origin += 2;
     }

     // Find port or terminator.
     int colon = url.indexOf(':', origin);
     // Either index may be -1; the branches below treat -1 as absent rather than as a position.
     int terminator = url.indexOf('/', origin);

     // If no port or terminator, return the whole rest.
     if (colon == -1 && terminator == -1)
       return url.substring(origin);

     // If port but no terminator, or port precedes terminator.
     if (colon != -1 && (terminator >= colon || terminator == -1))
       return url.substring(origin, colon);

     // Else return what's up to terminator.
     return url.substring(origin, terminator);
   }

   public int getPort()
   {
     // An empty or null URL yields -1 before any parsing.
     if (!hasUrl())
       return -1;

     // Skip user and password.
     int origin = url.indexOf('@');
     if (origin != -1)
     {
       origin += 1;
     }
     else
     {
       origin = url.indexOf("//");
       if (origin == -1)
         throw new IllegalArgumentException("bad url");
       origin += 2;
     }

     // Find port or terminator.
     int colon = url.indexOf(':', origin);
     int terminator = url.indexOf('/', origin);

     int portNumber;
     if (colon != -1 && (colon < terminator || terminator == -1))
     {
       // If there is a colon before the terminator, then it begins the port spec.
       portNumber = Integer.parseInt(url.substring(colon + 1, (terminator == -1) ? url.length() : terminator));
     }
     else
     {
       portNumber = defaultPort(getScheme());
       if (portNumber == -1)
         throw new IllegalArgumentException("url is not http or https");
     }
     return portNumber;
   }

   public String getPath()
   {
     int origin = url.indexOf("//");
     if (origin == -1)
       return "";
     int terminator = url.indexOf('/', origin + 2);
     if (terminator != -1)
       return url.substring(terminator);
     else
       return "";
   }

   /**
    * The scheme comparison is case-sensitive, so "HTTPS" gets -1.
    */
   public static int defaultPort(String scheme)
   {
     if (scheme.equals("https"))
       return 443;
     if (scheme.equals("http"))
       return 80;
     return -1;
   }

   public String getSource()
   {
     return sourceInterface;
   }
   // ______________________________________________________________
   // public updates
   
   public void setEnabled(boolean set)
   {
      if(enabled != set)
      {
         enabled = set;
         setModified();
      }
   }
   
   /**
    * Unlike setEnabled, this does not mark the object modified.
    */
   public void enable()
   {
     enabled = true;
   }

   /**
    * Does not call setModified, so changing only this flag leaves the object unmodified.
    */
   public void setVerifyCertificate(boolean verifyCertificate)
   {
     this.verifyCertificate = verifyCertificate;
   }

   /**
    * Null user or password is treated as empty, and the "user:password@" part is written only when
    * at least one of them is non-empty.
    */
   public void setUrlComponents(String scheme, String user, String password,
     String host, int port, String path)
   {
     String key;
     if ((user == null || user.equals("")) && (password == null || password.equals("")))
     {
       key = "";
     }
     else
     {
       key = nullToEmpty(user) + ':' + nullToEmpty(password) + '@';
     }

     if (port == -1 || defaultPort(scheme) == port)
       url = scheme + "://" + key + host + path;
     else
       url = scheme + "://" + key + host + ':' + port + path;

     // Called even when the rebuilt URL equals the old one.
     setModified();
   }

   public void setUrl(String value)
   {
     // The strings are compared by reference. An equal string held in a different object still
     // counts as a change.
     if (url != value)
     {
       url = value;
       setModified();
     }
   }

   public void setSource(String value)
   {
     if (sourceInterface.equals(value))
       return;
     sourceInterface = value;
     setModified();
   }

   public void setTimeout(int i)
   {
      if(timeout != i)
      {
         timeout = i;
         setModified();
      }
   }
   
   public void setPollPeriod(int i)
   {
      if(pollPeriod != i)
      {
         pollPeriod = i;
         setModified();
      }
   }
   
   public void setStartHour(int i)
   {
      if(startHour != i)
      {
         startHour = i;
         setModified();
      }
   }

   public void setStartMinute(int i)
   {
      if(startMinute != i)
      {
         startMinute = i;
         setModified();
      }
   }

   public void setRandomizeMinutes(int i)
   {
      if(randomizeMinutes != i)
      {
         randomizeMinutes = i;
         setModified();
      }
   }
   
   public void setPollMode(int i)
   {
      if(pollMode != i)
      {
         pollMode = i;
         setModified();
      }
   }
   
   public void setPollDelay(long i)
   {
      if(pollDelay != i)
      {
         pollDelay = i;
         setModified();
      }
   }
   
   public void setPollDelayUnit(int i)
   {
      if(pollDelayUnit != i)
      {
         pollDelayUnit = i;
         setModified();
      }
   }
   
   // the id string is kept only for ip-address, mac-address and string types
   public void setDeviceId(int type, String str)
   {
      // str must be non-null because equals is called on it; types other than ip-address,
      // mac-address and string store "" in place of str.
      if(!str.equals(deviceId) || deviceIdType != type)
      {
         deviceIdType = type;
         if(deviceIdType == DEVICE_ID_IP_ADDRESS ||
            deviceIdType == DEVICE_ID_MAC_ADDRESS ||
            deviceIdType == DEVICE_ID_STRING)
         {
            deviceId = str;
         }
         else
         {
            deviceId = "";
         }
         
         setModified();
      }
   }
   
   public void setDeviceIdType(int i)
   {
      if(deviceIdType != i)
      {
         deviceIdType = i;
         // Any change of type discards the previous id string.
         deviceId = "";
         setModified();
      }
   }
   
   // ______________________________________________________________
   // public overrides
   
   @Override
   public Object clone()
   {
      AutoUpdateConfig copy = (AutoUpdateConfig)super.clone();
      // The days array is copied so the clone's schedule edits do not show up in this object.
      copy.days = days.clone();
      return copy;
   }
   
   @Override
   public void generateDelete(Vector lines)
   {
   }
   
   @Override
   public void generateDelta(ConfigObject neW, Vector toCLI)
   {
      // A non-null argument of any other type is rejected before the cast.
      if(neW != null && (neW instanceof AutoUpdateConfig) == false) throw new IllegalArgumentException();
      
      AutoUpdateConfig copy = (AutoUpdateConfig)neW;
      
      // With no argument, a freshly reset instance under the same owner stands in, so the
      // comparison is against the reset defaults.
      if(neW == null)
      {
         copy = new AutoUpdateConfig((ConfigObject)getOwner());
         copy.reset();
      }
      
      if(copy.timeout != timeout)
      {
         // The argument's value goes in the first slot and this object's in the second; a timeout
         // of 0 on this object is passed as "" instead of "0".
         addStringDeltaPlain(
            toCLI, Integer.toString(copy.timeout), (timeout == 0) ? "" : Integer.toString(timeout),
            "auto-update timeout {0}", "no auto-update timeout"            
         );
      }
      
      // On a mode switch the argument's mode keyword is negated first, e.g. "no auto-update
      // poll-period" when moving to poll-at.
      if(copy.getPollMode() != getPollMode())
      {
         // negate of non-active mode
         addLine(toCLI, "no auto-update " + copy.getPollKeyword());         
      }

      // Only this object's current mode gets a value line; the helpers give the argument an empty
      // old value when its mode differs.
      if(isPollAt())
      {
         generatePollAtDelta(copy, toCLI);
      }
      else
      {
         generatePollPeriodDelta(copy, toCLI);
      }
      
      // Type names and id strings are passed together, so a change in either one goes through this
      // single call.
      addPairDeltaNoDefault(
            toCLI,
            DEVICE_ID_TYPE_NAMES[copy.deviceIdType], DEVICE_ID_TYPE_NAMES[deviceIdType],
            copy.deviceId, deviceId, "auto-update device-id {0} {1}", "no auto-update device-id"
         );
      
      // Appended after every other line, and only when this object is disabled while the argument
      // is enabled.
      if(!enabled && copy.enabled)
      {
         addLine(toCLI, "clear configure auto-update");
      }
   }
   
   private void generatePollPeriodDelta(AutoUpdateConfig copy, Vector toCLI)
   {
      String keyword = "auto-update poll-period";

      // old value - empty unless the old mode was poll-period
      String oValue = "";
      // Delay and unit are included only when the delay is non-zero, e.g. period 60, delay 5, unit
      // 5 gives "60 5 5".
      if(copy.getPollMode() == POLL_PERIOD_MODE)
      {
         oValue = Integer.toString(copy.pollPeriod);
         // optional delay & unit
         if(copy.pollDelay != 0) oValue += " " + Long.toString(copy.pollDelay) + " " + Integer.toString(copy.pollDelayUnit);
      }
      
      // new value - mandatory
      String nValue = Integer.toString(pollPeriod);
      // optional
      if(pollDelay != 0) nValue += " " + Long.toString(pollDelay) + " " + Integer.toString(pollDelayUnit);
      
      // The argument's string goes in the first slot and this object's in the second, the same
      // order generateDelta uses for the timeout.
      addStringDeltaPlain(
         toCLI,
         oValue,
         nValue,
         keyword + " {0}",
         "no " + keyword
      );
   }
   
   private void generatePollAtDelta(AutoUpdateConfig copy, Vector toCLI)
   {
      String keyword = "auto-update poll-at";
      
      // old value - empty unless the old mode was poll-at
      String oValue = "";
      if(copy.getPollMode() == POLL_AT_MODE)
      {
         // Days carry their own trailing space, so the result reads like "monday friday 02:30
         // randomize 10"; when not randomized it ends in a space, as in "monday 02:30 ".
         oValue = copy.getDayNames() + copy.getStartTimeString() + " " + copy.getRandomizeString();
         // optional
         if(copy.pollDelay != 0) oValue += " " + Long.toString(copy.pollDelay) + " " + Integer.toString(copy.pollDelayUnit);
      }
      
      // new value - mandatory
      String nValue = getDayNames() + getStartTimeString() + " " + getRandomizeString();
      // optional
      if(pollDelay != 0) nValue += " " + Long.toString(pollDelay) + " " + Integer.toString(pollDelayUnit);
      
      // Same argument order as the poll-period delta: the argument's string first, then this
      // object's.
      addStringDeltaPlain(
         toCLI,
         oValue,
         nValue,
         keyword + " {0}",
         "no " + keyword
      );      
   }
   
   // "randomize <minutes>" when randomized, else empty
   private String getRandomizeString()
   {
      String str = "";
      // The minutes are printed whenever the flag is set, even if they are still the default of 1.
      if(isRandomized()) str += "randomize " + Integer.toString(randomizeMinutes);
      return str;
   }
}
