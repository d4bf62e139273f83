/*
 * Models one ipv6 nd prefix entry and turns it into device command text. The prefix is either the
 * default entry or an address with an optional "/length", which parseAddressBytes keeps as 17
 * bytes for key comparison. The lifetime is held in one of two modes, chosen by hasDuration: two
 * numeric lifetimes set through setLifetimeParams, or two calendar points set through setAtParams.
 * Each setter switches the mode and calls setModified only when something really changes. toString
 * renders the whole command, generateDelta emits that text as it is, and generateDelete emits the
 * matching "no" form.
 */
package com.cisco.pdm.pdmdata.ipv6;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Represents the ipv6 nd prefix command.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "kind")
public class IPV6Prefix extends ConfigObject {

  public static final String ADDRESS_DEFAULT = "default";
  /**
   * Represents a lifetime that never expires.
   */
  public static final long LIFETIME_INFINITE = 0xffffffffl;

  /**
   * Default valid lifetime.
   */
  public static final long DEFAULT_VALID_LIFETIME = 2592000;
  /**
   * Default preferred lifetime.
   */
  public static final long DEFAULT_PREFERRED_LIFETIME = 604800;

  public static final int MAX_YEAR = 2035;

  @JsonProperty("address")
  private String address;

  /**
   * Holds the sixteen address bytes, followed by the prefix length at index 16. The array is
   * cleared for the default prefix, so keyEquals and equals can compare prefixes with
   * Arrays.equals.
   */
  private byte[] addressBytes = new byte[17];

  @JsonProperty("defaultPrefix")
  private boolean defaultPrefix;

  /**
   * True selects numeric lifetimes and false selects the at-form dates. equals and toString read
   * only the fields of the selected mode.
   */
  @JsonProperty("hasDuration")
  private boolean hasDuration = true;

  @JsonProperty("validLifetime")
  private long validLifetime = DEFAULT_VALID_LIFETIME;

  @JsonProperty("preferredLifetime")
  private long preferredLifetime = DEFAULT_PREFERRED_LIFETIME;

  @JsonProperty("validMonth")
  private String validMonth;

  @JsonProperty("validDay")
  private String validDay;

  @JsonProperty("validYear")
  private String validYear;

  @JsonProperty("validTime")
  private String validTime;

  @JsonProperty("preferredMonth")
  private String preferredMonth;

  @JsonProperty("preferredDay")
  private String preferredDay;

  @JsonProperty("preferredYear")
  private String preferredYear;

  @JsonProperty("preferredTime")
  private String preferredTime;

  @JsonProperty("noAdvertise")
  private boolean noAdvertise;

  @JsonProperty("offLink")
  private boolean offLink;

  private boolean noAutoConfig;



  /**
   * Leaves address null and addressBytes cleared. getObjectKey and toString print the default
   * keyword instead of the address. setAddress skips its equals check while defaultPrefix is set,
   * so the null address is not dereferenced there.
   */
  public IPV6Prefix() {
    defaultPrefix = true;
  }

  /**
   * address must be non-null. An empty string leaves the bytes cleared; otherwise the text before
   * "/" must parse as IPv6. defaultPrefix stays false.
   */
  public IPV6Prefix(String address) {
    this.address = address;
    parseAddressBytes();
  }

  /**
   * Copy constructor.
   * 
   * @param src object to copy.
   */
  public IPV6Prefix(IPV6Prefix src) {
    this.address = src.address;
    // Clones the array so that later parseAddressBytes calls, which fill the array in place,
    // change only that object's bytes.
    this.addressBytes = src.addressBytes.clone();
    this.defaultPrefix = src.defaultPrefix;
    this.hasDuration = src.hasDuration;
    this.validLifetime = src.validLifetime;
    this.preferredLifetime = src.preferredLifetime;
    this.validMonth = src.validMonth;
    this.validDay = src.validDay;
    this.validYear = src.validYear;
    this.validTime = src.validTime;
    this.preferredMonth = src.preferredMonth;
    this.preferredDay = src.preferredDay;
    this.preferredYear = src.preferredYear;
    this.preferredTime = src.preferredTime;
    this.noAdvertise = src.noAdvertise;
    this.offLink = src.offLink;
    this.noAutoConfig = src.noAutoConfig;
  }

  @Override
  public String getObjectKey() {
    return defaultPrefix ? ADDRESS_DEFAULT : address;
  }

