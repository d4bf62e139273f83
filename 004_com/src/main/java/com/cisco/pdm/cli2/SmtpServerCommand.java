/*
 * Stores a primary and an optional secondary SMTP server address from an smtp-server line into the
 * configuration's SMTP-server settings. The tree puts the primary in value slot 0 and the
 * secondary in value slot 1, and execute converts each one to text.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;

public class SmtpServerCommand  extends CommandTree {
	
	private HandlerChain registry;
	
	static int constantCounter;
	public static final int smtpServerId = constantCounter++;
	public static final int primaryServerId = constantCounter++;
	public static final int secondaryServerId = constantCounter++;
	public static final int rootId = constantCounter;
	
    final int noneValue = 0;
    final int oneValue = 1;

	public SmtpServerCommand (HandlerChain registry) {
        this.registry=registry;
        buildKeywords();
        registerSmtpServer();
	}
	
	private void registerSmtpServer() {
		registry.addHandler("smtp-server",this);
	}
	
    public Object execute(TokenReader s) {
    	FirewallConfig config = s.getConfig();
    	
        // The primary is used without a null check, so value slot 0 must have been filled by its
        // node.
        IpAddress primaryServer = (IpAddress)s.getValue(noneValue); 
        {
            config.getReferences().getSmtpServer().setPrimaryServer(primaryServer.toString());
        }
        IpAddress secondaryServer = (IpAddress)s.getValue(oneValue); 
        // Without a secondary, the stored secondary server is left as it was.
        if (secondaryServer != null) 
        {
            config.getReferences().getSmtpServer().setSecondaryServer(secondaryServer.toString());
        }
        return null;
    }

	private void buildKeywords() {
        initRootNode(rootId);
        
        addLongNode(secondaryServerId, rootId, rootId, 1, "secondary server"); 
        addLongNode(primaryServerId, secondaryServerId, -1, 0, "primary server"); 
        addHelpNode(smtpServerId, primaryServerId, -1, "smtp-server", "set SMTP server name"); 
    }	
}
