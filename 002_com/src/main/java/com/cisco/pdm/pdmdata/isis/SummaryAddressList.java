/*
 * Holds the SummaryAddress entries of one RouterIsis router; the copy constructor hands base to
 * ModelContainer, and getRouter casts the owner back to RouterIsis.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.ModelContainer;

public class SummaryAddressList extends ModelContainer<SummaryAddress>
{
    public SummaryAddressList(RouterIsis owner)
    {
        super(owner);
    }

    public SummaryAddressList(RouterIsis owner, SummaryAddressList base)
    {
        super(owner, base);
    }

    public RouterIsis getRouter()
    {
        return (RouterIsis)super.getOwner();
    }

    public void addSummaryAddress(SummaryAddress obj)
    {
        add3(obj);
    }
}
