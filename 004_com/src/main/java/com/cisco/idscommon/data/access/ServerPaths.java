package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.TextSetting;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.Parsable;

/**
 * Represents the connection to the ACL server.
 */
public class ServerPaths implements Parsable {
  /** The connection. */
  private ConfigManager connection;
  /** The XML path for the connection. */
  private String rootPath;

  /** The user path validation setting. */
  private IntegerTypedef userPath;
  /** The host path validation setting. */
  private TextSetting hostPath;
  /** The network path validation setting. */
  private TextSetting networkPath;

  /**
   * Constructor.
   * @param connection The connection. Cannot be null.
   * @param rootPath The XML root path. Cannot be null. Should locate a map.
   * @throws NullPointerException Thrown if the connection or the root path is null.
   */
  public ServerPaths(ConfigManager connection, String rootPath) {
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
    // The user path type comes from getMemberType, while the other two come from getTypedef. All
    // three are keyed by VlanAccessEntry keys.
    userPath = (IntegerTypedef) root.getMemberType(VlanAccessEntry.getVlanKey());
    hostPath = (TextSetting) root.getMemberType(VlanAccessEntry.getPreVaclKey());
    networkPath = (TextSetting) root.getMemberType(VlanAccessEntry.getPostVaclKey());
  }

  /**
   * Helper method to validate a user path string.
   *
   * @param path The user path string.
   * @return The error description, if invalid; otherwise, null.
   */
  public String validateUserPath(String path) {
    // userPath, hostPath and networkPath are null until parse has run.
    return Sensor.validateTypedef(userPath, path);
  }

  /**
   * Helper method to validate a host path string.
   *
   * @param path The host path string.
   * @return The error description, if invalid; otherwise, null.
   */
  public String validateHostPath(String path) {
    return Sensor.validateTypedef(hostPath, path);
  }

  /**
   * Helper method to validate a network path string.
   *
   * @param path The network path string.
   * @return The error description, if invalid; otherwise, null.
   */
  public String validateNetworkPath(String path) {
    return Sensor.validateTypedef(networkPath, path);
  }
}
