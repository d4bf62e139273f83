/*
 * Models one auto-signon rule of webvpn mode, matched either by an IP address and mask or by a
 * URI, along with an auth type and an optional username, password and password type. The identity
 * string (address/mask or URI) serves as key, hash and text form, while equals also compares the
 * auth type and credentials. generateDelta and generateDelete turn the entry into CLI lines built
 * by buildAutoSignonCommand. A new entry is added, and for a changed entry the old entry's line is
 * negated before the new line is appended. Static helpers parse auth keywords, validate an address
 * and mask, and gate the feature on device version.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * All elements in an auto-signon entry are valid for one of two auto sign on
 * variants:
 * <p>
 * auto-signon allow ip <ip> <mask>?
 * <p>
 * auto-signon allow uri wildcard
 */
public class AutoSignonEntry extends ConfigObject {
    /**
     * Numeric auth type codes. The AUTH_ names below are aliases with the same values, so the two
     * sets can be mixed in switch cases and comparisons.
     */
    public static final int ALL_AUTH_TYPE = 1;
    public static final int BASIC_AUTH_TYPE = 2;
    public static final int NTLM_AUTH_TYPE = 3;
    public static final int FTP_AUTH_TYPE = 4;

    public static final int AUTH_ALL = ALL_AUTH_TYPE;
    public static final int AUTH_BASIC = BASIC_AUTH_TYPE;
    public static final int AUTH_NTLM = NTLM_AUTH_TYPE;
    public static final int AUTH_FTP = FTP_AUTH_TYPE;

    public static final String ALL_KEYWORD = "all";
    public static final String BASIC_KEYWORD = "basic";
    public static final String NTLM_KEYWORD = "ntlm";
    public static final String FTP_KEYWORD = "ftp";
    public static final String WILDCARD = "*";

    // key values
    private String ipAddress = null;
    private String ipMask = null;

    /**
     * the uri used when no ip address is given
     */
    private String uri = WILDCARD;
    private int authType = AUTH_BASIC;
    /**
     * optional parms
     */
    private String username;
    private String password;
    private int passwordType = 0;

    public static final int DEFAULT_AUTH_TYPE = BASIC_AUTH_TYPE;

    public AutoSignonEntry() {
        this(WILDCARD, DEFAULT_AUTH_TYPE);
    }

    public AutoSignonEntry(String ip, String mask, int authType) {
        // Both values are required because getObjectKey and equals dereference the address and the
        // mask whenever an address is set.
        if (ip == null || mask == null) throw new IllegalArgumentException();

        this.ipAddress = ip;
        this.ipMask = mask;
        this.authType = authType;

        setModeCommand("webvpn");
    }

    /**
     * Sets the mode command for the entry.
     *
     * @param modeCommand
     */
    @Override
    public void setModeCommand(String modeCommand) {
        super.setModeCommand(modeCommand);
    }

