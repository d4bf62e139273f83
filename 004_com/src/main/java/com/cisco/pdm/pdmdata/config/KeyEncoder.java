package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Md5Digest;

/** Provides simple encoding for a key string, padded with part of a
 * prefix when the key is short.
*/
class KeyEncoder {
    static final int  KEY_LENGTH = 32;
    static final int  PREFIX_LENGTH = 4;

    /** Converts a key into an encoded version.
      * @param prefix the string whose first characters may pad the key.
      * @param key the key to be encoded.
      * @return the encoded string.
      */
    static final String encodeKey( String prefix, String key) {
        String prepped = padWithPrefix( prefix, key);
        String result = Md5Digest.toCryptString( prepped);
        return result;
    }

    private static final String padWithPrefix(String prefix, String key) {
        String prepped = key;
        // A key shorter than 28 characters gets the first 4 characters of the prefix appended. For
        // example, a 10-character key becomes 14 characters. The prefix must then be at least 4
        // characters long, or substring throws.
        if (key.length() < KEY_LENGTH - PREFIX_LENGTH) {
           final String pfx = prefix.substring( 0, PREFIX_LENGTH);
           prepped = prepped + pfx;
        }
        return prepped;
    }
}
