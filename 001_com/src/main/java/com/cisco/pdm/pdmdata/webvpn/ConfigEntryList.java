package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The webvpn single-sign-on servers ("sso-server NAME type siteminder|saml-v1.1-post" and its
 * sub-commands), keyed by server name: WebvpnConfig.getLoginSettings() holds it,
 * webvpn/commands/SsoParser fills it and vpn/ui/SsoServersPanel lists it. Each SsoServer emits its
 * own lines, so the collection's delta is KeyedCollection's (removals, then updates).
 */
public class ConfigEntryList extends KeyedCollection<SsoServer> {

    public ConfigEntryList() {
        super();
    }

    public ConfigEntryList(ConfigObject parent) {
        super(parent);
    }
}
