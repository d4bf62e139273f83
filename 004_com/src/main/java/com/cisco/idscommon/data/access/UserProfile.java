package com.cisco.idscommon.data.access;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * Represents a user profile configuration.
 */
public class UserProfile extends IDSObject {
  /** Create a user profile object. */
  public UserProfile(IDSObject parent) {
    // Fields stay null here until parse or the setters fill them.
    super(parent);
  }

  /**
   * Construct a user profile object with values.
   * This constructor allows a user profile object to be created with values that
   * are not yet part of a collection.
   */
  public UserProfile(String profileName, String username, String password, String enablePassword) {
    // Only the profile name is required. The username and passwords may be null, meaning unset.
    if (profileName == null) {
      throw new NullPointerException();
    }
    this.profileName = profileName;
    this.username = username;
    this.password = password;
    this.enablePassword = enablePassword;
  }

  /**
   * Comparison equality method.
   *
   * @param otherObject The other object to compare.
   */
  public boolean equals(Object otherObject) {
    UserProfile userProfile;

    if (otherObject == null || !(otherObject instanceof UserProfile)) {
      return false;
    }
    userProfile = (UserProfile) otherObject;
    // The encryption flags take part in equality, so the same text with different flags is not
    // equal. generateDelta relies on this to skip only truly unchanged profiles.
    return ((passwordEncrypted == userProfile.passwordEncrypted) &&
            (enablePasswordEncrypted == userProfile.enablePasswordEncrypted) &&
            (InputValidator.objectsEqual(profileName, userProfile.profileName)) &&
            (InputValidator.objectsEqual(username, userProfile.username)) &&
            (InputValidator.objectsEqual(password, userProfile.password)) &&
            (InputValidator.objectsEqual(enablePassword, userProfile.enablePassword)));
  }

  /**
   * Hash code method.
   */
  public int hashCode() {
    int hash;

    hash = 0;
    // Each field hash is added, and each true flag adds 1. Objects that are equal have equal
    // fields, so their sums match.
    hash += (profileName != null) ? profileName.hashCode() : 0;
    hash += (username != null) ? username.hashCode() : 0;
    hash += (password != null) ? password.hashCode() : 0;
    hash += (enablePassword != null) ? enablePassword.hashCode() : 0;
    hash += (passwordEncrypted) ? 1 : 0;
    hash += (enablePasswordEncrypted) ? 1 : 0;
    return hash;
  }

  /**
   * Get the key associated with the object. The key should uniquely
   * identify the object within the collection to which it belongs.
   *
   * @return The key associated with the object.
   */
  public String getObjectKey() {
    // The profile name is the sort key in the collection. It is null for a parent-linked object
    // until parse or setProfileName runs.
    return profileName;
  }

  /**
   * Read the configuration settings.
   *
   * @throws Exception for any error situation.
   */
  public void parse() throws Exception {
    Sensor configSource;
    ConfigManager idconf;
    MapData.MapEntry entry;
    VariableItem var;

    // The root object must be a Sensor.
    configSource = (Sensor) getRoot();
    idconf = configSource.getComponentIdconf("networkAccess");
    // xPath must already be set, as the collection does through setXPath before calling parse.
    entry = (MapData.MapEntry) idconf.getWorkingRoot().findItem(xPath);
    profileName = entry.getValue();
    var = (VariableItem) entry.findItem(UserProfile.USERNAME_KEY);
    username = var.getValue();
    // Empty config values are stored as null, so an empty value and an unset one compare equal.
    // generateDelta then clears the value instead of writing an empty string.
    if (username.length() == 0) {
      username = null;
    }
    var = (VariableItem) entry.findItem(UserProfile.PASSWORD_KEY);
    // The encryption flag is read together with the value, so equals and generateDelta see both.
    passwordEncrypted = var.isEncrypted();
    password = var.getValue();
    if (password.length() == 0) {
      password = null;
    }
    var = (VariableItem) entry.findItem(UserProfile.ENABLE_PASSWORD_KEY);
    enablePasswordEncrypted = var.isEncrypted();
    enablePassword = var.getValue();
    if (enablePassword.length() == 0) {
      enablePassword = null;
    }
  }

  /**
   * Generate removal settings.
   *
   * @throws Exception for any error situation.
   */
  public void generateDelete() throws Exception {
    Sensor configSource;
    ConfigManager idconf;
    MapData parent;
    MapData.MapEntry entry;

    // Nothing is generated for a profile without a name or one that has no config entry yet.
    if (profileName == null || xPath == null) {
      return;
    }
    configSource = (Sensor) getRoot();
    idconf = configSource.getComponentIdconf("networkAccess");
    entry = (MapData.MapEntry) idconf.getWorkingRoot().findItem(xPath);
    parent = (MapData) entry.getParent();
    parent.isVisible(entry);
  }

