package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * This class controls the 'mtu' command line setting. "mtu <ifName> <value>"
 * The number sequence is from the state machine layout.
 *
 */
public class MtuCommand
    extends StateMachine
{
    private CommandStack registry;
    private static String clusterKeyword = "cluster";
    /**
     * sizeIndex (2) is used both as the size state and as its argument position, and it equals
     * SIZE_INDEX.
     */
    static int stateCounter=0;
    static int keywordIndex=1;
    static int sizeIndex=2;
    public static final int MTU_INDEX=stateCounter++;
    public static final int INTERFACE_INDEX=stateCounter++;
    public static final int SIZE_INDEX=stateCounter++;
    public static final int END_INDEX=stateCounter++;
    
    /**
     * A data object is passed in by the coder, and saved locally
     * as a reference to one instance of the 'mtu' call back. This
     * hooked to the command stack and to the data table.
     * @param registry the command stack used in phase two processing,
     * which has 'mtu' attached
     */
    public MtuCommand(CommandStack registry)
    {
        this.registry = registry;
        buildMtuTree();
        registerMtu();
    }

    /**
     * Publish 'mtu' to the command stack.
     */
    public void registerMtu()
    {
        registry.register("mtu",this);
    }

    public String getStatus()
    {
        return null;
    }
    
    /**
     * Part of phase two processing, pulls the 'interface name|mtu size' from
     * the tokens and stuffs the data into the data model.
     * @param args user input line source.
     * @return always returns null.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        String ifName = args.getString(INTERFACE_INDEX);
        // Without an interface name nothing is changed.
        if ( ifName != null )
        {
        // The name "cluster", in any case, sets the cluster MTU instead of an interface MTU.
        if ( clusterKeyword.equalsIgnoreCase(ifName) )
            {
                ClusterCommands.resolveClusterConfig(args).setMtu(args.getInt(sizeIndex));
            }
            else
            {
                args.getConfig().getInterface(ifName).setMtu(args.getInt(sizeIndex));
            }
        }
        return null;
    }

    /**
     * Fills in a tree for parsing: the 'mtu' keyword, the
     * interface name and the size.
     */
    public void buildMtuTree()
    {
        resetToEmpty( END_INDEX );
        // The upper bound is Short.MAX_VALUE*2+1 = 65535. The lower bound comes from
        // FirewallInterface.getMinimumMtu.
        addRange(sizeIndex, END_INDEX, -1, sizeIndex, FirewallInterface.getMinMtu(),Short.MAX_VALUE*2+1, "bytes");
        addNot(INTERFACE_INDEX,sizeIndex,-1, INTERFACE_INDEX, "interface");
        // The mtu literal installs INTERFACE_INDEX (1) at position keywordIndex (1).
        addLiteralRange( MTU_INDEX, INTERFACE_INDEX,-1,keywordIndex, INTERFACE_INDEX, "mtu", "mtu" );
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public MtuCommand(final HandlerChain registry) {
		new CommandTree() {
			{
				defineTokens();
				registerCommand();
			}
		
		
		
			/**
			* Constructor for this command handler.
			* @param registry The list of sub-commands available at parent command scope.
			*/
		
			/**
			* Register this command with the command list given at constructor time.
			*/
			public void registerCommand() {
				registry.addHandler("mtu", this);
			}
		
			/**
			* @return null, this command has no usage string.
			*/
			public String getUsage() {
				return null;
			}
		
			public Object  execute(TokenReader reader) {
				FirewallConfig config = reader.getConfig();
		
				// Both nodes use INTERFACE (1) as their slot: the name is in string slot 1 and the byte
				// count in int slot 1.
				config.findInterfaceByNameliteral(reader.getString(INTERFACE)).setMtu(reader.getInt(INTERFACE));
		
				return null;
			}
		
		
			/**************************************************************
				Token Definition.
			**************************************************************/
			static int tokenCounter = 0;
		
			public static final int MTU = tokenCounter++;
			public static final int INTERFACE = tokenCounter++;
			public static final int BYTES = tokenCounter++;
		
			public static final int ROOT = tokenCounter++;
		
		
			public void defineTokens() {
				initRootNode(ROOT);
		
				// Accepts 64 to 65535 bytes inclusive; other values do not match.
				addRangeNode( BYTES,
					ROOT,
					-1,
					INTERFACE,
					64,65535,
					"bytes" );
		
				addElseNode( INTERFACE,
					BYTES,
					-1,
					INTERFACE,
					"interface" );
		
				addHelpNode( MTU,
					INTERFACE,
					-1,
					"mtu",
					"mtu" );
			}
		};
	}
}
