/*
 * Tracks whether all interfaces default to passive and which named interfaces are passive for an
 * ISIS router. It emits passive-interface lines for the change from an old copy to this one.
 * Per-interface lines come only when the default is off, walking the firewall's sorted ports in
 * order.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class PassiveInterfaces extends AbstractDMObject
{
    private boolean passive;
    private List<String> passiveList;

    public PassiveInterfaces(RouterIsis owner)
    {
        super(owner);
        passiveList = new LinkedList<String>();
    }

    public PassiveInterfaces(RouterIsis owner, PassiveInterfaces base)
    {
        super(owner);
        passive = base.passive;
        passiveList = new LinkedList<String>(base.passiveList);
    }

    @Override
    public RouterIsis getOwner()
    {
        return (RouterIsis)super.getOwner();
    }

    public boolean isPassive()
    {
        return passive;
    }

    public void setPassive(boolean passive)
    {
        if (this.passive != passive)
        {
            this.passive = passive;
            setModified();
        }
    }

    public List<String> getPassiveList()
    {
        return passiveList;
    }

    /**
     * Order is ignored: the list counts as changed only if its size differs or the current list
     * lacks an entry of the new one, so [a, b] to [b, a] is no change. The caller's list object is
     * stored, not copied.
     */
    public void setPassiveList(List<String> passiveList)
    {
        if (this.passiveList.size() != passiveList.size() ||
                !this.passiveList.containsAll(passiveList))
        {
            this.passiveList = passiveList;
            setModified();
        }
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null || !(object instanceof PassiveInterfaces))
        {
            return false;
        }
        PassiveInterfaces pi = (PassiveInterfaces)object;
        return passive == pi.passive &&
                passiveList.size() == pi.passiveList.size() &&
                passiveList.containsAll(pi.passiveList);
    }

    @Override
    public void generateDelete(Vector<CliCommand> cmds)
    {
        // intentionally blank
    }

    @Override
    public void generateDelta(AbstractDMObject target, Vector<CliCommand> cmds)
    {
        PassiveInterfaces base = (PassiveInterfaces)target;
        if (equalsNullable(this, base))
        {
            return;
        }
        setModeCommand(getOwner().getCommand());
        addFlagDeltaSimple(cmds, base.passive, passive, "passive-interface default");
        // When the old state had passive default on, its list is treated as empty, so every
        // interface listed now is compared against an old value of false.
        List<String> basePis = base.passive ? new LinkedList<String>() : base.getPassiveList();
        if (!passive && getPassiveList() != base.getPassiveList())
        {
            // Only names found among the firewall's sorted ports are compared, so list entries
            // naming no port produce no line. Example: old [inside] and new [outside] give a
            // change for each of those two ports.
            for (FirewallInterface intf : Firewall.getInstance().getSortedPorts())
            {
                String intfName = intf.getNameIf();
                addFlagDeltaSimple(cmds, basePis.contains(intfName), 
                        getPassiveList().contains(intfName), 
                        "passive-interface " + intfName);
            }
        }
    }
}
