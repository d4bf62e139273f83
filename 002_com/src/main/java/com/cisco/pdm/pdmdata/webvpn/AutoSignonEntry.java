/*
 * Models one auto-signon rule for webvpn mode and turns it into CLI lines. A rule matches either
 * an IP address with a netmask or a URI, and carries an auth type and optional credentials. Each
 * constructor sets the mode command to webvpn. The IP form leaves uri at "*" and the URI form
 * leaves ipAddress null, and later methods test that null to pick the form. Setters turn blank
 * credentials into null and mark the object modified only on a real change. generateDelta compares
 * with equals and, on any difference, deletes the original's line before adding the new one,
 * because each line is rebuilt whole from current state.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * An auto-signon entry in webvpn mode.
 */
public class AutoSignonEntry extends AbstractDMObject {
    /**
     * Numeric auth types; parseAuthType maps the strings below onto these and authTypeName maps
     * them back.
     */
    public static final int AUTH_ALL = 1;
    public static final int AUTH_BASIC = 2;
    public static final int AUTH_NTLM = 3;
    public static final int AUTH_FTP = 4;

    public static final int PASSWORD_TYPE_1 = 1;
    public static final int PASSWORD_TYPE_2 = 2;
    public static final int PASSWORD_TYPE_3 = 3;
    public static final int PASSWORD_TYPE_4 = 4;

    public static final String ALL = "all";
    public static final String BASIC = "basic";
    public static final String NTLM = "ntlm";
    public static final String FTP = "ftp";

    public static final String ANY = "*";

    public static final int DEFAULT_AUTH_TYPE = AUTH_BASIC;

    private String ipAddress = null;
    private String netmask = null;
    private String uri = ANY;
    private int authType = AUTH_BASIC;
    private String username;
    private String password;
    /**
     * Zero means buildCommand writes no type number before the password.
     */
    private int passwordType = 0;

    /**
     * The default entry matches any URI ("*") with basic auth.
     */
    public AutoSignonEntry() {
        this(ANY, AUTH_BASIC);
    }

    /**
     * Creates an entry for an IP address and netmask. Command will be:
     * {@code auto-signon allow ip <ipAddress> <netmask> auth-type <type>}
     * optionally followed by username and password.
     * 
     * @param ipAddress
     * @param netmask
     * @param authType - one of AutoSignonEntry.AUTH_xxx types.
     */
    public AutoSignonEntry(String ipAddress, String netmask, int authType) {
        // Both values are required because getObjectKey and equals dereference netmask whenever
        // ipAddress is set.
        if (ipAddress == null || netmask == null) {
            throw new IllegalArgumentException();
        }
        this.ipAddress = ipAddress;
        this.netmask = netmask;
        this.authType = authType;

        setModeCommand("webvpn");
    }

    @Override
    public void setModeCommand(String s) {
        super.setModeCommand(s);
    }

    /**
     * Creates an entry for a URI. Command will be: {@code auto-signon allow uri <uri> auth-type <type>}
     * 
     * @param uri
     * @param authType - one of AutoSignonEntry.AUTH_xxx types
     */
    public AutoSignonEntry(String uri, int authType) {
        if (uri == null) {
            throw new IllegalArgumentException();
        }
        this.uri = uri;
        this.authType = authType;

        setModeCommand("webvpn");
    }

