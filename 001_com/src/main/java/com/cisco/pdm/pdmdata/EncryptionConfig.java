package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.support.DeviceContext;

import java.util.Stack;
import java.util.Vector;

/**
 * Model of the password encryption configuration.
 */
public class EncryptionConfig extends ConfigObject
{
    /**
     * Config commands
     */
    public static final String AES_COMMAND = "password encryption aes";
    public static final String KEY_COMMAND = "key config-key password-encryption";

    /**
     * Command removing the failover key.
     */
    public static final String NO_FAILOVER_KEY_COMMAND = "no failover key";


    public static final String SHOW_COMMAND = "show password encryption";

    public static final String MD5_ALGORITHM = "MD5";
    public static final String SHA1_ALGORITHM = "SHA-1";

    /**
     * Only this flag takes part in equals and hashCode; keys and the pending passphrase never
     * affect equality.
     */
    private boolean aesEnabled;

    // Old and new passphrases; empty string if none.
    private String oldKey = "";
    /**
     * Both keys must stay non-null: hasOldKey, hasNewKey and generateDelta call length() on them.
     */
    private String newKey = "";

    private String pendingPassphrase = null;

    /**
     * Copy constructor
     *
     * @param that
     *            that config object to copy
     */
    public EncryptionConfig(ConfigObject that)
    {
        super(that);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
        // instanceof is false for null, so the null test only makes the rule explicit.
        if ((o == null) || (!(o instanceof EncryptionConfig)))
        {
            return false;
        }
        EncryptionConfig that = (EncryptionConfig) o;

        return ((this.aesEnabled == that.aesEnabled));
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        return this.aesEnabled ? 1 : 0;
    }

    /**
     * @param aesEnabled
     *            flag: enable (true), or disable (false) aes password
     *            encryption
     */
    public void setAesEnabled(boolean aesEnabled)
    {
        // Marks the object modified only on a real change; setting the same value leaves it clean.
        if (aesEnabled != this.aesEnabled)
        {
            this.setModified();
        }
        this.aesEnabled = aesEnabled;
    }

    /**
     * @return flag: enable (true), or disable (false) aes password encryption
     */
    public boolean isAesEnabled()
    {
        return this.aesEnabled;
    }

