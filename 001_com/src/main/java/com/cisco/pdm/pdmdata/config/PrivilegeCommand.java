package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * Fixes the order of the properties in the JSON output.
 */
@JsonPropertyOrder({ "command", "mode", "variant", "privilege" })
public final class PrivilegeCommand extends ConfigObject {

    /**
     * Create a new <code>PrivilegeCommand</code> with the specified
     * parent, command, variant, mode, and privilege level.
     *
     * @param owner parent <code>ConfigObject</code>
     * @param command command name (without mode, variant, or privilege)
     * @param variantIndex index of variant constant
     * @param modeIndex index of mode constant
     * @param privilege privilege level
     */
    PrivilegeCommand(ConfigObject owner,
                     String command,
                     int variantIndex,
                     int modeIndex,
                     int privilege) {

        super(owner);

        // Everything is checked before any field is set: a null or empty command, an out-of-range
        // mode or variant index, or a privilege outside 0 to 15 all throw.
        if (command == null || command.length() == 0)
            throw new IllegalArgumentException();
        if (!isValidModeIndex(modeIndex))
            throw new IllegalArgumentException();
        if (!isValidVariantIndex(variantIndex))
            throw new IllegalArgumentException();
        if (!isValidPrivilege(privilege))
            throw new IllegalArgumentException();

        this.command = command;
        this.variantIndex = variantIndex;
        // The name strings are stored next to the indices so that they serialize as JSON
        // properties.
        this.variant = variantName(variantIndex);
        this.privilege = privilege;
        this.modeIndex = modeIndex;
        this.mode = modeName(modeIndex);
    }

    /**
     * Create a new <code>PrivilegeCommand</code> with the specified
     * command, variant, and privilege level and no mode.
     *
     * @param command command name (without mode, variant, or privilege)
     * @param variantIndex index of variant constant
     * @param privilege privilege level
     */
    PrivilegeCommand(String command,
                     int variantIndex,
                     int privilege) {
        // With no owner and MODE_NONE, generateDelta emits no "mode" clause.
        this(null, command, variantIndex, MODE_NONE, privilege);
    }

    /**
     * Create a new <code>PrivilegeCommand</code> with the specified
     * command, variant, mode, and privilege level.
     *
     * @param command command name (without mode, variant, or privilege)
     * @param variantIndex index of variant constant
     * @param modeIndex index of mode constant
     * @param privilege privilege level
     */
    PrivilegeCommand(String command,
                     int variantIndex,
                     int modeIndex,
                     int privilege) {

        this(null, command, variantIndex, modeIndex, privilege);
    }

    /**
     * Create a new <code>PrivilegeCommand</code> with the specified
     * parent, command, variant, mode, and privilege level. Call this version
     * to avoid the automatic validation checks occurring in the constructor
     *
     * @param owner parent <code>ConfigObject</code>
     * @param command command name (without mode, variant, or privilege)
     * @param variantIndex index of variant constant
     * @param modeIndex index of mode constant
     * @param privilege privilege level
     */
    PrivilegeCommand(ConfigObject owner,
                     String command,
                     int variantIndex,
                     int modeIndex,
                     int privilege,
                     boolean callFromJson) {

        // callFromJson only selects this overload; its value is never read. The command and
        // privilege are not checked here, but variantName and modeName below still throw on an
        // out-of-range index.
        super(owner);

        this.command = command;
        this.variantIndex = variantIndex;
        this.variant = variantName(variantIndex);
        this.privilege = privilege;
        this.modeIndex = modeIndex;
        this.mode = modeName(modeIndex);
    }

    /**
     * Create a <code>PrivilegeCommand</code> from its JSON properties.
     * Intended to support the Jackson mapper.
     */
    @JsonCreator
    public static PrivilegeCommand fromJson(@JsonProperty("command") String command,
                                            @JsonProperty("variant") String variant,
                                            @JsonProperty("mode") String mode,
                                            @JsonProperty("privilege") int privilege) {
        int variantIndex = variantIndexOf(variant);
        // An unknown mode string, or null, maps to MODE_NONE.
        int modeIndex = modeIndexOf(mode);
        return new PrivilegeCommand(null, command, variantIndex, modeIndex, privilege, true);
    }

