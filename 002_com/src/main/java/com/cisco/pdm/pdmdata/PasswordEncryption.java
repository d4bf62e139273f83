package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Stack;
import java.util.Vector;

/**
 * Data model for the password encryption aes global setting of the firewall.
 */
public class PasswordEncryption extends ConfigObject {

    /**
     * Minimum and maximum number of characters allowed in the config-key password, inclusive.
     */
    public static final int MIN_KEY_LENGTH = 8;
    public static final int MAX_KEY_LENGTH = 128;

    public final static int KEY_BLOCK_SIZE = 8;

    /**
     * Numeric code for the supported key encryption type.
     */
    public final static int KEY_TYPE_DIGIT = 8;

    /**
     * Commands related to this model.
     */
    public static final String AES_COMMAND = "password encryption aes";
    public static final String KEY_CONFIG_COMMAND = "key config-key password-encryption";
    public static final String NO_FAILOVER_KEY_COMMAND = "no failover key";
    public static final String SHOW_ENCRYPTION_COMMAND = "show password encryption";

    /**
     * Digest algorithms used to hash the passphrase.
     */
    public static final String MD5_ALGORITHM = "MD5";
    public static final String SHA1_ALGORITHM = "SHA-1";

    /**
     * Unicode character space, 32, for use in parsing char-as-int.
     */
    public static final int SPACE_CODE_POINT = " ".codePointAt(0);

    /**
     * Whether this configuration should run the password-encryption.
     */
    private boolean encrypted;

    /**
     * The previous key string.
     */
    private String previousKey = "";

    /**
     * The new key string.
     */
    private String key = "";

    /**
     * Passphrase kept for the client; it is not used in the generated commands.
     */
    private String passphrase = null;

    public PasswordEncryption(ConfigObject p) {
        super(p);
    }

    /**
     * Only the encrypted flag takes part in equality. Keys and passphrase are ignored, and
     * hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof PasswordEncryption) {
            PasswordEncryption pe = (PasswordEncryption)o;
            return encrypted == pe.encrypted;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (encrypted ? 1 : 0);
    }

    public void setEncrypted(boolean e) {
        if (e != encrypted) {
            setModified();
        }
        encrypted = e;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Finds out if the owning configuration node has a failover key defined.
     * 
     * @return True if a failover key is configured.
     */
    public boolean hasFailoverKey() {
        // Find a node and get the command set.
        ModelObject owner = this;
        // This walks up the owners to the nearest DeviceConfig. With no such node there is no
        // failover key.
        while (owner != null && !(owner instanceof DeviceConfig)) {
            owner = owner.getOwner();
        }
        if (owner == null)
            return false;
        return ((DeviceConfig) owner).getCommandSet().getSecretKey().length() > 0;
    }

    public void setPreviousKey(String k) {
        if (!previousKey.equals(k)) {
            setModified();
        }
        previousKey = k;
    }

    public String getPreviousKey() {
        return previousKey;
    }

    public boolean hasPreviousKey() {
        return previousKey.length() > 0;
    }

    public boolean hasKey() {
        return key.length() > 0;
    }

    public void setKey(String nkey) {
        if (!key.equals(nkey)) {
            setModified();
        }
        key = nkey;
    }

    public String getKey() {
        return key;
    }

    public void setPassphrase(String pass) {
        passphrase = pass;
    }

    public String getPassphrase() {
        return passphrase;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
        // Deleting this setting always throws.
        throw new IllegalArgumentException();
    }

    @Override
    public void generateDelta(ConfigObject ogw, Stack<ConfigSetting> delStack, Vector<ConfigSetting> addCmds)  {
        if (ogw != null && !(ogw instanceof PasswordEncryption)) {
            throw new IllegalArgumentException();
        }
        PasswordEncryption other = (PasswordEncryption) ogw;

        // The key and aes commands are answered through OwnerNotifyingResolver until
        // setDefaultResponseParser below.
        setResponseParser(new OwnerNotifyingResolver(this));

        // Compare keys and update keys.
        if (key.length() == 0) {
            // A cleared key removes the previous one through the rollback stack. When neither key
            // is set, nothing is emitted.
            if (previousKey.length() != 0) {
                addLine(delStack, "no " + KEY_CONFIG_COMMAND + " \"" + previousKey + "\"");
            }
        } else if (previousKey.length() == 0) {
            // Setting the first key sends only the new key.
            addLine(addCmds, KEY_CONFIG_COMMAND + " \"" + key + "\"");
        } else {
            // Changing a key sends the new key followed by the old one, e.g. key config-key
            // password-encryption "newkey12" "oldkey12".
            addLine(addCmds, KEY_CONFIG_COMMAND + " \"" + key + "\" \"" + previousKey + "\"");
        }

        // Compare and generate the encryption/decryption commands.
        addFlagDeltaStacked(addCmds, delStack, other != null && other.isEncrypted(), isEncrypted(), AES_COMMAND);

        // Restore the default response parser.
        setDefaultResponseParser();
        // "no failover key" is queued only when the other model had a failover key and this one
        // does not.
        if (other != null && other.hasFailoverKey() && !hasFailoverKey()) {
            delStack.addElement(new ConfigSetting(NO_FAILOVER_KEY_COMMAND, ResponseParser.NONE, null));
        }
    }

