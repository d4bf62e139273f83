package com.cisco.pdm.pdmdata;

/**
 * String fields start as empty text rather than null. The web port defaults to "443" and TLS
 * defaults to on until parsed from device output.
 */
public class DeviceInfo {

  // constants
  public static final String MODEL_LABEL        = "Model";

  public static final String HW_VERSION_LABEL   = "Hardware version";

  public static final String SERIAL_LABEL       = "Serial Number";

  public static final String SW_VERSION_LABEL   = "Software version";

  public static final String MGMT_IP_LABEL      = "Mgmt IP addr";

  public static final String MGMT_WEB_PORT_LABEL  = "Mgmt web port";

  public static final String MGMT_TLS_LABEL     = "Mgmt TLS enabled";

  public static final String STATUS_LABEL       = "Status";

  public static final String ACTIVATED_LABEL    = "Activated";

  // fields
  String  ipAddress       = "";

  String  serialNumber    = "";

  String  model           = "";

  String  softwareVersion = "";

  String  hardwareVersion = "";

  /**
   * Stored as text; setWebPort accepts any string without checking it is a number.
   */
  String  webPort         = "443";

  boolean tlsEnabled      = true;

  boolean linkUp          = false;

  boolean activated       = false;

  /**
   * Constructor for DeviceInfo.
   */
  public DeviceInfo() {
    super();
  }

  /**
   * Returns the ipAddress.
   * 
   * @return String
   */
  public String getIpAddress() {
    return ipAddress;
  }

  /**
   * Returns the model.
   * 
   * @return String
   */
  public String getModel() {
    return model;
  }

  /**
   * Returns the serialNumber.
   * 
   * @return String
   */
  public String getSerialNumber() {
    return serialNumber;
  }

  /**
   * Returns the softwareVersion.
   * 
   * @return String
   */
  public String getSoftwareVersion() {
    return softwareVersion;
  }

  /**
   * Returns the webPort.
   * 
   * @return String
   */
  public String getWebPort() {
    return webPort;
  }

  /**
   * Sets the ipAddress.
   * 
   * @param ipAddress
   *          The ipAddress to set
   */
  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  /**
   * Sets the model.
   * 
   * @param model
   *          The model to set
   */
  public void setModel(String model) {
    this.model = model;
  }

  /**
   * Sets the serialNumber.
   * 
   * @param serialNumber
   *          The serialNumber to set
   */
  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * Sets the softwareVersion.
   * 
   * @param softwareVersion
   *          The softwareVersion to set
   */
  public void setSoftwareVersion(String softwareVersion) {
    this.softwareVersion = softwareVersion;
  }

  /**
   * Sets the webPort.
   * 
   * @param webPort
   *          The webPort to set
   */
  public void setWebPort(String webPort) {
    this.webPort = webPort;
  }

  /**
   * Returns the hardwareVersion.
   *
   * @return String
   *
   */
  public String getHardwareVersion() {
    return hardwareVersion;
  }

  /**
   * Sets the hardwareVersion.
   *
   * @param hardwareVersion The hardwareVersion to set
   *
   */
  public void setHardwareVersion(String hardwareVersion) {
    this.hardwareVersion = hardwareVersion;
  }

  /**
   * Returns the tlsEnabled.
   *
   * @return boolean
   *
   */
  public boolean isTlsEnabled() {
    return tlsEnabled;
  }


  /**
   * turn the status string into boolean
   *
   * @param mgmtTls the TLS status text
   *
   */
  public void parseTlsStatus(String mgmtTls) {
  	// This is a case-insensitive substring test. Text containing "true" or "enabled" anywhere
  	// turns TLS on, for example "Mgmt TLS: Enabled". Any other text, such as "off", turns it off.
  	// A null argument throws.
  	if (mgmtTls.toLowerCase().indexOf("true") == -1
  	   && mgmtTls.toLowerCase().indexOf("enabled") == -1) {
  	  this.tlsEnabled = false;
  	} else {
  	  this.tlsEnabled = true;
  	}
  }

  /**
   * Returns the linkUp.
   *
   * @return boolean
   *
   */
  public boolean isLinkUp() {
    return linkUp;
  }


  /**
   * turn the status string into boolean
   *
   * @param status the link status text
   *
   */
  public void parseLinkStatus(String status) {
    // The match is case-insensitive and can fall anywhere in the text, not only on a whole word.
    // "Up" gives true and "down" gives false. A null argument throws.
    if (status.toLowerCase().indexOf("up") == -1) {
      this.linkUp = false;
    } else {
      this.linkUp = true;
    }
  }

  /**
   * Returns the activated.
   *
   * @return boolean
   *
   */
  public boolean isActivated() {
    return activated;
  }


  /**
   * Sets the activated.
   *
   * @param activated The activated to set
   *
   */
  public void setActivated(boolean activated) {
    // activated changes only through this setter; no parse method sets it.
    this.activated = activated;
  }
}
