/*
 * Represents one SNMPv3 user and produces the snmp-server group and user CLI lines for adding,
 * changing or removing it. The user carries a group, an engine ID, a security level, and
 * authentication and privacy algorithms with their passwords. String setters reject null, and
 * every setter marks the object modified only on a real change. generateDelta uses equals over the
 * whole field set to decide whether anything is emitted, writing lines through buildGroupCommand
 * and buildUserCommand, while generateDelete negates the full user line. An access bitmask in
 * flags records read and write permission, and the owner chain can be walked to find an enclosing
 * DhcpModule.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FieldTag;
import com.cisco.pdm.pdmdata.model.RuleHolder;

import java.util.Vector;

public class SnmpUser extends RuleHolder {

    /**
     * Levels map to noauth, auth and priv in buildGroupCommand.
     */
    public static final int SECURITY_LEVEL_NOAUTH = 1;
    public static final int SECURITY_LEVEL_AUTH = 2;
    public static final int SECURITY_LEVEL_PRIV = 3;

    /**
     * Codes that buildUserCommand matches to an algorithm keyword; no constant has the value 3.
     */
    public static final int AUTH_MD5 = 1;
    public static final int AUTH_SHA = 2;
    public static final int AUTH_SHA256 = 4;
    public static final int AUTH_SHA224 = 5;
    public static final int AUTH_SHA384 = 6;

    /**
     * PRIV_NONE, the default, matches no branch in buildUserCommand, so a level 3 user then gets
     * "priv" with no algorithm keyword.
     */
    public static final int PRIV_DES = 1;
    public static final int PRIV_3DES = 2;
    public static final int PRIV_AES = 3;
    public static final int PRIV_NONE = 0;

    public static final String NO_AUTH_NO_ENCRYPTION = "No_Authentication_No_Encryption";
    public static final String AUTH_ONLY = "Authentication_Only";
    public static final String AUTH_AND_ENCRYPTION = "Authentication&Encryption";


    protected String groupName = null;
    protected String userName = null;
    /**
     * Starts empty, which means no engine ID is written; setEngineId rejects null.
     */
    protected String engineId = "";
    protected boolean encrypted;
    protected int securityLevel = SECURITY_LEVEL_PRIV;
    /**
     * 0 matches no AUTH_ constant, so no algorithm keyword is written until one is set.
     */
    protected int authAlgorithm = 0;
    protected String authPassword = "";
    private int authPasswordType = 0;
    protected int privAlgorithm = PRIV_NONE;
    protected String privPassword = "";
    private int privPasswordType = 0;
    /**
     * Written only after AES and ignored for DES and 3DES.
     */
    protected int privKeySize = 256;
    @FieldTag
    public String objectName;

    /**
     * Sets only flags and objectName; group and user names stay null, so getObjectKey then returns
     * null.
     */
    public SnmpUser(int flags, String objectName) {
        this.flags = flags;
        this.objectName = objectName;
    }

    public SnmpUser(AbstractDMObject ref) {
        super(ref);
    }

    /**
     * objectName starts as the user name and is not updated later by setUserName.
     */
    public SnmpUser(String groupName, String userName) {
        super(null);
        this.groupName = groupName;
        this.userName = userName;
        this.objectName = userName;
    }

    public SnmpUser(String groupName, String userName, String engineId) {
        super(null);
        this.groupName = groupName;
        this.userName = userName;
        this.objectName = userName;
        this.engineId = engineId;
    }

    /**
     * Unlike the three-argument engine constructor, which assigns engineId directly, this path
     * goes through setEngineId. That setter throws on null and marks the object modified when the
     * ID is not empty.
     */
    public SnmpUser(String groupName, String userName, int flags, String engineId) {
        this(groupName, userName, flags);
        setEngineId(engineId);
    }

    public SnmpUser(String groupName, String userName, int flags) {
        super(null);
        this.groupName = groupName;
        this.userName = userName;
        this.flags = flags;
        this.objectName = userName;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Always an empty array, so a user has no children.
     */
    public SnmpUser[] getChildObjects() {
        return new SnmpUser[0];
    }

    /**
     * Null is rejected with IllegalArgumentException, and an equal value leaves the modified state
     * alone; setUserName, setEngineId and both password setters follow the same rule.
     */
    public void setGroupName(String value) {
        if (value == null)
            throw new IllegalArgumentException();
        if (!value.equals(this.groupName)) {
            groupName = value;
            setModified();
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setUserName(String value) {
        if (value == null)
            throw new IllegalArgumentException();
        if (!value.equals(this.userName)) {
            userName = value;
            setModified();
        }
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String value) {
        if (value == null)
            throw new IllegalArgumentException();
        if (!this.engineId.equals(value)) {
            engineId = value;
            setModified();
        }
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean val) {
        if (val != encrypted) {
            encrypted = val;
            setModified();
        }
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int level) {
        if (level != securityLevel) {
            securityLevel = level;
            setModified();
        }
    }

    public int getAuthAlgorithm() {
        return authAlgorithm;
    }

    public void setAuthAlgorithm(int algorithm) {
        if (algorithm != authAlgorithm) {
            authAlgorithm = algorithm;
            setModified();
        }
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String password) {
        if (password == null)
            throw new IllegalArgumentException();
        if (!password.equals(authPassword)) {
            authPassword = password;
            setModified();
        }
    }

    public int getAuthPasswordType() {
        return authPasswordType;
    }

    public void setAuthPasswordType(int value)
    {
        if (authPasswordType != value)
        {
            authPasswordType = value;
            setModified();
        }
    }

    public int getPrivAlgorithm() {
        return privAlgorithm;
    }

    public void setPrivAlgorithm(int algorithm) {
        if (algorithm != privAlgorithm) {
            privAlgorithm = algorithm;
            setModified();
        }
    }
    public int getPrivKeySize() {
        return privKeySize;
    }

    public void setPrivKeySize(int keysize) {
        if (keysize != privKeySize) {
            privKeySize = keysize;
            setModified();
        }
    }
    public String getPrivPassword() {
        return privPassword;
    }

    public void setPrivPassword(String password) {
        if (password == null)
            throw new IllegalArgumentException();
        if (!password.equals(privPassword)) {
            privPassword = password;
            setModified();
        }
    }

    public int getPrivPasswordType() {
        return privPasswordType;
    }

    public void setPrivPasswordType(int value) {
        if (privPasswordType != value) {
            privPasswordType = value;
            setModified();
        }
    }

    /**
     * Keyed by user name alone, so users with the same name in different groups share a key.
     */
    @Override
    public String getObjectKey() {
        return userName;
    }

    /**
     * Builds the user line. A non-empty engine ID is added, followed by " encrypt" when encrypted.
     * Auth is added for levels 2 and 3, priv only for level 3. A nonzero password type is written
     * before its password. Example: user u1, group g1, level 3, SHA, AES, key 256, types 0 gives
     * "snmp-server user u1 g1 v3 auth SHA <auth> priv AES 256 <priv>", with each password passed
     * through AsdmDeviceUtils.quoteValue.
     */
    private String buildUserCommand() {
        StringBuffer ret = new StringBuffer();
        ret.append("snmp-server user " + getUserName() + " " + getGroupName());
        // Example: not encrypted with engine ID 80001 gives " v3 engineID 80001"; encrypted with a
        // blank or whitespace-only ID gives " v3 encrypt"; neither gives " v3".
        if (encrypted == false && !engineId.isEmpty()) {
            ret.append(" v3 engineID " + getEngineId());
        }
        else if (encrypted == true && engineId != null && engineId.trim().length() > 0) {
            ret.append(" v3 engineID " + getEngineId() + " encrypt");
        }
        else if (encrypted == true) {
            ret.append(" v3 encrypt");
        }
        else
            ret.append(" v3");
        if (securityLevel == 2 || securityLevel == 3) {
            ret.append(" auth");
            if (authAlgorithm == AUTH_MD5)
                ret.append(" MD5");
            else if (authAlgorithm == AUTH_SHA)
                ret.append(" SHA");
            else if (authAlgorithm == AUTH_SHA256)
                ret.append(" SHA256");
            else if (authAlgorithm == AUTH_SHA224)
                ret.append(" SHA224");
            else if (authAlgorithm == AUTH_SHA384)
                ret.append(" SHA384");
            
            // The separating space is written even when no algorithm keyword matched.
            ret.append(" ");
            if (authPasswordType != 0)
            {
                ret.append(authPasswordType);
                ret.append(" ");
            }
            ret.append(AsdmDeviceUtils.quoteValue(authPassword));
        }
        if (securityLevel == 3) {
            ret.append(" priv");
            if (privAlgorithm == PRIV_DES)
                ret.append(" DES");
            else if (privAlgorithm == PRIV_3DES)
                ret.append(" 3DES");
            else if (privAlgorithm == PRIV_AES) {
                // Example: key size 256 gives " AES 256".
                ret.append(" AES");
                ret.append(" " + privKeySize);
            }
            ret.append(" ");
            if(privPasswordType != 0)
            {
                ret.append(privPasswordType);
                ret.append(" ");
            }
            ret.append(AsdmDeviceUtils.quoteValue(privPassword));
        }
        return ret.toString();
    }

    /**
     * A null context returns this object as is. If the context's DHCP module is not the one
     * getOwningServer finds, that module's addPool result is returned instead.
     */
    @Override
    public SnmpUser withContext(Firewall context) {
        if (context == null)
            return this;

        DhcpModule server = context.getDhcpModule();
        if (server != getOwningServer())
            return server.addPool(this);
        return this;
    }

    public DhcpModule getOwningServer() {
        return findServer(getOwner());
    }

    /**
     * Walks up the owner chain recursively, returning the nearest DhcpModule, or null once a null
     * owner is reached.
     */
    private DhcpModule findServer(ModelObject owner) {
        if (owner == null)
            return null;
        if (owner instanceof DhcpModule)
            return (DhcpModule) owner;
        return findServer(owner.getOwner());
    }

    @Override
    public void generateDelete(Vector<CliCommand> v) {
        // The delete line repeats the full user line after "no ", passwords included.
        addLine(v, "no " + buildUserCommand());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // An SnmpObjectKey is never equal, and this is tested before the SnmpUser type check.
        if (obj instanceof SnmpObjectKey)
            return false;
        if (!(obj instanceof SnmpUser))
            return false;
        SnmpUser ru = (SnmpUser) obj;
        // Every field must match, passwords and their types included; generateDelta relies on this
        // to decide whether a user changed.
        return getGroupName().equals(ru.getGroupName()) 
        		&& getUserName().equals(ru.getUserName()) 		
                && getEngineId().equals(ru.getEngineId()) 
                && (isEncrypted() == ru.isEncrypted()) 
                && (getSecurityLevel() == ru.getSecurityLevel()) 
                && (getAuthAlgorithm() == ru.getAuthAlgorithm()) 
                && (getAuthPassword().equals(ru.getAuthPassword())) 
                && getEngineId().equals(ru.getEngineId()) 
                && (getAuthPasswordType() == ru.getAuthPasswordType()) 
                && (getPrivKeySize() == ru.getPrivKeySize()) 
                && (getPrivAlgorithm() == ru.getPrivAlgorithm()) 
                && (getPrivPassword().equals(ru.getPrivPassword())) 
                && (getPrivPasswordType() == ru.getPrivPasswordType());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object clone() {
        return (SnmpUser) super.clone();
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Tests the 0x2 bit: true for ACCESS_WRITE (0x2) and ACCESS_READ_WRITE (0x3), false for
     * ACCESS_READ (0x1).
     */
    public boolean isWriteAccess() {
        return (flags & WRITE_ACCESS_FLAG) != 0;
    }

    public static final int WRITE_ACCESS_FLAG = 0x2;

    public static final int ACCESS_READ = 0x1;

    public static final int ACCESS_WRITE = 0x2;

    public static final int ACCESS_READ_WRITE = 0x3;

    /**
     * Access bitmask with 0x1 for read and 0x2 for write; constructors and setFlags assign it
     * directly without marking the object modified.
     */
    @FieldTag
    int flags;

    public static final int PERMISSION_READ = 0x1;

    public static final int PERMISSION_WRITE = 0x2;

    public static final int PERMISSION_READ_WRITE = 0x3;

    /**
     * Example: group g1 at level 2 gives "snmp-server group g1 v3 auth"; a level outside 1..3
     * leaves the line ending in "v3 ".
     */
    public String buildGroupCommand() {
        StringBuffer ret = new StringBuffer();
        ret.append("snmp-server group " + getGroupName() + " v3 ");
        if (getSecurityLevel() == 1)
            ret.append("noauth");
        if (getSecurityLevel() == 2)
            ret.append("auth");
        if (getSecurityLevel() == 3)
            ret.append("priv");
        return ret.toString();
    }

    /**
     * A new user emits the group line before the user line. A changed user emits the user line,
     * preceded by the group line when the group name or security level changed. Any field
     * difference counts as a change.
     */
    @Override
    public void generateDelta(AbstractDMObject other, Vector<CliCommand> v) {
        if (other != null && !(other instanceof SnmpUser))
            throw new IllegalArgumentException();

        setResponseParser(LineFilter.DEFAULT);
        if (other == null) {
            addLine(v, buildGroupCommand());
            addLine(v, buildUserCommand());
        }
        else if (!equals(other)) {
            SnmpUser old = (SnmpUser) other;
            // Example: changing only the auth password writes the user line alone, while raising
            // the level from 2 to 3 writes the group line and then the user line.
            if (!getGroupName().equals(old.getGroupName()) || getSecurityLevel() != old.getSecurityLevel())
                addLine(v, buildGroupCommand());
            addLine(v, buildUserCommand());
        }
    }

    @Override
    public String getDescription() {
        return getObjectKey();
    }

    @Override
    public void detachAll() {
        super.detachAll();
    }

    /**
     * Any child change marks this user modified; the argument is not inspected.
     */
    public void childChanged(SnmpUser user) {
        setModified();
    }
}
