/*
 * Keyed collection of SummaryAddress entries owned by a RouterIsis; getRouter casts the owner so
 * each entry can fetch the router's mode command.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class SummaryAddressList extends KeyedCollection<SummaryAddress> {
    public SummaryAddressList(RouterIsis routerIsis) {
        super(routerIsis);
    }

    public SummaryAddressList(RouterIsis ripOnInt, SummaryAddressList head) {
        super(ripOnInt, head);
    }

    public RouterIsis getRouter() {
        return (RouterIsis) super.getOwner();
    }

    public void addSummaryAddress(SummaryAddress summaryAddress) {
        addEntry(summaryAddress);
    }
}
