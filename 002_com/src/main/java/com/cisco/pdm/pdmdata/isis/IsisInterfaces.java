/*
 * Keeps the ISIS interface entries of one RouterIsis router in a sorted collection keyed by each
 * firewall interface's raw display name, and creates an entry the first time an interface is asked
 * for.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class IsisInterfaces extends SortedCollection<IsisInterface>
{
    public IsisInterfaces(RouterIsis router)
    {
        super(router);
    }
    
    public IsisInterfaces(RouterIsis router,
            IsisInterfaces base)
    {
        super(router, base);
    }

    @Override
    public RouterIsis getOwner()
    {
        return (RouterIsis)super.getOwner();
    }

    public RouterIsis getRouter()
    {
        return getOwner();
    }

    /**
     * Looks up by the raw display name and returns the existing entry, else creates one and adds
     * it; a null name adds nothing and returns null.
     */
    public IsisInterface getOrAddInterface(FirewallInterface firewallInterface)
    {
        IsisInterface isisIntf = null;
        String key = firewallInterface.getDisplayNameRaw();
        if (key != null)
        {
            isisIntf = get(key);
            if (isisIntf != null)
            {
                return isisIntf;
            }
            isisIntf = new IsisInterface(key, firewallInterface);
            addObject(isisIntf);
        }

        return isisIntf;
    }

    public IsisInterface getInterface(String ifName)
    {
        return get(ifName);
    }
}
