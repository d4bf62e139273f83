/*
 * Handles "pim" commands: the constructor builds a keyword tree and registers it under "pim" with
 * the handler chain, and execute applies one parsed line to the PIM part of the configuration. The
 * int in reader slot 1 selects the form, and each form reads its own value slots. The rp-address
 * and spt-threshold forms also create a standard access list when the named one is missing. The
 * accept-register list form goes through resolveAcl, which adds a global pool entry and stores its
 * name. Kinds with no case, such as KIND_4, change nothing.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.multicast.PimConfig;

public class PimOptions extends CommandTree{

	private HandlerChain owner;

	/**
	 * Node ids are counter values in declaration order, PIM 0 through ACL_NAME 13; ROOT reads
	 * counter without incrementing it, so it is 14 and differs from every other node.
	 */
	private static int counter = 0;
	private static final int PIM = counter++;
	private static final int OLD_REGISTER_CHECKSUM = counter++;
	private static final int RP_ADDRESS = counter++;
	private static final int RP_IP = counter++;
	private static final int ACL_MULTICAST = counter++;
	private static final int BIDIR_RP = counter++;
	private static final int BIDIR = counter++;
	private static final int SPT_THRESHOLD = counter++;
	private static final int INFINITY = counter++;
	private static final int GROUP_LIST = counter++;
	private static final int ACL_DEFINES_GROUP = counter++;
	private static final int ACCEPT_REGISTER = counter++;
	private static final int LIST = counter++;
	private static final int ACL_NAME = counter++;
	private static final int ROOT = counter;

	private static final int KIND_1 = 1;
	private static final int KIND_2 = 2;
	private static final int KIND_3 = 3;	// spt-threshold
	private static final int KIND_4 = 4;	// accept-register
	private static final int KIND_5 = 5;	// accept-register list <acl>
	private static final int KIND_7 = 7;	// bidir


	public PimOptions(HandlerChain owner){
		this.owner = owner;
		defineOptions();
		registerSelf();
	}

	private void registerSelf(){
		owner.addHandler("pim",this);
	}

	public Object execute(TokenReader tr) throws CommandException {
        int p1 = tr.getInt(1);
		PimConfig pconfig = tr.getConfig().getPoolConfig().getPimComponent();
		String group_acl_name = "";
        FirewallConfig config = tr.getConfig();
        switch (p1) {
            case KIND_1:  // old_register_checksum
                // Slot 0 is nonzero for the positive form, which turns the checksum option on.
                pconfig.setOldRegisterChecksum((0 != tr.getInt(0)));
                break;
            case KIND_2: {
                    // rp_address rp_ip
                    IpAddress ip = tr.getValue(0);
                    String name = (tr.getString(0) == null) ? "" : tr.getString(0);
                    // Both bidir nodes are range nodes from KIND_2 to KIND_7, and only the value
                    // KIND_7 in slot 2 marks the address as bidirectional.
                    boolean bidir = (tr.getInt(2) == KIND_7);
                    pconfig.getRpTable().createRpAddressFull(ip, name, bidir);

                    // add acl if not exist in acl table
                    if (!name.equals("")) {
                        if (config.getAccessControlConfig().findEntry(name) == null)
                            config.getAccessControlConfig().createEntry(name,AclManager.TYPE_STANDARD);
                    }
                }
                break;
            case KIND_3: { // spt_threshold
                    // spt-threshold [infinity [group-list <acl_name>]]
                    String acl_name = (tr.getString(1) == null) ? "" : tr.getString(1);
                    // Infinity is set on every spt-threshold line; the group list is "" when no
                    // ACL name was given.
                    pconfig.setSptThresholdInfinity(true);
                    pconfig.setSptGroupList(acl_name);

                    // add acl if not exist in acl table
                    if (!acl_name.equals("")) {
                        if (config.getAccessControlConfig().findEntry(acl_name) == null)
                            config.getAccessControlConfig().createEntry(acl_name,AclManager.TYPE_STANDARD);
                    }
                }
                break;
            case KIND_5: {
                    String name = tr.getString(2);
                	// The name comes from string slot 2; a missing or empty name makes resolveAcl
                	// return "", which is stored as is.
                	String result = resolveAcl(tr, 32768,name);
					pconfig.setAcceptRegisterList(result);
                }
                break;
            default: break;
        }
        return null;

	}



	/**
	 * Looks up or creates the access list with the given name and direction
	 * and returns the name of the resulting list.
	 * @param    tr  a  TokenReader
	 * @param    direction  a  int
	 * @param    name  the access list name
	 */
	private String resolveAcl( TokenReader tr,
													 int direction,
													 String name )
	{
				// A null or empty name creates nothing and clears the stored list name.
				if (name == null || name.equals(""))
				return "";

		com.cisco.pdm.pdmdata.AccessControlList acl = null;
		com.cisco.pdm.pdmdata.AccessControlList newAcl = null;
		com.cisco.pdm.pdmdata.AccessControlList result = null;

		FirewallConfig fc = tr.getConfig();

		// With no existing entry, a new one is added without a prefix, and its saved name is its
		// own name.
		if ( (acl = fc.getGlobalPoolByName( name )) == null )
		{
			result = fc.addGlobalPoolNoPrefix(name,direction);
			result.setSavedName(result.getName());
		}
		else
		{
			// When an entry exists, a new one is added under the same name, with its saved name,
			// server group and direction copied from the existing entry; setDirection replaces the
			// direction passed in.
			newAcl = fc.addGlobalPool( acl.getName(), direction);
			newAcl.setSavedName( acl.getName() );

			if ( acl.getServerGroup() != null )
			{
				newAcl.setServerGroup( acl.getServerGroup() );
			}

			newAcl.setDirection( acl.getDirection() );
			result = newAcl;
		}

		// The entry from either branch is marked deployed, and the name that entry reports is what
		// the caller stores.
		result.markDeployed();
		return result.getName();
	}


	/**
	 * Nodes are created leaf first, so each call names only nodes defined before it; the trailing
	 * comments list each keyword's node, its next node and its kind.
	 */
	private void defineOptions(){
		initRootNode(ROOT);                            // ROOT 
		addElseNode(ACL_NAME, ROOT, -1, 2, "ACL name");      // 	ACL_NAME
		addRangeHelpNode(LIST, ACL_NAME, -1, 1, KIND_5, "list", "use ACL to define group");// list                LIST                 ACL_NAME        KIND_5
		addRangeHelpNode(ACCEPT_REGISTER, LIST, -1,1,  KIND_4, "accept-register", "configure accept register"); //   accept-register         ACCEPT_REGISTER     LIST            KIND_4
		addElseNode(ACL_DEFINES_GROUP, ROOT, -1, 1, "acl that defines group");// 	ACL_DEFINES_GROUP
		addHelpNode(GROUP_LIST, ACL_DEFINES_GROUP, ROOT, "group-list", "define the multicast group"); //   group-list            GROUP_LIST          ACL_DEFINES_GROUP
		addHelpNode(INFINITY, GROUP_LIST, -1, "infinity", "never join SPT"); //   infinity                INFINITY            GROUP_LIST
		addRangeHelpNode(SPT_THRESHOLD, INFINITY, ACCEPT_REGISTER, 1, KIND_3, "spt-threshold", "configure SPT threshold"); //   spt-threshold             SPT_THRESHOLD       INFINITY, ACCEPT_REGISTER       KIND_3
		addRangeHelpNode(BIDIR, ROOT, ROOT, KIND_2, KIND_7, "bidir", "specify bi-dir or not"); // 	BIDIR
		addElseNode(ACL_MULTICAST, BIDIR, ROOT, 0, "ACL that defines multicast group"); // 	ACL_MULTICAST
		addRangeHelpNode(BIDIR_RP, ROOT, ACL_MULTICAST, KIND_2, KIND_7, "bidir", "specify bi-dir or not"); // 	BIDIR_RP
		addLongNode(RP_IP, BIDIR_RP, -1, 0, "ip address of the RP");                 //   RP_IP                   RP_IP               BIDIR_RP
		addRangeHelpNode(RP_ADDRESS, RP_IP, SPT_THRESHOLD, 1, KIND_2, "rp-address", "Configure rendveous point"); // rp-address         RP_ADDRESS          RP_IP            KIND_2
		addRangeHelpNode(OLD_REGISTER_CHECKSUM, ROOT, RP_ADDRESS, 1, KIND_1, "old-register-checksum", "Configure this if RP is IOS router"); //    old-register-checksum OLD_REGISTER_CHECKSUM  ROOT, RP_ADDRESS      KIND_1
		addHelpNode(PIM, OLD_REGISTER_CHECKSUM, -1, "pim", "pim configuration."); //    pim                   PIM                 OLD_REGISTER_CHECKSUM
	}

}