  /**
   * Compares all 17 parsed bytes, so the prefix length counts. For example, 2001:db8::/64 and
   * 2001:db8::/48 differ in byte 16 (64 versus 48).
   */
  public boolean keyEquals(IPV6Prefix src) {
    return matchesAddressBytes(src.addressBytes);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ipv6 nd prefix ");
    if (defaultPrefix) {
      sb.append(ADDRESS_DEFAULT);
    } else {
      sb.append(address);
    }
    // With noAdvertise, only the address and " no-advertise" appear. Lifetimes, at-dates, off-link
    // and no-autoconfig are all skipped.
    if (noAdvertise) {
      sb.append(" no-advertise");
    } else {
      if (hasDuration) {
        // Both lifetimes are printed together once either one leaves its default. A valid lifetime
        // of LIFETIME_INFINITE with the default preferred lifetime yields " infinite 604800".
        if (validLifetime != DEFAULT_VALID_LIFETIME
            || preferredLifetime != DEFAULT_PREFERRED_LIFETIME) {
          sb.append(' ');
          if (isValidLifetimeInfinite()) {
            sb.append("infinite");
          } else {
            sb.append(validLifetime);
          }
          sb.append(' ');
          if (isPreferredLifetimeInfinite()) {
            sb.append("infinite");
          } else {
            sb.append(preferredLifetime);
          }
        }
      } else {
        // The at-form is printed only when validMonth is set. Each point's year appears only when
        // the current device reports feature 302, so the same object can render differently on
        // different devices.
        if (validMonth != null) {
          sb.append(" at ");
          sb.append(validMonth);
          sb.append(' ');
          sb.append(validDay);
          sb.append(' ');
          if (MainFrameController.currentDevice().supportsFeature(302)) {
            sb.append(validYear);
            sb.append(' ');
          }
          sb.append(validTime);
          sb.append(' ');
          sb.append(preferredMonth);
          sb.append(' ');
          sb.append(preferredDay);
          sb.append(' ');
          if (MainFrameController.currentDevice().supportsFeature(302)) {
            sb.append(preferredYear);
            sb.append(' ');
          }
          sb.append(preferredTime);
        }
      }
      if (offLink) {
        sb.append(" off-link");
      }
      if (noAutoConfig) {
        sb.append(" no-autoconfig");
      }
    }
    return sb.toString();
  }

  public boolean isDuration() {
    return hasDuration;
  }

  /**
   * Switches to numeric mode. The at-form fields are kept, but toString and equals no longer read
   * them.
   */
  public void setLifetimeParams(long validLifetime, long preferredLifetime) {
    if (this.hasDuration == false
        || this.validLifetime != validLifetime
        || this.preferredLifetime != preferredLifetime) {
      this.validLifetime = validLifetime;
      this.preferredLifetime = preferredLifetime;
      this.hasDuration = true;
      setModified();
    }
  }

  /**
   * Each list is read as index 0 year, 1 month, 2 day and 3 time, so it needs at least four
   * entries. A call made while in numeric mode always switches the mode and marks the object
   * modified.
   */
  public void setAtParams(List<String> validDate, List<String> preferredDate) {
    if (this.hasDuration == true
        || !bothEqual(this.validYear, validDate.get(0))
        || !bothEqual(this.validMonth, validDate.get(1))
        || !bothEqual(this.validDay, validDate.get(2))
        || !bothEqual(this.validTime, validDate.get(3))
        || !bothEqual(this.preferredYear, preferredDate.get(0))
        || !bothEqual(this.preferredMonth, preferredDate.get(1))
        || !bothEqual(this.preferredDay, preferredDate.get(2))
        || !bothEqual(this.preferredTime, preferredDate.get(3))) {
      this.validYear = validDate.get(0);
      this.validMonth = validDate.get(1);
      this.validDay = validDate.get(2);
      this.validTime = validDate.get(3);
      this.preferredYear = preferredDate.get(0);
      this.preferredMonth = preferredDate.get(1);
      this.preferredDay = preferredDate.get(2);
      this.preferredTime = preferredDate.get(3);
      this.hasDuration = false;
      setModified();
    }
  }

  /**
   * The early return applies only to a non-default prefix with the same text. From the default
   * state, the method always parses the address, clears defaultPrefix and marks the object
   * modified.
   */
  public void setAddress(String address) {
    if (!defaultPrefix && this.address.equals(address)) {
      return;
    }
    this.address = address;
    parseAddressBytes();
    defaultPrefix = false;
    setModified();
  }