  /**
   * Generate "delta" settings against a base item.
   *
   * @param itemBase The base item.
   * @throws Exception for any error situation.
   */
  public void generateDelta(IDSObject itemBase) throws Exception {
    UserProfile profileBase;
    Sensor configSource;
    ConfigManager idconf;
    MapData parent;
    MapData.MapEntry entry;
    VariableItem var;

    profileBase = (UserProfile) itemBase;
    /* Nothing is generated without a profile name. */
    if (profileName == null) {
      return;
    }
    // Equality covers all fields and flags, so an unchanged profile writes nothing.
    if (equals(profileBase)) {
      return;
    }
    configSource = (Sensor) getRoot();
    idconf = configSource.getComponentIdconf("networkAccess");
    /* If the base object is absent, then a new entry is added. */
    if (profileBase == null) {
      // xPath first holds the parent collection's path, which UserProfileCollection.parse sets. It
      // is then replaced at the end of this block by the new entry's own path.
      xPath = ((UserProfileCollection) getParent2()).getXPath();
      parent = (MapData) idconf.getWorkingRoot().findItem(xPath);
      entry = (MapData.MapEntry) parent.createItem(profileName);
      parent.isDeletable(entry);
      xPath = entry.getXPath();
    }
    else {
      /* If the base object exists, then we must be updating it. Use its XPath. */
      xPath = profileBase.xPath;
      entry = (MapData.MapEntry) idconf.getWorkingRoot().findItem(xPath);
    }
    // Each field is written only when the profile is new or that field changed. A null value
    // clears the config value.
    if (profileBase == null ||
        !(InputValidator.objectsEqual(username, profileBase.username))) {
      var = (VariableItem) entry.findItem(UserProfile.USERNAME_KEY);
      if (username != null) {
        var.setValue(username);
      }
      else {
        var.clearValue();
      }
    }
    // The password is rewritten when only its encryption flag changed, even if the text is
    // unchanged.
    if (profileBase == null ||
        (passwordEncrypted != profileBase.passwordEncrypted) ||
        !(InputValidator.objectsEqual(password, profileBase.password))) {
      var = (VariableItem) entry.findItem(UserProfile.PASSWORD_KEY);
      if (password != null) {
        var.setValue(password);
      }
      else {
        var.clearValue();
      }
    }
    if (profileBase == null ||
        (enablePasswordEncrypted != profileBase.enablePasswordEncrypted) ||
        !(InputValidator.objectsEqual(enablePassword, profileBase.enablePassword))) {
      var = (VariableItem) entry.findItem(UserProfile.ENABLE_PASSWORD_KEY);
      if (enablePassword != null) {
        var.setValue(enablePassword);
      }
      else {
        var.clearValue();
      }
    }
  }

  /** The profile name. */
  private String profileName;

  /** Get function */
  public String getProfileName() {
    return profileName;
  }

  /** Set function */
  public void setProfileName(String profileName) {
    if (profileName == null) {
      throw new NullPointerException();
    }
    // Setting the current name again does not mark the object modified.
    if (!(InputValidator.objectsEqual(this.profileName, profileName))) {
      this.profileName = profileName;
      propagateModified();
    }
  }

  /** Static property access. */
  public static String getProfileNameKey() {
    return PROFILE_NAME_KEY;
  }

  private static final String PROFILE_NAME_KEY = "profile-name";

  /** The user name. */
  private String username;

  /** Get function */
  public String getUsername() {
    return username;
  }

  /** Set function */
  public void setUsername(String username) {
    if (!(InputValidator.objectsEqual(this.username, username))) {
      this.username = username;
      propagateModified();
    }
  }

  /** Static property access. */
  public static String getUsernameKey() {
    return USERNAME_KEY;
  }

  /**
   * The keys are relative to a profile entry and are resolved with entry.findItem.
   */
  private static final String USERNAME_KEY = "userProfile/username";

  /** The password. */
  private String password;

  /** Get function */
  public String getPassword() {
    return password;
  }

  /** Set function */
  public void setPassword(String password) {
    if (!(InputValidator.objectsEqual(this.password, password))) {
      this.password = password;
      propagateModified();
    }
  }

  /** password encryption state */
  private boolean passwordEncrypted;

  /** Get function */
  public boolean isPasswordEncrypted() {
    return passwordEncrypted;
  }

  /** Set function */
  public void setPasswordEncrypted(boolean passwordEncrypted) {
    // Unlike the value setters, the encryption flag setters do not call propagateModified.
    this.passwordEncrypted = passwordEncrypted;
  }

  /** Static property access. */
  public static String getPasswordKey() {
    return PASSWORD_KEY;
  }

  private static final String PASSWORD_KEY = "userProfile/password";

  /** The enable password. */
  private String enablePassword;

  /** Get function */
  public String getEnablePassword() {
    return enablePassword;
  }

  /** Set function */
  public void setEnablePassword(String enablePassword) {
    if (!(InputValidator.objectsEqual(this.enablePassword, enablePassword))) {
      this.enablePassword = enablePassword;
      propagateModified();
    }
  }

  /** enable password encryption state */
  private boolean enablePasswordEncrypted;

  /** Get function */
  public boolean isEnablePasswordEncrypted() {
    return enablePasswordEncrypted;
  }

  /** Set function */
  public void setEnablePasswordEncrypted(boolean enablePasswordEncrypted) {
    this.enablePasswordEncrypted = enablePasswordEncrypted;
  }

  /** Static property access. */
  public static String getEnablePasswordKey() {
    return ENABLE_PASSWORD_KEY;
  }

  private static final String ENABLE_PASSWORD_KEY = "userProfile/enable-password";
}
