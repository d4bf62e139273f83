/*
 * Stores one SNMPv3 user (group, name, security level, authentication and privacy settings) and
 * renders it as "snmp-server group" and "snmp-server user" CLI lines. Setters change a field and
 * call setModified only when the value really changes. generateDelta compares this object with its
 * previous version to choose which lines to emit. bind and getOwnerNode place the user under the
 * DhcpModule taken from the firewall or found up the owner chain.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Vector;

/**
 * One SNMPv3 user entry, keyed and labelled by its user name. Equality covers every field except
 * flags and name.
 */
public class SnmpV3User extends ValidatedModel {
    /**
     * Security levels are 1 for no auth, 2 for auth only and 3 for auth plus privacy;
     * buildUserCommand and buildGroupCommand read these values.
     */
    public static final int SECURITY_NOAUTH_LEVEL = 1;
    public static final int SECURITY_AUTH_LEVEL = 2;
    public static final int SECURITY_PRIV_LEVEL = 3;
    public static final int VIEW_READ_ONLY = 1;
    public static final int VIEW_READ_WRITE = 2;
    public static final int NOTIFY_TYPE_TRAP = 1;
    public static final int NOTIFY_TYPE_INFORM = 2;
    public static final int NOTIFY_TYPE_OTHER = 3;
    public static final int ACCESS_NONE = 0;
    public static final String SECURITY_NO_AUTH_NO_ENCRYPT = "No_Authentication_No_Encryption";
    public static final String SECURITY_AUTH_ONLY = "Authentication_Only";
    public static final String SECURITY_AUTH_AND_ENCRYPT = "Authentication&Encryption";
    protected String groupName = null;
    protected String userName = null;
    protected boolean encrypted = true;
    /**
     * Starts at 3, so a new user emits both the auth and the priv sections.
     */
    protected int securityLevel = 3;
    /**
     * 0 matches neither MD5 (1) nor SHA (2), so no algorithm word is written.
     */
    protected int authType = 0;
    protected String authPassword = "";
    /**
     * When non-zero, it is written just before the auth password.
     */
    private int authLength = 0;
    protected int privType = 0;
    protected String privPassword = "";
    private int privLength = 0;
    /**
     * Written only when privType is 3 (AES).
     */
    protected int privKeyBits = 256;
    public String name;
    /**
     * Bit field read by hasFlagTwo; it is not part of equals or the key.
     */
    int flags;
    public static final int AUTH_SHA = 2;
    public static final int AUTH_MD5 = 1;
    public static final int PRIV_TYPE_OTHER = 2;
    public static final int PRIV_TYPE_EXTRA = 3;
    /**
     * buildUserCommand reads 1 as DES, 2 as 3DES and 3 as AES; PRIV_TYPE_OTHER and PRIV_TYPE_EXTRA
     * share the values 2 and 3.
     */
    public static final int PRIV_DES = 1;
    public static final int PRIV_3DES = 2;
    public static final int PRIV_AES = 3;

    /**
     * Sets only flags and name; groupName and userName stay null, and equals() fails on this
     * object until they are set.
     */
    public SnmpV3User(int flags, String name) {
        this.flags = flags;
        this.name = name;
    }

    public SnmpV3User(ConfigObject owner) {
        super(owner);
    }

    /**
     * name mirrors userName here, so getName() and getObjectKey() agree.
     */
    public SnmpV3User(String groupName, String userName) {
        // No owner is set, so bind attaches the user later.
        super(null);
        this.groupName = groupName;
        this.userName = userName;
        this.name = userName;
    }

    public SnmpV3User(String groupName, String userName, int flags) {
        super(null);
        this.groupName = groupName;
        this.userName = userName;
        this.flags = flags;
        this.name = userName;
    }

    public String getGroupName() {
        return this.groupName;
    }

    /**
     * A user has no child entries.
     */
    public SnmpV3User[] getChildren() {
        return new SnmpV3User[0];
    }

    public void setGroupName(String groupName) {
        if (groupName == null) {
            throw new IllegalArgumentException();
        } else {
            // groupName.equals(null) is false, so the first non-null set always marks the object
            // modified.
            if (!groupName.equals(this.groupName)) {
                this.groupName = groupName;
                this.setModified();
            }

        }
    }

    public String getUserName() {
        return this.userName;
    }

    public String getName() {
        return this.name;
    }