    /**
     * Return the command name.
     *
     * @return command name
     */
    public String getCommand() { return command; }

    /**
     * Get the index of the variant represented by this <code>PrivilegeCommand</code>.
     *
     * @return index of the variant
     */
    public int getVariantIndex() { return variantIndex; }

    /**
     * Get the index of the mode of this <code>PrivilegeCommand</code>.
     *
     * @return index of the mode
     */
    public int getModeIndex() { return modeIndex; }

    /**
     * Return mode.
     *
     * @return mode
     */
    public String getMode() { return modeName(modeIndex); }

    /**
     * Return privilege.
     *
     * @return privilege
     */
    public int getPrivilege() { return privilege; }

    /**
     * Change the privilege.
     *
     * @param privilege new privilege level
     */
    public void setPrivilege(int privilege) {

        // An out-of-range level throws before any comparison. setModified is called only on a real
        // change.
        if (!isValidPrivilege(privilege))
            throw new IllegalArgumentException();
        if (privilege != this.privilege) {
            this.privilege = privilege;
            setModified();
        }
    }

    /**
     * Return the object key for this <code>PrivilegeCommand</code>.
     */
    @Override
    public String getObjectKey() {
        if (command != null && command.length() != 0 &&
            isValidVariantIndex(variantIndex) && isValidModeIndex(modeIndex)) {
            // The key is command, mode name and variant name, each passed through encodeString.
            // With MODE_NONE the mode part is built from "".
            return encodeString(command) + encodeString(modeName(modeIndex)) + encodeString(variantName(variantIndex));
        }
        throw new IllegalArgumentException();
    }

    /**
     * Escape an "_" in a given string by replacing it
     * with a qualifier which represents the underscore.
     */
    public static String escapeUnderscore(String n) {
        // Every "_" is replaced; all other characters are left alone.
        return n.replace("_", "²");
    }

    /**
     * Return the REST object key for this <code>PrivilegeCommand</code>.
     */
    @Override
    public String getDMObjectKeyForRestApi() {
        // Built from the stored mode and variant strings, not re-derived from the indices. Command
        // "show", MODE_NONE and variant "cmd" give "show__cmd".
        return command + '_' + mode + '_' + variant;
    }

    /**
     *Builds the Privilege Command object Key
    */
    public static final String buildKey(String command, int variantIndex, int modeIndex) {

        // This must build the same string as getObjectKey, so that a key made from parts matches
        // the key of an existing instance.
        if (command != null &&
            command.length() != 0 &&
            isValidVariantIndex(variantIndex) &&
            isValidModeIndex(modeIndex)) {
            return encodeString(command) + encodeString(modeName(modeIndex)) + encodeString(variantName(variantIndex));
        }
        throw new IllegalArgumentException();
    }

    /**
     * Overrides the default Object implementation.
     */
    @Override
    public String toString() {
        // Throws IllegalArgumentException when the command is empty or null, or when an index is
        // out of range, because it goes through getObjectKey.
        return getObjectKey();
    }

    /**
     * Is the specified <code>Object</code> equivalent to this one?
     *
     * @param obj  specified <code>Object</code>
     * @return     <code>true</code> if the objects are equal,
     *             <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PrivilegeCommand)) {
            return false;
        }

        try {
            PrivilegeCommand otherPc = (PrivilegeCommand) obj;
            // The == test lets two null commands compare equal. A null command on this side only,
            // with a non-null one on the other, hits the catch and returns false. Mode and variant
            // are compared by index, and privilege is part of equality.
            return (command == otherPc.command || command.equals(otherPc.command)) &&
                    variantIndex == otherPc.variantIndex &&
                    modeIndex == otherPc.modeIndex &&
                    privilege == otherPc.privilege;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This object cannot be deleted; this must be a no-op.
     */
    @Override
    public void generateDelete(Vector commands) {
        // No delete allowed.
    }

