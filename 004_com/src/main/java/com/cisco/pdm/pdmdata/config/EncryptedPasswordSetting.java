/*
 * Holds one string setting that diffs into a "passwd {0} encrypted" command, plus a static check
 * that grades candidate encoded passwords by error code.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public final class EncryptedPasswordSetting extends StringConfigItem
{
    public EncryptedPasswordSetting(ValidatorBase parent) {
        super(parent);
    }
    
    public void diffAgainst(ValidatorBase other, Vector commands) {
        if (!(other instanceof EncryptedPasswordSetting)) throw new IllegalArgumentException();
        EncryptedPasswordSetting otherITEM = (EncryptedPasswordSetting)other;
        // The other instance's value goes in as the old value and this instance's value as the new
        // one.
        compareStringsDefaultMsg(commands, otherITEM.value, value, "passwd {0} encrypted");
    }


    /**
     * Checks run in order and stop at the first match: null or empty gives 1, more than 16
     * characters gives 2, a delimiter found by indexOfDelimiter gives 3, otherwise 0.
     */
    public static int checkEncryptedPasswordError(String encodedPassword){
        if (encodedPassword == null || encodedPassword.length() < 1)
            return 1;
        else if(encodedPassword.length() > 16)
            return 2;
        else if (StringConfigItem.indexOfDelimiter(encodedPassword) >= 0)
            return 3;
        return 0;
    }

}
