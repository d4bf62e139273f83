/*
 * Describes one IPsec transform set (name, mode, AH hash, ESP encryption and ESP hash as integer
 * codes, plus an enabled flag) and holds the lookup tables that map those codes to command names
 * and display names. The static helpers convert between codes and names for this class and for
 * IsakmpPolicy. Ten preset instances cover the ESP encryption and hash pairs, all in tunnel mode
 * without AH. diffAgainst builds one creation command from the codes whenever there is no baseline
 * or the baseline is unequal.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class TransformSet extends ValidatorBase {

    String name;

    boolean enabled;

    int mode;

    public static final int TUNNEL_MODE = 0;

    public static final int TRANSPORT_MODE = 1;

    int ahHash;

    int espHash;

    int espEncryption;

    public static final int MAX_NAME_LENGTH = 64;

    public final static int ENC_NONE = 0;

    public final static int ENC_DES = 1;

    public final static int ENC_3DES = 2;

    public static final int HASH_MD5 = 1;

    public static final int HASH_SHA = 2;

    public final static int ENC_AES128 = 3;

    public final static int ENC_AES192 = 4;

    public final static int ENC_AES256 = 5;

    public final static int ENC_NULL = 6;

    /**
     * Indexed by the ENC_ constants, so the order must match them: index 3 is "aes" for
     * ENC_AES128.
     */
    public static String[] encryptionNames = { "none", "des", "3des", "aes", "aes-192", "aes-256", "null" };

    public static String[] encryptionDisplayNames = { "None", "DES", "3DES", "AES-128", "AES-192", "AES-256", "Null" };

    /**
     * Indexed by the HASH_ constants, with index 0 for no hash.
     */
    public static String[] hashNames = { "none", "md5", "sha" };

    public static String[] hashDisplayNames = { "None", "MD5", "SHA" };

    public static String[] noneNames = { "None" };

    public static String encryptionNameAt(int index) {
        return encryptionNames[index];
    }

    public static String encryptionDisplayNameAt(int index) {
        return encryptionDisplayNames[index];
    }

    /**
     * Lower-cases the input, then searches the command names; "AES-192" gives 4, the extra alias
     * "aes-128" gives 3, and anything else gives -1.
     */
    public static int encryptionIndexOf(String algorithm) {
        algorithm = algorithm.toLowerCase();
        for (int i = 0; i < encryptionNames.length; i++) {
            if (encryptionNames[i].equals(algorithm)) { return i; }
        }
        if (algorithm.equals("aes-128")) { return 3; }
        return -1;
    }

    public static String hashNameAt(int index) {
        return hashNames[index];
    }

    public static String hashDisplayNameAt(int index) {
        return hashDisplayNames[index];
    }

    /**
     * Case-insensitive like encryptionIndexOf, but with no alias.
     */
    public static int hashIndexOf(String algorithm) {
        for (int i = 0; i < hashNames.length; i++) {
            if (hashNames[i].equals(algorithm.toLowerCase())) { return i; }
        }
        return -1;
    }

    /**
     * Presets pass mode 0 (tunnel) and AH hash 0, so they produce ESP-only commands.
     */
    public final static TransformSet ESP_DES_SHA = new TransformSet("ESP-DES-SHA", 0, 0, ENC_DES, HASH_SHA, true);

    public final static TransformSet ESP_DES_MD5 = new TransformSet("ESP-DES-MD5", 0, 0, ENC_DES, HASH_MD5, true);

    public final static TransformSet ESP_3DES_SHA = new TransformSet("ESP-3DES-SHA", 0, 0, ENC_3DES, HASH_SHA, true);

    public final static TransformSet ESP_3DES_MD5 = new TransformSet("ESP-3DES-MD5", 0, 0, ENC_3DES, HASH_MD5, true);

    public final static TransformSet ESP_AES128_SHA = new TransformSet("ESP-AES-128-SHA", 0, 0, ENC_AES128, HASH_SHA, true);

    public final static TransformSet ESP_AES128_MD5 = new TransformSet("ESP-AES-128-MD5", 0, 0, ENC_AES128, HASH_MD5, true);

    public final static TransformSet ESP_AES192_SHA = new TransformSet("ESP-AES-192-SHA", 0, 0, ENC_AES192, HASH_SHA, true);

    public final static TransformSet ESP_AES192_MD5 = new TransformSet("ESP-AES-192-MD5", 0, 0, ENC_AES192, HASH_MD5, true);

    public final static TransformSet ESP_AES256_SHA = new TransformSet("ESP-AES-256-SHA", 0, 0, ENC_AES256, HASH_SHA, true);

    public final static TransformSet ESP_AES256_MD5 = new TransformSet("ESP-AES-256-MD5", 0, 0, ENC_AES256, HASH_MD5, true);

    /**
     * Creates a disabled, tunnel-mode set with every code 0, so its command has no transform
     * keywords until the codes are set.
     */
    public TransformSet(String name) {
        this(name, 0, 0, 0, 0, false);
    }

    public TransformSet(String name, int mode, int ahHash, int espEnc, int espHash, boolean enabled) {
        this.name = name;
        this.mode = mode;
        this.ahHash = ahHash;
        this.espEncryption = espEnc;
        this.espHash = espHash;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAhHash() {
        return ahHash;
    }

    public void setAhHash(int ahHash) {
        this.ahHash = ahHash;
    }

    public int getEspHash() {
        return espHash;
    }

    public void setEspHash(int espHash) {
        this.espHash = espHash;
    }

    public int getEspEncryption() {
        return espEncryption;
    }

    public void setEspEncryption(int espEncryption) {
        this.espEncryption = espEncryption;
    }

    public String toString() {
        return getName();
    }

    /**
     * Ignores the enabled flag; an argument of another type gives false through the caught cast.
     */
    public boolean equals(Object obj) {
        if (obj == this) { return true; }

        TransformSet set = null;
        try {
            set = (TransformSet) obj;
        } catch (ClassCastException cce) {
            return false;
        }

        return this.name.equals(set.name) && this.mode == set.mode && this.ahHash == set.ahHash && this.espHash == set.espHash && this.espEncryption == set.espEncryption;
    }

    public void dump() {
        System.out.println("transform set: " + name);
    }

    /**
     * Clears the whole transform set by name.
     */
    public void collectChanges(Vector changes) {
        this.addNewMessage(changes, new String("clear config crypto ipsec transform-set " + getName()));
    }

    /**
     * Emits only when there is no baseline or equals finds a difference. Example: ESP_AES128_SHA
     * yields "crypto ipsec transform-set ESP-AES-128-SHA esp-aes esp-sha-hmac"; AH hash 0 adds
     * nothing, and ENC_NONE adds no ESP cipher.
     */
    public void diffAgainst(ValidatorBase base, Vector changes) {
        if (null != base && !(base instanceof TransformSet)) { throw new IllegalArgumentException(); }
        if (base == null || !equals(base)) {
            String message = new String("crypto ipsec transform-set " + getName());

            switch (ahHash) {
            case HASH_MD5:
                message += " ah-md5-hmac";
                break;
            case HASH_SHA:
                message += " ah-sha-hmac";
                break;
            }
            switch (espEncryption) {
            case ENC_NONE:
                break;
            default:
                message += " esp-" + encryptionNames[espEncryption];
            }
            switch (espHash) {
            case HASH_MD5:
                message += " esp-md5-hmac";
                break;
            case HASH_SHA:
                message += " esp-sha-hmac";
                break;
            }

            this.addNewMessage(changes, message);

            // Transport mode adds a second command after the creation line; tunnel mode adds none.
            if (getMode() == TRANSPORT_MODE)
                this.addNewMessage(changes, "crypto ipsec transform-set " + getName() + " mode transport");
        }
    }
}
