/*
 * Handles the phone-proxy command: the given name renames and enables the firewall's PhoneProxy
 * object from its extra settings. That object is then stored in proxyConfig, and the node is
 * restored to enter its mode. Attribute commands for the mode attach through addHandler and read
 * the object back with getProxyConfig.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;

public class PhoneProxyCommand extends StateMachine {
  private CommandStack context;
  private CommandNode proxyConfig;

  /**
   * phoneProxyKeyword also serves as string slot 0, where nameArg stores the name.
   */
  public static final int phoneProxyKeyword = 0;
  public static final int nameArg = 1;
  public static final int rootNode = 2;

  public PhoneProxyCommand(CommandStack context) {
    this.context = context;
    this.proxyConfig = context.snapshot();
    defineSyntax();
    registerCommand();
  }

  public void registerCommand() {
    context.register("phone-proxy", this);
  }

  public void addHandler(String attr, CommandCallback c) {
    proxyConfig.registerHandler(attr, c);
  }

  public PhoneProxy getProxyConfig() {
    return (PhoneProxy)proxyConfig.getValue();
  }

  @Override
  public Object execute(CommandArgs args) throws ConfigException {
    // The proxy always comes from extra settings, so a second command renames the same object
    // instead of creating another.
    PhoneProxy proxy = args.getConfig().getExtraSettings().getPhoneProxy();
    proxy.setProxyName(args.getString(phoneProxyKeyword));
    proxy.setEnabled(true);
    proxyConfig.setValue(proxy);
    context.restore(proxyConfig);
    return null;
  }

  public void defineSyntax() {
    resetToEmpty(rootNode);
    addNot(nameArg, rootNode, -1, phoneProxyKeyword, "name");
    addLiteral(phoneProxyKeyword, nameArg, -1, "phone-proxy", "phone proxy main  mode");
  }
}