    public void setUserName(String userName) {
        if (userName == null) {
            throw new IllegalArgumentException();
        } else {
            if (!userName.equals(this.userName)) {
                this.userName = userName;
                this.setModified();
            }

        }
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        if (encrypted != this.encrypted) {
            this.encrypted = encrypted;
            this.setModified();
        }

    }

    public int getSecurityLevel() {
        return this.securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        if (securityLevel != this.securityLevel) {
            this.securityLevel = securityLevel;
            this.setModified();
        }

    }

    public int getAuthType() {
        return this.authType;
    }

    public void setAuthType(int authType) {
        if (authType != this.authType) {
            this.authType = authType;
            this.setModified();
        }

    }

    public String getAuthPassword() {
        return this.authPassword;
    }

    public void setAuthPassword(String authPassword) {
        if (authPassword == null) {
            throw new IllegalArgumentException();
        } else {
            // Null is rejected so the password stays non-null, which equals relies on.
            if (!authPassword.equals(this.authPassword)) {
                this.authPassword = authPassword;
                this.setModified();
            }

        }
    }

    public int getAuthLength() {
        return this.authLength;
    }

    public void setAuthLength(int length) {
        if (this.authLength != length) {
            this.authLength = length;
            this.setModified();
        }

    }

    public int getPrivType() {
        return this.privType;
    }

    public void setPrivType(int privType) {
        if (privType != this.privType) {
            this.privType = privType;
            this.setModified();
        }

    }

    public int getPrivKeyBits() {
        return this.privKeyBits;
    }

    public void setPrivKeyBits(int keyBits) {
        if (keyBits != this.privKeyBits) {
            this.privKeyBits = keyBits;
            this.setModified();
        }
    }

    public String getPrivPassword() {
        return this.privPassword;
    }

    public void setPrivPassword(String privPassword) {
        if (privPassword == null) {
            throw new IllegalArgumentException();
        } else {
            if (!privPassword.equals(this.privPassword)) {
                this.privPassword = privPassword;
                this.setModified();
            }

        }
    }

    public int getPrivLength() {
        return this.privLength;
    }

    public void setPrivLength(int length) {
        if (this.privLength != length) {
            this.privLength = length;
            this.setModified();
        }

    }

    @Override
    public String getObjectKey() {
        return this.userName;
    }

    /**
     * Produces "snmp-server user <user> <group> v3 [encrypt] [auth ...] [priv ...]". Example:
     * level 3, SHA, authLength 0, AES, 256 bits gives "... v3 encrypt auth SHA <pw> priv AES 256
     * <pw>".
     */
    private String buildUserCommand() {
        StringBuffer sb = new StringBuffer();
        sb.append("snmp-server user " + this.getUserName() + " " + this.getGroupName());
        // encrypted adds the "encrypt" keyword right after "v3".
        if (this.encrypted) {
            sb.append(" v3 encrypt");
        } else {
            sb.append(" v3");
        }

        // Levels 2 and 3 both carry an auth section; level 1 has none.
        if (this.securityLevel == 2 || this.securityLevel == 3) {
            sb.append(" auth");
            if (this.authType == 1) {
                sb.append(" MD5");
            } else if (this.authType == 2) {
                sb.append(" SHA");
            }

            // The space before the password is written even when no algorithm word was added.
            sb.append(" ");
            if (this.authLength != 0) {
                sb.append(this.authLength);
                sb.append(" ");
            }

            // The password passes through wrapHiddenValue before it is added.
            sb.append(AsdmDeviceUtils.wrapHiddenValue(this.authPassword));
        }

        if (this.securityLevel == 3) {
            sb.append(" priv");
            if (this.privType == 1) {
                sb.append(" DES");
            } else if (this.privType == 2) {
                sb.append(" 3DES");
            } else if (this.privType == 3) {
                sb.append(" AES");
                // Key bits follow only AES, as in " AES 256".
                sb.append(" " + this.privKeyBits);
            }

            sb.append(" ");
            // privLength 32 with AES at 256 bits gives "... priv AES 256 32 <pw>".
            if (this.privLength != 0) {
                sb.append(this.privLength);
                sb.append(" ");
            }

            sb.append(AsdmDeviceUtils.wrapHiddenValue(this.privPassword));
        }

        return sb.toString();
    }

