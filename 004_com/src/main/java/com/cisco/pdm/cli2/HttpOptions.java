/*
 * Handles the "http" command: the constructor builds a keyword tree and registers it under "http"
 * with the handler chain, and execute applies one parsed line to the configuration. The int in
 * reader slot 1 selects the form. KIND_1 is "http server enable", and KIND_0 is an allowed host
 * with address, mask and interface. KIND_2 and KIND_3 create or update the interface's
 * HttpRedirect entry. Returning null means success; a string is an error message.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.ConfigObjectList;
import com.cisco.pdm.pdmdata.config.HttpRedirect;

/**
 * Handles the http command: http server enable, allowed hosts,
 * certificate authentication and redirects.
 */


public class HttpOptions extends CommandTree {

    private HandlerChain parent;

    /**
     * Each constant takes the next counter value in declaration order, so HTTP is 0 and ROOT is
     * 12; reordering these lines renumbers the nodes.
     */
    static int counter = 0;
    public final static int HTTP = counter++;
    public final static int SERVER = counter++;
    public final static int ENABLE = counter++;
    public final static int PORT_ROOT = counter++;
    public final static int IP_ADDRESS = counter++;
    public final static int NETMASK = counter++;
    public final static int NETMASK_INTERFACE = counter++;
    public final static int AUTH_CERT = counter++;
    public final static int CERT_INTERFACE = counter++;
    public final static int REDIRECT = counter++;
    public final static int PORT_INTERFACE = counter++;
    public final static int PORT = counter++;
    public final static int ROOT = counter++;

    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public HttpOptions(HandlerChain parent){
	this.parent = parent;

	defineOptions();
	registerSelf();
    }


    private void registerSelf(){
	parent.addHandler("http",this);
    }


    /**
       parent            http server or http port int [interface]
       kind_XXX          0       1      2      3
       http server        enable
       http ip netmask if        cert   redir redir + port
    */
    public Object execute(TokenReader tr) {
	FirewallConfig config = tr.getConfig();

	int p1 = tr.getInt(1);

	if ( p1 == KIND_1 ){
	    // Slot 0 is 0 for the "no" form and 1 otherwise; any other value is reported as an error.
	    if (tr.getInt(0)==0) // no http server enable case.
		config.getReferences().getFailover().setEnabled(false);
	    else if (tr.getInt(0)==1){
		config.getReferences().getFailover().setEnabled(true);
		// A port of 0 means none was given, so the stored port is left as it was.
		if ( tr.getInt(2) != 0 )
		    config.getReferences().getFailover().setPort(tr.getInt(2));
	    }else{
		return "Our int value was not found for [no] http server enable";
	    }
	} else{
	    String name = tr.getString(0);
	    if (p1 == KIND_0){ //covers IP_ADDRESS and NETMASK
		IpAddress ip = tr.getValue(0);
		// Slot 0 holds the host address and slot 1 the mask value, both taken from the parsed
		// tokens.
		SubnetMask mask = new SubnetMask(tr.getValue(1));
		config.getReferences().getFailover().createMember(ip,mask,name);
	    } else{
		ConfigObjectList confolist = config.getReferences().getConfigObjects();
		HttpRedirect htredirect = (HttpRedirect)confolist.get(name);
		// A missing redirect entry is created under the interface name and added to the list
		// before its flags are set, so later lines for the same interface update that one entry.
		if (htredirect == null){
		    htredirect = new HttpRedirect(name);
		    confolist.getByObject(htredirect);
		}
		if (p1 == KIND_2){
		    htredirect.setCertificateAuth(true);
		} else if (p1 == KIND_3){
		    htredirect.setEnabled(true);
		    int v = tr.getInt(2);
		    if ( v != 0 )// a non-zero value is the redirect port
			htredirect.setPort(v);
		}

	    }
	}
	return null;

    }




    /**
     * Nodes are added child first, so each call refers only to nodes already defined; PORT and
     * PORT_ROOT both accept ports from 1 to 65535.
     */
    public void defineOptions(){
	initRootNode(ROOT);

	addRangeNode(PORT, ROOT, ROOT, KIND_2, 1, 65535, "http port");   
	addElseNode(PORT_INTERFACE, PORT, ROOT, KIND_0, "interface name"); 
	addRangeHelpNode(REDIRECT, PORT_INTERFACE,-1, 1, 3, "redirect", "redirect http to https"); 
	addElseNode(CERT_INTERFACE, ROOT, -1, KIND_0, "interface name");    
	addRangeHelpNode(AUTH_CERT, CERT_INTERFACE,REDIRECT, 1, 2, "authentication-certificate", "user cert authentication");                  
	addElseNode(NETMASK_INTERFACE, ROOT, ROOT, KIND_0, "interface name");  
	addIntNode(NETMASK, NETMASK_INTERFACE, NETMASK_INTERFACE , 1, "netmask");  
	addLongNode(IP_ADDRESS, NETMASK, AUTH_CERT, 0, "ip address of a host which can access PIX via http");    
	addRangeNode(PORT_ROOT, ROOT, ROOT, KIND_2, 1, 65535, "");   
	addHelpNode(ENABLE, PORT_ROOT, -1, "enable", "");                  
	addRangeHelpNode(SERVER, ENABLE, IP_ADDRESS, 1, 1, "server", "enable http server");  
	addHelpNode(HTTP, SERVER, -1, "http", "console access via telnet");                  
    }
}
