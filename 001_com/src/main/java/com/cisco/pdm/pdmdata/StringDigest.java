package com.cisco.pdm.pdmdata;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The 16-byte MD5 digest of a string's UTF-8 bytes (RestUtils.hashObjectId folds it into an object id hash).
 */
public class StringDigest {
    private final String text;

    public StringDigest(String text) {
        this.text = text;
    }

    public byte[] digest() {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
