package com.cisco.pdm.pdmdata.settings;

/**
 * Package private helper that widens a string to 16-bit bytes and passes
 * them through two byte transforms.
 */
class StringCodec {

    /**
     * The input must not be null. It is widened before both transforms run.
     */
    public static final String decode(String in){
        return new String(com.cisco.pdm.pdmdata.crypto3.Base64Codec.encodeToChars(
                com.cisco.pdm.pdmdata.crypto3.Sha1Digest.digest(toWideBytes(in))));
    }

    private static byte[] toWideBytes(String str) {
        // Each byte lands at an even index with a zero after it, e.g. "ab" becomes a, 0, b, 0.
        byte[] ret = new byte[str.length() * 2];
        byte[] sbytes = str.getBytes();
        int i = 0;
        while (i < sbytes.length) {
            ret[i * 2 + 1] = 0x00;
            ret[i * 2] = sbytes[i++];
        }
        return ret;
    } 
}
