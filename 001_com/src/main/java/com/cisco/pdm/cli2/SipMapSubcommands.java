package com.cisco.pdm.cli2;

/**
 * Builds the subcommands of the sip-map mode; each registers itself on the mode through
 * SipMapCommand.addSubcommand.
 */
class SipMapSubcommands
{
   public SipMapSubcommands(SipMapCommand parser) {
      new IpAddressPrivacyParser(parser);
   }
}
