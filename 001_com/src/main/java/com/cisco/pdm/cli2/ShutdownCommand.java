/*
 * Handles a bare shutdown line inside an interface block by setting a shutdown flag. The
 * constructor registers this handler under "shutdown" on the enclosing InterfaceCommand and writes
 * the flag to the system config. It also creates an anonymous CommandTree that adds itself as a
 * child of the same session and sets the flag on the session's IPsec config.
 */
package com.cisco.pdm.cli2;

public class ShutdownCommand
    extends StateMachine
{

    private InterfaceCommand session;

    public ShutdownCommand(InterfaceCommand session)
    {
        this.session = session;
        defineSyntax();
        registerHandler();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		    /** 
		     * Register the command with the config statement's command list.
		     */ 
		    private void registerCommand()
		    {
		        session.addChild("shutdown",this);
		    }
		
		    public String getUsage() {
		        return null;
		    }
		
		    public Object  execute(TokenReader reader) {
		        session.getIpsecConfig().setShutdown(true);
		        return null;
		    }
		
		
		    public static final int SHUTDOWN = 0;
		    public static final int ROOT = 1;
		
		    private void defineTokens() 
		    {
		      
		        initRootNode(ROOT);
		
		
		        addHelpNode(SHUTDOWN, ROOT, -1, "shutdown", "");
		    }

			{
		        // Runs when the anonymous object is created. session is assigned earlier in the
		        // enclosing constructor, so registerCommand can use it.
		        defineTokens();
		        registerCommand();
			}
		};
	}

    private void registerHandler()
    {
        session.addChildCommand("shutdown", this);
    }

    public String getHelp()
    {
        return null;
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Sets only the system config; the anonymous tree above sets the IPsec config instead.
        session.getSystemConfig().setShutdown(true);
        return null;
    }

    public static final int SHUTDOWN_ROOT = 0;
    public static final int SHUTDOWN_KEYWORD = 1;

    private void defineSyntax()
    {
        resetToEmpty(SHUTDOWN_KEYWORD);
        addLiteral(SHUTDOWN_ROOT, SHUTDOWN_KEYWORD, -1, "shutdown", "");
    }

}
