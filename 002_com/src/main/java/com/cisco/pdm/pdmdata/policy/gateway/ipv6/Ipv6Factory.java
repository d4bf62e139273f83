package com.cisco.pdm.pdmdata.policy.gateway.ipv6;

import com.cisco.pdm.pdmdata.inspect.MatchFactory;

/**
 * Implements the {@link MatchFactory} interface to provide construction of
 * {@link Ipv6VerifyOptions}.
 */
public class Ipv6Factory implements MatchFactory {
    /**
     * Creates an empty named map with no rules.
     */
    @Override
    public Ipv6VerifyOptions create(final String name) {
        return new Ipv6VerifyOptions(name);
    }

    /**
     * Creates the "Default" map with its routing header rule.
     */
    @Override
    public Ipv6VerifyOptions create(final int level) {
        return new Ipv6VerifyOptions(level);
    }

    @Override
    public String getProtocol() {
        return Ipv6VerifyOptions.PROTOCOL;
    }
}
