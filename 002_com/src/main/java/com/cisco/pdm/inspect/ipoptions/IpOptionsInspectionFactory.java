/*
 * Builds the IP-options inspection page by passing the ip-options id and IP-Options title to its
 * base class and creating an IpOptionsInspection bound to the base's context.
 */
package com.cisco.pdm.inspect.ipoptions;

import com.cisco.pdm.ui.trafficmatch.inspect.common.BaseInspection;
import com.cisco.pdm.ui.trafficmatch.inspect.common.BaseInspectionFactory;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;

public class IpOptionsInspectionFactory extends BaseInspectionFactory {
    public IpOptionsInspectionFactory(PageHost pageHost, ManagerApplet ctx) {
        super(pageHost, ctx, "ip-options", "IP-Options");
    }

    @Override 
    protected BaseInspection createInspection() {
        return new IpOptionsInspection(getContext());
    }
}