    /**
     * Generate the delta between two <code>ConfigObjects</code>.  Compare
     * the specified <code>ConfigObject</code>, <code>no</code>, to this
     * <code>ConfigObject</code>, compute the commands required to transform
     * the firewall configuration from that described by <code>no</code>
     * to that described by this <code>ConfigObject</code> and append
     * them to the specified <code>Vector</code>.
     *
     * @param no       the <code>PrivilegeCommand</code> representing
     *                 the <i>old</i> configuration.
     * @param commands the <code>Vector</code> to which to append
     *                 the <code>ConfigSetting</code>s representing
     *                 the commands required to transform the firewall's
     *                 configuration from the old configuration to the new.
     */
    @Override
    public void generateDelta(ConfigObject no, Vector commands) {

        // A null old command also fails instanceof and throws.
        if (!(no instanceof PrivilegeCommand)) {
            throw new IllegalArgumentException();
        }

        // Only the privilege level is diffed, and {0} in the label takes its place. With variant
        // "cmd", mode "exec" and command "show" the label is "privilege cmd level {0} mode exec
        // command show". With MODE_NONE the empty clause leaves two spaces before "command".
        String modeClause = MODE_NONE == modeIndex ? "" : "mode " + modeName(modeIndex);
        String label = "privilege " + variantName(variantIndex) + " level {0} " + modeClause + " command " + command;
        PrivilegeCommand oldCmd = (PrivilegeCommand) no;
        String oldpriv = oldCmd.privilege + "";
        String newpriv = this.privilege + "";
        addStringDeltaSimple(commands,
                             oldpriv, newpriv,
                             label);
    }

    /**
     * Return a <code>String</code> describing the specified mode constant.
     *
     * @return a descriptive <code>String</code>
     */
    public static final String modeName(int modeIndex) {

        if (!isValidModeIndex(modeIndex))
            throw new IllegalArgumentException();
        // The MODES table is indexed by the mode constants, so its order must match the order in
        // which they are declared.
        return MODES[modeIndex];
    }

    /**
     * Return the int constant describing the mode represented
     * by the specified <code>String</code>. If the specified
     * <code>String</code> does not describe a known mode
     * return <code>MODE_NONE</code>.
     *
     * @param mode     descriptive <code>String</code>
     * @return         int constant describing the mode
     */
    public static final int modeIndexOf(String mode) {
        // The match is exact and case-sensitive, and "" matches index 0, which is MODE_NONE.
        for (int ii = 0; ii < MODES.length; ii++) {
            if (MODES[ii].equals(mode)) {
                return ii;
            }
        }
        return MODE_NONE;
    }

    /**
     * Return a <code>String</code> describing the specified variant constant.
     *
     * @return a descriptive <code>String</code>
     */
    public static final String variantName(int variantIndex) {

        if (!isValidVariantIndex(variantIndex))
            throw new IllegalArgumentException();
        return VARIANTS[variantIndex];
    }

    /**
     * Return the int constant describing the variant represented
     * by the specified <code>String</code>. If the specified
     * <code>String</code> does not describe a known variant
     * return <code>VARIANT_CMD</code>.
     *
     * @param variant     descriptive <code>String</code>
     * @return         int constant describing the variant
     */
    public static final int variantIndexOf(String variant) {
        for (int ii = 0; ii < VARIANTS.length; ii++) {
            if (VARIANTS[ii].equals(variant)) {
                return ii;
            }
        }
        return VARIANT_CMD;
    }

    /**
     * Is the specified int a valid mode index?
     *
     * @return true if the mode index is between MODE_NONE and MODE_WEBVPN
     */
    public static final boolean isValidModeIndex(int modeIndex) {
        // Relies on MODE_NONE being the first constant and MODE_WEBVPN the last. A mode added
        // after MODE_WEBVPN would be rejected unless this bound changes.
        return modeIndex >= MODE_NONE && modeIndex <= MODE_WEBVPN;
    }


