package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

/**
 * State machine class
 * This class implements all the subcommands of the check-retransmission command. 
 *
 */
public class CheckRetransmissionCommand extends StateMachine
{
	/**
	 * The parent tcp-map command, which supplies the TcpMap being edited.
	 */
	private TcpMapCommand registry;

	// Handle the Ids here
	static int idCounter = 0; // Used to assigned unique id's to nodes
	public static final int checkRetransmissionId = idCounter++;
	/**
	 * Only one node exists, so rootId is 1.
	 */
	public static final int rootId = idCounter;

	final int flagOn = 1;

	/**
	 * Constructor
	 */
	public CheckRetransmissionCommand(TcpMapCommand registry)
	{
		this.registry = registry;
		defineCheckRetransmissionCommand();
		registerCheckRetransmission();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		    
		    static int nextCode = 0;
		    public static final int ID_CHECK_RETRANSMISSION = nextCode++;
		    public static final int ID_CHECK_ROOT = nextCode;
		    
		    /**
		     * This value is both the int slot the keyword writes and the value execute expects. Because
		     * execute reads slot 1 directly, changing it breaks the match.
		     */
		    final int flagValue = 1;
		
		    private void registerKeyword() {
		        registry.addEntry("check-retransmission", this);
		    }
		    
		    /**
		     * Only ever turns the check on; nothing here clears it.
		     */
		    public Object execute(TokenReader tk) { 
		        tk.getConfig();
		        com.cisco.pdm.pdmdata.gtpmap.TcpMap tcpmap = registry.getTcpMapStore();
		        int id_check_retransmission = tk.getInt(1);
		        if(id_check_retransmission == flagValue ) // value = 1
		            tcpmap.setCheckRetransmission(true);;
		        return null;
		    }
		
		    public void defineCommands() {
		        initRootNode(ID_CHECK_ROOT);
		        addRangeHelpNode(ID_CHECK_RETRANSMISSION, ID_CHECK_ROOT, 
		                -1, flagValue, 1, 
		                "check-retransmission", "check-retransmission keyword ");
		    }

			{
		        defineCommands();
		        registerKeyword();
			}
		};
	}

	/**
	 * Register this handler with the command tree as a sub-command
	 */
	private void registerCheckRetransmission()
	{
		registry.registerSubcommand("check-retransmission", this);
	}

	@Override
	public Object execute(CommandArgs args)
	{
		TcpMap tcpMap = registry.getTcpMap();

		// The keyword node stores 1 in argument 1. The check is only ever turned on here, never
		// cleared.
		if (args.getInt(1) == flagOn)
		{
			tcpMap.setRetransmissionCheck(true);
		}

		return null;
	}

	/**
	 * Defines the command tree array for the check-retransmission command.
	 */
	public void defineCheckRetransmissionCommand()
	{
		resetToEmpty(rootId);
		//
		//	NIL
		//		+-- check-retransmission --> [1]
		//

		addLiteralRange(checkRetransmissionId, rootId, -1, 1, 1, "check-retransmission",
			"check-retransmission keyword ");
	}
}
