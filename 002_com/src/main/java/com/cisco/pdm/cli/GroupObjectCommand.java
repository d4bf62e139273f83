/*
 * Handles group-object lines by adding the named group as a member or subgroup of the group the
 * registry reports as current. defineSyntax expects the keyword followed by one name stored in
 * string slot 1. execute branches on the runtime type of the current group to choose both the
 * lookup and the add call. In three of the four branches it returns an error message when the
 * lookup finds nothing; otherwise it returns null.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.NamedGroup;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.pdmdata.nat.DMFieldGroup;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;

public class GroupObjectCommand extends StateMachine {
    
    private IcmpTypeAccessor registry;

    /**
     * Numbers the tokens in order: TOKEN_GROUP_OBJECT 0, TOKEN_SUBGROUP_NAME 1, TOKEN_ROOT 2.
     */
    static int tokenCounter = 0;

    private static final int TOKEN_GROUP_OBJECT = tokenCounter++;
    private static final int TOKEN_SUBGROUP_NAME = tokenCounter++;
    private static final int TOKEN_ROOT = tokenCounter++;

    public GroupObjectCommand(IcmpTypeAccessor registry) {
        
        this.registry = registry;

        defineSyntax();
        registerCommand();

    }

    private void registerCommand() {
        registry.addCommand("group-object", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall firewall = args.getConfig();
        NatPolicy config = firewall.getContextDb();
        // This holds the group name taken from slot 1, the slot that the addNot node in
        // defineSyntax fills.
        String ipAddress = args.getString(1);

        NamedGroup group = registry.getCurrentGroup();

        if(group instanceof NetworkObjectGroup2){  
            NetworkObjectGroup2 combo = (NetworkObjectGroup2)group;
            NetworkObjectGroup2 obj = config.getNetworkGroupByName(ipAddress);
            if(obj == null) 
                return "Unknown group name: " + ipAddress;

            combo.addMember(obj);
            
            // After the member is added, the combined group is inserted into the context database
            // again; the other branches do not do this.
            config.insertObject(combo);
        }
        
        else if(group instanceof ServiceGroup)
            ((ServiceGroup)group).addMember(firewall.getServiceObjectTable().lookup(ipAddress));               
        
        else if(group instanceof DMFieldGroup){
            // DMFieldGroup subgroups are looked up with getGroup, while the SecurityObjectGroup
            // branch below uses getServiceObject. Both come from the context database, whereas
            // service groups look up the firewall's service object table.
            DMFieldGroup dmGroup = config.getGroup(ipAddress);
            if(dmGroup == null) return "Unknown group name: " + ipAddress; 

            ((DMFieldGroup)group).addSubgroup(dmGroup);
        }

        else if(group instanceof SecurityObjectGroup){
            SecurityObjectGroup dmInline = config.getServiceObject(ipAddress);
            if(dmInline == null) return "Unknown group name: " + ipAddress; 

            ((SecurityObjectGroup)group).addSubgroup(dmInline);
        }

        // A current group of any other type, or null, falls through every branch and the line is
        // ignored.
        return null;
    }

    public void defineSyntax() {
        resetToEmpty(TOKEN_ROOT);
        addNot(TOKEN_SUBGROUP_NAME, TOKEN_ROOT, -1, 1, "group-object subgroup name");
        addLiteral(TOKEN_GROUP_OBJECT, TOKEN_SUBGROUP_NAME, -1, "group-object", "group-object keyword");
    }
}
