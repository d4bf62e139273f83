/*
 * Handles the uc-ime command the same way phone-proxy is handled: the name renames and enables the
 * UcImeConfig from the firewall's extra settings. That config is stored in proxyConfig and
 * restored as the active mode. Handlers for the mode's attributes are added through addHandler and
 * read the object with getImeConfig.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.UcImeConfig;

public class UcImeCommand extends StateMachine {
  private CommandStack context;
  private CommandNode proxyConfig;

  /**
   * ucImeKeyword also serves as string slot 0, where the name is stored.
   */
  public static final int ucImeKeyword = 0;
  public static final int nameArg = 1;
  public static final int rootNode = 2;

  public UcImeCommand(CommandStack context) {
    this.context = context;
    this.proxyConfig = context.snapshot();
    defineSyntax();
    registerCommand();
  }

  public void registerCommand() {
    context.register("uc-ime", this);
  }

  public void addHandler(String attr, CommandCallback c) {
    proxyConfig.registerHandler(attr, c);
  }

  public UcImeConfig getImeConfig() {
    return (UcImeConfig)proxyConfig.getValue();
  }

  @Override
  public Object execute(CommandArgs args) throws ConfigException {
    // Repeating the command renames this same object.
    UcImeConfig ime = args.getConfig().getExtraSettings().getUcImeConfig();
    ime.setName(args.getString(ucImeKeyword));
    ime.setEnabled(true);
    proxyConfig.setValue(ime);
    context.restore(proxyConfig);
    return null;
  }

  public void defineSyntax() {
    resetToEmpty(rootNode);
    addNot(nameArg, rootNode, -1, ucImeKeyword, "name");
    addLiteral(ucImeKeyword, nameArg, -1, "uc-ime", "uc-ime proxy main  mode");
  }
}
