/*
 * Binds the inherited AAA command handling to the SMTPS part of MailSecureCommand. Keywords
 * register as SMTPS handlers, settings target its SMTPS AaaServer, and the email proxy flag sets
 * the interface's route flag.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

public class CustomAttributeAdapter extends AaaCommand {
  public CustomAttributeAdapter(MailSecureCommand command) {
    this.command = command;
    registerKeywordNames();
  }

  void registerKeyword(String attr) {
    command.registerSmtpsHandler(attr, this);
  }

  public AaaServer getAaaConfig() {
    return command.getSmtpsConfig();
  }

   void applyEmailProxy(Interface ifc, boolean f) {
    ifc.setSetRouteFlag(f);
   }

  private MailSecureCommand command;
}
