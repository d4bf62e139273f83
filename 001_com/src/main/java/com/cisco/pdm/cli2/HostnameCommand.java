/*
 * Handles "hostname <name>" and "hostname secondary <name>". The names are stored in the session
 * when one is attached and otherwise in the configuration's extra settings. A second constructor
 * instead registers an anonymous CommandTree on a HandlerChain, and that tree parses only the
 * plain host name.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/**
 * Parser supporting the "hostname" config command
 */
public class HostnameCommand extends StateMachine {
    private CommandStack registry;

    public static final int HOSTNAME_ID = 0;
    public static final int HOST_NAME_ID = 1;
    public static final int SECONDARY_ID = 2;
    public static final int SECONDARY_HOST_NAME_ID  = 3;
    public static final int ROOT_ID     = 4;

    public HostnameCommand(CommandStack registry) {
        this.registry = registry;
        buildSyntax();
        registerKeyword();
    }


    private void registerKeyword()
    {
        registry.register("hostname", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        if (args.getSession() !=null) {
            // String slot 0 holds the plain host name, written by the HOST_NAME_ID node with index
            // 0, and string slot 1 holds the secondary name. Int slot 0 is 1 when the "secondary"
            // literal range matched.
            if (args.getString(HOSTNAME_ID) != null) {
                args.getSession().setHostname(args.getString(HOSTNAME_ID));
            }

            if (args.getInt(HOSTNAME_ID) == 1) {
                if (args.getString(HOST_NAME_ID) != null) {
                    args.getSession().setSecondaryHostname(args.getString(HOST_NAME_ID));
                }
            }
        }
        else {
            if (args.getString(HOSTNAME_ID) != null) {
                args.getConfig().getExtraSettings().setHostname(args.getString(HOSTNAME_ID));
            }
            if (args.getInt(HOSTNAME_ID) == 1) {
                if (args.getString(HOST_NAME_ID) != null) {
                    args.getConfig().getExtraSettings().setSecondaryHostname(args.getString(HOST_NAME_ID));
                }
            }
        }
        return null;
    }

    /**
     * Builds the syntax tree for parsing hostname
     */
    private void buildSyntax() {
        resetToEmpty(ROOT_ID);

        // The "secondary" keyword leads to the secondary name node and otherwise falls to the
        // plain host name node, so the tree takes one of the two names per line.
        this.addNot(SECONDARY_HOST_NAME_ID, ROOT_ID,   -1, 1, "secondary host name");    
        this.addNot(HOST_NAME_ID, ROOT_ID,   -1, 0, "host name");
        this.addLiteralRange(SECONDARY_ID, SECONDARY_HOST_NAME_ID,    HOST_NAME_ID, 0, 1, "secondary", "secondary hostname on failover");
        this.addLiteral(HOSTNAME_ID, SECONDARY_ID, -1, "hostname", "specify hostname");

    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public HostnameCommand(final HandlerChain registry) {
		// The object built here, not this HostnameCommand, is what gets registered. Its instance
		// initializer defines the tokens and adds it to registry under "hostname", while this
		// instance keeps a null registry and builds no syntax of its own.
		new CommandTree() {
		
		
		  private void registerSelf() {
		    registry.addHandler("hostname", this);
		  }
		
		  public Object execute(TokenReader reader) {
		    // A reader with a parser attached hands it the host name directly; otherwise the name
		    // goes to the config's references.
		    if(reader.getParser() != null){
		      reader.getParser().setHostName(reader.getString(0));
		    }else {
		      FirewallConfig config = reader.getConfig();
		      config.getReferences().setHostname(reader.getString(0));
		    }
		    return null;
		  }
		
		  public static final int TOKEN_ROOT = 0;
		  public static final int TOKEN_HOST_NAME = 1;
		  public static final int TOKEN_COUNT = 2;
		
		  private void defineTokens() {
		    initRootNode(TOKEN_COUNT);
		
		    addIfStringNode(TOKEN_HOST_NAME, TOKEN_COUNT, -1, 0, "host name");
		    addHelpNode(TOKEN_ROOT, TOKEN_HOST_NAME, -1, "hostname", "specify hostname");
		  }

			{
		    defineTokens();
		    registerSelf();
			}
		};
	}
}
