/*
 * Count match on the addresses in an IPv6 routing header, stored under the routing-address key
 * with ipv6 as protocol. MIN_VALUE and MAX_VALUE give callers the range 0 to 255, which the
 * constructor does not check.
 */
package com.cisco.pdm.pdmdata.policy.gateway.ipv6;

import com.cisco.pdm.pdmdata.inspect.GtpMatch;

public class Ipv6RoutingAddressCount extends GtpMatch {
    public static final int MAX_VALUE = 255;
    public static final int MIN_VALUE = 0;
    public static final String DESCRIPTION = "Routing header addresses count"; //$NON-NLS-1$

    private static final String HEADER_KEY = "header routing-address";//$NON-NLS-1$

    public Ipv6RoutingAddressCount(final int startValue, final boolean matchAll) {
        super(Ipv6VerifyOptions.PROTOCOL, HEADER_KEY, startValue, false, 1, matchAll, 8);
    }

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public int getCategory() {
        return 0;
    }
}