    @Override
    public void generateDelta(ConfigObject o, Vector<ConfigSetting> cmds) {
        Stack<ConfigSetting> rollbackStack = new Stack<ConfigSetting>();
        generateDelta(o, rollbackStack, cmds);
        // The stack's deletions are appended in the order they were pushed, not in pop order,
        // after the additions.
        cmds.addAll(rollbackStack);
    }

    public static boolean isValidKeyLength(int len) {
        // 0 means no key. Otherwise the length must be 8 to 128 inclusive; && binds tighter than
        // ||.
        return len == 0 || MIN_KEY_LENGTH <= len && len <= MAX_KEY_LENGTH;
    }

    /**
     * Looks for characters known to be unsupported.
     * 
     * @return An category for an unsupported char or null if nothing is wrong.
     */
    public static String findUnsupportedChar(char[] chars) {
        // The named characters are checked first, so their categories take precedence over the
        // 8-bit check.
        for (char c : chars) {
            switch (c) {
            case '\b':
                return "backspace";
            case '\0':
                return "null";
            case '"':
                return "double quote";
            }
        }

        // Reject characters that do not fit in 8 bits.
        final int MASK = (~0 << 8); 
        for (int i = 0; i < chars.length; i++) { 
            // The mask is 0xFFFFFF00, so any code point above 255 is rejected, including
            // supplementary ones formed from surrogate pairs.
            final int ci = Character.codePointAt(chars, i); 
            if ((ci & MASK) != 0) { 
                return "uncodable, more than 8-bit"; 
            }
        }
        return null;
    }

