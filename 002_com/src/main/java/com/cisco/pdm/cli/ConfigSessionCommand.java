/*
 * Registers the "config-session" command, whose syntax is a session name followed by two
 * parenthesised choices, and records the parsed session on the firewall. execute builds a
 * SessionAccess from the name, sets its enabled state from the committed choice and its label from
 * the locked choice. It then adds the session to the firewall's registry, stores it as the config
 * value and applies that config through the command registry.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.SessionAccess;

public class ConfigSessionCommand
  extends CliCommand
{
  private CommandRegistry registry;
  private CommandConfig config;
  private static int nextId = 0;
  public static final int CONFIG_SESSION = nextId++;
  public static final int SESSION_NAME = nextId++;
  public static final int UN_COMMITTED_OPEN = nextId++;
  public static final int UN_COMMITTED = nextId++;
  public static final int COMMITTED = nextId++;
  public static final int COMMITTED_CLOSE = nextId++;
  public static final int UN_LOCKED_OPEN = nextId++;
  public static final int UN_LOCKED = nextId++;
  public static final int LOCKED = nextId++;
  public static final int UN_LOCKED_CLOSE = nextId++;
  public static final int ROOT_KEYWORD = nextId;
  

  public static final int ACTION_ZERO = 0;
  

  public static final int ACTION_ONE = 1;
  
  public static final int ACTION_TWO = 2;
  
  public static final int ACTION_THREE = 3;
  

  public ConfigSessionCommand(CommandRegistry paramCommandRegistry)
  {
    this.registry = paramCommandRegistry;
    this.config = paramCommandRegistry.getConfig();
    defineSyntax();
    register();
  }
  
  public void putOption(String paramString, CommandAction paramCommandAction) {
    this.config.put(paramString, paramCommandAction);
  }
  
  /**
   * The cast expects the config's current value to be a SessionAccess, as execute stores; any
   * other type there throws ClassCastException.
   */
  public SessionAccess getConfigSession() {
    return (SessionAccess)this.config.get();
  }
  
  private void register() {
    this.registry.add("config-session", this);
  }
  
  public CommandRegistry getRegistry() {
    return this.registry;
  }
  
  @Override
  public Object execute(CommandArgs paramCommandArgs)
    throws CodedException
  {
    Firewall localFirewall = paramCommandArgs.getFirewall();
    String str = paramCommandArgs.getString(0);
    SessionAccess localSessionAccess = new SessionAccess(str);
    // Slot 1 holds 0 for "un-committed" or 1 for "committed"; slot 2 holds 2 for "un-locked" or 3
    // for "locked".
    int i = paramCommandArgs.getInt(1);
    int j = paramCommandArgs.getInt(2);
    



    if (i == 0) {
      localSessionAccess.setEnabled(false);
    } else {
      localSessionAccess.setEnabled(true);
    }
    // For example "config-session s1 ( un-committed ) ( locked )" gives i = 0 and j = 3, so the
    // session is disabled and labelled "Yes".
    if (j == 2) {
      localSessionAccess.setLabel("No");
    } else {
      localSessionAccess.setLabel("Yes");
    }
    // The session is added to the firewall before it is set and applied as this command's config
    // value.
    localFirewall.getTdRegistry().addSession(localSessionAccess);
    this.config.setValue(localSessionAccess);
    this.registry.apply(this.config);
    return null;
  }
  
  private void defineSyntax() {
    // Tokens are declared from the final ")" back to the "config-session" literal, each naming its
    // successor and an alternative, with -1 meaning none.
    setRoot(ROOT_KEYWORD);
    





    addLiteral(UN_LOCKED_CLOSE, ROOT_KEYWORD, ROOT_KEYWORD, ")", "un-locked config session");
    


    addKeyword(LOCKED, UN_LOCKED_CLOSE, -1, 2, 3, "locked", "locked keyword");
    


    // "un-locked" is offered with "locked" as its alternative, and both lead to the closing ")".
    addKeyword(UN_LOCKED, UN_LOCKED_CLOSE, LOCKED, 2, 2, "un-locked", "un-locked keyword");
    


    addLiteral(UN_LOCKED_OPEN, UN_LOCKED, -1, "(", "un-locked config session");
    


    addLiteral(COMMITTED_CLOSE, UN_LOCKED_OPEN, -1, ")", "un-commited config session");
    


    addKeyword(COMMITTED, COMMITTED_CLOSE, -1, 1, 1, "committed", "committed keyword");
    


    // "un-committed" is offered with "committed" as its alternative; both write slot 1 and lead to
    // the ")" that closes the first choice.
    addKeyword(UN_COMMITTED, COMMITTED_CLOSE, COMMITTED, 1, 0, "un-committed", "un-committed keyword");
    


    addLiteral(UN_COMMITTED_OPEN, UN_COMMITTED, -1, "(", "un-commited config session");
    


    // The session name goes into string slot 0, which execute reads.
    addArgument(SESSION_NAME, UN_COMMITTED_OPEN, -1, 0, "session name");
    

    addLiteral(CONFIG_SESSION, SESSION_NAME, -1, "config-session", "config session");
  }
}
