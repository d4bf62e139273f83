/*
 * Binds the inherited AAA command handling to the POP3S part of MailSecureCommand. Keywords
 * register as POP3S handlers, settings target its POP3S AaaServer, and the email proxy flag sets
 * the interface's ISAKMP flag.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

public class SecondaryAttributeAdapter extends AaaCommand {
  public SecondaryAttributeAdapter(MailSecureCommand command) {
    this.command = command;
    registerKeywordNames();
  }

  void registerKeyword(String attr) {
    command.registerPop3sHandler(attr, this);
  }

  public AaaServer getAaaConfig() {
    return command.getPop3sConfig();
  }

  void applyEmailProxy(Interface ifc, boolean f) {
    ifc.setIsakmp(f);
  }

  private MailSecureCommand command;
}
