/*
 * Parses the "access-group" command line and binds a named access list to traffic, in two parser
 * generations that share this class. The StateMachine path builds its grammar in buildTree,
 * registers on the CommandStack, and in execute picks one of three targets from the filled slots:
 * a global group, a group rule for a name that resolves to a group, or a per-interface AccessGroup
 * on a found or newly added primary ExtendedAccessList. When ca.ready is set it creates nothing
 * and instead stores a looked-up failover rule as the config attachment. The older anonymous
 * CommandTree resolves the interface, works out a direction code, applies the ACL to the interface
 * and marks the applied list deployed.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.acl.AclManager;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AccessGroupRule;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;

public class AccessGroupCommand extends StateMachine {
  //
  // State machine tree nodes
  //
  private static int n = 0; // count the constants

  private final static int base = 0;
  private final static int per_user_override = 1;

  public AccessGroupCommand(CommandStack s) {
    // The tree is built before the command is registered, so it is complete by the time the stack
    // can hand it input.
    buildTree();
    s.register("access-group", this);
  }

  @Override
  public Object execute(CommandArgs ca) throws ConfigException {
    Firewall config = ca.getConfig();
    // String slot 0 is filled by accessListNameNode, the first node after the "access-group"
    // keyword.
    String acl = ca.getString(0);
    // The global keyword writes kindOne (1) into int slot kindTwo (2); in, out and interface forms
    // leave that slot unset.
    if (ca.getInt(2) > 0) {
      // "global" keyword
      ExtendedAccessList acl2 = config.getExtendedAccessLists().findPrimary(acl);
      if (ca.ready) {
        // Kind 1 is asked for when the list is missing or inactive and kind 2 when it is active;
        // for example, an active list "outside_in" looks up kind 2 with an empty interface name.
        config.setAttachment(config.getFailover().findRule(acl2 == null || !acl2.isActive()? 1:2, ""));
        return null;
      } else {
        // The list is added as a primary first, so the global group always wraps a registered
        // ExtendedAccessList.
        if (acl2 == null)
          acl2 = config.getExtendedAccessLists().addPrimary(new ExtendedAccessList(acl));
        config.getFailover().addAccessGroup(new GlobalAccessGroup(acl2));
        return null;
      }
    } else {
      AclEntryList s = config.getAccessListManager().findObject(acl);
      // The control-plane keyword writes 1 into int slot 3 and forces direction 4; otherwise in
      // writes 1 and out writes 2 into int slot 1. For example, "access-group A in interface
      // inside control-plane" gives direction 4, not 1.
      int dir = ca.getInt(3) > 0? 4: ca.getInt(1);
      // String slot 1 holds the interface name taken after the "interface" keyword.
      String interfaceName = ca.getString(1);

      // check if the name refers to a group
      if (s != null && s.size() == AccessListManager.TYPE_GROUP) {
        // This path creates no ExtendedAccessList and returns before the ready check, so a group
        // name is never looked up as an attachment.
        AccessGroupRule accessGroupRule =
            new AccessGroupRule(acl, interfaceName, dir);
        config.getFailover().addAccessGroup(accessGroupRule);
        return null;
      }

      //
      // Get the ACL.
      //

      ExtendedAccessList acl2 = config.getExtendedAccessLists().findPrimary(acl);
      if (ca.ready) {
        // Unlike the global lookup, the rule is matched on interface name and direction as well as
        // on the active kind.
        config.setAttachment(config.getFailover().lookupRule(acl2 == null || !acl2.isActive()? 1:2, interfaceName, dir));
        return null;
      } else {

        //
        // Create the ACL if necessary
        //

        if (acl2 == null)
          acl2 = config.getExtendedAccessLists().addPrimary(new ExtendedAccessList(acl));

        //
        // Construct an access-group entry for this interface. The per-user-override
        // flag is only taken for inbound groups.
        //

        AccessGroup group = new AccessGroup(acl2,
          interfaceName, dir);
        // kindOne is the value the "in" keyword writes, so an "out" binding keeps the default
        // per-user-override setting even if the keyword was typed.
        if (dir == kindOne) {
          group.setPerUserOverride(ca.getInt(4) > 0? true: false);
        }
        config.getFailover().addAccessGroup(group);
        return null;
      }
    }
  }

  /**
   * Node ids come from n++ in declaration order, so accessGroupKeyword is 0 and
   * perUserOverrideKeyword is 11. rootNode takes n without incrementing and is 12, one past the
   * last node.
   */
  private static final int accessGroupKeyword = n++;
    private static final int accessListNameNode = n++;
  private static final int inKeyword = n++;
  private static final int outKeyword = n++;
  private static final int globalKeyword = n++;
  private static final int interfaceSelectorNode = n++;
  private static final int interfaceListNode = n++;
  private static final int interfaceKeyword = n++;
  private static final int interfaceNameValue = n++;
  private static final int interfaceNameNode = n++;
  private static final int controlPlaneKeyword = n++;
    private static final int perUserOverrideKeyword = n++;
  private static final int rootNode = n;


  //
  // AccessGroup types.
  //

  private final static int kindOne = 1;
  /**
   * These constants serve both as int slot indices and as the values written into them; for
   * example, control-plane is added with slot kindThree and value kindOne.
   */
  private final static int kindTwo = 2;
  private final static int kindThree = 3;
  private final static int kindFour = 4;

  //
  public void buildTree(){
    // Nodes are added leaves first, so each call can name as its successor or alternative a node
    // that has already been defined.
    resetToEmpty(rootNode);

    // Both the successor and the alternative are rootNode, so the keyword may be typed or omitted
    // at the end of the line.
    addLiteralRange(perUserOverrideKeyword, rootNode, rootNode, kindFour, kindOne, "per-user-override", "Allow per-user ACL to override");

    addLiteralRange(controlPlaneKeyword, rootNode, perUserOverrideKeyword, kindThree, kindOne, "control-plane", "Specify if rule is for to-the-box traffic");

    // The interface name goes into string slot kindOne (1), which execute reads as interfaceName.
    addNot(interfaceNameNode, controlPlaneKeyword, -1, kindOne, "Interface name");
    addEnd(interfaceNameValue, interfaceNameNode, -1);

    addLiteral(interfaceKeyword, interfaceNameNode, -1, "interface", "Keyword to specify an interface");

    addOptional(interfaceListNode, rootNode, kindTwo, kindOne);
      addEmpty (interfaceSelectorNode, interfaceListNode, -1);

      // "global" is the last alternative after "in" and "out". It writes 1 into int slot 2, which
      // sends execute down the global branch.
      addLiteralRange(globalKeyword, rootNode, interfaceSelectorNode, kindTwo, kindOne, "global", "For traffic on all interfaces");

    addLiteralRange(outKeyword, interfaceKeyword, globalKeyword, kindOne, kindTwo, "out", "For output traffic");
    // "in" and "out" write 1 and 2 into int slot 1; execute uses that value as the direction when
    // control-plane is absent.
    addLiteralRange(inKeyword, interfaceKeyword, outKeyword, kindOne, kindOne, "in", "For input traffic");

    // The access-list name is stored in string slot 0, and parsing then tries in, out and global
    // in that order.
    addNot(accessListNameNode, inKeyword, -1, 0, "Specify the name of an access-list");
    addLiteral(accessGroupKeyword, accessListNameNode, -1, "access-group", "Bind an access-list to an interface to filter traffic");
  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public AccessGroupCommand(final HandlerChain registry) {
		// The instance initializer at the end of this anonymous class runs defineTokens and then
		// registerSelf when it is constructed.
		new CommandTree() {
		
		
		  public void registerSelf() {
		    registry.addHandler("access-group", this);
		  }
		
		  public Object execute(TokenReader reader) throws CommandException {
		
		    FirewallConfig config = reader.getConfig();
		    // String slot 2 is the interface name, slot 0 the ACL name and slot 1 the direction
		    // word, all set by the else nodes in defineTokens.
		    String ifName = reader.getString(2);
		    String aclName = reader.getString(0);
		
		
		    // Don't allow v6 ACL
		    com.cisco.pdm.pdmdata.acl.AclEntryList accessList = config.getAccessControlConfig().findEntry(aclName);
		    if(accessList != null && accessList.getAclType() == AclManager.TYPE_OBJECT_GROUP){
		      return "ip v6 acl. This is not supported";
		    }
					
		    Interface iface = config.findInterfaceByNameliteral(ifName);
		    if (iface == null)
		      return new StringBuffer().append("Cannot find interface: ").append(ifName).toString();
		
		    // Any direction word other than "in" maps to 512; "in" maps to 1.
		    int direction = 0;
		    if (reader.getString(1).equals("in")) {
		      direction = 1;
		    }
		    else {
		      direction = 512;
		    }
		
		    int prevDirection = -1; // unset
		    AccessControlList ac = config.getGlobalPoolByName(aclName);
		    // With no global pool of that name, a new pool is created with the chosen direction.
		    if (ac == null) {
		      ac = config.addGlobalPoolNoPrefix(aclName, direction);
		    }
		    else if (ac.getKind() == 1024) {
		      // For a pool of kind 1024, the requested direction moves onto the pool and the
		      // interface is bound with 1024 instead. The old pool direction is kept so it can be
		      // restored below.
		      prevDirection = ac.getDirection();
		      ac.setDirection(direction);
		      direction = 1024;
		    }
		
		    if (reader.getString(1).equals("in") && ac.getKind() != 1024) {
		      // The per-user-override keyword writes 1 into int slot 1; only an exact 1 turns the
		      // override on.
		      int override = reader.getInt(1);
		      ac.setPerUserOverride(override == 1);
		    }
		
		
		    // setAcl returns the list that ends up on the interface, and that list is the one
		    // marked deployed below.
		    AccessControlList applied = iface.setAcl(ac, direction);
		
		    // if the interface did not take this ACL, its direction was changed for nothing,
		    // so set it back.
		    if (ac.getKind() == 1024 && applied != ac) {
		      ac.setDirection(prevDirection);
		    }
		    
		    applied.markDeployed();
		    return null;
		  }
		
		  public void defineTokens() {
		    initRootNode(6);
		    addRangeHelpNode(5, 6, 6, 1, 1, "per-user-override", "optional setting");
		    addElseNode(4, 5, 5, 2, "interface name");
		    addHelpNode(3, 4, -1, "interface", "which interface to apply");
		    addElseNode(2, 3, -1, 1, "direction");
		    addElseNode(1, 2, -1, 0, "acl name");
		    addHelpNode(0, 1, -1, "access-group", "apply ACL to an interface");
		  }

			{
		    // The initializer sits after the methods but runs at construction time, so the tokens
		    // are defined before the handler is added to the registry.
		    defineTokens();
		    registerSelf();
			}
		};
	}
}