    @Override
    public SnmpV3User bind(Firewall conf) {
        // A null firewall leaves the user where it is and returns it.
        if (conf != null) {
            com.cisco.pdm.pdmdata.settings.DhcpModule osys = conf.getDhcpModule();
            // When the firewall's DhcpModule is not the one enclosing this user, addPool places
            // the user there, and its result is returned instead of this.
            if (osys != this.getOwnerNode()) {
                return osys.addPool(this);
            }
        }

        return this;
    }

    public com.cisco.pdm.pdmdata.settings.DhcpModule getOwnerNode() {
        return this.findOwner(this.getOwner());
    }

    // Walks up the owner chain to the nearest enclosing store.
    private com.cisco.pdm.pdmdata.settings.DhcpModule findOwner(ModelObject mo) {
        // Returns null when no DhcpModule (the SNMP user store) encloses this object.
        if (mo == null) {
            return null;
        } else {
            // Each call climbs one owner level, until a DhcpModule or the top of the chain is
            // reached.
            return mo instanceof com.cisco.pdm.pdmdata.settings.DhcpModule ? (com.cisco.pdm.pdmdata.settings.DhcpModule)mo : this.findOwner(mo.getOwner());
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
        // The delete is the full user line, prefixed with "no ".
        this.appendLine(commands, "no " + this.buildUserCommand());
    }

    /**
     * SnmpUserList is refused explicitly before the type check. The field comparison requires
     * groupName, userName and both passwords on this object to be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof SnmpUserList) {
            return false;
        } else if (!(o instanceof SnmpV3User)) {
            return false;
        } else {
            SnmpV3User other = (SnmpV3User)o;
            return this.getGroupName().equals(other.getGroupName()) && this.getUserName().equals(other.getUserName()) && this.isEncrypted() == other.isEncrypted() && this.getSecurityLevel() == other.getSecurityLevel() && this.getAuthType() == other.getAuthType() && this.getAuthPassword().equals(other.getAuthPassword()) && this.getAuthLength() == other.getAuthLength() && this.getPrivKeyBits() == other.getPrivKeyBits() && this.getPrivType() == other.getPrivType() && this.getPrivPassword().equals(other.getPrivPassword()) && this.getPrivLength() == other.getPrivLength();
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object clone() {
        return (SnmpV3User)super.clone();
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean hasFlagTwo() {
        // Tests the bit of value 2, so flags 6 gives true and flags 5 gives false.
        return ((this.flags & 2) != 0);
    }

    /**
     * Produces "snmp-server group <groupName> v3 noauth|auth|priv". A level outside 1..3 leaves the
     * line ending in "v3 ".
     */
    public String buildGroupCommand() {
        StringBuffer sb = new StringBuffer();
        // Group "ops" at level 2 gives "snmp-server group ops v3 auth".
        sb.append("snmp-server group " + this.getGroupName() + " v3 ");
        if (this.getSecurityLevel() == 1) {
            sb.append("noauth");
        }

        if (this.getSecurityLevel() == 2) {
            sb.append("auth");
        }

        if (this.getSecurityLevel() == 3) {
            sb.append("priv");
        }

        return sb.toString();
    }

    /**
     * A new user emits the group line before the user line. A changed user re-emits the user line,
     * preceded by the group line when the group or security level changed, and an equal one emits
     * nothing.
     */
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> commands) {
        if (old != null && !(old instanceof SnmpV3User)) {
            throw new IllegalArgumentException();
        } else {
            // The response parser is set before any line is appended.
            this.setResponseParser(ResponseParser.DEFAULT);
            if (old == null) {
                this.appendLine(commands, this.buildGroupCommand());
                this.appendLine(commands, this.buildUserCommand());
            } else if (!this.equals(old)) {
                SnmpV3User prev = (SnmpV3User) old;
                // With the same group and level 2 changed to 3, the group line "... v3 priv" comes
                // first, then the full user line. A password-only change emits just the user line.
                if (!bothEqual(this.getGroupName(), prev.getGroupName()) || this.getSecurityLevel() != prev.getSecurityLevel())
                    this.appendLine(commands, this.buildGroupCommand());
                this.appendLine(commands, this.buildUserCommand());
            }

        }
    }

    @Override
    public String getLabel() {
        // The label is the user name, the same value as the key.
        return this.getObjectKey();
    }

    @Override
    public void process() {
        super.process();
    }

    public void markChanged(SnmpV3User srcItem) {
        this.setModified();
    }
}
