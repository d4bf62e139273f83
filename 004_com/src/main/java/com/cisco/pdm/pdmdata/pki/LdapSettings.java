/*
 * Holds the LDAP server, port, bind dn and password used by a trustpoint's revocation settings and
 * renders them as configuration lines. Setters call propagateModified only when a value changes,
 * and the static validate methods check user text beforehand. diffAgainst reaches the trustpoint
 * name through the parent RevocationSettings. It then emits ldap-defaults and ldap-dn lines, each
 * built from a pair of values.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class LdapSettings extends ValidatorBase {
    public LdapSettings(ValidatorBase parent) {
        super(parent);
    }

    private static final int MIN_LDAP_PORT = 0;
    private static final int MAX_LDAP_PORT = 65535;
    public static int DEFAULT_LDAP_PORT = 389;

    /**
     * Returns 2 for blank text, 16 outside 0..65535 and 0 otherwise, so "65536" gives 16.
     * Non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public static int validatePort(String s) {
        if (isBlank(s))
            return 2;
        if (Integer.parseInt(s)<MIN_LDAP_PORT || Integer.parseInt(s)>MAX_LDAP_PORT)
            return 16;
        return 0;
    }

    public void setServerAndPort(String s, String p) {
        // Both strings are trimmed before the port is parsed, so " 636 " becomes 636. A null
        // argument throws NullPointerException.
        setServerAndPort(s.trim(), Integer.parseInt(p.trim()));
    }

    public void setServerAndPort(String server, int port) {
        // Server and port are checked separately, so changing both calls propagateModified twice.
        if (!equalsNullSafe(server, this.server)) {
            this.server = server;
            propagateModified();
        }
        if (port == this.port)
            return;
        this.port = port;
        propagateModified();
    }

    public void setServer(String s) {
        // Setting only the server also resets the port to DEFAULT_LDAP_PORT, 389.
        setServerAndPort(s, DEFAULT_LDAP_PORT );
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public static int MAX_QUOTED_LENGTH = 128;

    /**
     * Returns 2 for blank input, 1 if the value contains a double quote, 16 above 128 characters
     * and 0 otherwise. The quote check comes first, so a long value containing a quote gives 1.
     */
    public static int validateQuotedValue(String value) {
        if (isBlank(value))
            return 2;
        if (value.indexOf('"')>=0)
            return 1;
        if (value.length()>MAX_QUOTED_LENGTH)
            return 16;
        return 0;
    }

    public static int MAX_NOSPACE_LENGTH = 64;

    /**
     * Checks in the same order as validateQuotedValue, but tests for a space instead of a quote
     * and uses a 64-character limit.
     */
    public static int validateNoSpaces(String value) {
        if (isBlank(value))
            return 2;
        if (value.indexOf(' ')>=0)
            return 1;
        if (value.length()>MAX_NOSPACE_LENGTH)
            return 16;
        return 0;
    }

    public void setDnAndPassword(String dn, String password) {
        // A change in either value replaces both. A null dn or password throws
        // NullPointerException from equals.
        if (!dn.equals(this.dn) || !password.equals(this.password)) {
            this.dn = dn;
            this.password = password;
            propagateModified();
        }
    }

    public String getDn() {
        return dn;
    }

    public String getPassword() {
        return password;
    }

    private String server = "";
    private int port = DEFAULT_LDAP_PORT;
    private String password = "";
    private String dn = "";

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LdapSettings))
            return false;
        LdapSettings s = (LdapSettings)obj;

        if (!equalsNullSafe(s.server, server))
            return false;
        if (s.port != port)
            return false;
        if (!equalsNullSafe(s.password, password))
            return false;
        if (!equalsNullSafe(s.dn, dn))
            return false;
        return true;
    }

    public void collectChanges(Vector messages) {
        if (server != null)
            addNewMessage(messages, "no ldap-defaults");
        if (dn.equals(""))
            addNewMessage(messages, "no ldap-dn");
    }

    public void diffAgainst(ValidatorBase _rightHandSide, Vector messages) {
        if (_rightHandSide != null && !(_rightHandSide instanceof LdapSettings))
            throw new IllegalArgumentException();
        LdapSettings r = (LdapSettings)_rightHandSide;

        // The parent must be a RevocationSettings whose own parent is a CaTrustpoint, or a cast
        // throws ClassCastException.
        String trustpointName = ((CaTrustpoint)((RevocationSettings)getParent2()).getParent2()).getName();
        setObjectName("crypto ca trustpoint " + trustpointName + '±' + "crl configure ");
        String rPort = r== null ?null :r.port+"";
        String iPort = port+"";
        // An empty dn becomes null, and a non-empty one is wrapped in double quotes, so dn abc is
        // emitted as "abc".
        String iDn = dn.length()== 0 ?null :"\""+dn+"\"";
        String rDn = r== null ?null :(r.dn.length() == 0 ?null :"\""+r.dn+"\"");
        String rPassword = r== null ?null :r.password;
        String rServer = r== null ?null :r.server;

        // The server is paired with the port and the dn with the password, so each line carries
        // two values in its {0} and {1} slots.
        comparePairsStrict(messages, rServer, server, rPort, iPort, "ldap-defaults {0} {1}", "no ldap-defaults");
        comparePairsStrict(messages, rDn, iDn, rPassword, password, "ldap-dn {0} {1}", "no ldap-dn");
    }
}
