/*
 * Holds the settings for an auto-update server client and turns differences between two instances
 * into configuration command lines. The settings are a URL that may carry embedded credentials, a
 * source interface, certificate verification, a timeout, poll period, offset and retry count, and
 * a device id. The URL accessors keep no separate components. They parse the single url string on
 * each call by searching for "//", ':' and '@'. Most setters act only when the value really
 * changes, and then call propagateModified. diffAgainst compares another instance field by field
 * and appends the resulting commands to the vector it is given.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public final class AutoUpdateConfig
    extends ValidatorBase
{
  /**
   * A timeout of 0 lies below MIN_TIMEOUT. diffAgainst passes an empty string instead of "0" when
   * this instance still has the default.
   */
  public static final int DEFAULT_TIMEOUT = 0;
  public static final int DEFAULT_POLL_PERIOD = 720;
  public static final long DEFAULT_POLL_OFFSET = 0L;
  public static final int DEFAULT_RETRY_COUNT = 5;

  public static final int MIN_POLL_PERIOD = 1;
  public static final int MAX_POLL_PERIOD = 35791;
  public static final long MIN_POLL_OFFSET = 0L;
  /**
   * This is the largest 32-bit unsigned value, which is why the offset is held in a long.
   */
  public static final long MAX_POLL_OFFSET = 4294967295L;
  public static final int MIN_RETRY_COUNT = 1;
  public static final int MAX_RETRY_COUNT = 35791;
  public static final int MIN_TIMEOUT = 1;
  public static final int MAX_TIMEOUT = 35791;
  public static final int MIN_PORT = 1;
  public static final int MAX_PORT = 65535;

  public static final int DEVICE_ID_NONE = 0;
  public static final int DEVICE_ID_HARDWARE_SERIAL = 1;
  public static final int DEVICE_ID_HOSTNAME = 2;
  public static final int DEVICE_ID_IP_ADDRESS = 3;
  public static final int DEVICE_ID_MAC_ADDRESS = 4;
  public static final int DEVICE_ID_STRING = 5;
  /**
   * Indexed directly by the DEVICE_ID_* constants, so the order must match them. diffAgainst looks
   * up deviceIdType here, so a type must stay within 0 to 5.
   */
  private static final String[] DEVICE_ID_TYPE_NAMES = {
    "",
    "hardware-serial",
    "hostname",
    "ipaddress",
    "mac-address",
    "string",
  };

  /**
   * reset leaves enabled, verifyCertificate and deviceIdValue untouched, so they survive a reset.
   */
  private boolean enabled = true;
  private String url;
  private boolean verifyCertificate;
  private int timeout;
  private int pollPeriod;
  private long pollOffset;
  private int retryCount;
  private int deviceIdType;
  /**
   * Stays null until setDeviceId or setDeviceIdType runs. getDeviceIdValue turns that null into
   * "".
   */
  private String deviceIdValue;
  private String sourceInterface = "";

  public AutoUpdateConfig(ValidatorBase parent)
  {
    super(parent);
    reset();
  }

  /**
   * Restores defaults without calling propagateModified. diffAgainst uses it to wipe this instance
   * after emitting a clear command.
   */
  public void reset()
  {
    url = "";
    sourceInterface = "";
    timeout = DEFAULT_TIMEOUT;
    pollPeriod = DEFAULT_POLL_PERIOD;
    pollOffset = DEFAULT_POLL_OFFSET;
    retryCount = DEFAULT_RETRY_COUNT;
    deviceIdType = DEVICE_ID_NONE;
  }

  public boolean hasUrl()
  {
    if (isBlank(url))
      return false;
    return true;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean usesVerifiedHttps()
  {
    return verifyCertificate && getScheme().equals("https");
  }

  public String getUrl()
  {
    return nullToEmpty(url);
  }

  public String getUrlMasked(boolean maskPassword)
  {
    if (!maskPassword)
      return url;

    String user = getUser();
    String password = getPassword();

    // With no credentials in the URL there is nothing to strip, so the raw URL is returned.
    if (user.equals("") && password.equals(""))
      return url;

    // Strip the "user:password@" part.
    int source = url.indexOf(user + ':' + password + '@');

    return (url.substring(0, source)
      + url.substring(source + user.length() + password.length() + 2));
  }

  /**
   * Joins the source interface onto the URL so that both are diffed as one value inside one
   * command.
   */
  private String getUrlWithSource()
  {
    if (sourceInterface.length() > 0)
      return url + " source " + sourceInterface;
    else
      return url;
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
    if (isBlank(url))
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
    // A colon counts as the port separator only when it comes before the first slash, or when
    // there is no slash at all.
    if (colon != -1 && (colon < terminator || terminator == -1))
    {
      // If there is a colon before the terminator, then it begins the port spec.
      portNumber = Integer.parseInt(url.substring(colon + 1, terminator == -1 ? url.length() : terminator));
    }
    else
    {
      portNumber = defaultPort(getScheme());
      if (portNumber == -1)
        throw new IllegalArgumentException("url is not http or https");
    }
    return portNumber;
  }

  /**
   * Everything from the first slash after "//" is returned, with the slash included. Without such
   * a slash the path is "".
   */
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
   * Only lowercase "http" and "https" are recognised. setUrlComponents and getPort treat -1 as "no
   * default port".
   */
  public static int defaultPort(String scheme)
  {
    if (scheme.equals("https"))
      return 443;
    if (scheme.equals("http"))
      return 80;
    return -1;
  }

  public int getTimeout()
  {
    return timeout;
  }

  public int getPollPeriod()
  {
    return pollPeriod;
  }

  public long getPollOffset()
  {
    return pollOffset;
  }

  public int getRetryCount()
  {
    return retryCount;
  }

  public int getDeviceIdType()
  {
    return deviceIdType;
  }

  public String getDeviceIdValue()
  {
    return nullToEmpty(deviceIdValue);
  }

  /**
   * Unlike setEnabled, this does not call propagateModified.
   */
  public void enable()
  {
    enabled = true;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    propagateModified();
  }

  /**
   * The flag is stored without calling propagateModified, so the change alone does not mark the
   * tree modified.
   */
  public void setVerifyCertificate(boolean verifyCertificate)
  {
    this.verifyCertificate = verifyCertificate;
  }

  public void setUrl(String value)
  {
    // This compares references, so a String with equal content but a different identity still
    // counts as a change and propagates.
    if (url != value)
    {
      url = value;
      propagateModified();
    }
  }

  public void setCredentials(String value, String user, String password)
  {
    if (url.equals(value))
      return;

    int i = value.indexOf("//");
    if (i == -1)
      throw new IllegalArgumentException("bad url");

    // Replace url with provided user and password credentials.
    url = value.substring(0, i) + "//" + user + ':' + password
      + '@' + value.substring(i + 2);

    propagateModified();
  }

  public void setUrlComponents(String scheme, String user, String password,
    String host, int port, String path)
  {
    String key;
    if (isBlank(user) && isBlank(password))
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

    propagateModified();
  }

  public void setSource(String value)
  {
    if (sourceInterface.equals(value))
      return;
    sourceInterface = value;
    propagateModified();
  }

  public String getSource()
  {
    return sourceInterface;
  }

  public void setTimeout(int value)
  {
    if (timeout != value)
    {
      timeout = value;
      propagateModified();
    }
  }

  public void setPollPeriod(int value)
  {
    if (pollPeriod != value)
    {
      pollPeriod = value;
      propagateModified();
    }
  }

  public void setPollOffset(long value)
  {
    if (pollOffset != value)
    {
      pollOffset = value;
      propagateModified();
    }
  }

  public void setRetryCount(int value)
  {
    if (retryCount != value)
    {
      retryCount = value;
      propagateModified();
    }
  }

  /**
   * The value is kept only for the IP address, MAC address and string types; every other type
   * stores "". value must be non-null, because it is dereferenced in the early-return check.
   */
  public void setDeviceId(int type, String value)
  {
    if (value.equals(deviceIdValue) && deviceIdType == type)
      return;

    deviceIdType = type;

    if (type == DEVICE_ID_IP_ADDRESS
      || type == DEVICE_ID_MAC_ADDRESS
      || type == DEVICE_ID_STRING)
      deviceIdValue = value;
    else
      deviceIdValue = "";

    propagateModified();
  }

  /**
   * Changing the type discards any previous value, because that value belonged to the old type.
   */
  public void setDeviceIdType(int type)
  {
    if (deviceIdType != type)
    {
      deviceIdType = type;
      deviceIdValue = "";
      propagateModified();
    }
  }

  /**
   * This class contributes no removal commands of its own.
   */
  public void collectChanges(Vector $rChanges)
  {
  }

  /**
   * Throws IllegalArgumentException unless that is an AutoUpdateConfig.
   */
  public void diffAgainst(ValidatorBase that, Vector $rCmds)
  {
    if ((that != null) && (that instanceof AutoUpdateConfig))
    {
      AutoUpdateConfig them = ((AutoUpdateConfig) that);

      // When enablement differs and this instance is enabled, only the single clear command is
      // emitted. This instance is then reset and the remaining comparisons are skipped.
      if (them.enabled != this.enabled
        && this.enabled == true)
      {
        addMessage($rCmds, "clear configure auto-update");
        reset();
        return;
      }

      // Merge url/source/verify-certificate into one atomic command.
      //
      String themVerifyCertificate = (them.usesVerifiedHttps()) ? "verify-certificate" : "";
      String usVerifyCertificate = (usesVerifiedHttps()) ? "verify-certificate" : "";
      // The URL-plus-source and the verify flag fill {0} and {1} of a single command.
      comparePairsStrict($rCmds,
        them.getUrlWithSource(), getUrlWithSource(),
        themVerifyCertificate, usVerifyCertificate,
        "auto-update server {0} {1}", "no auto-update server");

      // Timeout is compared only when it differs.
      if (them.timeout != this.timeout)
      {
        compareStringsStrict($rCmds,
          Integer.toString(them.timeout),
          (timeout == DEFAULT_TIMEOUT) ? "" : Integer.toString(timeout),
          "auto-update timeout {0}", "no auto-update timeout");
      }

      // Poll period, offset and retry count travel as one three-argument command, so changing any
      // one of them re-emits all three.
      compareStringArraysStrict($rCmds,
        new String[] {
          Integer.toString(them.pollPeriod),
          Long.toString(them.pollOffset),
          Integer.toString(them.retryCount),
        },
        new String[] {
          Integer.toString(pollPeriod),
          Long.toString(pollOffset),
          Integer.toString(retryCount),
        },
        "auto-update poll-period {0} {1} {2}", "no auto-update poll-period");

      // The device-id type name and its value are compared as one pair. Type none maps to an empty
      // name.
      comparePairsStrict($rCmds,
        DEVICE_ID_TYPE_NAMES[them.deviceIdType],
        DEVICE_ID_TYPE_NAMES[this.deviceIdType],
        them.deviceIdValue, this.deviceIdValue,
        "auto-update device-id {0} {1}", "no auto-update device-id");
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }
}
