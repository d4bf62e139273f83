package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.NamedGroup;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.nat.DMFieldGroup;
import com.cisco.pdm.pdmdata.nat.DMInlineItem;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.ServiceGroup;

public class GroupObjectCommand extends CliCommand {
    
    private IcmpTypeAccessor registry;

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
        Firewall firewall = args.getFirewall();
        NatConfig config = firewall.getContextDb();
        // The subgroup name comes from index 1, where the syntax stores the name argument.
        String ipAddress = args.getString(1);

        NamedGroup group = registry.getCurrentGroup();

        // The runtime type of the current group decides which table the name is looked up in. A
        // group of any other type is left unchanged.
        if(group instanceof CompositeAddress){  
            CompositeAddress combo = (CompositeAddress)group;
            CompositeAddress obj = config.findObjectByName(ipAddress);
            // Returning a message reports failure. Null means the member was added.
            if(obj == null) 
                return "Unknown group name: " + ipAddress;

            combo.addSubgroup(obj);
            
            // The composite is inserted into the config again after its subgroup list changes.
            config.insertObject(combo);
        }
        
        else if(group instanceof ServiceGroup)
            ((ServiceGroup)group).addMember(firewall.getObjectTable().lookup(ipAddress));               
        
        else if(group instanceof DMFieldGroup){
            DMFieldGroup dmGroup = config.getGroup(ipAddress);
            if(dmGroup == null) return "Unknown group name: " + ipAddress; 

            ((DMFieldGroup)group).addSubgroup(dmGroup);
        }

        else if(group instanceof DMInlineItem){
            DMInlineItem dmInline = config.getServiceObject(ipAddress);
            if(dmInline == null) return "Unknown group name: " + ipAddress; 

            ((DMInlineItem)group).addSubgroup(dmInline);
        }

        return null;
    }

    public void defineSyntax() {
        initNodes(TOKEN_ROOT);
        stringArg(TOKEN_SUBGROUP_NAME, TOKEN_ROOT, -1, 1, "group-object subgroup name");
        keyword(TOKEN_GROUP_OBJECT, TOKEN_SUBGROUP_NAME, -1, "group-object", "group-object keyword");
    }
}
