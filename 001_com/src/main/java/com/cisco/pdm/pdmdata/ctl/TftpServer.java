/*
 * Models one TFTP server entry of the phone proxy. Each entry is keyed by its address and has a
 * port, 69 by default, and an interface name. It produces the entry's "tftp-server address ..."
 * command line. Ports are compared loosely: they match as text, or when either side, after
 * PortMatch.parseUdpPort, equals the other's text. Command generation reads the proxy name through
 * the firewall's extra settings to set the phone-proxy mode command.
 */
package com.cisco.pdm.pdmdata.ctl;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.acl.PortMatch;

import java.util.Vector;

/*
 * IP Phone Proxy support 
 */


public class TftpServer extends ConfigObject {
    private String address;
    private String port = "69";
    private String interfaceName;

    public TftpServer() {
    }
    
    public TftpServer(String address, String port, String interfaceName) {
    	this.address = address;
    	this.port = port;
    	this.interfaceName = interfaceName;
    }
    
	/**
	 * The address and port setters do not mark the object modified; only setInterfaceName does.
	 */
	public void setAddress(String str) {
		this.address = str;
	}

    public String getAddress() {
        return address;
    }

    public void setPort(String str) {
        this.port = str;
    }


    public String getPort() {
        // Concatenation turns a null port into the text "null", and matchesPort relies on this.
        return port + "";
    }

	public String getObjectKey()
    {
        return address;
    }
    
	public void setInterfaceName(String str) {
		// This is a reference comparison, so a distinct but equal String still counts as a change.
		if(this.interfaceName != str) {
			this.interfaceName = str;
			setModified();
		}
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}
	
    public boolean equals(Object object) {
        if (object != null && object instanceof TftpServer) {
        	TftpServer other = (TftpServer) object;
            if (!bothEqual(address, other.getAddress()))
                return false;
            if (!matchesPort(other.getPort()))
                return false;
            if (!bothEqual(interfaceName, other.getInterfaceName())) 
                return false;
            return true;
        }
        return false;
    }
    
    private boolean matchesPort(String port2) {
        // Ports match as written or after either one is parsed to its number
        if(port == null) {
            // With a null port, getPort returns "null", so only the text "null" matches.
            return getPort().equals(port2);
        }
        if(port.equals(port2)) {
            return true;
        }
        
        // For example, if port parses to 69 and port2 is "69", the entries match even though the
        // port texts differ.
        int udpVar2 = PortMatch.parseUdpPort(port);
        if (port2.equals("" + udpVar2)) {
            return true;
        }
        
        int udpVar3 = PortMatch.parseUdpPort(port2);
        if(port.equals("" + udpVar3)) {
            return true;
        }
        
        return false;
    }

    public Object clone()
    {
        return (TftpServer)super.clone();
    }
    
    public void generateDelete(Vector vector) {
    	
    	// The proxy name comes from the firewall's current phone proxy, not from this entry's
    	// owner.
    	String proxy_name = getFirewall().getExtraSettings().getPhoneProxy().getProxyName();  
    	setModeCommand("phone-proxy  " + proxy_name);        
    	
        addLine(vector, "no " + formatCommand());
    }


    public void generateDelta(ConfigObject configove, Vector lines)
    {
    	TftpServer tftpServerOld = null;
        // A null old value means the entry is new, so its command is emitted unconditionally.
        if(configove != null && !(configove instanceof TftpServer)) {
            throw new IllegalArgumentException();
        } else {
            tftpServerOld = (TftpServer)configove;
        }
    	
    	String proxy_name = getFirewall().getExtraSettings().getPhoneProxy().getProxyName();  
    	setModeCommand("phone-proxy " + proxy_name);        
        // Because equals compares ports loosely, a port written differently that parses to the
        // same number produces no line.
        if(tftpServerOld == null || !equals(tftpServerOld))
            addLine(lines, formatCommand());
    }
    
    private String formatCommand() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("tftp-server address " + address);
    	if (port != null)
    		sb.append(" " + port);
    	sb.append(" interface " + interfaceName);
    	return sb.toString();
    }
}
