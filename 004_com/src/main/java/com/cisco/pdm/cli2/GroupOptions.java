/*
 * Handles the "asdm group" command by binding a network object group to an interface, either
 * directly or under a master group that is already placed. execute looks up the interface and the
 * group in the parsed config. Every failure after the interface is found records the raw line with
 * the group resolver and returns an error string. On success the group is marked deployed, the
 * config is marked modified, and null is returned.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectRef;

/*
Handles the asdm group command, e.g.
asdm group acl_outside reference acl_inside outside
*/
public class GroupOptions extends CommandTree{
	private AsdmCommandSet owner;
	public static final int KW_GROUP = 0;
	public static final int KW_NAME = 1;
	public static final int KW_MASTER = 2;
	public static final int KW_REFERENCE = 3;
	public static final int KW_ACL = 4;
	public static final int KW_OPTION = 5;

	public GroupOptions(AsdmCommandSet owner){
		this.owner = owner;
		defineOptions();
		registerSelf();
	}

	private void registerSelf(){
    	owner.addCommand("group",this);
	}


	public Object execute(TokenReader reader){

		FirewallConfig config = reader.getConfig();
		String ifname = reader.getString(KW_NAME);
		Interface interfaze = config.findInterfaceByNameliteral(ifname);

		if (interfaze == null){
            return "Cannot find interface: "+ifname;
        }
		String group = reader.getString(KW_GROUP);
		String master = reader.getString(KW_MASTER);
		NetworkObjectGroup gp = config.findNatRule(group);

		if (gp == null){
			config.getGroupResolver().addNoEntry(reader.getLine());
			return "asdm group command referencs non-existed group "+group;
		}

		// A non-null tree means the group is already on some interface, so it is refused rather
		// than moved.
		if (gp.getTree() != null ){
			config.getGroupResolver().addNoEntry(reader.getLine());
			return "Group "+group+ " has already been applied to another interface "+ gp.getTree();
		}

		//asdm group command refernece to interface level
		if (master == null){
		    // Without a master, the group sits directly on the interface and its members are
		    // attached first.
		    gp.setTopLevel(true);
		    String err = attachSubgroups(gp, interfaze);
            if (err != null){
				config.getGroupResolver().addNoEntry(reader.getLine());
                return err;
            }

		} else{
		    if (gp.getRootGroup() != null){
				config.getGroupResolver().addNoEntry(reader.getLine());
		        return "Group "+gp.getObjectName2()+" already has "+gp.getRootGroup().getObjectName2() + " as its master group.";
		    }
			gp.setTopLevel(false);
		    NetworkObjectGroup master_obj = config.findNatRule(master);
			// The master must exist and already be placed, so master groups have to be applied
			// before their subgroups.
			if (master_obj == null || master_obj.getTree() == null){
				config.getGroupResolver().addNoEntry(reader.getLine());
				return FirewallUtils.getProductName()+" does not know where the group "+master +" is.";
			}
	    	gp.setMasterGroup(master_obj);
		}
		config.getGroupResolver().detachGroup(gp, interfaze);
		gp.setDeployed(true);
		config.markModified();
		return null;
	}


	private String attachSubgroups(NetworkObjectGroup gp, Interface interfaze){
        // Network object members are rewritten to the interface's route entry, and a subgroup
        // member must already sit on this same interface. The loop returns at the first mismatch,
        // leaving earlier members already rewritten.
        for (int i = 0;i < gp.getMemberCount(); i++ ){
            NetworkObjectRef ref = gp.getMember(i);
			if (ref.hasNetworkObject()){
				ref.setNetworkObject(interfaze.addRoute(ref.getEntry()));
			}else if (ref.getGroup().getTree() != interfaze){
                return "Subgroup resides on a different interface than the parent group";
            }
        }
		return null;
	}


	/**
	 * Nodes are created from the end of the command back to its first keyword, so each call names
	 * as its next step a node that already exists.
	 */
	private void defineOptions(){
		initRootNode(KW_OPTION);
		addElseNode(KW_ACL, KW_OPTION, -1, 2, "");
		addHelpNode(KW_REFERENCE, KW_ACL, KW_OPTION, "reference", "");
		addElseNode(KW_MASTER, KW_REFERENCE, -1, 1, "");
		addElseNode(KW_NAME, KW_MASTER, -1, 0, "");
		addHelpNode(KW_GROUP, KW_NAME, -1, "group", "");
	}
}
