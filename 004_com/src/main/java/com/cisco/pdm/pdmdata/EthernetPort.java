/*
 * Base for the settings of one Ethernet port, with subclasses supplying the name, duplex, presence
 * and other hardware values. It builds the option lists offered for speed, duplex and media from
 * the stored media type and the port name: any media other than RJ45 counts as auto-negotiating
 * and gets only the negotiate speeds and "auto" duplex. Changing the speed setting notifies
 * ValidatorBase through propagateModified unless the quiet setter is used. Two ports are equal
 * when their names match regardless of case.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Represents Ethernet port settings.
 */
public abstract class EthernetPort extends ValidatorBase {

  public static final String DEFAULT_SPEED = "1000auto";

  public static final String AUTO_SPEED = "auto";

  public static final String[] SPEED_OPTIONS_ALL = {
      "10", "10", "100", "100", "auto", "1000", "1000 negotiate",
      "1000 nonegotiate", "1000auto"
  };

  public static final String[] SPEED_OPTIONS_GIGABIT = {
      "10", "100", "1000", "auto"
  };

  public static final String[] SPEED_OPTIONS_FAST_ETHERNET = {
      "10", "100", "auto"
  };

  public static final String[] DUPLEX_OPTIONS = {
      "full", "half", "auto"
  };

  public static final String[] MEDIA_RJ45_ONLY = {
    "RJ45"
  };

  public static final String[] NEGOTIATE_OPTIONS = {
      "1000 negotiate", "1000 nonegotiate"
  };

  public static final String[] AUTO_ONLY = {
    "auto"
  };

  public static final String[] MEDIA_OPTIONS = {
      "RJ45", "SFP"
  };

  /** Smallest valid ID. */
  public static final long MIN_ID = 1;

  /** Largest valid ID. */
  public static final long MAX_ID = 0xFFFFFFFFL;

  private String speedSetting;

  /**
   * setMedia stores upper case, so "rj45" and "RJ45" both pass isRj45.
   */
  private String media = "RJ45";

  /** Creates a new instance of EthernetPort */
  public EthernetPort(ValidatorBase obj_) {
    super(obj_);
  }

  public abstract String getName();

  public abstract String getDuplex();

  public abstract String getDescription();

  public abstract void setAutoNegotiate(boolean isAutoNegotiate);

  public abstract int getSpeedValue();

  public abstract boolean isPresent();

  public abstract boolean isShutdown();

  public abstract void setSpeedValue(int speedValue);

  public abstract void setDuplex(String duplex);

  public abstract void setMediaType(String mediaType);

  public abstract void setDescription(String desc_);

  public abstract String getMediaType();

  /**
   * The null-safe comparison skips the notification when the value is unchanged, including null to
   * null.
   */
  public void setSpeedSetting(String val_) {
    if (!equalsNullSafe(speedSetting, val_)) {

      speedSetting = val_;
      propagateModified();
    }
  }

  /**
   * Skips propagateModified, so the port is not marked modified.
   */
  public void setSpeedSettingQuiet(String val_) {
    speedSetting = val_;
  }

  public String getSpeedSetting() {
    return speedSetting;
  }

  /**
   * val_ must not be null; "sfp" is stored as "SFP".
   */
  public void setMedia(String val_) {
    media = val_.toUpperCase();
  }

  public String getMedia() {
    return media;
  }

  /**
   * Returns true if this Ethernet port is the onboard gigabit port on ASAs.
   */
  public boolean isOnboardGigabit() {
    // All three conditions must hold: the port is present, the current firewall reports
    // isDetectedAsa, and the name starts with "GigabitEthernet1".
    return isPresent() && FirewallConfig.getCurrentFirewall().isDetectedAsa()
        && getName().startsWith("GigabitEthernet1");
  }

  public boolean isRj45() {
    return getMedia().equals(MEDIA_RJ45_ONLY[0]);
  }

  /**
   * Returns true if this object represents the same Ethernet port as
   * <code>obj_</code>.
   */
  public boolean equals(Object obj_) {

    // A null name equals only another null name; "gigabitethernet0/1" equals "GigabitEthernet0/1".
    if (obj_ == null || !(obj_ instanceof EthernetPort))
      return false;

    String name_ = getName();
    String otherName_ = ((EthernetPort) obj_).getName();

    if (name_ == null) {
      return otherName_ == null;
    }

    return name_.equalsIgnoreCase(otherName_);
  }

  public Object clone() {
    return (EthernetPort) super.clone();
  }

  /**
   * Validates an ID. Returns 0 if it lies within MIN_ID and MAX_ID,
   * otherwise 16.
   */
  static public int checkIdRange(long id_) {
    // MAX_ID is 4294967295, the largest unsigned 32-bit value: 0 and 4294967296 give 16, while 1
    // and 4294967295 give 0.
    if (id_ < MIN_ID || id_ > MAX_ID) {
      return 16;
    }
    return 0;
  }

  public String[] getSpeedOptions() {
    return getSpeedOptionsFor(!isRj45());
  }

  public String[] getSpeedOptionsFor(boolean isAutoNegotiate_) {
    String[] opt_;

    if (isAutoNegotiate_) {
      opt_ = NEGOTIATE_OPTIONS;
    } else {
      // "GigabitEthernet0/0" gets the gigabit list; a null name or "Ethernet0" gets the fast
      // Ethernet list.
      if (getName() != null
          && getName().toUpperCase().startsWith("G")) {
        opt_ = SPEED_OPTIONS_GIGABIT;
      } else {
        opt_ = SPEED_OPTIONS_FAST_ETHERNET;
      }
    }

    return opt_;
  }

  public String[] getMediaOptions() {
    // SFP is offered only on the onboard gigabit port.
    return (isOnboardGigabit() ? MEDIA_OPTIONS : MEDIA_RJ45_ONLY);
  }

  public String[] getDuplexOptions() {
    return getDuplexOptionsFor(!isRj45());
  }

  public String[] getDuplexOptionsFor(boolean isAutoNegotiate_) {
    String[] opt_;
    if (isAutoNegotiate_) {
      opt_ = AUTO_ONLY;
    } else {
      opt_ = DUPLEX_OPTIONS;
    }

    return opt_;
  }
}
