/*
 * Registers the "cluster" CLI command and turns its parsed arguments into cluster settings. The
 * constructor builds the keyword graph in defineSyntax and then registers the command, so parsing
 * relies on the token ids declared below. execute reads a branch value from int slot ARG_INDEX. A
 * value of 0 names the firewall's or node's ClusterData and applies the shared config through the
 * registry. A value of 1 goes to applyClusterMatch, which either turns off strict host-key
 * checking or submits a ClusterReplicationDelay to the device state. The replication branch needs
 * the ActionHandler, which only the two-argument constructor sets.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.pdmdata.ClusterData;
import com.cisco.pdm.pdmdata.ClusterReplicationDelay;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.ServiceObject;

public class ClusterCommand2
  extends CliCommand
{
  private CommandRegistry registry;
  private CommandConfig config;
  /**
   * Stays null when the registry-only constructor is used, which leaves the replication branch of
   * execute inactive.
   */
  private ActionHandler actionHandler;
  /**
   * Token ids are handed out in declaration order from this counter, so CLUSTER is 0 and
   * ROOT_KEYWORD, which reads the counter without incrementing it, equals the token count of nine.
   */
  static int nextId = 0;
  public static final int CLUSTER = nextId++;
  public static final int CLUSTER_GROUP = nextId++;
  public static final int GROUP_NAME = nextId++;
  public static final int REPLICATION = nextId++;
  
  public static final int DELAY = nextId++;
  
  public static final int HTTP = nextId++;
  
  public static final int RETRY_VALUE = nextId++;
  
  public static final int MATCH = nextId++;
  
  public static final int MATCH_SYNTAX = nextId++;
  
  public static final int ROOT_KEYWORD = nextId;
  
  public static final int ACTION_ADD = 0;
  public static final int ACTION_APPLY = 1;
  public static final int ACTION_DEFAULT = 1;
  /**
   * Slot holding the branch value that execute tests; ARG_INDEX - 1 holds the retry value and
   * ARG_INDEX - 2 the http marker.
   */
  private static final int ARG_INDEX = CommandArgs.argCount(0) - 1;
  

  public static final int ARG_ZERO = 0;
  

  public static final int ARG_TWO = 2;
  

  public ClusterCommand2(CommandRegistry paramCommandRegistry, ActionHandler paramActionHandler)
  {
    this.registry = paramCommandRegistry;
    this.actionHandler = paramActionHandler;
    this.config = paramCommandRegistry.getConfig();
    // Syntax is defined before registering, so the command is registered with its graph already
    // built.
    defineSyntax();
    register();
  }
  
  public ClusterCommand2(CommandRegistry paramCommandRegistry) {
    this.registry = paramCommandRegistry;
    this.config = paramCommandRegistry.getConfig();
    defineSyntax();
    register();
  }
  
  private void register() {
    this.registry.add("cluster", this);
  }
  
  public CommandRegistry getRegistry() {
    return this.registry;
  }
  
  public void putOption(String paramString, CommandAction paramCommandAction) {
    this.config.put(paramString, paramCommandAction);
  }
  
  public CommandConfig getConfig() {
    return this.config;
  }
  
  @Override
  public Object execute(CommandArgs paramCommandArgs) {
    // The "group" keyword writes 0 and "replication" writes 1, both in defineSyntax; any other
    // value makes execute do nothing.
    int i = paramCommandArgs.getInt(ARG_INDEX);
    if (i == 0) {
      // For example "cluster group east" stores "east" in string slot 0, which becomes the name of
      // the resolved ClusterData before the config is applied.
      ClusterData localClusterData = resolveEntry(paramCommandArgs);
      localClusterData.setName(paramCommandArgs.getString(0));
      this.config.setValue(localClusterData);
      this.registry.apply(this.config);
    } 
    // Without an ActionHandler the replication form is parsed but has no effect.
    if ((i == 1) && (this.actionHandler != null)) {
      applyClusterMatch(paramCommandArgs);
    }
    return null;
  }
  
  public static ClusterData resolveEntry(CommandArgs paramCommandArgs) {
    ClusterData localClusterData;
    // A firewall in the arguments takes priority; otherwise the node's path set is used.
    if (paramCommandArgs.getFirewall() != null) {
      localClusterData = paramCommandArgs.getFirewall().getPathSet();
    } else
      localClusterData = paramCommandArgs.getNode().getPathSet();
    return localClusterData;
  }
  
  private void applyClusterMatch(CommandArgs paramCommandArgs) {
    Firewall localFirewall = paramCommandArgs.getFirewall();
    // The value 2 is written by the "http" keyword; the firewall must also be present, otherwise
    // control falls to the replication branch.
    if ((paramCommandArgs.getInt(ARG_INDEX - 2) == 2) && (localFirewall != null)) {
      // Strict host-key checking is turned off only when int slot 0 also reads 0.
      if (paramCommandArgs.getInt(0) == 0) {
        localFirewall.setStrictHostKeyCheck(false);
      }
    } else {
      // Retry value, already limited to 1 through 15 by RETRY_VALUE.
      int i = paramCommandArgs.getInt(ARG_INDEX - 1);
      AddressRef localAddressRef1 = this.actionHandler.resolveAddress(paramCommandArgs, true);
      ServiceObject localObject1 = this.actionHandler.resolvePort(paramCommandArgs, true);
      AddressRef localAddressRef2 = this.actionHandler.resolveAddress(paramCommandArgs, false);
      ServiceObject localServiceObject = this.actionHandler.resolvePort(paramCommandArgs, false);
      // Resolved service objects that are not PortDefinitions are passed on as null.
      if (!(localObject1 instanceof PortDefinition))
        localObject1 = null; 
      if (!(localServiceObject instanceof PortDefinition))
        localServiceObject = null; 
      ClusterReplicationDelay localClusterReplicationDelay = new ClusterReplicationDelay(i, localAddressRef1, localAddressRef2, localObject1, localServiceObject);
      
      // The delay object goes to the device state reached through the main window, not into this
      // command's config.
      AsdmMainWindow.getFirePowerDevice().getOhState().submit(localClusterReplicationDelay);
    } 
  }
  
  public void defineSyntax() {
    // Tokens are declared from the last word back to the first, each call naming the token that
    // follows and an alternative (-1 for none); nodes whose successor is ROOT_KEYWORD end the
    // command.
    setRoot(ROOT_KEYWORD);
    

    addMatch(MATCH_SYNTAX, ROOT_KEYWORD, ROOT_KEYWORD, 0, Keywords.ACTIONS);
    

    addLiteral(MATCH, MATCH_SYNTAX, -1, "match", "match");
    

    // Accepts 1 to 15 into slot ARG_INDEX - 1 and continues to the "match" literal.
    addRange(RETRY_VALUE, MATCH, -1, ARG_INDEX - 1, 1, 15, "");
    

    // After "delay" either "http" (writing 2 into ARG_INDEX - 2) or the retry value follows, so
    // "cluster replication delay 5 match ..." reaches RETRY_VALUE with 5.
    addKeyword(HTTP, ROOT_KEYWORD, RETRY_VALUE, ARG_INDEX - 2, 2, "http", "http");
    

    addLiteral(DELAY, HTTP, -1, "delay", "delay");
    

    addKeyword(REPLICATION, DELAY, -1, ARG_INDEX, 1, "replication", "cluster replication");
    

    addArgument(GROUP_NAME, ROOT_KEYWORD, ROOT_KEYWORD, 0, "cluster group <cluster_name>");
    

    // "group" writes 0 into ARG_INDEX, and its alternative "replication" writes 1; execute
    // branches on that value.
    addKeyword(CLUSTER_GROUP, GROUP_NAME, REPLICATION, ARG_INDEX, 0, "group", "cluster group");
    

    addLiteral(CLUSTER, CLUSTER_GROUP, -1, "cluster", "cluster");
  }
}
