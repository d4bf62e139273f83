/*
 * Inspect entry bound to the H.323 protocol id; the constructor passes that id to InspectEntry
 * along with the given name and default-enabled flag.
 */
package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.policy.gateway.inspect.InspectEntry;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;

/**
 * Model class created by {@link H323Factory}.
 */
public class H323Item extends InspectEntry {
    public static final String PROTOCOL = H323Profile.protocolId;

    public H323Item(final String name, final boolean defaultEnabled) {
        super(PROTOCOL, name, defaultEnabled);
    }
}
