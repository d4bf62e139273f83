package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The device's IPsec profiles ("crypto ipsec profile NAME"), keyed by name.
 */
public class IpsecProfileList extends KeyedCollection<IpsecProfile> {

    public IpsecProfileList(ConfigObject owner) {
        super(owner);
    }

    /**
     * The profile with this name; a "crypto ipsec profile NAME" line names a new one, which is
     * added here.
     */
    public IpsecProfile getProfileByName(String name) {
        IpsecProfile profile = get(name);
        if (profile == null) {
            profile = addObject(new IpsecProfile(name));
        }
        return profile;
    }
}
