package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.crypto3.Base64Codec;
import com.cisco.pdm.pdmdata.crypto3.Sha1Digest;

class StringEncoder {
    /**
     * Widens to two bytes per source byte, transforms, then encodes as text. For example, "ab"
     * gives 4 bytes before the transform.
     */
    public static final String encode(final String s) {
        byte[] res = Sha1Digest.digest(toWideBytes(s));
        return new String(Base64Codec.encodeToChars(res));
    }

    // Each source byte goes into the low position of a two-byte pair whose high byte is zero.
    private static byte[] toWideBytes(final String s) {
        // Uses the platform default charset.
        byte[] sBytes = s.getBytes();
        byte[] res = new byte[sBytes.length * 2];
        for (int i = 0; i < sBytes.length; i++) {
            res[(i * 2) + 1] = (byte) 0;
            res[(i * 2) + 0] = sBytes[i];
        }
        return res;
    }
}