    public AutoSignonEntry(String uri, int authType) {
        // A null URI is rejected because getObjectKey, equals and the command builder use it
        // whenever no address is set.
        if (uri == null) throw new IllegalArgumentException();

        this.uri = uri;
        this.authType = authType;

        setModeCommand("webvpn");
    }

    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AutoSignonEntry)) {
            return false;
        }

        AutoSignonEntry compare = (AutoSignonEntry) obj;

        // Address-based and URI-based entries never compare equal. A null address against a set
        // one fails here, and the reverse case fails at the address equals below. When both
        // addresses are null, the comparison falls through to the URI.
        if (this.ipAddress == null && compare.ipAddress != null) {
            return false;
        } else if (this.ipAddress != null) {
            if (!ipAddress.equals(compare.ipAddress)) {
                return false;
            }

            if (!ipMask.equals(compare.ipMask)) {
                return false;
            }
        }

        if (!bothEqual(username, compare.username)) {
            return false;
        }

        if (!bothEqual(password, compare.password)) {
            return false;
        }

        if (passwordType != compare.passwordType) {
            return false;
        }

        return uri.equals(compare.uri) &&
                authType == compare.authType;
    }

    @Override
    public String getObjectKey() {
        return ((ipAddress != null) ?
                ipAddress.toString() + '/' + ipMask.toString() : uri);
    }

    @Override
    public String toString() {
        return getObjectKey();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIpMask() {
        return ipMask;
    }

    public String getUri() {
        return uri;
    }

    public int getAuthType() {
        return authType;
    }

    public String getAuthTypeKeyword(boolean expand) {
        String result = "";

        // An auth type outside the four known codes matches no case and yields an empty string.
        // With expand true, AUTH_ALL reads as the list "basic, ntlm, and ftp"; otherwise it is the
        // CLI keyword "all".
        switch (authType) {
            case AUTH_ALL:
                result = expand ? BASIC_KEYWORD + ", " + NTLM_KEYWORD + ", and " + FTP_KEYWORD : ALL_KEYWORD; // not nls safe
                break;
            case AUTH_BASIC:
                result = BASIC_KEYWORD;
                break;
            case AUTH_NTLM:
                result = NTLM_KEYWORD;
                break;
            case AUTH_FTP:
                result = FTP_KEYWORD;
                break;
        }

        return result;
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

    /**
     * Each setter decides on its own whether to mark the entry modified.
     */
    public void setCredentials(String u, String p, int t) {
        setUsername(u);
        setPassword(p);
        setPasswordType(t);
    }

    public void setUsername(String value) {
        // Whitespace is trimmed and a blank result becomes null, so "  " clears the username.
        // setModified is called only when the stored value actually changes.
        if (value != null) {
            value = value.trim();
            if (value.length() == 0) {
                value = null;
            }
        }
        if (!bothEqual(username, value)) {
            username = value;
            setModified();
        }
    }

    public void setPassword(String value) {
        if (value != null) {
            value = value.trim();
            if (value.length() == 0) {
                value = null;
            }
        }
        if (!bothEqual(password, value)) {
            password = value;
            setModified();
        }
    }

    public void setPasswordType(int value) {
        if (passwordType != value) {
            passwordType = value;
            setModified();
        }
    }

    public static final int parseAuthType(String str) {
        // Matching ignores case, so "NTLM" gives AUTH_NTLM, and an unknown keyword falls back to
        // AUTH_BASIC. A null argument throws NullPointerException at the first equalsIgnoreCase.
        int authType = AUTH_BASIC;

        if (str.equalsIgnoreCase(ALL_KEYWORD)) {
            authType = AUTH_ALL;
        } else if (str.equalsIgnoreCase(BASIC_KEYWORD)) {
            authType = AUTH_BASIC;
        } else if (str.equalsIgnoreCase(NTLM_KEYWORD)) {
            authType = AUTH_NTLM;
        } else if (str.equalsIgnoreCase(FTP_KEYWORD)) {
            authType = AUTH_FTP;
        }

        return authType;
    }

    private String buildAutoSignonCommand() {
        String result = "auto-signon ";  // not nls safe

        if (ipAddress != null) {
            String mask = "";
            if (!isEmptyString(ipMask)) {
                mask = (ipMask.indexOf(".") != -1) ? " " + ipMask : "/" + ipMask;
            }
            result += "allow ip " + ipAddress + mask + " auth-type " + getAuthTypeKeyword(false);
        } else if (uri.length() > 0) {
            result += "allow uri " + uri + " auth-type " + getAuthTypeKeyword(false);
        }

        // Credentials are emitted only when a username is set, the password only when it is set. A
        // password type of 0 is omitted, e.g. "username u password 7 x".
        if (username != null) {
            result = result + " username " + username; // not nls safe
            if (password != null) {
                result = result + " password " + // not nls safe
                        ((passwordType == 0) ? "" : passwordType + " ") +
                        password;
            }
        }

        return result;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> ctx) {
        addLine(ctx, "no " + buildAutoSignonCommand()); // not nls safe
    }

    @Override
    public void generateDelta(ConfigObject e, Vector<ConfigSetting> ctx) {

        if ((e != null) && (!(e instanceof AutoSignonEntry))) {

            throw new IllegalArgumentException();
        }

        // No previous entry means a plain add, and an equal previous entry emits nothing.
        // Otherwise the previous entry's own delete line comes first, so the old rule is removed
        // before the new one is added.
        if (e == null) {

            appendLine(ctx, buildAutoSignonCommand());

        } else if (!equals(e)) {

            e.generateDelete(ctx);

            appendLine(ctx, buildAutoSignonCommand());
        }
    }

    /**
     * Returns an error code, or 0 if the address and mask are valid.
     */
    public static int checkIpAndMask(String ip, String mask) {

        // Checks run in order and the first failure wins. The codes are 1 for a bad address, 2 for
        // a bad mask, 3 for an address outside the mask, and 4 for a zero address with the wrong
        // mask.
        if (!IpAddress.isValidAddress(ip)) {

            return 1;
        }

        if (!NetworkMask.isValidMaskString(mask)) {

            return 2;
        }

        if (!IpAddress.isInSubnet(ip, mask)) {

            return 3;
        }

        if (ip.equals("0.0.0.0") || ip.equals("0")) {

            if (!"0.0.0.0".equals(mask)) {

                return 4;
            }
        }

        return 0;
    }

    /**
     * Auto sign-on is supported from 8.2(0.254) up to, but not including,
     * 8.2(1.0), and from 8.2(1.1) on.
     */
    public static boolean isAutoSignonSupported(Firewall firewall) {
        if (firewall.compareVersion(8.2f, 0, 254) >= 0 &&
                firewall.compareVersion(8.2f, 1, 0) < 0)
            return true;

        return firewall.compareVersion(8.2f, 1, 1) >= 0;
    }
}