  public String getAddress() {
    return address;
  }

  public boolean isDefault() {
    return defaultPrefix;
  }

  /**
   * Sets address to "" so that parseAddressBytes clears the bytes rather than parsing.
   */
  public void setDefault() {
    if (defaultPrefix) {
      return;
    }
    this.address = "";
    parseAddressBytes();
    this.defaultPrefix = true;
    setModified();
  }

  /**
   * Returns month, day, time, year, which differs from the year-first order that setAtParams
   * takes.
   */
  public String[] getAtValidDate() {
    return new String[] {validMonth, validDay, validTime, validYear};
  }

  public String[] getAtPreferredDate() {
    return new String[] {preferredMonth, preferredDay, preferredTime, preferredYear};
  }

  public long getValidLifetime() {
    return validLifetime;
  }

  public static boolean isLifetimeinfinite(long l) {
    return (l == LIFETIME_INFINITE);
  }

  public boolean isValidLifetimeInfinite() {
    return isLifetimeinfinite(validLifetime);
  }

  public long getPreferredLifetime() {
    return preferredLifetime;
  }

  public boolean isPreferredLifetimeInfinite() {
    return isLifetimeinfinite(preferredLifetime);
  }

  public boolean isNoAdvertise() {
    return noAdvertise;
  }

  public void setNoAdvertise(boolean noAdvertise) {
    if (noAdvertise != this.noAdvertise) {
      this.noAdvertise = noAdvertise;
      setModified();
    }
  }

  public boolean isOffLink() {
    return offLink;
  }

  public void setOffLink(boolean offLink) {
    if (offLink != this.offLink) {
      this.offLink = offLink;
      setModified();
    }
  }

  public boolean isNoAutoConfig() {
    return noAutoConfig;
  }

  public void setNoAutoConfig(boolean noAutoConfig) {
    if (noAutoConfig != this.noAutoConfig) {
      this.noAutoConfig = noAutoConfig;
      setModified();
    }
  }



  /**
   * Writes only the address or the default keyword, without lifetimes or flags.
   */
  @Override
  public void generateDelete(Vector<ConfigSetting> cmds) {
    StringBuilder sb = new StringBuilder();
    sb.append("no ipv6 nd prefix ");
    if (defaultPrefix) {
      sb.append(ADDRESS_DEFAULT);
    } else {
      sb.append(address);
    }
    appendLine(cmds, sb.toString());
  }

  /**
   * Example: "2001:db8::1/64" splits into the address, whose parsed bytes are copied to the front,
   * and 64, which is stored at index 16. Without "/", the length byte is 0. An empty address
   * clears the whole array instead.
   */
  private void parseAddressBytes() {
    if (address.length() == 0) {
      Arrays.fill(addressBytes, (byte) 0);
    } else {
      String[] addressAndCidr = address.split("/");
      byte[] ab = IPv6Utils.parseAddress(addressAndCidr[0]);
      System.arraycopy(ab, 0, addressBytes, 0, ab.length);
      addressBytes[16] = addressAndCidr.length < 2 ? 0 : (byte) Integer.parseInt(addressAndCidr[1]);
    }
  }

  private boolean matchesAddressBytes(byte[] bytes) {
    return Arrays.equals(bytes, addressBytes);
  }

  /**
   * This object's mode decides which group of fields is compared. The year fields and
   * that.hasDuration take no part.
   */
  @Override
  public boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    IPV6Prefix that = (IPV6Prefix) obj;
    return that.matchesAddressBytes(addressBytes)
        && that.noAdvertise == noAdvertise
        && that.noAutoConfig == noAutoConfig
        && that.offLink == offLink
        && (hasDuration
            ? preferredLifetime == that.preferredLifetime && validLifetime == that.validLifetime
            : bothEqual(preferredDay, that.preferredDay)
                && bothEqual(preferredMonth, that.preferredMonth)
                && bothEqual(preferredTime, that.preferredTime)
                && bothEqual(validDay, that.validDay)
                && bothEqual(validMonth, that.validMonth)
                && bothEqual(validTime, that.validTime));
  }

  /**
   * Ignores valueY and emits the full current command, which carries every setting in one line.
   */
  @Override
  public void generateDelta(ConfigObject valueY, Vector<ConfigSetting> cmds) {
    appendLine(cmds, this.toString());
  }

}
