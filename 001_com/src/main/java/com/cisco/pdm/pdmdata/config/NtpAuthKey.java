package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * One NTP authentication key, identified by its key number string. The key command is built from
 * the number, the encryption type and the value, while the trusted flag is a separate command.
 */
public class NtpAuthKey extends ConfigObject {

    /**
     * Constructor for <code>NtpAuthKey</code> to work with Jackson mapper.
     */
    @JsonCreator
    public NtpAuthKey(@JsonProperty("number") String number,
                      @JsonProperty("value") String value,
                      @JsonProperty("isTrusted") boolean isTrusted) {
        // The JSON path neither trims nor null-checks, and encryptionType keeps its default of 0.
        this.number = number;
        this.value = value;
        this.trusted = isTrusted;
    }

    /**
     * Construct a <code>NtpAuthKey</code> with the specified key.  Throw
     * <code>IllegalArgumentException</code> if the key number is null.
     *
     * @param number key number value
     * @param value  key
     * @param encryptionType encrypted key type
     * @param trusted   trusted flag
     */
    public NtpAuthKey(String number, String value, int  encryptionType, boolean trusted) {

        if (number == null) {
            throw new IllegalArgumentException();
        }
        // The number is trimmed. A null value is kept as null; any other value is trimmed.
        this.number = number.trim();
        if (value != null) {
            this.value = value.trim();
        }
        this.encryptionType = encryptionType;
        this.trusted = trusted;
    }

    /**
     * Return <code>NtpAuthKey</code>'s objectKey (key number).
     *
     * @return key number
     */
    @Override
    public String getObjectKey() {
        // The key number serves as the key, trimmed only when built through the four-argument
        // constructor.
        return number;
    }

    /**
     * Return authkey number.
     * @return authentication key number
     */
    public String getNumber() {
        return number;
    }

    /**
     * Return authkey value.
     * @return authentication key value
     */
    public String getValue() {
        return value;
    }

    /**
     * Set authkey value.
     * @param value new value for the authentication key
     */
    public void setValue(String value) {
        // null is handled on its own so that equals is never called on it. Setting null over null
        // marks nothing modified.
        if (value == null) {
            if (this.value != null) {
                this.value = value;
                setModified();
            }
        } else if (!value.equals(this.value)) {
            this.value = value;
            setModified();
        }
    }

    /**
     * Return the encyption type used in firewall configuration
     */
    public int getEncryptionType() {
        return encryptionType;
    }

    /**
     * Set the encryption type
     */
    public void setEncryptionType(int encryptionType) {
        if (this.encryptionType != encryptionType) {
            this.encryptionType = encryptionType;
            setModified();
        }
    }

    /**
     * Sets the trusted attribute on this key number.
     * @param trusted new value for the trusted attribute
     */
    public void setTrusted(boolean trusted) {
        if (this.trusted != trusted) {
            this.trusted = trusted;
            setModified();
        }
    }

    /**
     * Return state of the trusted attribute.
     * @return if the key is trusted
     */
    public boolean isTrusted() {
        return this.trusted;
    }

