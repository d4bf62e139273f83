/*
 * Parses "smtp-server <primary> [<secondary>]". It stores the primary address as the SMTP server's
 * host address and, when present, the secondary as its host name. Character nodes put each address
 * token into an argument slot, 0 for the primary and 1 for the secondary. The first constructor
 * builds this StateMachine's tree and registers with CommandStack. The second builds an equivalent
 * anonymous CommandTree for the older HandlerChain, which builds its tree and registers itself
 * from its initializer.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;

/**
This class handles configuration of a smtp server.
*/

public class SmtpServerCommand  extends StateMachine{
  private CommandStack registry;

  //State machine variables.

  static int nextIndex = 0;

  public static final int smtpServerKeyword = nextIndex++,
                          primaryServerNode = nextIndex++,
                          secondaryServerNode = nextIndex++,
                          rootNode = nextIndex;

  final int noneValue = 0,
            oneValue = 1;

  public SmtpServerCommand(CommandStack reference) {
    registry = reference;
    defineCommands();
    registerCommand();
  }
  private void registerCommand(){
    registry.register("smtp-server", this);
  }
  @Override
  public Object execute(CommandArgs commandArgs){
    com.cisco.pdm.pdmdata.Firewall config = commandArgs.getConfig();
    // Slot 0 is filled by primaryServerNode, and the tree requires that token.
    com.cisco.pdm.pdmdata.IpAddress address = commandArgs.getObject(0);
    config.getSystemSettings().getSmtpServer().setHostAddress(address.toString()); // "smtp-server {primary} {secondary}": the first field
    address = commandArgs.getObject(1);
    // The secondary node lists rootNode as its alternative as well as its next node, so the
    // secondary may be absent. That is why slot 1 alone is checked for null.
    if(address != null)
      config.getSystemSettings().getSmtpServer().setHostName(address.toString());
    return null;
  }
  private void defineCommands(){
    resetToEmpty(rootNode);
    // The tree is built backwards: the secondary address ends the command, the primary leads to
    // it, and the keyword leads to the primary.
    addChar(secondaryServerNode, rootNode, rootNode, oneValue, "secondary server");
    addChar(primaryServerNode, secondaryServerNode, -1, noneValue, "primary server");
    addLiteral(smtpServerKeyword, primaryServerNode, -1, "smtp-server", "set SMTP server name");
  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public SmtpServerCommand(final HandlerChain registry) {
		new CommandTree() {
			{
		        // Running buildKeywords before registerSmtpServer means the tree is complete when
		        // the HandlerChain receives the handler. noneValue and oneValue are compile-time
		        // constants, so they already hold 0 and 1 here even though they are declared
		        // later.
		        buildKeywords();
		        registerSmtpServer();
			}
		
			
			
			static int constantCounter;
			public static final int smtpServerId = constantCounter++;
			public static final int primaryServerId = constantCounter++;
			public static final int secondaryServerId = constantCounter++;
			public static final int rootId = constantCounter;
			
		    final int noneValue = 0;
		    final int oneValue = 1;
			
			private void registerSmtpServer() {
				registry.addHandler("smtp-server",this);
			}
			
		    public Object execute(TokenReader s) {
		    	FirewallConfig config = s.getConfig();
		    	
		        // This uses the same slot layout as the newer tree: slot 0 holds the primary, and
		        // slot 1 holds the secondary when one was given.
		        IpAddress primaryServer = s.getValue(noneValue); 
		        {
		            config.getReferences().getSmtpServer().setHostAddress(primaryServer.toString());
		        }
		        IpAddress secondaryServer = s.getValue(oneValue); 
		        if (secondaryServer != null) 
		        {
		            config.getReferences().getSmtpServer().setHostName(secondaryServer.toString());
		        }
		        return null;
		    }
		
			private void buildKeywords() {
		        initRootNode(rootId);
		        
		        addLongNode(secondaryServerId, rootId, rootId, 1, "secondary server"); 
		        addLongNode(primaryServerId, secondaryServerId, -1, 0, "primary server"); 
		        addHelpNode(smtpServerId, primaryServerId, -1, "smtp-server", "set SMTP server name"); 
		    }
		};
	}
}
