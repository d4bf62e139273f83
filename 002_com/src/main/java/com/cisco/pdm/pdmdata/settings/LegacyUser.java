package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.Vector;

public final class LegacyUser extends LocalUser {
    public static final String PREFIX = "enable_";
    /**
     * Evaluates to "enable_15". PREFIX is a compile-time constant, so it is ready during static
     * initialization.
     */
    public static final String ADMIN_LEVEL_NAME = levelName(15);

    public LegacyUser(com.cisco.pdm.pdmdata.model.AbstractDMObject owner, int level) {
        // The name is PREFIX plus the level, e.g. level 5 gives "enable_5".
        // super.setPrivilegeLevel avoids the override below, which always throws.
        super(owner, PREFIX + level);
        super.setPrivilegeLevel(level);
    }

    public void setPrivilegeLevel(int level) {
        throw new IllegalAccessError("LegacyUser's privilege is read-only");
    }

    /**
     * Get the user name for a privilege level
     *
     * @param priv in the range of [0, 15]
     * @return the level name
     */
    public static final String levelName(int priv) {
        if(validatePrivilegeLevel(priv) != 0) {
            throw new IllegalArgumentException();
        }
        return PREFIX + priv;
    }

    /**
     * Check the name as a level name for legacy users
     *
     * @param name the command name
     * @return true if it is a name pattern for legacy user
     */
    public static final boolean isLevelName(String name) {
        if(name == null) {
            throw new IllegalArgumentException();
        }

        int level = parseLevel(name);
        // parseLevel can return numbers outside 0 to 15, e.g. "enable_16" gives 16, so the range
        // is checked here.
        if(level >= 0 && level <= 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parse level for legacy users
     *
     * @param name the command name
     * @return the level int [0, 15] or -1 if it is not a legacy level name
     */
    public static final int parseLevel(String name) {
        if(name == null || !name.startsWith(PREFIX)) {
            return -1;
        }

        String levelName = name.substring(PREFIX.length());
        int level = -1;
        try {
            // A suffix that is not an integer leaves -1, e.g. "enable_x".
            level = Integer.parseInt(levelName);
        } catch(Exception ex) {
        }
        return level;
    }

    public void generateDelete(Vector<com.cisco.pdm.pdmdata.CliCommand> commands) {
        // Level 15 is never removed with a "no" form. It gets "enable password" with no value
        // instead.
        if(privilegeLevel != 15) {
            addLine(commands, "no enable password level " + privilegeLevel);
        } else {
            addLine(commands, "enable password");
        }
    }

    public void generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject base, Vector<com.cisco.pdm.pdmdata.CliCommand> commands) {
        String command = "enable password {0} level " + privilegeLevel;

        // Below 9.6 the stored password is the encrypted form from setClearPassword, hence the
        // "encrypted" keyword.
        if(Firewall.compareVersion(9.6f) < 0) {
            command += " encrypted";
        }

        String basePass = null;
        if(base != null) {
            // Any LocalUser base is accepted, not just a LegacyUser.
            if(!(base instanceof LocalUser)) {
                throw new IllegalArgumentException();
            }
            
            basePass = ((LocalUser)base).password; 
        }
        
        // Clearing the level 15 password is sent as the delete form instead of as an empty value.
        if ((privilegeLevel == 15) && (isNullOrEmpty(password)) && (!equalsNullable(password, basePass))) {
            // Actually, this is a delete.
            generateDelete(commands);
        }
        else {
            addValueDeltaSimple(commands, basePass, password, command);
        }
    }

    @Override
    public void setClearPassword(String pass) {
        // Level 15 treats null as empty. Other levels require a non-empty password.
        if(this.privilegeLevel == 15) {
            if(pass == null) {
                pass = "";
            }
        } else {
            if(isNullOrEmpty(pass)) {
                throw new IllegalArgumentException("Password for enable_0 to enable_14 cannot be empty.");
            }            
        }

        if(Firewall.compareVersion(9.6f) >= 0) {
            storePassword(pass);
        } else {
            setUnencryptedPassword(encryptPassword(pass, this.privilegeLevel));
        }
    }

    public static String encryptPassword(String clearPassword, int privilegeLevel) {
        return PasswordEncryptor.encrypt(privilegeLevel, clearPassword);
    }

    /**
     * All legacy users are constant and read-only.
     *
     * @return true
     */
    public boolean isReadOnly() {
        return true;
    }
}