    /**
     * Hashes the object key only; entries equal under equals share their address and mask or their
     * URI, so they hash alike.
     */
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof AutoSignonEntry)) {
            return false;
        }
        AutoSignonEntry asoe = (AutoSignonEntry) o;
        // An address entry never equals a URI entry; when both addresses are null the comparison
        // moves on to the URI.
        if (ipAddress == null && asoe.ipAddress != null) {
            return false;
        } else if (ipAddress != null) {
            if (!ipAddress.equals(asoe.ipAddress)) {
                return false;
            }
            if (!netmask.equals(asoe.netmask)) {
                return false;
            }
        }
        if (!equalsNullable(username, asoe.username)) {
            return false;
        }
        if (!equalsNullable(password, asoe.password)) {
            return false;
        }
        if (passwordType != asoe.passwordType) {
            return false;
        }
        // URI and auth type are compared last; address entries keep uri at "*", so for them this
        // compares only the auth type.
        return uri.equals(asoe.uri) && authType == asoe.authType;
    }

    public String getObjectKey() {
        return ipAddress != null ? (ipAddress.toString() + '/' + netmask.toString()) : uri;
    }

    public String toString() {
        return getObjectKey();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getUri() {
        return uri;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Only AUTH_ALL has a long form; an authType outside the four constants yields an empty
     * string.
     */
    public String authTypeName(boolean detailedString) {
        String name = "";
        switch (authType) {
        case AUTH_ALL:
            name = detailedString ? "basic, ntlm, and ftp" : ALL;
            break;
        case AUTH_BASIC:
            name = BASIC;
            break;
        case AUTH_NTLM:
            name = NTLM;
            break;
        case AUTH_FTP:
            name = FTP;
            break;
        }
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public void setCredentials(final String username, final String password, final int passwordType) {
        setUsername(username);
        setPassword(password);
        setPasswordType(passwordType);
    }

    /**
     * Input is trimmed and a blank value becomes null, so "  " clears the username; setModified
     * fires only if the normalized value differs from the stored one.
     */
    public void setUsername(String username) {
        if (username != null) {
            username = username.trim();
            if (username.length() == 0) {
                username = null;
            }
        }
        if (!equalsNullable(this.username, username)) {
            this.username = username;
            setModified();
        }
    }

    public void setPassword(String password) {
        if (password != null) {
            password = password.trim();
            if (password.length() == 0) {
                password = null;
            }
        }
        if (!equalsNullable(this.password, password)) {
            this.password = password;
            setModified();
        }
    }

    public void setPasswordType(int passwordType) {
        if (this.passwordType != passwordType) {
            this.passwordType = passwordType;
            setModified();
        }
    }

    /**
     * Matching ignores case, and any unrecognized string falls back to AUTH_BASIC; a null argument
     * throws NullPointerException.
     */
    public static final int parseAuthType(String s) {
        int a = AUTH_BASIC;
        if (s.equalsIgnoreCase(ALL)) {
            a = AUTH_ALL;
        } else if (s.equalsIgnoreCase(BASIC)) {
            a = AUTH_BASIC;
        } else if (s.equalsIgnoreCase(NTLM)) {
            a = AUTH_NTLM;
        } else if (s.equalsIgnoreCase(FTP)) {
            a = AUTH_FTP;
        }
        return a;
    }

    private String buildCommand() {
        String cmd = "auto-signon ";
        if (ipAddress != null) {
            String mask = "";
            if (!isNullOrEmpty(netmask)) {
                if (netmask.indexOf(".") != -1) {
                    mask = " " + netmask;
                } else {
                    mask = "/" + netmask;
                }
            }
            cmd += "allow ip " + ipAddress + mask + " auth-type " + authTypeName(false);
        } else if (uri.length() > 0) {
            cmd += "allow uri " + uri + " auth-type " + authTypeName(false);
        }
        // Credentials are appended only when a username exists; e.g. user "bob", passwordType 2
        // and password "pw" add " username bob password 2 pw", while type 0 leaves the number out.
        if (username != null) {
            cmd += " username " + username + " password "
                    + (passwordType == 0 ? "" : passwordType + " ") + password;
        }
        return cmd;
    }

    @Override
    public void generateDelete(Vector<CliCommand> commands) {
        addLineDelta(commands, "no " + buildCommand());
    }

    @Override
    public void generateDelta(AbstractDMObject original, Vector<CliCommand> commands) {
        // Any non-null original must be an AutoSignonEntry.
        if (original != null && !(original instanceof AutoSignonEntry)) {
            throw new IllegalArgumentException();
        }
        if (original == null) {
            addLine(commands, buildCommand());
        } else if (!equals(original)) {
            // modified
            original.generateDelete(commands);
            addLine(commands, buildCommand());
        }
    }

    /**
     * Validates an IP address and netmask. Returns 0 if valid, otherwise an error code.
     */
    public static int validate(String ipaddr, String netmask) {
        int ret = 0;
        // Checks run in order and the first failure sets the code: 1 for a bad address, 2 for a
        // bad mask, 3 when the two are not on the same network, 4 for a zero address without a
        // zero mask.
        if (!IpAddress.isValidAddress(ipaddr)) {
            ret = 1; // Invalid IP address.
        } else if (!SubnetMask.isValidMaskString(netmask)) {
            ret = 2; // Invalid Net-mask.
        } else if (!IpAddress.isSameNetwork(ipaddr, netmask)) {
            ret = 3; // Ip address and Netmask are not on same network.
        } else if ((ipaddr.equals("0.0.0.0") || ipaddr.equals("0"))) {
            ret = 0;
            if (!"0.0.0.0".equals(netmask)) {
                ret = 4; // Netmask of 0.0.0.0 must accompany ip address 0
            }
        }
        return ret;
    }

    /**
     * Returns true if the firewall version is in one of the supported version ranges.
     */
    public static boolean isSupported(final Firewall firewall) {
        // There are two ranges: from (8.2f, 0, 254) up to but not including (8.2f, 1, 0), and from
        // (8.2f, 1, 1) upward. A version that compares equal to (8.2f, 1, 0) falls between them
        // and is unsupported.
        if (firewall.compareVersionFloat(8.2f, 0, 254) >= 0
                && firewall.compareVersionFloat(8.2f, 1, 0) < 0) {
            return true;
        }
        return firewall.compareVersionFloat(8.2f, 1, 1) >= 0;
    }

}
