package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.TextSetting;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.Parsable;

/**
 * Represents an ACL server connection. Does not support modification.
 */
public class ServerConnection implements Parsable {
  /** The connection. */
  private ConfigManager connection;
  /** The XML path for the connection. */
  private String rootPath;

  /** The host validation setting. */
  private TextSetting hostPath;
  /** The network validation setting. */
  private TextSetting networkPath;
  /** The device validation setting. */
  private IntegerTypedef devicePath;

  /**
   * Constructor.
   * @param connection The connection. Cannot be null.
   * @param rootPath The XML root path. Cannot be null. Should locate a map.
   * @throws NullPointerException Thrown if the connection or the root path is null.
   */
  public ServerConnection(ConfigManager connection, String rootPath) {
    if (connection == null || rootPath == null) {
      throw new NullPointerException();
    }
    this.connection = connection;
    this.rootPath = rootPath;
  }

  /**
   * Parse data from the configuration.
   *
   * @throws Exception for an error.
   */
  public void parse() throws Exception {
    MapData root;

    // The cast assumes rootPath locates a map. Any other item type makes parse fail with a
    // ClassCastException.
    root = (MapData) connection.getWorkingRoot().findItem(rootPath);
    // The three validation typedefs are read from the map under the NetworkAccess keys. They stay
    // null until parse runs, so the validate methods depend on parse having been called first.
    hostPath = (TextSetting) root.getMemberType(NetworkAccess.getUsernameKey());
    networkPath = (TextSetting) root.getMemberType(NetworkAccess.getPasswordKey());
    devicePath = (IntegerTypedef) root.getMemberType(NetworkAccess.getPortKey());
    // parseEndpoint looks up rootPath again on its own, so it must run after the connection and
    // path are set.
    parseEndpoint();
  }

  /**
   * Helper function that parses the endpoint detail.
   *
   * @throws Exception for an error.
   */
  private void parseEndpoint() throws Exception {
    MapData root;
    MapData.MapEntry entry;
    VariableItem var;
    String text;

    root = (MapData) connection.getWorkingRoot().findItem(rootPath);
    // Only the first entry of the map is read. With an empty map, DEFAULT_HOST is parsed as a key
    // string to obtain an entry, and the port and TLS values are read from that entry.
    if (root.size() > 0) {
      entry = (MapData.MapEntry) root.iterator2().next();
    }
    else {
      entry = (MapData.MapEntry) root.createItem(ServerConnection.DEFAULT_HOST);
    }
    var = (VariableItem) entry.findItem(NetworkAccess.getPortKey());
    text = var.getDefaultValueText();
    // A null default text falls back to defaultPort (443). A non-numeric text makes
    // Integer.parseInt throw NumberFormatException out of parse.
    port = (text != null) ? Integer.parseInt(text) : defaultPort;
    var = (VariableItem) entry.findItem(NetworkAccess.getTlsKey());
    text = var.getDefaultValueText();
    // Only the exact lowercase text "true" gives true, so "TRUE" or "yes" gives false. A null text
    // gives defaultSecure (true).
    secure = (text != null) ? text.equals("true") : defaultSecure;
  }

  /** Default host name. */
  private static final String DEFAULT_HOST = "1.2.3.4";

  /**
   * Helper method to validate a host string.
   *
   * @param host The host string.
   * @return The error description, if invalid; otherwise, null.
   */
  public String validateHost(String host) {
    return Sensor.validateTypedef(hostPath, host);
  }

  /**
   * Helper method to validate a network string.
   *
   * @param network The network string.
   * @return The error description, if invalid; otherwise, null.
   */
  public String validateNetwork(String network) {
    return Sensor.validateTypedef(networkPath, network);
  }

  /**
   * Helper method to validate a device string.
   *
   * @param device The device string.
   * @return The error description, if invalid; otherwise, null.
   */
  public String validateDevice(String device) {
    return Sensor.validateTypedef(devicePath, device);
  }

  /** Default port number. */
  private final int defaultPort = 443;

  /** Default TLS setting. */
  private final boolean defaultSecure = true;

  /** The port number. */
  private int port;

  /** The get function. */
  public int getPort() {
    return port;
  }

  /** The secure state. */
  private boolean secure;

  /** The get function. */
  public boolean isSecure() {
    return secure;
  }
}