    /**
     * @return flag :true - failover key configured
     *
     */
    public boolean isFailoverKeyConfigured() {

        // Walks up the owner chain to the nearest DeviceConfig; a detached object reports no
        // failover key.
        ModelObject mo = this;
        while (mo != null && !(mo instanceof DeviceConfig)) {
            mo = mo.getOwner();
        }

        if (mo == null) {
            return false;
        }

        DeviceConfig deviceConfig = (DeviceConfig) mo;

        if (deviceConfig.getRouteConfig().getSecretKey().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param oldKey
     *            the old passphrase
     */
    public void setOldKey(String oldKey)
    {
        // The comparison runs on the current value, so the new value may be anything the callers
        // of length() accept.
        if (!this.oldKey.equals(oldKey))
        {
            this.setModified();
        }
        this.oldKey = oldKey;
    }

    /**
     * @return the old passphrase
     */
    public String getOldKey()
    {
        return this.oldKey;
    }

    /**
     * @return true if the old passphrase has been set
     */
    public boolean hasOldKey()
    {
        return this.oldKey.length() > 0;
    }

    /**
     * @return true if the new passphrase has been set
     */
    public boolean hasNewKey()
    {
        return this.newKey.length() > 0;
    }


    /**
     *
     * @param newKey the new passphrase
     */
    public void setNewKey(String newKey)
    {
        if (!this.newKey.equals(newKey))
        {
            this.setModified();
        }
        this.newKey = newKey;

    }

    /**
     * @return the new passphrase
     */
    public String getNewKey()
    {
        return this.newKey;
    }

    /* Passphrase kept for the UI; not used in command generation.
     */

    /**
     * @param passphrase the passphrase
     */
    public void setPendingPassphrase(String passphrase){
        this.pendingPassphrase = passphrase;
    }

    public String getPendingPassphrase(){
        return this.pendingPassphrase;
    }
    /**
     * Not supported.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> deleteSettings)
    {
        throw new IllegalArgumentException();
    }

    /**
     * @param baseConfig
     *            base to diff with
     * @param deleteSettings
     *            delete settings needed for a delta commit
     * @param updateSettings
     *            update settings needed for a delta commit
     */
    @Override
    public void generateDelta(
        ConfigObject baseConfig,
        Stack<ConfigSetting> deleteSettings,
        Vector<ConfigSetting> updateSettings)
    {
        // Base config for comparison
        EncryptionConfig base = null;
        // A null base passes this check; the deltas below then treat the base as having nothing set.
        if ((baseConfig == null) || (baseConfig instanceof EncryptionConfig))
        {
            base = (EncryptionConfig) baseConfig;
        }
        else
        {
            throw new IllegalArgumentException();
        }

        // Response filter for the commands below. Its class (OwnerErrorFilter) stands nowhere:
        // until written the lines filter as DEFAULT.
        this.setResponseParser(ResponseParser.DEFAULT);

        // Generate delta AES key command.
        if (this.newKey.length() == 0)
        {
            // AES key being removed.
            if (this.oldKey.length() != 0)
            {
                // Removal needs the old key text, so it goes on the delete stack together with it.
                this.appendLine(deleteSettings, "no " + EncryptionConfig.KEY_COMMAND
                    + " \"" + this.oldKey + "\"");
            }
        }
        else
        {
            // AES key being set.
            if (this.oldKey.length() == 0)
            {
                // No old key: set the new key only.
                this.appendLine(updateSettings, EncryptionConfig.KEY_COMMAND
                    + " \"" + this.newKey + "\"");
            }
            else
            {
                // Changing an existing key sends the new key first, then the old key, both quoted.
                this.appendLine(updateSettings, EncryptionConfig.KEY_COMMAND
                    + " \"" + this.newKey + "\" \"" + this.oldKey + "\"");
            }
        }

        // Generate delta for the AES encryption flag.
        this.addFlagDeltaStacked(
            updateSettings,
            deleteSettings,
            (base != null) && base.isAesEnabled(),
            this.isAesEnabled(),
            EncryptionConfig.AES_COMMAND);

        // The filter covers only the key and AES commands; the failover key removal uses the
        // default parser.
        this.setDefaultResponseParser();

        // Emits the failover key removal only when the base had a key and this config no longer
        // has one.
        if ((base != null) && base.isFailoverKeyConfigured() && !this.isFailoverKeyConfigured()) {
            deleteSettings.addElement(new ConfigSetting(EncryptionConfig.NO_FAILOVER_KEY_COMMAND, ResponseParser.DEFAULT, null));
        }

    }

    /**
     * @param baseConfig
     *            base to diff with
     * @param updateSettings
     *            update settings needed for a delta commit
     */
    @Override
    public void generateDelta(ConfigObject baseConfig, Vector<ConfigSetting> updateSettings)
    {
        Stack<ConfigSetting> deleteSettings = new Stack<ConfigSetting>();
        this.generateDelta(baseConfig, deleteSettings, updateSettings);
        // Deletes are appended after all updates, in their index order, so key removal and flag
        // clearing run last.
        updateSettings.addAll(deleteSettings);
    }

    /**
     * @param length the string to verify
     * @return true if value length is valid
     */
    static public boolean isValidKeyLength(int length)
    {
        // 0 means "no key" and is accepted; otherwise 8..128 inclusive, e.g. 7 and 129 fail, 8 and
        // 128 pass.
        return (length == 0)
            || ((EncryptionConfig.MIN_KEY_LENGTH <= length && length <= EncryptionConfig.MAX_KEY_LENGTH));
    }

    /**
     * @param chars value to verify
     * @return null if value does not contain an invalid char, else error
     *         description for first offending char found.
     */
    static public String describeCharError(char[] chars)
    {
        // Checks the specific characters first, so they get a named error before the general 8-bit
        // test.
        for (char c : chars)
        {
            switch (c)
            {
            case 0:
                return "null";
            case '"':
                return "double quote";
            case 8:
                return "backspace";
            }
        }

        // Tests for uncodable character values
        for (int i = 0; i < chars.length; i++)
        {
            // A surrogate pair yields a supplementary code point, which is above 0xff and
            // therefore rejected.
            int cp = Character.codePointAt(chars, i);
            if ((cp & ~0xff) != 0)
            {
                return "uncodable, more than 8-bit";
            }
        }
        return null;
    }

    /**
     * @param chars passphrase/key to verify
     * @return null if it does not contain control or 8th-bit-on characters,
     *         else a short error description of first such offending char found.
     */
    static public String describeNonAsciiError(char[] chars)
    {
        // Tests for 8th-bit-on or control characters.
        for (int i = 0; i < chars.length; i++)
        {
            int code = Character.codePointAt(chars, i);
            // Accepts code points 32 through 127 inclusive; anything below space counts as
            // control.
            if (code < SPACE_CODE_POINT)
            {
                return "control";
            }
            else if (code > 127)
            {
                return "8th-bit-on, non-ASCII";
            }
        }
        return null;
    }

    /**
     * Minimum key length.
     */
    static public final int MIN_KEY_LENGTH = 8;

    /**
     * Maximum key length.
     */
    static public final int MAX_KEY_LENGTH = 128;

    /**
     * Code point of ' ', i.e. 32.
     */
    static final public int SPACE_CODE_POINT = Character.codePointAt(" ", 0);

    /**
     * Supported encryption method.
     */
    static public final int ENCRYPTION_TYPE_MIN = 8;
    static public final int ENCRYPTION_TYPE_MAX = 8;

    static final public char[] DIGITS_1_TO_8 = new char[]{'1','2','3','4','5','6','7','8'};
    static final public char[] LETTERS_A_TO_H = new char[]{'a','b','c','d','e','f','g','h'};


    /**
     * Returns the hex digest of the passphrase: SHA-1 over its MD5 hash,
     * with the bytes of each 4-byte group reversed.
     * @param passphrase to hash
     * @return String for the digest
     */
    static public String hashPassphrase(char [] passphrase){

        // An empty passphrase hashes to "", the same value returned when a digest algorithm is
        // missing.
        if (passphrase.length == 0)
        {
            return "";
        }

        java.security.MessageDigest md5;
        java.security.MessageDigest sha1;
        byte [] sha1Bytes;

        try
        {
            md5 = java.security.MessageDigest.getInstance(EncryptionConfig.MD5_ALGORITHM);
        }
        catch( java.security.NoSuchAlgorithmException e )
        {
            System.err.println("Error: MD5 not supported.");
            return "";
        }


        for( int i = 0; i < passphrase.length; i++ )
        {
            // Each char is cut to its low 8 bits; describeCharError rejects chars that would lose
            // bits here.
            md5.update( (byte)passphrase[i] );
        }

        byte[] md5Bytes = md5.digest();

        try
        {
            sha1 = java.security.MessageDigest.getInstance(EncryptionConfig.SHA1_ALGORITHM);
        }
        catch( java.security.NoSuchAlgorithmException e )
        {
            System.err.println("Error: SHA-1 not supported.");
            return "";
        }

        // The SHA-1 input is the 16-byte MD5 digest, and the result is 20 bytes, i.e. 5 groups of
        // 4.
        sha1Bytes = sha1.digest(md5Bytes);

        // Reverse the byte order within each 4-byte group.
        for (int i = 3; i < sha1Bytes.length; i+=4) {
            // Swaps the outer pair and then the inner pair, e.g. bytes 01 02 03 04 become 04 03 02
            // 01.
            byte temp = sha1Bytes[i-3];
            sha1Bytes[i-3] = sha1Bytes[i];
            sha1Bytes[i] = temp;

            temp = sha1Bytes[i-2];
            sha1Bytes[i-2] = sha1Bytes[i-1];
            sha1Bytes[i-1] = temp;
        }

        if (DeviceContext.isDebug())
        {
            System.out.print("SHA-1 Passphrase hash:");
        }
        // The 20 bytes give 40 lowercase hex characters.
        StringBuffer sb = new StringBuffer(2 * sha1Bytes.length);
        for (byte b : sha1Bytes) {
            if (DeviceContext.isDebug())
            {
                System.out.printf(" %02x", b);
            }
            // Convert each nibble to a lowercase hex digit.
            int di = ( b >> 4 ) & 0xf;
            sb.append( (char) (di > 9 ? 'a' + di - 10 : '0' + di) );

            di = b & 0xf;
            sb.append( (char) (di > 9 ? 'a' + di - 10 : '0' + di) );
        }

        String result = sb.toString();
        if (DeviceContext.isDebug())
        {
            System.out.print(" bytes=");
            System.out.println(result);
        }
        return result;
    }

    /**
     * Returns whether two passphrase hashes match, ignoring case and the
     * order of the character pairs within each 8-character word.
     * @param newPassphrase1 the original passphrase; may be null
     * @param newPassphrase2 the second passphrase; may be null
     * @return whether the two passphrase strings should be treated as a
     *         result of setting same passphrase.
     */
    static public boolean isSamePassphrase(String newPassphrase1, String newPassphrase2)
    {
        // Null-safe.
        if ((newPassphrase1 == null)
                || (newPassphrase2 == null)
                || ((newPassphrase1.length() != newPassphrase2.length())))
        {
            return false;
        }

        // Matches hashes that differ only in letter case.
        if (newPassphrase1.equalsIgnoreCase(newPassphrase2))
        {
            return true;
        }

        // Compare 8-character words with their character pairs in reverse order.
        for (int i = 0; i < newPassphrase1.length(); i+=8)
        {
            // A length that is not a multiple of 8 fails here unless equalsIgnoreCase already
            // matched.
            if (!(i + 7 < newPassphrase1.length())) {
                return false;
            }

            if ((Character.toLowerCase(newPassphrase1.charAt(i)) != Character.toLowerCase(newPassphrase2.charAt(i+6)))
                    || (Character.toLowerCase(newPassphrase1.charAt(i+1)) != Character.toLowerCase(newPassphrase2.charAt(i+7)))
                    || (Character.toLowerCase(newPassphrase1.charAt(i+2)) != Character.toLowerCase(newPassphrase2.charAt(i+4)))
                    || (Character.toLowerCase(newPassphrase1.charAt(i+3)) != Character.toLowerCase(newPassphrase2.charAt(i+5)))

                    || (Character.toLowerCase(newPassphrase1.charAt(i+4)) != Character.toLowerCase(newPassphrase2.charAt(i+2)))
                    || (Character.toLowerCase(newPassphrase1.charAt(i+5)) != Character.toLowerCase(newPassphrase2.charAt(i+3)))
                    || (Character.toLowerCase(newPassphrase1.charAt(i+6)) != Character.toLowerCase(newPassphrase2.charAt(i)))
                    || (Character.toLowerCase(newPassphrase1.charAt(i+7)) != Character.toLowerCase(newPassphrase2.charAt(i+1))))
            {
                return false;
            }
        }

        return true;
    }


    /**
     * Take string (from encrypt password CLI command) and return 0 if invalid,
     * else the encryption type given by its leading digit.
     *
     * @param passphrase to validate and parse for type
     * @return the supported type (8), 0 for invalid.
     */
    static public int parseEncryptionType(String passphrase){

        // Needs at least a digit, a whitespace and two more characters, e.g. "8 ab".
        if(passphrase.length() < 4){
            return 0;
        }

        // type digit must be the first char, followed by whitespace
        char typeDigit = passphrase.charAt(0);

        if((!Character.isDigit(typeDigit)) ||(!Character.isWhitespace(passphrase.charAt(1)))){
            return 0;
        }

        int type = Character.digit(typeDigit,10);

        // only the supported type range is accepted
        if((type < EncryptionConfig.ENCRYPTION_TYPE_MIN) ||
                (type > EncryptionConfig.ENCRYPTION_TYPE_MAX)){

            return 0;
        }

        return type;
    }

    // The passphrase names the editors use for the key members above; the hash read from the
    // device is a plain field (null until read: undetermined).
    private String passphraseHash = null;
    public boolean isEncryptionEnabled() { return isAesEnabled(); }
    public void setEncryptionEnabled(boolean enabled) { setAesEnabled(enabled); }
    public boolean hasOldPassphrase() { return hasOldKey(); }
    public boolean hasNewPassphrase() { return hasNewKey(); }
    public String getOldPassphrase() { return getOldKey(); }
    public String getNewPassphrase() { return getNewKey(); }
    public void setOldPassphrase(String passphrase) { setOldKey(passphrase); }
    public void setNewPassphrase(String passphrase) { setNewKey(passphrase); }
    public String getPassphraseHash() { return passphraseHash; }
    public void setPassphraseHash(String passphraseHash) { this.passphraseHash = passphraseHash; }
    /** The master passphrase hash from "show password encryption" (AsdmDeviceUtils.updatePasswordEncryption). */
    public void setMasterPasswordHash(String hash) { setPassphraseHash(hash); }
    /** null: not determined yet; "": no master passphrase; else its hash. */
    public String getMasterPassphrase() { return getPassphraseHash(); }
    /** Passwords are stored encrypted ("password encryption aes"). */
    public boolean isEncrypted() { return isAesEnabled(); }
    /**
     * Whether the master passphrase need not be looked at again; nothing records such a check,
     * so FailoverData's validation always looks at (and if unknown reads) the hash.
     */
    public boolean isPassphraseChecked() { return false; }
    /** A master passphrase change is pending, which would go to the device as plain text (ui FailoverPanel2). */
    public boolean isPlainPassphrase() { return hasNewKey(); }
}
