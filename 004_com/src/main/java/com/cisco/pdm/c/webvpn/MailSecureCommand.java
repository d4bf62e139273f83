/*
 * Turns the pop3s, imap4s and smtps lines into sub-modes of the handler chain. The constructor
 * takes three snapshots of the parent chain, one node per protocol, and other commands add their
 * handlers to those nodes through the register methods. When execute matches a protocol, it
 * attaches the matching AaaServer from the device config to that node and makes the node current.
 * Later lines then go to those handlers, which read the object back through the get...Config
 * methods.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

/**
 * Mail Proxy Server commands
 */
public class MailSecureCommand extends CommandTree{

  private HandlerChain parent;
  private CommandNode pop3sTree;
  private CommandNode imap4sTree;
  private CommandNode smtpsTree;

  static int tokenCounter = 0;
  public static final int TOKEN_POP3S = tokenCounter++;
  public static final int TOKEN_IMAP4S = tokenCounter++;
  public static final int TOKEN_SMTPS = tokenCounter++;

  public static final int TOKEN_COUNT = tokenCounter;

  public static final int ARG_POP3S = 1;
  public static final int ARG_IMAP4S = 2;
  public static final int ARG_SMTPS = 3;

  /**
   * Constructor to initialize the mail proxy trees
   * @param parent handler chain which receives the mail proxy commands
   */
  public MailSecureCommand(HandlerChain parent){
    this.parent = parent;
    // Three calls give one node per protocol, and each register and get method uses only its own
    // node.
    pop3sTree = parent.snapshot();
    imap4sTree = parent.snapshot();
    smtpsTree = parent.snapshot();

    defineTokens();
    registerListeners();
  }

  private void registerListeners(){
    parent.addHandler("pop3s", this);
    parent.addHandler("imap4s", this);
    parent.addHandler("smtps", this);
  }

  public void registerPop3sHandler(String word, CommandHandler handler){
    pop3sTree.registerHandler(word, handler);
  }

  public AaaServer getPop3sConfig(){
    // The cast relies on the node's data being the AaaServer that execute attaches.
    return (AaaServer)pop3sTree.getData();
  }

  public void registerImap4sHandler(String word, CommandHandler handler){
    imap4sTree.registerHandler(word, handler);
  }

  public AaaServer getImap4sConfig(){
    return (AaaServer)imap4sTree.getData();
  }

  public void registerSmtpsHandler(String word, CommandHandler handler){
    smtpsTree.registerHandler(word, handler);
  }

  public AaaServer getSmtpsConfig(){
    return (AaaServer)smtpsTree.getData();
  }

  public Object execute(TokenReader reader){
    // All three keywords write to int slot 1, with values 1, 2 and 3 for pop3s, imap4s and smtps,
    // so one read identifies the protocol.
    int command = reader.getInt(ARG_POP3S);
    AaaServer AaaServer = null;
    CommandNode tree = null;

    switch(command){
    case ARG_POP3S:
      tree = pop3sTree;
      AaaServer = reader.getConfig().getDeviceConfig().getPop3sConfig();
      break;
    case ARG_IMAP4S:
      tree = imap4sTree;
      AaaServer = reader.getConfig().getDeviceConfig().getImap4sConfig();
      break;
    case ARG_SMTPS:
      tree = smtpsTree;
      AaaServer = reader.getConfig().getDeviceConfig().getSmtpsConfig();
      break;
    }

    // An unmatched value leaves tree null, so the chain stays in its current mode and the line
    // still returns null.
    if(tree != null){
      tree.setData(AaaServer);
      parent.setCurrent(tree);
    }
    return null;
  }


  /**
   * Define the mail proxy tokens and their relationships
   */
  public void defineTokens(){
    initRootNode(TOKEN_COUNT);

    addRangeHelpNode(TOKEN_SMTPS, TOKEN_COUNT, -1, ARG_POP3S, ARG_SMTPS, "smtps", "smtps");
    addRangeHelpNode(TOKEN_IMAP4S, TOKEN_COUNT, TOKEN_SMTPS, ARG_POP3S, ARG_IMAP4S, "imap4s","imap4s");
    addRangeHelpNode(TOKEN_POP3S, TOKEN_COUNT, TOKEN_IMAP4S, ARG_POP3S, ARG_POP3S, "pop3s", "pop3s");
  }

}
