package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;

public class UrlServerCommand extends StateMachine{

    private CommandStack registry;
    
    
    
    /**
     * Ids are offsets, not a dense run. For example, host is 7, port is 11-13, timeout is 14,
     * protocol is 19, version is 23 and root is 28. Changing one offset can make two ids collide.
     */
    public static final int urlServerId = 0;
    public static final int openParenId = urlServerId + 1;
    public static final int interfaceNameId = openParenId + 1;
    public static final int closeParenId = interfaceNameId + 1;
    public static final int vendorId = closeParenId + 1;
    public static final int vendorNameId = vendorId + 1;
    public static final int hostId = vendorNameId + 2;
    public static final int ipAddressId = hostId + 2;
    public static final int portKeywordId = ipAddressId + 2;
    public static final int portId = portKeywordId + 1;
    public static final int portValueId = portKeywordId + 2;
    public static final int timeoutId = portKeywordId + 3;
    public static final int timeoutValueId = timeoutId + 1;
    public static final int protocolId = timeoutValueId + 4;
    public static final int tcpId = protocolId + 2;
    public static final int udpId = tcpId + 1;
    public static final int versionId = protocolId + 4;
    public static final int versionOneId = versionId + 1;
    public static final int versionFourId = versionOneId + 1;
    public static final int connectionsId = versionFourId + 1;
    public static final int connectionCountId = connectionsId + 1;
    public static final int rootId = connectionCountId + 1;
    
    public UrlServerCommand(CommandStack registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    private void registerListeners(){
        registry.register("url-server", this);
    }
    
    @Override
    public java.lang.Object execute(CommandArgs args) {
        String errorMessage = "";
        Firewall fwConfig =  args.getConfig();
        // Slot use follows defineSyntax. String 0 is the interface and string 1 the vendor. Object
        // 0 is the host. Ints are 1 timeout, 2 protocol (6 TCP, 17 UDP), 3 version (1 or 4), 4
        // port and 5 connections.
        String  interfaceName = args.getString(0);
        String vendor = args.getString(1);
        IpAddress hostIp = args.getObject(0);
        int timeout = args.getInt(1);
        int protocol = args.getInt(2);
        int version = args.getInt(3);
        int port = args.getInt(4);
        int count = args.getInt(5);
        FirewallInterface fwInterface = null;
        
        fwInterface = fwConfig.getInterface(interfaceName);
        // An unknown interface name returns a message, and no URL server is added.
        if (fwInterface == null) {
            errorMessage  = "Cannot find interface: " + interfaceName;
            return errorMessage;
        }
        fwConfig.getExtraSettings().getUrlFilterConfig().addEntry(fwInterface.getNameIf(),hostIp,vendor,version, port, protocol, timeout, count);
        
        return null;
    }
    
    private void defineSyntax(){
        // Read end-first: url-server ( <if> ) [vendor <name>] host <ip> [port <n>] [timeout <s>]
        // [protocol TCP|UDP [version 1|4]] [connections 1-100]. Version is reachable only after a
        // protocol.
        resetToEmpty(rootId);
        
        addRange(connectionCountId, rootId, -1, 5, 1, 100, "number of connections");
        addLiteral(connectionsId, connectionCountId, rootId, "connections", "conections");
        
        addLiteralRange(versionFourId, connectionsId, -1, 3, 4, "4", "");
        addLiteralRange(versionOneId, connectionsId, versionFourId, 3, 1, "1", "");
        addLiteral(versionId, versionOneId, connectionsId, "version","");
        
        addLiteralRange(udpId, versionId, -1, 2, 17, "UDP", "");
        addLiteralRange(tcpId, versionId, udpId, 2, 6, "TCP", "");
        addLiteral(protocolId, tcpId, connectionsId, "protocol", "");
        
        // The timeout accepts any non-negative int.
        addRange(timeoutValueId, protocolId, -1, 1, 0, Integer.MAX_VALUE, "timeout in seconds");
        addLiteral(timeoutId, timeoutValueId, protocolId, "timeout","idle time permitted before PIX switches to another N2H2 server");

        addOptional(portValueId, timeoutId, 1, -1);
        addRange(portId, portValueId, -1, 4, 0, Integer.MAX_VALUE, "port number");
        addLiteral(portKeywordId, portId, portValueId, "port","port number for N2H2 server");
        
        addChar(ipAddressId, portKeywordId, -1, 0, "ip address of URL server");
        addLiteral(hostId, ipAddressId, -1, "host", "URL server");
        
        addNot(vendorNameId, hostId, -1, 1, "name of the vendor");
        addLiteral(vendorId, vendorNameId, hostId, "vendor","");
        
        addLiteral(closeParenId, vendorId, -1, ")","");
        addNot(interfaceNameId, closeParenId, -1, 0, "name of the interface");
        
        addLiteral(openParenId, interfaceNameId, -1, "(","specify interface name");
        
        addLiteral(urlServerId, openParenId, -1, "url-server","designate a WebSENSE or N2H2 server");
        
        
        
    }

}
