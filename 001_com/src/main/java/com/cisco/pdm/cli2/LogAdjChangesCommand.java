/*
 * Handles the OSPF "log-adj-changes [detail]" router subcommand. It turns on adjacency-change
 * logging on the router's OSPF process and records whether detail was given. Two constructors
 * serve two parser generations. The first builds this StateMachine's tree and registers it with
 * RouterCommands. The second builds an equivalent CommandTree as an anonymous object, which builds
 * its own tree and registers itself on the RouterCommand context from its initializer.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
This class  handles configuring the log-adj-changes of an OSPF module.
*/
public class LogAdjChangesCommand extends StateMachine{
  //The reference to the RouterCommands instance.
  private RouterCommands registry;

  //State machine variables

  static int nextIndex = 0;

  public static final int logAdjChangesKeyword = nextIndex++,
                          detailNode = nextIndex++,
                          rootNode = nextIndex;

  final int enabledFlag = 1;

  public LogAdjChangesCommand(RouterCommands reference) {
    registry = reference;
    defineCommands();
    registerCommand();
  }
  //Registers this command with the registry.
  private void registerCommand(){
    registry.addPrimaryListener("log-adj-changes", this);
  }
  @Override
  public Object execute(CommandArgs commandArgs) {
    // The "detail" literal stores 1 in slot 1, so "log-adj-changes detail" passes true and any
    // other slot value passes false. Logging itself is enabled in both cases.
    registry.getPrimary().setLogAdjChanges(true, (commandArgs.getInt(1) == 1));
    return null;
  }
  public void defineCommands(){
    resetToEmpty(rootNode);
    // The "detail" node lists rootNode as its alternative as well as its next node, so "detail"
    // can be left out.
    addLiteralRange(detailNode, rootNode, rootNode, 1, 1, "detail", "detail keyword");
    addLiteral(logAdjChangesKeyword, detailNode, -1, "log-adj-changes", "log-adj-changes keyword ");
  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public LogAdjChangesCommand(final RouterCommand context) {
		new CommandTree() {
		
		
		    static int nextToken = 0;
		    public static final int LOG_ADJ_CHANGES_KEYWORD = nextToken++;
		    public static final int DETAIL_KEYWORD = nextToken++;
		
		    public static final int LOG_ADJ_CHANGES_ROOT = nextToken;
		
		    final int defaultLevel = 1;
		
		    private void register() {
		        context.addProcessEntry("log-adj-changes", this);
		    }
		
		    public Object execute(TokenReader input) {
		        FirewallConfig cfg = input.getConfig();
		        OspfProcess ospf = context.getOspfProcess();
		        // This uses the same slot layout as the newer tree: slot 1 equals 1 only when
		        // "detail" was given.
		        boolean detail = (input.getInt(1) == 1) ? true : false;
		        ospf.setLogAdjChanges(true, detail);
		        return null;
		    }
		
		    public void buildTree() {
		        initRootNode(LOG_ADJ_CHANGES_ROOT);
		
		        addRangeHelpNode(DETAIL_KEYWORD, LOG_ADJ_CHANGES_ROOT,
		                LOG_ADJ_CHANGES_ROOT,
		                1, 1,
		                "detail", "detail keyword");
		        addHelpNode(LOG_ADJ_CHANGES_KEYWORD, DETAIL_KEYWORD,
		                -1,
		                "log-adj-changes",
		                "log-adj-changes keyword ");
		    }

			{
		        // The tree is built before register runs, so the handler is complete by the time
		        // the context receives it.
		        buildTree();
		        register();
			}
		};
	}
}
