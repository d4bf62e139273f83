/*
 * Carries two plain flags with no change reporting and one child, an IGMP interface manager,
 * stored in a container slot registered by the constructor.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class PimSettings extends ElementContainer
{

    private boolean registerEnabled = false;
    private boolean sptEnabled = false;
    
    /**
     * Slot index returned by add(); setFeature replaces the child in that slot, so the index stays
     * valid.
     */
    private int feature = -1;
    
    public void setRegisterEnabled(boolean enabled)
    {
        registerEnabled = enabled;
    }
    
    public void setSptEnabled(boolean enabled)
    {
        sptEnabled = enabled;
    }
    
    public boolean isRegisterEnabled()
    {
        return registerEnabled;
    }
    
    public boolean isSptEnabled()
    {
        return sptEnabled;
    }
    
     public PimSettings(ValidatorBase parent)
    {	
        super(parent);
        feature = add(new IgmpInterfaceManager(null));
    }
    
     public IgmpInterfaceManager getFeature()
    {
        return (IgmpInterfaceManager) get(feature);
    }

    public void setFeature(IgmpInterfaceManager mgr)
    {
        setAt(mgr, feature);
    }
}
