/*
 * Parses url-server (<interface>) vendor <name> host <ip> followed by port, timeout, protocol,
 * version and connections clauses, and adds one URL server entry to the config's URL server
 * settings. The tree puts the interface and vendor names in string slots 0 and 1, the address in
 * value slot 0 and the numbers in int slots 1 to 5. execute collects them, resolves the interface
 * and hands everything to addUrlServer.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;

/**
 * <b>UrlServerCommand</b>
 * 
 */
public class UrlServerCommand extends CommandTree {

    private HandlerChain chain;

    public static final int URL_SERVER_KEYWORD = 0;
    public static final int PAREN_OPEN = 1;
    public static final int INTERFACE_NAME = 2;
    public static final int PAREN_CLOSE = 3;
    public static final int VENDOR_KEYWORD = 4;
    public static final int VENDOR_NAME = 5;
    public static final int HOST_KEYWORD = 7;
    public static final int IP_ADDRESS = 9;
    public static final int PORT_KEYWORD = 11;
    public static final int PORT_VALUE = 12;
    public static final int TIMEOUT_SKIP = 13;
    public static final int TIMEOUT_KEYWORD = 14;
    public static final int TIMEOUT_VALUE = 15;
    public static final int PROTOCOL_KEYWORD = 19;
    public static final int TCP_KEYWORD = 21;
    public static final int UDP_KEYWORD = 22;
    public static final int VERSION_KEYWORD = 23;
    public static final int VERSION_1 = 24;
    public static final int VERSION_4 = 25;
    public static final int CONNECTIONS_KEYWORD = 26;
    public static final int CONNECTIONS_VALUE = 27;

    public static final int ROOT_NODE = 28;

    public UrlServerCommand(HandlerChain handlerChain) {
        this.chain = handlerChain;
        buildTree();
        registerHandler();
    }

    private void registerHandler() {
        chain.addHandler("url-server", this);
    }

     /**
      * The typed interface name is looked up literally and replaced by its nameif before storing.
      * Example: an unknown name inside makes execute return the text "Cannot find interface:
      * inside" and add nothing; on success it returns null.
      */
     public Object execute(TokenReader r) {
        String packet = "";

        String nameIf = "";
        FirewallConfig fwConfig = r.getConfig();
        Interface iface = null;
        String name = r.getString(0);
        String vendTemp = r.getString(1);
        IpAddress ipAddress = r.getValue(0);
        // int slots: 1 timeout, 2 protocol, 3 version, 4 port, 5 connections
        int timeout = r.getInt(1);
        int protocol = r.getInt(2);
        int version = r.getInt(3);
        int port = r.getInt(4);
        int connections = r.getInt(5);
        
        if ((iface = fwConfig.findInterfaceByNameliteral(name)) == null) {
            packet = "Cannot find interface: " + name;
            return packet;
        } else {
            nameIf = iface.getNameIf();
        }

        fwConfig.getReferences().getUrlServerConfig().addUrlServer(nameIf, ipAddress, vendTemp, version, port, protocol, timeout, connections);
        return null;
    }

    private void buildTree() {
        // Built from the last clause back to the url-server keyword; the third argument pairs a
        // node with a sibling, e.g. TCP with UDP and version 1 with 4.
        initRootNode(ROOT_NODE);

        // Stored values: connections 1 to 100 in slot 5, version 1 or 4 in slot 3, TCP as 6 or UDP
        // as 17 (their IP protocol numbers) in slot 2, timeout and port 0 to Integer.MAX_VALUE in
        // slots 1 and 4.
        addRangeNode(CONNECTIONS_VALUE, ROOT_NODE, -1,
                5, 1, 100, "number of connections");
        addHelpNode(CONNECTIONS_KEYWORD, CONNECTIONS_VALUE, ROOT_NODE,
                "connections", "conections");
        addRangeHelpNode(VERSION_4, CONNECTIONS_KEYWORD, -1, 3, 4,
                "4", "");
        addRangeHelpNode(VERSION_1, CONNECTIONS_KEYWORD, VERSION_4,
                3, 1, "1", "");
        addHelpNode(VERSION_KEYWORD, VERSION_1, CONNECTIONS_KEYWORD, "version",
                "");
        addRangeHelpNode(UDP_KEYWORD, VERSION_KEYWORD, -1, 2,
                17, "UDP", "");
        addRangeHelpNode(TCP_KEYWORD, VERSION_KEYWORD, UDP_KEYWORD,
                2, 6, "TCP", "");
        addHelpNode(PROTOCOL_KEYWORD, TCP_KEYWORD, CONNECTIONS_KEYWORD, "protocol",
                "");
        addRangeNode(TIMEOUT_VALUE, PROTOCOL_KEYWORD, -1,
                1, 0, Integer.MAX_VALUE, "timeout in seconds");
        addHelpNode(TIMEOUT_KEYWORD, TIMEOUT_VALUE, PROTOCOL_KEYWORD, 
                "timeout", "idle time permitted before PIX switches to another N2H2 server");
        addSkipNode(TIMEOUT_SKIP, TIMEOUT_KEYWORD, 1, -1);
        addRangeNode(PORT_VALUE, TIMEOUT_SKIP, -1, 4, 0,
                Integer.MAX_VALUE, "port number");
        addHelpNode(PORT_KEYWORD, PORT_VALUE, TIMEOUT_SKIP, "port",
                "port number for N2H2 server");

        // The address is a long node on value slot 0, read back in execute with getValue(0) as an
        // IpAddress.
        addLongNode(IP_ADDRESS, PORT_KEYWORD, -1, 0, 
                "ip address of URL server");
        addHelpNode(HOST_KEYWORD, IP_ADDRESS, -1, "host",
                "URL server");
        addElseNode(VENDOR_NAME, HOST_KEYWORD, -1, 1,
                "name of the vendor");
        addHelpNode(VENDOR_KEYWORD, VENDOR_NAME, HOST_KEYWORD, "vendor",
                "");
        addHelpNode(PAREN_CLOSE, VENDOR_KEYWORD, -1, ")",
                "");
        // The interface name, on string slot 0, sits between the parenthesis nodes, and the vendor
        // name, on string slot 1, follows the vendor keyword.
        addElseNode(INTERFACE_NAME, PAREN_CLOSE, -1, 0,
                "name of the interface");
        addHelpNode(PAREN_OPEN, INTERFACE_NAME, -1, "(",
                "specify interface name");
        
        addHelpNode(URL_SERVER_KEYWORD, PAREN_OPEN, -1, "url-server", 
                "designate a WebSENSE or N2H2 server");
    }

}
