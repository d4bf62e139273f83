package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;

import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * parse asr-group CLI context
 * 
 */
public class AsrGroupCommand extends StateMachine {
   public static final int KEYWORD_TOKEN;
   public static final int ID_TOKEN;
   public static final int TOKEN_COUNT;
   public static final int SUBCMD_SET = 1;
   public static final int SUBCMD_NONE = 0;
   public static final int SUBCMD_ID = 1;
   public static final int SUBCMD_TWO = 2;

   InterfaceCommand registry;

   static int tokenCounter;
   static {
      tokenCounter = 0;
      KEYWORD_TOKEN = tokenCounter++;
      ID_TOKEN = tokenCounter++;
      TOKEN_COUNT = tokenCounter;
   }

   public AsrGroupCommand(InterfaceCommand registry) {
      this.registry = registry;
      defineSyntax();
      registry.addChildCommand("asr-group", this);
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		    private InterfaceCommand defaultAsrContext;
		
		    static int nextToken = 0;
		    public static final int ASR_GROUP_KEYWORD = nextToken++;
		    public static final int ASR_GROUP_ID_ARG = nextToken++;
		    public static final int ASR_GROUP_ROOT = nextToken;
		
		    public static final int ASR_GROUP_ID_SUBCOMMAND = 1;
		    public static final int ASR_ARG_ZERO = 0;
		    public static final int ASR_ARG_ONE = 1;
		    public static final int ASR_ARG_TWO = 2;
		    /**
		     * Creates a new instance of the ASR group sub-command
		     *
		     * @param registry interface cli context
		     */
		
		    /*
		     * Write command parameter arguments to Interface object.
		     */
		    public Object execute(TokenReader input) {
		        Interface intfc = registry.getInterfaceConfig();
		
		        input.getInt(ASR_ARG_ZERO);
		
		        //  First check for subcommands
		        int subcommand = input.getInt(ASR_ARG_ONE);
		        // The asr-group keyword writes code 1. Any other code only prints to standard output and
		        // leaves the interface unchanged.
		        switch (subcommand) {
		            case ASR_GROUP_ID_SUBCOMMAND:
		                // The group id comes from int slot 2 and ranges from 1 to 32.
		                intfc.setAsrGroup(input.getInt(ASR_ARG_TWO));
		                break;
		            default:
		                System.out.println("Error parsing ASR group subcommand CLI.");
		                break;
		        }
		
		        return null;
		    }
		
		    /**
		     * Build the command tree for the asr-group CLI command.
		     */
		    public void buildTree() {
		        initRootNode(ASR_GROUP_ROOT);
		        //ASR group ID
		        addRangeNode(ASR_GROUP_ID_ARG, ASR_GROUP_ROOT, -1, ASR_ARG_TWO,
		                0x01, 0x20, "asr-group ID");
		
		        addRangeHelpNode(ASR_GROUP_KEYWORD, ASR_GROUP_ID_ARG, -1, ASR_ARG_ONE, ASR_ARG_ONE,
		                "asr-group", "interface ... asr-group");
		        return;
		
		    }

			{
		        buildTree();
		        // Registers only after buildTree, so the tree exists before the handler is reachable.
		        registry.addChild("asr-group", this);
			}
		};
	}

   @Override
   public Object execute(CommandArgs cmd_args) {
      FirewallInterface intf = registry.getDeviceConfig();

      // The asr-group literal writes SUBCMD_ID (1) into slot SUBCMD_ID, and SUBCMD_SET is also 1,
      // so a parsed line takes the set case.
      switch (cmd_args.getInt(SUBCMD_ID)) {
         case SUBCMD_SET:
            // Slot SUBCMD_TWO holds the group ID, which the range token limits to 1..32.
            intf.setAsrGroup(cmd_args.getInt(SUBCMD_TWO));
            break;
         default:
            System.out.println("Error parsing ASR group subcommand CLI.");
            break;
      }
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);

      // value
      addRange(ID_TOKEN, TOKEN_COUNT, -1, SUBCMD_TWO, SUBCMD_ID, 32,
               "asr-group ID");

      // assemble the sub context CLI
      addLiteralRange(KEYWORD_TOKEN, ID_TOKEN, -1, SUBCMD_ID, SUBCMD_ID,
                      "asr-group", "interface ... asr-group");
   }
}
