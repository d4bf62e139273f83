/*
 * Tree row for one access group, whose children are one row per rule of its access list plus, in
 * some cases, a default row. Its label, built in toString, gives the group name, the rule count,
 * the direction and how many rules survive filtering.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AccessGroup;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.ui.AsdmMainWindow;

@SuppressWarnings("serial")

public class RuleTreeNode extends NumberedExpandableRow
{

    AccessGroup entry;

    public RuleTreeNode(AccessGroup entry)
    {
        this(entry, true);
    }

    /**
     * With flag false no child rows are built. The default row is added for direction 4, which
     * toString labels management access, or when device feature 167 is off.
     */
    public RuleTreeNode(AccessGroup entry, boolean flag)
    {
        this.entry = entry;
        setExpanded(true);
        if(!flag)
            return;
        ExtendedAce aace[] = entry.getAccessObject().toEntryArray();
        for(int i = 0; i < aace.length; i++)
            addChild(new AccessRuleRow(aace[i]));

        if(entry.getDirection() == 4 || !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(167))
            addChild(AccessRuleRow.createDefaultRow(false, entry.getAccessObject().isIpv6()));
    }

    /**
     * Builds an implicit group around an empty, unnamed access list; because isImplicit is checked
     * first in toString, its label reads 'implicit incoming' whatever its direction.
     */
    public static AccessGroup createEmptyEntry(String s, boolean flag)
    {
        AccessList accesslist = new AccessList("");
        if(flag)
            accesslist.setIpv6(flag);
        AccessGroup accessgroup = new AccessGroup(accesslist, s, 1);
        accessgroup.setImplicit(true);
        return accessgroup;
    }

    public Object getValueAt(int i)
    {
        return this;
    }

    public Class<? extends RuleTreeNode> getCellClassAt(int i)
    {
        return getClass();
    }

    public boolean isCellEditable(int i)
    {
        return false;
    }

    public AccessGroup getEntry()
    {
        return entry;
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer(entry.getName());
        AccessList accessList = entry.getAccessObject();
        if(accessList.isIpv6())
            s.append(" IPv6");
        s.append(" (");
        int i = accessList.getRuleCount();
        int j = entry.getDirection();
        Firewall firepowerdevice = AsdmMainWindow.getFirePowerDevice();
        // Counts the default row under the same rule as the constructor, and also when no device
        // is available: two rules, direction 1 and the feature off give '(3 incoming rules'.
        if(j == 4 || firepowerdevice == null || !firepowerdevice.isFeatureEnabled(167))
            i++;
        s.append(i);
        if(entry.isImplicit())
            s.append(" implicit incoming");
        else
        if(j == 1)
            s.append(" incoming");
        else
        if(j == 2)
            s.append(" outgoing");
        else
        if(j == 4)
            s.append(" management access");
        s.append(" rule");
        if(i != 1)
            s.append('s');
        // The filtered count from getPosition is shown only when it is not -1 and differs from the
        // total, as in ', 1 filtered rule'.
        int filtered = getPosition();
        if(filtered != -1 && filtered != i)
        {
            s.append(", ");
            s.append(getPosition());
            s.append(" filtered rule");
            if(filtered != 1)
                s.append('s');
        }
        s.append(')');
        return s.toString();
    }
}
