package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.c.webvpn.WebvpnCommand;
import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

/**
 * Customization Commands
 *
 */
public class CustomizationCommand extends CommandTree{

  /**
   * Enters a named customization sub-mode under webvpn. Attribute commands register on its own
   * node and edit whichever customization is current.
   */
  private HandlerChain parent;
  private WebvpnCommand webvpn;
  private CommandNode configTree;

  static int tokenCounter = 0;
  private static final int TOKEN_CUSTOMIZATION = tokenCounter++;
  private static final int TOKEN_OBJECT_NAME = tokenCounter++;
  /**
   * The post-increment still yields 2, which is the number of tokens.
   */
  private static final int TOKEN_COUNT = tokenCounter++;

  private static final int ARG_OBJECT = 1;
  private static final int ARG_ACTION = 2;

  /**
   * Constructor to initialize this tree
   * @param webvpn WebvpnCommand which will be the parent of this tree
   */
  public CustomizationCommand(WebvpnCommand webvpn){

    this.webvpn = webvpn;
    parent = webvpn.getParent();
    // The parent chain is the same one webvpn uses, so setCurrent below switches that chain into
    // this sub-mode.
    configTree = webvpn.createSubTree();
    defineTokens();
    registerListener();
  }

  private void registerListener(){
    webvpn.registerHandler("customization", this);
  }

  /**
   * This method add a handlers for words inside the customization cli
   * @param word the word which will trigger the handler
   * @param handler Method which should be called if this word is encountered
   */
  public void registerHandler(String word, CommandHandler handler){
    configTree.registerHandler(word, handler);
  }

  /**
   * Method to obatin the customization object currently being modified
   * @return customization object
   */
  public WebVpnCustomization getConfig(){
    return (WebVpnCustomization)configTree.getData();
  }

  /**
   * This method will create/modify an customization object
   * @param reader Object which contains the options set by the user
   */
  public Object execute(TokenReader reader){

    WebVpnConfig vpnConfig = webvpn.getWebVpnConfig();

    // The keyword node writes 2 into slot 1, and the name string is read from the same slot. Any
    // other value returns error text and stays in the current mode.
    if(reader.getInt(ARG_OBJECT) == ARG_ACTION){
      String name = reader.getString(ARG_OBJECT);
      WebVpnCustomization config = vpnConfig.getCustomizations().getCustomization(name);
      // An unknown name creates a new customization and adds it before the mode is entered. A
      // known name is edited as it is.
      if(config == null){
        config = new WebVpnCustomization(name);
        vpnConfig.getCustomizations().add(config);
      }

      // The data is set before setCurrent, so getConfig returns this customization to the
      // attribute handlers.
      configTree.setData(config);
      parent.setCurrent(configTree);

    } else{
      return "unexpected data in customization cli";
    }

    return null;
  }

  /**
   * Defines tokens for customization commands and their relationships
   */
  public void defineTokens(){
    initRootNode(TOKEN_COUNT);
    addStringNode(TOKEN_OBJECT_NAME, TOKEN_COUNT, -1, ARG_OBJECT, "object name");
    addRangeHelpNode(TOKEN_CUSTOMIZATION, TOKEN_OBJECT_NAME, -1, ARG_OBJECT, ARG_ACTION,
        "customization", "create or edit customization");
  }
}
