/*
 * Parses an "icmp-object NAME" line for the host's ICMP type group and adds NAME to that group's
 * value. The tree is defined before the command registers itself under "icmp-object".
 */
package com.cisco.pdm.cli2;

public class IcmpObjectCommand extends CommandTree {
    private IcmpTypeCommand host;
    public static final int icmpObjectKeyword = 0;
    public static final int objectGroupNameId = 1;
    public static final int icmpRootId = 2;

    public IcmpObjectCommand(IcmpTypeCommand host) {
	this.host = host;
	defineCommands();
	registerSelf();
    }

    private void registerSelf() {
	host.addDescriptionHandler("icmp-object", this);
    }

    public Object execute (TokenReader t) {
      // The else node stores the group name in string slot 0.
      host.getTypeValue().addIcmpObject(t.getString(0));
      return null;
    }

    public void defineCommands() {
      initRootNode(icmpRootId);
      addElseNode(objectGroupNameId, icmpRootId, -1, 0, "object-group icmp-object name");
      addHelpNode(icmpObjectKeyword, objectGroupNameId, -1, "icmp-object", "icmp-object keyword");
    }
}
