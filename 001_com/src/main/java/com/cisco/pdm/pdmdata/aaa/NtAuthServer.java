/*
 * Holds an NT domain server host, which adds a domain controller name to the common AaaServerHost
 * settings. The name is emitted as nt-auth-domain-controller when it differs from the domain of a
 * compared host.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/** NT Domain server host. */
public class NtAuthServer extends AaaServerHost {
    public static final int MAX_DOMAIN_LENGTH = 15;

    private String domain = "";

    public NtAuthServer(String group, String host) {
        super(group, AuthServerGroups.NT_TYPE, host);
    }

    @Override
    public boolean equals(Object other) {
        // The common host fields must match before the domain is looked at.
        if (!super.equals(other)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof NtAuthServer)) {
            return false;
        }
        final NtAuthServer o = (NtAuthServer)other;
        return bothEqual(o.domain, this.domain);
    }

    @Override
    protected void generateProtocolDelta(ConfigObject deps, Vector<ConfigSetting> settings) {
        // deps must be another NtAuthServer; otherwise IllegalArgumentException is thrown and
        // nothing is added to settings.
        if (!(deps instanceof NtAuthServer)) {
            throw new IllegalArgumentException();
        }
        NtAuthServer rm = (NtAuthServer)deps;

        addStringDeltaSimple(settings, rm.domain, this.domain, "nt-auth-domain-controller {0}");
    }

    @Override
    protected AaaServerHost createServer(String group, String name) {
        return new NtAuthServer(group, name);
    }

    public String getDomain() {
        return this.domain;
    }

    public void setDomain(String val) {
        // Null becomes an empty string, so domain is never null, and setModified fires only when
        // the text actually changes.
        if (val == null) {
            val = "";
        }
        if (!bothEqual(val, domain)) {
            domain = val;
            setModified();
        }
    }
}