    /**
     * Is the specified int a valid variant index?
     *
     * @return true if the variant index is between VARIANT_CLEAR and VARIANT_SHOW
     */
    public static final boolean isValidVariantIndex(int variantIndex) {
        // Relies on VARIANT_CLEAR and VARIANT_SHOW bounding the variant constants, 0 to 2.
        return variantIndex >= VARIANT_CLEAR && variantIndex <= VARIANT_SHOW;
    }

    /**
     * Is the specified int a valid privilege level index?
     *
     * @return true if the privilege level is between PRIVILEGE_MIN and PRIVILEGE_MAX
     */
    public static final boolean isValidPrivilege(int privilege) {
        // Inclusive range, 0 to 15.
        return privilege >= PRIVILEGE_MIN && privilege <= PRIVILEGE_MAX;
    }

    /**
     * PrivilegeCommand modes (int constants)
     */

    static int nextConstant = 0;

    // Values run from 0 in declaration order: MODE_NONE is 0, MODE_EXEC is 13 and MODE_WEBVPN is
    // 48. Each position must line up with the MODES entry of the same index. These are not
    // compile-time constants, so they cannot be used as switch case labels.
    public static final int MODE_NONE                    = nextConstant++;
    public static final int MODE_AAA_SERVER_GROUP        = nextConstant++;
    public static final int MODE_AAA_SERVER_HOST         = nextConstant++;
    public static final int MODE_CLASS                   = nextConstant++;
    public static final int MODE_CONFIGURE               = nextConstant++;
    public static final int MODE_CONFIG_GROUP_WEBVPN     = nextConstant++;
    public static final int MODE_CONFIG_USERNAME_WEBVPN  = nextConstant++;
    public static final int MODE_CONTEXT                 = nextConstant++;
    public static final int MODE_CRYPTO_CA_CERT_CHAIN    = nextConstant++;
    public static final int MODE_CRYPTO_CA_CERT_MAP      = nextConstant++;
    public static final int MODE_CRYPTO_CA_CRL           = nextConstant++;
    public static final int MODE_CRYPTO_CA_TRUSTPOINT    = nextConstant++;
    public static final int MODE_CRYPTO_PUBKEY           = nextConstant++;
    public static final int MODE_EXEC                    = nextConstant++;
    // This mode and the next are separate indices, 14 and 15. Their names differ only by "_"
    // against "-".
    public static final int MODE_FOVER_GROUP_UNDERSCORE  = nextConstant++;
    public static final int MODE_FOVER_GROUP             = nextConstant++;
    public static final int MODE_FTP_MAP                 = nextConstant++;
    public static final int MODE_GROUP_POLICY            = nextConstant++;
    public static final int MODE_GTPMAP                  = nextConstant++;
    public static final int MODE_H225_MAP                = nextConstant++;
    public static final int MODE_HSI_GROUP               = nextConstant++;
    public static final int MODE_HTTP_MAP                = nextConstant++;
    public static final int MODE_ICMP_OBJECT_GROUP       = nextConstant++;
    public static final int MODE_IMAP4S                  = nextConstant++;
    public static final int MODE_INTERFACE               = nextConstant++;
    public static final int MODE_MGCP_MAP                = nextConstant++;
    public static final int MODE_MPF_CLASS_MAP           = nextConstant++;
    public static final int MODE_MPF_POLICY_MAP          = nextConstant++;
    public static final int MODE_MPF_POLICY_MAP_CLASS    = nextConstant++;
    public static final int MODE_NETWORK_OBJECT_GROUP    = nextConstant++;
    public static final int MODE_POP3S                   = nextConstant++;
    public static final int MODE_PRIORITY_QUEUE          = nextConstant++;
    public static final int MODE_PROTOCOL_OBJECT_GROUP   = nextConstant++;
    public static final int MODE_ROUTE_MAP               = nextConstant++;
    public static final int MODE_ROUTER                  = nextConstant++;
    public static final int MODE_ROUTING                 = nextConstant++;
    public static final int MODE_SERVICE_OBJECT_GROUP    = nextConstant++;
    public static final int MODE_SIP_MAP                 = nextConstant++;
    public static final int MODE_SMTPS                   = nextConstant++;
    public static final int MODE_SNMP_MAP                = nextConstant++;
    public static final int MODE_SUBINTERFACE            = nextConstant++;
    public static final int MODE_TCP_MAP                 = nextConstant++;
    public static final int MODE_TRANGE                  = nextConstant++;
    public static final int MODE_TUNNEL_GROUP_GENERAL    = nextConstant++;
    public static final int MODE_TUNNEL_GROUP_IPSEC      = nextConstant++;
    public static final int MODE_TUNNEL_GROUP_PPP        = nextConstant++;
    public static final int MODE_USERNAME                = nextConstant++;
    public static final int MODE_VPN_LOAD_BALANCING      = nextConstant++;
    public static final int MODE_WEBVPN                  = nextConstant++;

