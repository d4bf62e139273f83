/*
 * Holds a Kerberos server host, which adds a realm string to the common AaaServerHost settings.
 * The realm is emitted as a kerberos-realm line when it differs from the realm of a compared host.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/** Kerberos server host. */
public class KerberosServer extends AaaServerHost {
    public static final int MAX_REALM_LENGTH = 64;

    private String realm = "";

    public KerberosServer(String group, String host) {
        super(group, AuthServerGroups.KERBEROS_TYPE, host);
    }

    @Override
    public boolean equals(Object other) {
        // The superclass check runs first, so realms are only compared for hosts whose common
        // settings already match.
        if (!super.equals(other)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof KerberosServer)) {
            return false;
        }
        final KerberosServer o = (KerberosServer)other;
        return (bothEqual(o.realm, this.realm));
    }

    @Override
    protected void generateProtocolDelta(ConfigObject deps, Vector<ConfigSetting> settings) {
        // deps must be another KerberosServer; any other type throws IllegalArgumentException
        // before any setting is added.
        if (!(deps instanceof KerberosServer)) {
            throw new IllegalArgumentException();
        }
        KerberosServer rm = (KerberosServer)deps;

        addStringDeltaSimple(settings, rm.realm, this.realm, "kerberos-realm {0}");
    }

    @Override
    protected AaaServerHost createServer(String group, String name) {
        return new KerberosServer(group, name);
    }

    public String getRealm() {
        return this.realm;
    }

    public void setRealm(String val) {
        // Null is stored as an empty string, so realm is never null and setModified fires only on
        // a real change.
        if (val == null) {
            val = "";
        }
        if (!bothEqual(val, realm)) {
            realm = val;
            setModified();
        }
    }
}
