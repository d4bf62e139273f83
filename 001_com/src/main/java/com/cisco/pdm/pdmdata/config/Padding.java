/*
 * Builds a string from the given text, plus a four-character pad taken from passwd when fewer than
 * 28 characters are used, and passes it to Md5Digest.toCryptString.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Md5Digest;

class Padding {
    static final int MAX_LENGTH = 32;

    static final String wrap(String passwd, String string) {
        return Md5Digest.toCryptString(buildPadded(passwd, string));
    }

    private static final String buildPadded(String passwd, String string) {
        int pwdLength = 0;
        int remaining = MAX_LENGTH - string.length();
        int padLength = 4;
        StringBuffer buffer = new StringBuffer(string);
        // A 27-character string leaves 5 remaining, so a pad is added; at 28 or more nothing is.
        if (remaining > padLength) {
            String pad;
            pwdLength = passwd.length();
            // A three-character passwd is padded with its first character; any other passwd must
            // have at least four characters, or substring throws.
            if (pwdLength == 3) {
                pad = passwd + passwd.charAt(0);
            } else {
                pad = passwd.substring(0, 4);
            }
            buffer.append(pad);
        }
        return buffer.toString();
    }
}
