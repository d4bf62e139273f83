/*
 * Holds connection and session values for one device on top of a DeviceInfo, keeping the host in
 * its hardware-version field and the port in its management web port. The version is parsed from
 * the getDcAddr text, and the constructor sets DeviceContext flags from it.
 */
package com.cisco.firepower;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.DeviceInfo;

public class DeviceSettings {
  private DeviceInfo device;

  private String sessionId;

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * @return the username
   */
  public String getUsername() {
    return username;
  }

  /**
   * @param username the username to set
   */
  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * @return the token
   */
  public String getToken() {
    return token;
  }

  /**
   * @param token the token to set
   */
  public void setToken(String token) {
    this.token = token;
  }

  /**
   * @return the version
   */
  public String getVersion() {
    return version;
  }

  /**
   * @param version the version to set
   */
  public void setVersion(String version) {
    this.version = version;
  }

  private String username;
  private String token;
  private String version;
  private String urlOverride;

  private String mode;
  private String productName;

  /**
   * The 5.4.1 test matches anywhere in the getDcAddr text; 5.4.1-211 sets only that flag, since
   * its major number 5 is below 6.
   */
  public DeviceSettings(DeviceInfo dev) {
    device = dev;
    if (device.getDcAddr().contains("5.4.1")) {
      DeviceContext.setVersion541(true);
    }
    if (getVersionNumber() >= 6.0f) {
      DeviceContext.setVersion6OrLater(true);
    }
  }

  public String getHost() {
    return device.getHardwareVersion();
  }

  public int getPort() {
    // Throws NumberFormatException when the stored port is not an integer.
    return Integer.parseInt(device.getMgmtWebPort());
  }

  public String getBaseUrl() {
    if (urlOverride != null) {
      return urlOverride;
    }
    return String.format("https://%s:%d/", getHost(), getPort());
  }

  public void setHost(String host) {
    device.setHardwareVersion(host);
  }

  public void setPort(int port) {
    device.setMgmtWebPort(Integer.toString(port));
  }

  public void setUrlOverride(String url) {
    urlOverride = url;
  }

  public void setMode (String mode) {
    this.mode = mode;
  }

  public String getMode () {
    return mode;
  }

  public void setProductName (String productName) {
    this.productName = productName;
  }

  public String getProductName () {
    return productName;
  }

  /**
   * Any parse failure, including getDcAddr text without a hyphen, yields 0.0.
   */
  public float getVersionNumber() {
    float ver = 0.0f;
    try {
      ver = Float.valueOf(getVersionString());
    } catch (Exception ex) {
      // Do nothing
    }
    return ver;
  }

  /**
   * Keeps only the major part: 6.2.3-83 gives 6.2.3, then 6.
   */
  public String getVersionString() {
    String ver = device.getDcAddr().substring(0, device.getDcAddr().indexOf('-'));
    String version = ver.split("\\.")[0];
    return version;
  }
}
