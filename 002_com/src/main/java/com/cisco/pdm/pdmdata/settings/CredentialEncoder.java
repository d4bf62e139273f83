/*
 * Encodes a password by appending a four-character suffix taken from the username, when the
 * password is short enough, and passing the result to Md5Hasher.cryptPassword.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.Md5Hasher;

class CredentialEncoder {
    static final int maxLength = AbstractNamedConfig.maxChar;
    static final String encodePassword(String username, String password) {
        String toEncode = padWithPrefix(username, password);
        String tmpPwd = Md5Hasher.cryptPassword(toEncode);
        return tmpPwd;
    }

    private static final String padWithPrefix(String prefix, String password) {
        String tmpPwd = password;
        // Example: username "abc" with password "pw" gives "pwabca"; passwords of maxLength-4 or
        // more characters stay unpadded.
        if (password.length() < maxLength-4) {
            String pad = null;
            if (prefix.length() == 3) {
                pad = prefix + prefix.charAt(0); //spare character to pad out to 4 characters
            }
            else {
                pad = prefix.substring(0, 4);
            }
            tmpPwd += pad;
        }
        return tmpPwd;
    }

}
