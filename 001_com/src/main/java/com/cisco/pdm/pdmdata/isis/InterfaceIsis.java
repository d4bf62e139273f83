/*
 * Holds the per-interface IS-IS settings for one named interface, keyed by that name, and writes
 * interface-mode command lines that differ from a prior copy. Setters store a differing value and
 * call setModified, and clone copies every field so the copy can serve as the baseline in
 * generateDelta. generateDelta looks up the firewall interface by the key to build the "interface
 * ..." mode command, then passes priority, shutdown and tag to the inherited delta helpers. The
 * remaining fields are held, exposed and copied, but those three are the only ones the delta
 * helpers compare.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.isis.IsisTypes.AuthType;
import com.cisco.pdm.pdmdata.isis.IsisTypes.PriorityRange;
import com.cisco.pdm.pdmdata.isis.IsisTypes.TagRange;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class InterfaceIsis extends ConfigObject {
    private String interfaceName;
    /**
     * Starts at the NOT_SET sentinel, -1, outside the 0 to 127 range PriorityRange.isInRange
     * accepts, so an unset priority can be told apart from a chosen one.
     */
    private int priority = PriorityRange.NOT_SET.getValue();
    private boolean shutdown;
    /**
     * Starts at NOT_SET, -1, outside the 1 to 4294967295 range TagRange.isInRange accepts.
     */
    private long tag = TagRange.NOT_SET.getValue();
    private String password;
    private boolean encrypted;
    private String authKey;
    private Level2 level;
    private AuthType authType;
    private Level2 circuitLevel;
    private boolean active;
    private Level2 fixedLevel;

    public InterfaceIsis(String name) {
        this();
        interfaceName = name;
    }

    public InterfaceIsis() {
    }

    /**
     * Copy constructor behind clone; every field is copied, and the enum and String values are
     * immutable, so sharing them is harmless.
     */
    private InterfaceIsis(InterfaceIsis ii) {
        this();
        this.interfaceName = ii.interfaceName;
        this.priority = ii.priority;
        this.shutdown = ii.shutdown;
        this.tag = ii.tag;
        this.password = ii.password;
        this.encrypted = ii.encrypted;
        this.authKey = ii.authKey;
        this.level = ii.level;
        this.authType = ii.authType;
        this.circuitLevel = ii.circuitLevel;
        this.active = ii.active;
        this.fixedLevel = ii.fixedLevel;
    }

    @Override
    public InterfaceIsis clone() {
        return new InterfaceIsis(this);
    }

    @Override
    public String getObjectKey() {
        // The interface name is the key; the no-argument constructor leaves it null, and no setter
        // assigns it later.
        return this.interfaceName;
    }

    public void setPriority(int priority) {
        if (this.priority != priority) {
            this.priority = priority;
            setModified();
        }
    }

    public int getPriority() {
        return priority;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public void setShutdown(boolean shutdown) {
        if (this.shutdown != shutdown) {
            this.shutdown = shutdown;
            setModified();
        }
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        if (this.tag != tag) {
            this.tag = tag;
            setModified();
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (!bothEqual(this.password, password)) {
            this.password = password;
            setModified();
        }
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        if (this.encrypted != encrypted) {
            this.encrypted = encrypted;
            setModified();
        }
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String key) {
        if (!bothEqual(key, authKey)) {
            authKey = key;
            setModified();
        }
    }

    public Level2 getLevel() {
        return level;
    }
    
    public void setLevel(Level2 level) {
        if (!bothEqual(level, this.level)) {
            this.level = level;
            setModified();
        }
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        if (!bothEqual(authType, this.authType)) {
            this.authType = authType;
            setModified();
        }
    }

    public Level2 getCircuitLevel() {
        return circuitLevel;
    }

    public void setCircuitLevel(Level2 circuitLevel) {
        if (!bothEqual(circuitLevel, this.circuitLevel)) {
            this.circuitLevel = circuitLevel;
            setModified();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            setModified();
        }
    }

    public Level2 getFixedLevel() {
        return fixedLevel;
    }

    public void setFixedLevel(Level2 fixedLevel) {
        if (!bothEqual(fixedLevel, this.fixedLevel)) {
            this.fixedLevel = fixedLevel;
            setModified();
        }
    }

    /**
     * Resolves the key against the owning firewall; generateDelta calls getDisplayName on the
     * result, so the interface must exist there under this name.
     */
    public FirewallInterface getInterface() {
        return getFirewall().getInterfaceByName(getObjectKey());
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
    }

    @Override
    public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> vector) {
        InterfaceIsis other = (InterfaceIsis) configObject;

        setModeCommand("interface " + getInterface().getDisplayName());

        // Each helper gets the old value from other first and this object's value second; the
        // pattern's {0} stands for the value.
        addIntDelta(vector, other.priority, this.priority, "isis priority {0}");
        addFlagDelta(vector, other.shutdown, this.shutdown, "isis protocol shutdown");
        // The tag goes through the string helper as text, so an unset tag compares as "-1"; for
        // example, tag 100 in both copies gives equal strings "100".
        addStringDeltaSimple(vector, Long.toString(other.tag), Long.toString(this.tag), "isis tag {0}");
        appendLine(vector, buildAuthCommand());
    }

    private String buildAuthCommand() {
       return null;
    }
}
