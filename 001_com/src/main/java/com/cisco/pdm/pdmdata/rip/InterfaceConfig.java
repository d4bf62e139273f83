/*
 * Holds the RIP settings of one interface, named at construction: send and receive versions,
 * whether authentication is on, and the authentication key, key id, key type and mode. It turns
 * the difference from an older copy into interface-mode command lines. The version, key, key id,
 * key type and mode setters call setModified only when the value really changes. The key id and
 * mode getters give defaults for unset values, and both equals and generateDelta compare modes
 * through that default. generateDelta takes the display name from the firewall's interface object,
 * so the firewall must know this interface.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class InterfaceConfig extends ConfigObject {

    /**
     * Serves as the object key, so it is also the name used to look up the firewall interface and
     * the key inside an InterfaceSet.
     */
    private String interfaceName = null;

    // authentication mode values
    public static int MODE_ONE = 1;

    public static int MODE_TWO = 2;

    public static int MODE_THREE = 3;

    public static int MODE_FOUR = 4;

    public static int MODE_SIXTEEN = 16;

    public static int MODE_ZERO = 0;

    public static int MODE_ALL = 0xff;

    public static final int MODE_UNSET = -1;

    // values of sendVersion and receiveVersion
    public static final String VERSION_1 = "1";

    public static final String VERSION_2 = "2";

    public static final String VERSION_1_2 = "1 2";

    /* PDM variables */
    public String sendVersion = EMPTY_KEY;

    public String receiveVersion = EMPTY_KEY;

    public boolean sendEnabled = false;

    public boolean receiveEnabled = false;

    // Range of keytype
    public static final int KEY_TYPE_ONE = 1;

    public static final int KEY_TYPE_TWO = 2;

    /**
     * Stays MODE_UNSET until setAuthMode is called, and getAuthMode then reports MODE_TWO in its
     * place.
     */
    int authMode = MODE_UNSET;

    // values of keyId
    public static final int KEY_ID_MIN = 1;

    public static final int KEY_ID_MAX = 255;

    public static final int DEFAULT_KEY_TYPE = KEY_TYPE_ONE;

    public static final String EMPTY_KEY = "";

    /**
     * Kept non-null because setAuthKey rejects null, which lets equals call authKey.equals
     * directly.
     */
    String authKey = EMPTY_KEY;

    /**
     * stores the key type for the authKey; 0 means no key type is sent
     */
    private int keyType;

    /**
     * Holds MODE_UNSET until a key id is set, and getKeyIdValue then reports KEY_ID_MIN.
     */
    int keyId = MODE_UNSET;

    public boolean authEnabled = false;

    public static final String AUTH_MD5 = "md5";

    public static final String AUTH_TEXT = "text";

    public InterfaceConfig(String interf) {
        this.interfaceName = interf;
    }

    @Override
    public String getObjectKey() {
        return interfaceName;
    }

    /**
     * Resolves the interface through the firewall by the object key, and generateDelta uses it to
     * name the interface in its mode command.
     */
    public FirewallInterface getInterfaceObject() {
        return getFirewall().findInterface(getObjectKey());
    }

    /**
     * returns the string rep for the authMode value
     */
    public String getAuthModeName() {
        // An unset mode counts as MODE_TWO, so a fresh object gives "text". Any other mode, for
        // example MODE_SIXTEEN, gives the empty name.
        if (getAuthMode() == MODE_ONE) {
            return AUTH_MD5;
        } else if (getAuthMode() == MODE_TWO) {
            return AUTH_TEXT;
        } else {
            return EMPTY_KEY;
        }
    }

    public void setKeyId(int id) {
        if (id != this.keyId) {
            this.keyId = id;
            setModified();
        }
    }

    public long getKeyIdValue() {
        // Gives the key id used in commands: an unset id (-1) becomes 1, and an id of 7 stays 7.
        return (MODE_UNSET == keyId) ? InterfaceConfig.KEY_ID_MIN : keyId;
    }

    public String getAuthKey() {
        return (null == authKey) ? InterfaceConfig.EMPTY_KEY : authKey;
    }

    public void setAuthKey(String key) {
        // Null is refused, so getAuthKey and equals can rely on a non-null key.
        if (key == null)
            throw new IllegalArgumentException();
        if (!key.equals(this.authKey)) {
            this.authKey = key;
            setModified();
        }
    }

    public int getKeyType() {
        return keyType;
    }

    /**
     * Sets the keyType for this interface
     * @param type The keytype to be set
     */
    public void setKeyType(int type) {
        if (this.keyType != type) {
            this.keyType = type;
            this.setModified();
        }
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public void setAuthEnabled(boolean set) {
        this.authEnabled = set;
    }

    public void setAuthMode(int modeN) {
        if (modeN != authMode) {
            authMode = modeN;
            setModified();
        }
    }

    public int getAuthMode() {
        // With no mode set this returns 2, so equals and generateDelta treat an unset mode and an
        // explicit text mode as the same.
        return MODE_UNSET == authMode ? MODE_TWO : authMode;
    }

    public void setSendVersion(String sendVers) {
        if (null == sendVers) {
            // Null becomes the empty version, so the equals call below cannot fail and clearing a
            // version compares like any other value.
            sendVers = EMPTY_KEY;
        }
        if (!sendVers.equals(this.sendVersion)) {
            this.sendVersion = sendVers;
            setModified();
        }
    }

    public String getSendVersion() {
        return this.sendVersion;
    }

    public boolean isSendEnabled() {
        return this.sendEnabled;
    }

    public void setSendEnabled(boolean enable) {
        this.sendEnabled = enable;
    }

    // Receive
    public void setReceiveVersion(String rcveVers) {
        if (null == rcveVers) {
            // Null becomes the empty version, the same as in setSendVersion.
            rcveVers = EMPTY_KEY;
        }
        if (!rcveVers.equals(this.receiveVersion)) {
            this.receiveVersion = rcveVers;
            setModified();
        }
    }

    public void setReceiveEnabled(boolean enable) {
        this.receiveEnabled = enable;
    }

    public String getReceiveVersion() {
        return this.receiveVersion;
    }

    public boolean isReceiveEnabled() {
        return this.receiveEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof InterfaceConfig)) {
            return false;
        } else {
            InterfaceConfig intface = (InterfaceConfig) other;
            boolean nameTest = getObjectKey().equals(intface.getObjectKey());
            boolean sendTest = false, receiveTest = false, authModeTest = false, authTest = false;

            // When send is off on both sides the versions are ignored, so differing leftover
            // versions still match.
            if (!this.sendEnabled && !intface.sendEnabled) {
                sendTest = true;
            } else {
                if (this.sendEnabled != intface.sendEnabled) {
                    sendTest = false;
                } else {
                    if (this.sendEnabled && intface.sendEnabled) {
                        sendTest = this.sendVersion.equals(intface.getSendVersion());
                    }
                }
            }

            if (!this.receiveEnabled && !intface.receiveEnabled) {
                receiveTest = true;
            } else {
                if (this.receiveEnabled != intface.receiveEnabled) {
                    receiveTest = false;
                } else {
                    if (this.receiveEnabled && intface.receiveEnabled) {
                        receiveTest = this.receiveVersion.equals(intface.getReceiveVersion());
                    }
                }
            }

            if (this.getAuthMode() == intface.getAuthMode()) {
                authModeTest = true;
            }

            if (!this.authEnabled && !intface.authEnabled) {
                authTest = true;
            } else {
                if (this.authEnabled != intface.authEnabled) {
                    authTest = false;
                } else {
                    if (this.authEnabled && intface.authEnabled) {
                        // Key ids are compared raw here, so an unset id (-1) does not match an
                        // explicit 1, although getKeyIdValue reports both as 1.
                        boolean authKeyTest = this.authKey.equals(intface.authKey);
                        boolean keyIdTest = this.keyId == intface.keyId;
                        authTest = authKeyTest && keyIdTest;
                    }
                }
            }
            return nameTest && sendTest && receiveTest && authModeTest && authTest;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> v) {

    }

    /**
     * Compares this new state against other, the old state, and appends commands. A null old state
     * stands for an interface with all defaults. Send and receive versions go through
     * addStringDeltaSimple. Authentication gives at most one key line, and the mode gets its own
     * line when the effective modes differ.
     */
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> delta) {
        if (other != null && !(other instanceof InterfaceConfig)) {
            throw new IllegalArgumentException();
        } else {
            // An interface named since the old configuration has no entry there: it had the
            // default settings.
            InterfaceConfig intface = other == null ? new InterfaceConfig(interfaceName) : (InterfaceConfig) other;
            // Sets the interface mode command before any lines are added, so they are issued under
            // that interface; it needs getInterfaceObject to be non-null.
            setModeCommand("interface " + getInterfaceObject().getDisplayName());
            addStringDeltaSimple(delta, intface.getSendVersion(), getSendVersion(), "rip send version {0}");
            addStringDeltaSimple(delta, intface.getReceiveVersion(), getReceiveVersion(), "rip receive version {0}");

            // Authentication was on and is now off, so only the removal line is emitted.
            if (intface.isAuthEnabled() && !this.isAuthEnabled()) {
                String command = "no rip authentication key";
                addLine(delta, command);
            } else if (this.isAuthEnabled() && !intface.isAuthEnabled()) {
                String clause = "";
                // The clause builds a line such as "key abc key_id 1" for key type 0 and an unset
                // id, or "key 2 abc key_id 5" for key type 2 and id 5. With an empty key the
                // clause stays empty.
                if (getAuthKey() != null && getAuthKey().length() > 0) {
                    clause = "key " + (keyType != 0 ? keyType + " " : "") + getAuthKey() + " key_id " + getKeyIdValue();
                }
                String command = "rip authentication " + clause;
                addLine(delta, command);
            } else if (intface.isAuthEnabled() && this.isAuthEnabled()) {
                // to check if the authKey or keyId or keyType has changed.
                if ((!this.getAuthKey().equals(intface.getAuthKey()))
                    || (this.getKeyIdValue() != intface.getKeyIdValue())
                    || (this.keyType != intface.keyType)) {
                    // Emitted only when the key, the effective key id or the key type changed
                    // while authentication stayed on, and it uses the same format as the enable
                    // case.
                    String clause = "";
                    if (getAuthKey() != null && getAuthKey().length() > 0) {
                        clause = "key " + (keyType != 0 ? keyType + " " : "") + getAuthKey() + " key_id " + getKeyIdValue();
                    }
                    String command = "rip authentication " + clause;
                    addLine(delta, command);
                }
            }

            // For example, an old unset mode (counted as 2) against a new MODE_ONE gives "rip
            // authentication mode md5". A mode outside 1 and 2 gives a command with an empty name.
            if (intface.getAuthMode() != this.getAuthMode()) {
                String authmodeCommand = "rip authentication mode " + this.getAuthModeName();
                addLine(delta, authmodeCommand);
            }
        }

    }

} // InterfaceConfig