    /**
     * Check if a given key number is valid.
     * @param number authentication key number
     */
    public static boolean isValidNumber(String number) {
        try {
            // Parses a decimal string. Null, non-numeric or overflowing input throws and gives
            // false. The valid range is 1 to 4294967295: "0" and "4294967296" are both rejected. A
            // long is needed because the maximum is beyond int.
            Long num = new Long(number);
            if (num < MIN_KEY_NUMBER || num > MAX_KEY_NUMBER) {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Compares the specified object with this <code>NtpAuthKey</code> for equality and
     * returns <code>true</code> if equal.
     *
     * @param obj <code>Object</code> to compare this <code>NtpAuthKey</code> to
     * @return    <code>true</code> if the specified <code>Object</code> equals
     *            this one, <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        // The catch turns a NullPointerException from a null number or value into false.
        try {
            if (!(obj instanceof NtpAuthKey)) {
                return false;
            }
            NtpAuthKey akey = (NtpAuthKey) obj;
            return number.equals(akey.number) &&
                value.equals(akey.value) && 
                encryptionType == akey.encryptionType && 
                trusted == akey.trusted;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Overrides the default Object implementation.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    private String buildAuthenticationKeyCommand() {
        StringBuffer newAuthKey = new StringBuffer();
        // A blank value gives an empty string, and callers check for that before emitting.
        // Example: number 5, type 7 and value "abc" give "ntp authentication-key 5 md5 7 abc".
        // With type 0 the type is left out.
        if (value == null || value.trim().length() <= 0)
            return "";
        newAuthKey.append("ntp authentication-key ").append(number).append(" md5 ");
        if (encryptionType > 0) {
            newAuthKey.append(encryptionType).append(" ");
        }
        newAuthKey.append(value);
        return newAuthKey.toString();
    }

    /**
     * Generate the delete command associated with this <code>NtpAuthKey</code>
     * and append it to the specified command <code>Vector</code>.
     *
     * @param commands <code>Vector</code> of <code>ConfigSettings</code> to which
     *                 the generated command should be appended
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
        // The delete is the full key command with "no " in front; a blank key has none.
        String authKeyCmd = buildAuthenticationKeyCommand();
        if (!authKeyCmd.isEmpty())
            appendLine(commands, "no " + authKeyCmd);
    }

    /**
     * Generate the delta between two <code>NtpAuthKeys</code>.  Compare
     * the specified <code>ConfigObject</code>, <code>no</code>, to this
     * <code>ConfigObject</code>, compute the commands required to transform
     * the firewall configuration from that described by <code>no</code>
     * to that described by this <code>ConfigObject</code> and append
     * them to the specified <code>Vector</code>.
     *
     * @param no       the <code>ConfigObject</code> representing
     *                 the <i>old</i> configuration. <code>null</code>
     *                 if <i>no</i> corresponding <code>ConfigObject</code>
     *                 existed.
     * @param commands the <code>Vector</code> to which to append
     *                 the <code>ConfigSetting</code>s representing
     *                 the commands required to transform the firewall's
     *                 configuration from the old configuration to the new.
     */
    @Override
    public void generateDelta(ConfigObject no, Vector<ConfigSetting> commands) {

        if (no != null) {
            if (no instanceof NtpAuthKey == false) {
                throw new IllegalArgumentException();
            }
        }
        // A null old key means the key is new. The key line is emitted only when the value is
        // non-blank, and then the trusted-key line only if the key is trusted.
        NtpAuthKey oldkey = (NtpAuthKey)no;
        if (oldkey == null) {
            String authKeyCmd = buildAuthenticationKeyCommand();
            if (!authKeyCmd.isEmpty())
                appendLine(commands, authKeyCmd);
            if (trusted)
                addLine(commands, "ntp trusted-key " + number);
        } else if (!this.equals(oldkey)) {
            // The key command is re-sent only when the number, the encryption type or the value
            // changed. A change to trusted alone only toggles the trusted-key line. The key line
            // always comes before the trust line.
            if (!number.equals(oldkey.number)
                || encryptionType != oldkey.encryptionType
                || (value == null ? oldkey.value != null : !value.equals(oldkey.value))) {
                    String authKeyCmd = buildAuthenticationKeyCommand();
                    if (!authKeyCmd.isEmpty())
                            appendLine(commands, authKeyCmd);
            }
            addFlagDelta(commands,
                    oldkey.trusted,
                    this.trusted,
                    "ntp trusted-key " + number);
        }
    }

    public static long MAX_KEY_NUMBER = 4294967295L;
    public static long MIN_KEY_NUMBER = 1L;

    /**
     * Key number
     */
    @JsonProperty(value = "number", required = true)
    private String number;
    /**
     * Key value
     */
    @JsonProperty(value = "value", required = true)
    private String value;
    /**
     * Encryption type of the key value.
     */
    private int encryptionType = 0;
    /**
     * Boolean indicating whether or not to trust this key.
     */
    @JsonProperty("isTrusted")
    private boolean trusted;
}
