/*
 * Multicast settings made of two on/off flags and an IGMP interface table kept in the inherited
 * list. The flag setters assign directly without marking anything modified.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

public class MulticastConfig extends ModelList {

    private boolean igmpEnabled;
    private boolean pimEnabled;
    public void setIgmpEnabled(boolean enabled)
    {
        igmpEnabled = enabled;
    }

    public void setPimEnabled(boolean enabled)
    {
        pimEnabled = enabled;
    }

    public boolean isIgmpEnabled()
    {
        return igmpEnabled;
    }

    public boolean isPimEnabled()
    {
        return pimEnabled;
    }

    public MulticastConfig(
            ConfigObject containedBy) {

        super(containedBy);
        igmpEnabled = false;
        pimEnabled = false;
        // The table is registered here with no container, and the handle returned by add3 is what
        // getIgmpTable and setIgmpTable use.
        igmpTableHandle = add3(new IgmpInterfaceTable(null));
    }

    private int igmpTableHandle;

    public IgmpInterfaceTable getIgmpTable(
    ) {
        return (IgmpInterfaceTable) get(igmpTableHandle);
    }

    public void setIgmpTable(
            IgmpInterfaceTable igmpTable
    ) {
        set(igmpTable, igmpTableHandle);
    }

}
