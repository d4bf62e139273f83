/*
 * Handles "tftp-server" lines that give an optional interface name, the server IP address and a
 * configuration file path. execute first checks any interface name it was given. It then calls
 * setSshKeyEnabled(true) and fills the object returned by getSshKey on the shared references.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.TftpServer;

public class TftpServerCommand extends CommandTree {
  private HandlerChain registry;

  public TftpServerCommand(HandlerChain registry) {
    this.registry = registry;
    buildTree();
    registerTftpServer();
  }

  // ----------------------------------------------------------
  private void registerTftpServer() {
    registry.addHandler("tftp-server", this);
  }

  // ----------------------------------------------------------
  public Object execute(TokenReader reader) {
    FirewallConfig fw = reader.getConfig();

    String interfaceName = reader.getString(0);
    // A null interface name skips this check, so the form without an interface proceeds. A given
    // but unknown name returns an error string and changes nothing.
    if (interfaceName != null
        && fw.findInterfaceByNameliteral(interfaceName) == null) {
      return "Cannot find interface: " + interfaceName;
    }

    IpAddress ipAddress = reader.getValue(0);
    String fileName = reader.getString(1);

    // flag the tftp-server setting before filling it in
    fw.getReferences().setSshKeyEnabled(true);
    
    TftpServer ts = fw.getReferences().getSshKey();
    
    // Fields are copied as parsed. String slot 1 goes to setFileAlias, the interface name,
    // possibly null, to setFilePath, and value slot 0 to setServerAddress.
    ts.setFileAlias(fileName);
    ts.setFilePath(interfaceName);
    ts.setServerAddress(ipAddress);
    return null;
  }

  // ----------------------------------------------------------
  public static final int tftpServerNode = 0;
  public static final int serverAddressNode = tftpServerNode + 1;
  public static final int tftpInterfaceNode = serverAddressNode + 1;
  public static final int tftpIpNode = tftpInterfaceNode + 1;
  public static final int configPathNode = tftpIpNode + 1;
  public static final int configFileNameNode = configPathNode + 1;
  // ----------------------------------------------------------
  private void buildTree() {
    initRootNode(5);

    // Built from the path backward. The path uses string slot 0, and the address and interface
    // name use slot 0 in their own kinds. tftpServerNode, id 0, is added last.
    addElseNode(configPathNode, 5, -1, 1, "path and filename of configuration file");
    addLongNode(tftpIpNode, configPathNode, -1, 0,
                "ip address of tftp server");
    addElseNode(tftpInterfaceNode, tftpIpNode, tftpIpNode, 0,
                "interface name");
    addEndNode(serverAddressNode, tftpInterfaceNode, tftpIpNode);
    addHelpNode(tftpServerNode, serverAddressNode, -1, "tftp-server",
                "specify IP address of tftp server");

  }
}