    /**
     * Finds a control or non-ASCII character.
     * 
     * @return The invalid character type or null if nothing was found to be wrong.
     */
    public static String findNonAsciiChar(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int ci = Character.codePointAt(chars, i);
            // Code points below 32 count as control characters. 127 passes, since only values
            // above 127 are flagged.
            if (ci < SPACE_CODE_POINT) {
                return "control";
            }
            if (ci > 127) {
                return "8th-bit-on, non-ASCII";
            }
        }
        return null;
    }

    public static final char[] DIGITS = new char[] {'1', '2', '3', '4', '5', '6', '7', '8'};
    public static final char[] HEX_LETTERS = new char[] {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h'};

    /**
     * Hashes the passphrase.
     * 
     * Procedure:
     *   1. Convert each character in passphrase to an 8-bit integer.
     *   2. Hash using MD5.
     *   3. Hash using SHA-1.
     *   4. Reverse the byte order within each group of 4 bytes.
     *   5. Format each byte as two lower-case hex digits.
     * 
     * return The hashed password or "" if the passphrase is empty or a digest algorithm
     *        is not available.
     */
    public static String hashPassphrase(char[] passwordChars) {
        // An empty passphrase returns "", the same result as a missing digest algorithm.
        if (passwordChars.length == 0) {
            return "";
        }

        // Hash with MD5.
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance(MD5_ALGORITHM);
        } catch (NoSuchAlgorithmException nsae) {
            System.err.println("Error: " + MD5_ALGORITHM + " not supported.");
            return "";
        }

        // Update with all the chars converted to 8-bit chars.
        for (int i = 0; i < passwordChars.length; i++) {
            md5.update((byte) passwordChars[i]);
        }
        byte[] md5Bytes = md5.digest();

        // Hash again with SHA1.
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance(SHA1_ALGORITHM);
        } catch (NoSuchAlgorithmException nsae) {
            System.err.println("Error: " + SHA1_ALGORITHM + " not supported.");
            return "";
        }
        // SHA-1 yields 20 bytes, which is exactly five groups of 4 for the swap loop below.
        byte[] shaBytes = sha1.digest(md5Bytes);

        /*
         * Reverse the byte order within each group of 4 bytes:
         *   4f.70.e9.6d.ee.ed.c0.89
         *   to
         *   6d.e9.70.4f.89.c0.ed.ee
         */
        for (int i = 3; i < shaBytes.length; i += 4) {
            // i is the last index of each group. Positions 0 and 3 are swapped, then 1 and 2.
            byte b = shaBytes[i-3];
            shaBytes[i-3] = shaBytes[i];
            shaBytes[i] = b;
            b = shaBytes[i-2];
            shaBytes[i-2] = shaBytes[i-1];
            shaBytes[i-1] = b;
        }

        if (Log.isDebug()) {
            System.out.print("SHA-1 Passphrase hash:");
        }
        // Two hex digits per byte, so 20 bytes give 40 characters.
        StringBuffer phb = new StringBuffer(2 * shaBytes.length);
        for (byte b : shaBytes) {
            // The & 0xF undoes sign extension. (byte)0xE9 >> 4 is -2, and masking gives 14, which
            // prints as 'e'.
            int di = (b >> 4) & 0xF;
            phb.append((char) (di > 9 ? (di + 'a'-10) : (di + '0')));
            di = b & 0xF;
            phb.append((char) (di > 9 ? (di + 'a'-10) : (di + '0')));
        }
        String passwordHashString = phb.toString();
        if (Log.isDebug()) {
            System.out.print(" bytes=");
            System.out.println(shaBytes.length);
        }
        return passwordHashString;
    }


    /**
     * Examines two strings for the permuted mapping of characters within each block of 8.
     * <pre> 1<->7
     * 2<->8
     * 3<->5
     * 4<->6</pre>
     * Note that j.l.Character.toLowerCase() properly handles A-F or similar characters.
     * 
     * @param current The current key.
     * @param reported The reported key.
     * @return True if the keys match or if the permuted key reported by the firewall matches the current,
     *     user specified key.
     */
    public static boolean isPermutedMatch(String current, String reported) {
        // Null or unequal lengths never match.
        if (current == null || reported == null || reported.length() != current.length() ) {
            return false;
        }
        
        // A plain case-insensitive match needs no permutation.
        if (current.equalsIgnoreCase(reported)) {
            return true; // String equal.
        }
        
        // Does the reported key match by flipping the bytes.
        for (int i = 0; i < current.length(); i += 8) {
            // Each 8-character block must equal the reported block with its 2-character pairs in
            // reverse order, e.g. "4f70e96d" matches "6de9704f". A trailing partial block fails.
            if (i + 7 >= current.length()
                    || Character.toLowerCase(current.charAt(i)) != Character.toLowerCase(reported.charAt(i + 6))
                    || Character.toLowerCase(current.charAt(i + 1)) != Character.toLowerCase(reported.charAt(i + 7))
                    || Character.toLowerCase(current.charAt(i + 2)) != Character.toLowerCase(reported.charAt(i + 4))
                    || Character.toLowerCase(current.charAt(i + 3)) != Character.toLowerCase(reported.charAt(i + 5))
                    || Character.toLowerCase(current.charAt(i + 4)) != Character.toLowerCase(reported.charAt(i + 2))
                    || Character.toLowerCase(current.charAt(i + 5)) != Character.toLowerCase(reported.charAt(i + 3))
                    || Character.toLowerCase(current.charAt(i + 6)) != Character.toLowerCase(reported.charAt(i))
                    || Character.toLowerCase(current.charAt(i + 7)) != Character.toLowerCase(reported.charAt(i + 1)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Figures out the encryption type used for the encrypted password from its leading digit.
     *
     * @param encrypted The encrypted text string.
     * @return The supported type, 8, or 0 if the type is not recognized.
     */
    public static int parseKeyTypeDigit(String encrypted) {
        // At least 4 characters are required, starting with a digit and then whitespace. Only type
        // 8 is returned: "8 xyz" gives 8, and "7 xyz" gives 0.
        if (encrypted.length() >= 4
                // <type-number-digit> <whitespace>
                && Character.isDigit(encrypted.charAt(0))
                && Character.isWhitespace(encrypted.charAt(1)))
        {
            int type = Character.digit(encrypted.charAt(0), 10);
            return KEY_TYPE_DIGIT <= type && type <= KEY_TYPE_DIGIT ? type : 0;
        }
        return 0;
    }
}
