/*
 * Applies a named access list to an interface for the access-group command. execute takes the list
 * name, direction word and interface name from string slots filled by the token tree. It returns a
 * message for object-group lists or unknown interfaces; otherwise it finds or creates the list and
 * hands it to the interface.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;

public class AccessGroupCommand extends CommandTree {
  private HandlerChain registry;

  public AccessGroupCommand(HandlerChain registry) {
    this.registry = registry;
    defineTokens();
    registerSelf();
  }

  public void registerSelf() {
    registry.addHandler("access-group", this);
  }

  public Object execute(TokenReader reader) throws CommandException {

    FirewallConfig config = reader.getConfig();
    String ifName = reader.getString(2);
    String aclName = reader.getString(0);


    // Don't allow v6 ACL
    AclEntryList accessList = config.getAccessControlConfig().findEntry(aclName);
    if(accessList != null && accessList.getAclType() == AclManager.TYPE_OBJECT_GROUP){
      return "ip v6 acl. This is not supported";
    }
			
    Interface iface = config.findInterfaceByNameliteral(ifName);
    if (iface == null)
      return new StringBuffer().append("Cannot find interface: ").append(ifName).toString();

    // "in" yields code 1 and any other word yields 512.
    int direction = 0;
    if (reader.getString(1).equals("in")) {
      direction = 1;
    }
    else {
      direction = 512;
    }

    int prevDirection = -1; // unset
    // A missing list is created with that code. An existing list of kind 1024 takes the code
    // itself, with its old direction saved for restoring, and 1024 goes to setAcl instead.
    AccessControlList ac = config.getGlobalPoolByName(aclName);
    if (ac == null) {
      ac = config.addGlobalPoolNoPrefix(aclName, direction);
    }
    else if (ac.getKind() == 1024) {
      prevDirection = ac.getDirection();
      ac.setDirection(direction);
      direction = 1024;
    }

    if (reader.getString(1).equals("in") && ac.getKind() != 1024) {
      int override = reader.getInt(1);
      // The per-user-override node stores 1 in int slot 1, so override is true only when that
      // keyword was given.
      ac.setPerUserOverride(override == 1);
    }


    AccessControlList applied = iface.setAcl(ac, direction);

    // if the interface did not take this ACL, its direction was changed for nothing,
    // so set it back.
    if (ac.getKind() == 1024 && applied != ac) {
      ac.setDirection(prevDirection);
    }
    
    applied.markDeployed();
    return null;
  }

  /**
   * The string slot given to each else node matches what execute reads: 0 is the list name, 1 the
   * direction and 2 the interface name.
   */
  public void defineTokens() {
    initRootNode(6);
    addRangeHelpNode(5, 6, 6, 1, 1, "per-user-override", "optional setting");
    addElseNode(4, 5, 5, 2, "interface name");
    addHelpNode(3, 4, -1, "interface", "which interface to apply");
    addElseNode(2, 3, -1, 1, "direction");
    addElseNode(1, 2, -1, 0, "acl name");
    addHelpNode(0, 1, -1, "access-group", "apply ACL to an interface");
  }
}
