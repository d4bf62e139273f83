package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class QueueLimitCommand extends StateMachine {
   /**
    * The object to notify when we have data to set.
    */
   private TcpMapCommand registry;
   /**
    * Commands for queue limit attributes.
    */

   static int nextIndex = 0;

   /**
    * Declaration order makes these tags 0 to 4. Execute reads slots by tag, so each tag must equal
    * the slot number its node writes in defineTree: queueLimitNumber 1, timeoutKeyword 2,
    * timeoutValue 3.
    */
   public static final int queueLimitKeyword = nextIndex++;

   public static final int queueLimitNumber = nextIndex++;
   
   public static final int timeoutKeyword = nextIndex++;

   public static final int timeoutValue = nextIndex++;
   
   public static final int rootNode = nextIndex++;

   /**
    * 
    * Keyword: queue-limit
    * Argument: <number of packets queued>
    * Keyword: timeout
    * Argument: <timeout value>
    * 
    */

   private static final int defaultArgCount = 1;
   
   /**
    * Instantiate QueueLimit command parse object.
    */
   public QueueLimitCommand(TcpMapCommand reg) {
      registry = reg;
      defineTree();
      registerKeyword();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		    static int constantCounter = 0;
		    public static final int QUEUE_LIMIT_KEYWORD = constantCounter++;
		    public static final int QUEUE_LIMIT_VALUE_NODE = constantCounter++;
		    public static final int ROOT_NODE = constantCounter++;
		
		
		    /**
		     * The constructor builds the QueueLimitCommand grammar and registers
		     * the command.
		     */
		
		    /**
		     * Registers its Commands with the TCP map command
		     */
		    private void registerCommand()
		    {
		        reg.addEntry("queue-limit", this);
		    }
		
		    /**
		     * Executes the QueueLimitCommand command: the counter from the user
		     * is the "number of packets" set on the current TCP map
		     */
		    public Object execute(TokenReader reader)
		    {
		        reader.getConfig();
		        // Slot 1 is filled by the range node, and the value is a number of packets.
		        reg.getTcpMapStore().setQueueLimit(reader.getInt(1));
		        return null;
		    }
		
		    /**
		     * The CLI grammar for QueueLimitCommand follows. Its derivation is covered in
		     * {@link #execute}
		     */
		    public void buildGrammar()
		    {
		        // The root is 2, giving three slots, and keyword node 0 is the entry. The range node
		        // accepts 0 through Integer.MAX_VALUE, so 0 is allowed here, unlike tunnel-limit's minimum
		        // of 1.
		        int i = ROOT_NODE;
		
		        //create root node
		        initRootNode(i);
		
		        // QUEUE_LIMIT_KEYWORD VALUE NODE
		        // -------------
		
		        // make sure it is a number having this syntax
		        // Counter => Number
		        addRangeNode(QUEUE_LIMIT_VALUE_NODE, i, -1, 1, 0, Integer.MAX_VALUE, "queue-limit <number of packets>");
		
		        // QUEUE_LIMIT_KEYWORD NODE
		        // -------------
		        addHelpNode(QUEUE_LIMIT_KEYWORD, QUEUE_LIMIT_VALUE_NODE, -1, "queue-limit", "queue-limit keyword");
		    }

			{
		        buildGrammar();
		        registerCommand();
			}
		};
	}

   /**
    * Register our keywords with the parser.
    */
   private void registerKeyword() {
      registry.registerSubcommand("queue-limit", this);
   }

   @Override
   public Object execute(CommandArgs args) {
      TcpMap map = registry.getTcpMap();
      map.setQueueLimit(args.getInt(queueLimitNumber));
      // The timeout keyword stores defaultArgCount (1) in slot 2. Any other value means timeout
      // was omitted, and the map keeps its previous timeout.
      if(args.getInt(timeoutKeyword) == defaultArgCount) {
         map.setTimeout(args.getInt(timeoutValue));
      }
      return null;
   }

   /**
    * 
    * Keyword: queue-limit
    * Argument: <number of packets queued>
    * Keyword: timeout
    * Argument: <timeout value>
    */
   public void defineTree() {
      resetToEmpty(rootNode);
      addRange(timeoutValue, rootNode, -1, 3, TcpMap.MIN_TIMEOUT, TcpMap.MAX_TIMEOUT, "queue-limit <number of packets> timeout <timeout>");
      addLiteralRange(timeoutKeyword, timeoutValue, rootNode, 2, defaultArgCount, "timeout", "timeout keyword");
      addRange(queueLimitNumber, timeoutKeyword, -1, 1, 0, Integer.MAX_VALUE, "queue-limit <number of packets>");
      addLiteral(queueLimitKeyword, queueLimitNumber, -1, "queue-limit", "queue-limit keyword");
   }
}
