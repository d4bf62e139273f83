/*
 * Holds one named RIP setting (mode, version and authentication) and renders it as CLI commands.
 * Setters check their input and call propagateModified only when the value really changes.
 * diffAgainst compares with a basis and, when they differ, first emits the basis's "no" commands
 * and then this object's commands, so old lines are removed before new ones are sent.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class RipConfig extends ValidatorBase {

    /**
     * Codes returned by validateSettings, where 0 means the settings are acceptable.
     */
    static public int emptyNameErrorCode = 1;
    static public int badKeyIdErrorCode = 2;

    /**
     * Inclusive key-id range checked by setKeyId and validateSettings: 1 and 255 pass, 0 and 256
     * fail.
     */
    static public int minKeyId = 1;
    static public int maxKeyId = 255;

    /**
     * Any mode other than modeDefault or modePassive, modeBoth included, makes buildRipCommands
     * emit both commands.
     */
    public static final int modeDefault = 1;
    public static final int modePassive = 2;
    public static final int modeBoth    = 3;

    public static final int authNone = 0;
    public static final int authText = 1;
    public static final int authMd5  = 2;

    public static final int versionOne = 1;
    public static final int versionTwo = 2;

    private String name;
    private int    mode;
    private int    version;
    private int    authType;
    private String authKey;
    private int    keyId;

    /**
     * Always throws, so every instance is made with the full constructor and carries a name.
     */
    public RipConfig() {
        throw new IllegalArgumentException();
    }

    public RipConfig(String name, int mode, int version, 
                     int authType, String authKey, int keyId) {

        // Rejects a missing name, and version 2 with authentication but no key; a version of 0 is
        // stored as version one. Mode and keyId are stored without the setters' checks, and
        // propagateModified is not called.
        if ((name == null) || 
            ((version == versionTwo) && (authType != authNone) && (authKey == null))) {
            throw new IllegalArgumentException();
        }

        this.name = name;
        this.mode = mode;
        this.version = (version == 0) ? versionOne : version;
        this.authType = authType;
        this.authKey = authKey;
        this.keyId = keyId;
    }

    public String getName() { return name; }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public int getVersion() { return version; }

    /**
     * Accepts only 1 or 2; setting the current value again sends no modification.
     */
    public void setVersion(int version) {
        if ((version != versionOne) && 
            (version != versionTwo)) {
            throw new IllegalArgumentException();		
        }

        if (this.version != version) {
            this.version = version;
            propagateModified();
        }
    }

    public int getAuthType() { return authType; }

    public void setAuthType(int authType) {
        if ((authType != authNone) &&
            (authType != authText) &&
            (authType != authMd5)) {
            throw new IllegalArgumentException();		
        }

        if (this.authType != authType) {
            this.authType = authType;
            propagateModified();
        }
    }

    public String getAuthKey() { return authKey; }

    public void setAuthKey(String authKey) {
        if (authKey == null) {
            throw new IllegalArgumentException();
        }

        // Comparing from the new key keeps this null-safe, since the stored key may still be null
        // from the constructor.
        if (!authKey.equals(this.authKey)) {
            this.authKey = authKey;
            propagateModified();
        }
    }

    public int getKeyId() { return keyId; }

    public void setKeyId(int keyId) {
        if ((keyId < minKeyId) || (keyId > maxKeyId)) {
            throw new IllegalArgumentException();
        }

        if (this.keyId != keyId) {
            this.keyId = keyId;
            propagateModified();
        }
    }

    /**
     * Authentication only takes effect with version 2, so a version-one setting with authText
     * still reports false.
     */
    public boolean usesAuthentication() {
        return ((version == versionTwo) && (authType != authNone));
    }

    /**
     * Validates input in the rip config dialog box.
     * @return error code -- if 0, no errors occured.
     *         A return code of 1 implies the authKey string was empty.
     */
    static public int validateSettings(int version, int authType, 
                                       String authKey, int keyId) {     
        // With authentication off the key and id are not checked and 0 comes back; otherwise
        // authKey must be non-null. Example: version 2, authMd5, key "abc", id 300 passes the key
        // check and returns badKeyIdErrorCode.
        if ((version != versionTwo) || (authType == authNone)) {
            return 0;
        }

        if (authKey.length() == 0) {
            return emptyNameErrorCode;
        }

        if ((keyId < minKeyId) || (keyId > maxKeyId)) {
            return badKeyIdErrorCode;
        }

        return 0;
    }

    public String getObjectKey() { return name; }

    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof RipConfig)) {
            return false;
        }

        RipConfig config = (RipConfig) o;

        boolean equal = true;

        equal &= getObjectKey().equals(config.getObjectKey());
        equal &= (mode == config.mode);
        equal &= (version == config.version);
        equal &= (authType == config.authType);
        // Two null keys count as equal; the name and every setting must match.
        equal &= (authKey == null ? config.authKey == null : authKey.equals(config.authKey));
        equal &= (keyId == config.keyId);

        return equal;
    }

    /** 
     * Returns an array of two commands representing the ripConfig
     * data object.  The first element holds the "default" command,
     * or the "passive" command in passive mode.  The second element
     * holds the "passive" command when both modes are used, and is
     * empty otherwise.
     */
    private String[] buildRipCommands() {
        
        // Example: name "outside", modeDefault, version 1 gives "rip outside default version 1 "
        // with an empty auth part; with version 2, authText, key "abc" and id 5 the auth part
        // appends " authentication Text abc 5" after that space.
        StringBuffer defaultCommand = new StringBuffer("rip " + name + " ");
        StringBuffer passiveCommand = new StringBuffer();

        if (mode == modeDefault) {
            defaultCommand.append("default version " + version + " " 
                                  + buildAuthCommandPart());
        }
        else if (mode == modePassive) {
            defaultCommand.append("passive version " + version + " " 
                                  + buildAuthCommandPart());
        }
        else {
            defaultCommand.append("default version " + version + " " 
                                  + buildAuthCommandPart());

            // The passive line repeats the "rip name " start because it is sent as a separate
            // command.
            passiveCommand.append("rip " + name + " " + "passive version " + version + " " 
                                  + buildAuthCommandPart());
        }

        // The second element is empty unless both modes are used, and callers skip empty elements.
        return new String[] {defaultCommand.toString(), passiveCommand.toString()};
    }


    private String buildAuthCommandPart() {
            
        StringBuffer authCmd = new StringBuffer();
        
        // Built only under the same rule as usesAuthentication; any type other than authText is
        // written as MD5.
        if ((version == versionTwo) && (authType != authNone)) {
            authCmd.append(" authentication ");
            if (authType == authText) {
                authCmd.append("Text ");
            }
            else {
                authCmd.append("MD5 ");
            }

            authCmd.append(authKey + " " + keyId);  
        }

        return authCmd.toString();
    }    


    /**
     * Emits the "no" form of each non-empty command, which removes this setting; diffAgainst calls
     * it on the basis.
     */
    public void collectChanges(Vector commands) {
        String[] cmds = buildRipCommands();

        if (!cmds[0].equals("")) {
            addNewMessage(commands, "no " + cmds[0]);
        }

        if (!cmds[1].equals("")) {
            addNewMessage(commands, "no " + cmds[1]);
        }
    }


    public void diffAgainst(ValidatorBase basis, Vector commands) {
        // A null basis means nothing existed before; a basis of another type throws.
        if ((basis != null) && !(basis instanceof RipConfig)) {
            throw new IllegalArgumentException();
        }
        
        // If anything has changed, remove the old settings before adding the new.
        if ((basis != null) && !equals(basis)) {
            basis.collectChanges(commands);
        }

        // An equal basis yields no commands at all.
        if ((basis == null) || !equals(basis)) {
            String[] cmds = buildRipCommands();

            if (!cmds[0].equals("")) {
                addNewMessage(commands, cmds[0]);
            }

            if (!cmds[1].equals("")) {
                addNewMessage(commands, cmds[1]);
            }
        }
    }
}