    /**
     * PrivilegeCommand variants (int constants)
     */
    public static final int VARIANT_CLEAR = 0;
    // These values are used as indices into VARIANTS, so they must stay 0, 1 and 2 in table order.
    public static final int VARIANT_CMD   = 1;
    public static final int VARIANT_SHOW  = 2;

    public static final int PRIVILEGE_MAX =  15;
    public static final int PRIVILEGE_MIN = 0;

    

    // descriptive tables

    static final String VARIANTS[] = {
        "clear",
        "cmd",
        "show"
    };

    // Entry 0 is "" for MODE_NONE, so modeName(MODE_NONE) returns an empty string. There are 49
    // entries, one for each mode constant.
    static final String MODES[] = {
        "",
        "aaa-server-group",
        "aaa-server-host",
        "class",
        "configure",
        "config-group-webvpn",
        "config-username-webvpn",
        "context",
        "crypto-ca-cert-chain",
        "crypto-ca-cert-map",
        "crypto-ca-crl",
        "crypto-ca-trustpoint",
        "crypto-pubkey",
        "exec",
        "fover_group",
        "fover-group",
        "ftp-map",
        "group-policy",
        "gtpmap",
        "h225-map",
        "hsi-group",
        "http-map",
        "icmp-object-group",
        "imap4s",
        "interface",
        "mgcp-map",
        "mpf-class-map",
        "mpf-policy-map",
        "mpf-policy-map-class",
        "network-object-group",
        "pop3s",
        "priority-queue",
        "protocol-object-group",
        "route-map",
        "router",
        "routing",
        "service-object-group",
        "sip-map",
        "smtps",
        "snmp-map",
        "subinterface",
        "tcp-map",
        "trange",
        "tunnel-group-general",
        "tunnel-group-ipsec",
        "tunnel-group-ppp",
        "username",
        "vpn-load-balancing",
        "webvpn"
    };

    /**
     * command
     */
    @JsonProperty("command")
    private String command;

    /**
     * variantIndex
     */
    private int variantIndex;

    /**
     * variant
     */
    @JsonProperty("variant")
    private String variant = "CMD";

    /**
     * modeIndex
     */
    private int modeIndex = MODE_NONE;

    /**
     * mode
     */
    @JsonProperty("mode")
    private String mode = "NONE";

    /**
     * privilege
     */
    @JsonProperty("privilege")
    @Min(value = PRIVILEGE_MIN, message = "COMMAND-PRIVILEGE-OUT-OF-RANGE")
    @Max(value = PRIVILEGE_MAX, message = "COMMAND-PRIVILEGE-OUT-OF-RANGE")
    private int privilege;

    @Override
    public com.cisco.pdm.rest.model.ObjectType getKind() {
        // Identifies this object type as PRIVILEGE to the REST model.
        return com.cisco.pdm.rest.model.ObjectType.PRIVILEGE;
    }
}
