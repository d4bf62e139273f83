/*
 * Wraps one service policy rule as a table row, reading its cells from the rule's match definition
 * and first action. The address and port getters return "any" when the definition matches any
 * traffic, else a field of the first rule in its access list, else an empty string. The row keeps
 * references to the rule, its policy map, its parent policy and a display key, and its delta and
 * delete generators add nothing to the change list.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.IpsSettings;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

import java.util.List;
import java.util.Vector;

class PolicyTableRow extends ConfigObject
{
    private ServicePolicyRule entry;

    private PolicyMap type;

    private String key = "";

    private ServicePolicy parent;

    public PolicyTableRow(ServicePolicy parent, ServicePolicyRule entry,
            PolicyMap type, String key)
    {
        this.entry = entry;
        this.type = type;
        this.key = key;
        this.parent = parent;
    }

    public Object getValue()
    {
        // Assumes the rule's first action is an IpsSettings; any other action type throws
        // ClassCastException.
        IpsSettings ipsSetting = (IpsSettings) entry.getActionArray()[0];
        return ipsSetting.getSensorName();
    }

    public Object getValueAt(int columnIndex)
    {
        return null;
    }

    public String getDisplayName()
    {
        return key;
    }

    public Object getSourceAddress()
    {
        Object source = "";
        if (entry.getDefinition().isMatchAny())
        {
            source = "any";
        }
        else if (entry.getDefinition().getAccessList().getRule(0) != null)
        {
            source = entry.getDefinition().getAccessList().getRule(0).getSource();
        }
        return source;
    }

    /**
     * Returns the first rule's source port, or "any" or an empty string as in getSourceAddress.
     */
    public Object getDestinationAddress()
    {
        Object sourcePort = "";
        if (entry.getDefinition().isMatchAny())
        {
            sourcePort = "any";
        }
        else if (entry.getDefinition().getAccessList().getRule(0) != null)
        {
            sourcePort = entry.getDefinition().getAccessList().getRule(0).getSourcePort();
        }
        return sourcePort;
    }
    
    /**
     * Returns the first rule's destination port, with the same "any" and empty-string cases.
     */
    public Object getServiceName()
    {
        Object destPort = "";
        if (entry.getDefinition().isMatchAny())
        {
            destPort = "any";
        }
        else if (entry.getDefinition().getAccessList().getRule(0) != null)
        {
            destPort = entry.getDefinition().getAccessList().getRule(0).getDestinationPort();
        }
        return destPort;
    }

    /**
     * Returns the first rule's destination, with the same "any" and empty-string cases.
     */
    public Object getActionName()
    {
        Object protocol = "";
        if (entry.getDefinition().isMatchAny())
        {
            protocol = "any";
        }
        else if (entry.getDefinition().getAccessList().getRule(0) != null)
        {
            protocol = entry.getDefinition().getAccessList().getRule(0).getDestination();
        }
        return protocol;
    }
    
    /**
     * Returns the first rule's remarks, or null when the access list has no first rule; unlike the
     * getters above, it does not check for a match-any definition.
     */
    public List<String> getAddressList()
    {
        List entries = null;
        ExtendedAccessRule acl = entry.getDefinition().getAccessList().getRule(0);
        if (acl != null)
            entries = acl.getRemarks();
        return entries;
    }    

    @Override
    public void generateDelta(ConfigObject config, Vector changes)
    {
    }

    @Override
    public void generateDelete(Vector changes)
    {
    }

    @Override
    public String getObjectKey()
    {
        // Joins the policy map name and the definition name with one space; a map named global
        // with definition ips gives "global ips".
        return type.getPolicyMapName() + " " + entry.getDefinition().getName();
    }

    public ServicePolicyRule getQueryResult()
    {
        return entry;
    }

    public ServicePolicy getParentObject()
    {
        return parent;
    }
}
