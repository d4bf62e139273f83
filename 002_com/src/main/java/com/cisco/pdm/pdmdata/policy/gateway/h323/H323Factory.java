/*
 * Lets the inspect layer pick this factory by the H.323 protocol id; each create call returns a
 * new H323Item, with the name and default-enabled flag passed through unchanged.
 */
package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.policy.gateway.inspect.InspectEntry;
import com.cisco.pdm.pdmdata.policy.gateway.inspect.InspectEntryFactory;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;

/**
 * Implements the {@link InspectEntryFactory} interface to provide construction
 * of {@link H323Item}s.
 */
public class H323Factory implements InspectEntryFactory {
    @Override
    public InspectEntry create(final String name, final boolean defaultEnabled) {
        return new H323Item(name, defaultEnabled);
    }

    @Override
    public String getProtocol() {
        return H323Profile.protocolId;
    }
}
