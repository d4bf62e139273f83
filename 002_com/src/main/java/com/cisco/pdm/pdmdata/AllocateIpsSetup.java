/*
 * Represents one allocate-ips setting, a policy name paired with an interface name, and writes the
 * line that adds or removes it. Both generateDelta and generateDelete first copy the mode command
 * from an AbstractDMObject owner, so the line is written under the owner's command mode.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.common.framework.core.Owner;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Sets and deletes allocate-ips.
 */
public class AllocateIpsSetup extends AbstractDMObject
{

    private String ipsPolicyName = "";
    private String ipsInterfaceName = "";

    /**
     * Emits allocate-ips when there is no base object or the policy or interface name differs.
     */
    @Override
    public void generateDelta( AbstractDMObject baseObj, Vector lines )
    {
        // A null base counts as nothing configured, and a base of any other type throws.
        if ( baseObj == null || ( baseObj instanceof AllocateIpsSetup ) )
        {
            Owner owner = getOwner();
            if ( owner!= null)
            {
                if (owner instanceof AbstractDMObject)
                {
                    setModeCommand(((AbstractDMObject)owner).getModeCommand());
                }
            }

            // For example, base "p1 inside" against this "p1 outside" writes "allocate-ips p1
            // outside"; when both names match, nothing is written.
            if (baseObj == null ||
                    ! ((AllocateIpsSetup)baseObj).getIpsPolicyName().equals(this.ipsPolicyName) ||
                    ! ((AllocateIpsSetup)baseObj).getIpsInterfaceName().equals(this.ipsInterfaceName))

            {
                addLine(lines, "allocate-ips "+this.ipsPolicyName+ " "+this.ipsInterfaceName);
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }

    }

    @Override
    public void generateDelete( Vector lines )
    {
        Owner owner = getOwner();
        if ( owner!= null)
        {
            if (owner instanceof AbstractDMObject)
            {
                setModeCommand(((AbstractDMObject)owner).getModeCommand());
            }
        }

        // The removal line uses the names this object holds now.
        addLine(lines, "no allocate-ips "+this.ipsPolicyName+ " "+this.ipsInterfaceName);
    }

    public String getIpsPolicyName() {
        return ipsPolicyName;
    }

    public void setIpsPolicyName(String ipsPolicyName) {
        // These setters do not mark the object modified.
        this.ipsPolicyName = ipsPolicyName;
    }

    public String getIpsInterfaceName() {
        return ipsInterfaceName;
    }

    public void setIpsInterfaceName(String ipsInterfaceName) {
        this.ipsInterfaceName = ipsInterfaceName;
    }


}
