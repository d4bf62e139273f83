package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * An MD5 key used to authenticate OSPF traffic.  An MD5 key is identified by a key value and a
 * sequence number.  There is a maximum key length and therefore length checks can be performed.
 */
public abstract class Md5Key extends ConfigObject {

//=====================================================================
//           Variables
//=====================================================================
    /** The name of the interface that the MD5 key is used on. */
    protected String interfaceName = "";

    /** The sequence number of the MD5 key. */
    protected int sequenceNumber = -1;

    /** The value of the MD5 key. */
    protected String keyValue = "";

    /** The character length of the MD5 key. */
    private int keyLength = 0;

//=====================================================================
//           Constants
//=====================================================================
    /** The minimum sequence number for an MD5 key. */
    public final static int MIN_SEQUENCE = 1;

    /** The maximum sequence number for an MD5 key. */
    public final static int MAX_SEQUENCE = 255;

    /** The maximum number of characters long that the MD5 key value can be. */
    public final static int MAX_KEY_LENGTH = 16;

//=====================================================================
//           Constructors
//=====================================================================
    /**
     * Construct an MD5 key.
     * @param interfaceName the name of the interface that the key is used on
     * @param sequenceNumber the sequence number of the MD5 key
     * @param keyValue the value of the MD5 key
     */
    public Md5Key(String interfaceName, int sequenceNumber, String keyValue) {
        // Both names are trimmed before use. A null interface name or key value throws
        // NullPointerException here.
        this.interfaceName = interfaceName.trim();
        this.sequenceNumber = sequenceNumber;
        this.keyValue = keyValue.trim();
        // keyLength is computed once, from the trimmed value. Nothing in this class updates it
        // afterwards, even though keyValue is protected.
        this.keyLength = EncryptionConfig.parseEncryptionType(this.keyValue);
    }

//=====================================================================
//           External interface
//=====================================================================
    /**
     * Get the name of the interface that the key is used on.
     * @return the name of the interface that the key is used on
     */
    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Get the value of this MD5 key.
     * @return the value of this MD5 key
     */
    public String getKeyValue() {
        return keyValue;
    }

    /**
     * Get the character length of this MD5 key.
     * @return the character length of this MD5 key
     */
    public int getKeyLength() {
        return keyLength;
    }

    /**
     * Get the sequence number of this MD5 key.
     * @return the sequence number of this MD5 key
     */
    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Validate the length of the key. If that length is greater than MAX_KEY_LENGTH then the
     * error message indicates that the key is too long.
     * @param key the key that is currently input
     * @return a error if the key is empty or too long
     */
    public static int validateKeyLength(String key) {
        // The key is trimmed first, so "  abc  " is checked as "abc" (length 3). An empty or
        // all-blank key returns validateNotEmpty's code before the length is checked.
        key = key.trim();
        int errMsg = validateNotEmpty(key);
        if (errMsg != 0) {
            return errMsg;
        }
        int errorCode;
        // A length of 16 (MAX_KEY_LENGTH) passes; 17 returns 1001.
        if (key.length() <= Md5Key.MAX_KEY_LENGTH) {
            errorCode = 0;
        }
        else {
            errorCode = 1001;
        }
        return errorCode;
    }

    /**
     * Validate the sequence number. The range is Md5Key.MIN_SEQUENCE to Md5Key.MAX_SEQUENCE.
     * @param key the sequence number that is currently input
     * @return a error if the sequence number is out of range
     */
    public static int validateSequenceNumber(String key) {
        // The bounds are MIN_SEQUENCE 1 and MAX_SEQUENCE 255, passed to validateMinMaxValue.
        return validateMinMaxValue(key, Md5Key.MIN_SEQUENCE, Md5Key.MAX_SEQUENCE);
    }

//=====================================================================
//           ConfigElement overrides
//=====================================================================
    /**
     * Generate a string summarizing this MD5 key.
     * @return a string summarizing this MD5 key
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer ("OSPF MD5 key with seq# ");

        buffer.append(sequenceNumber + " and key " + keyValue);

        // In the case of a VirtualLinkMd5Key, interfaceName will actually contain a VL designator.
        // It does not necessarily have anything to do with an interface.
        buffer.append(" on interface ");
        buffer.append(interfaceName);
        return buffer.toString();
    }

    /**
     * Get a string which will uniquely identify this element relative to other ConfigElements.
     * This combines the interface name and sequence number.
     * @return a string which will uniquely identify this element relative to other ConfigElements
     */
    public String getObjectKey() {
        // Only the interface name and the sequence number form the key. Two keys with the same
        // sequence on the same interface but different values share one object key, and equals
        // still tells them apart.
        return encodeString(interfaceName) + encodeInt(sequenceNumber);
    }

    /**
     * Indicate if two MD5 keys are equal - this is the case if the interface name,
     * sequence, and key value match.
     * @param o the object to compare against
     * @return true if the objects are equal, false otherwise
     */
    public boolean equals(Object o) {
        // Unlike the object key, equality also includes the key value. A changed value under the
        // same sequence therefore counts as a change.
        if (!(o instanceof Md5Key)) {
            return false;
        }

        Md5Key other = (Md5Key) o;

        // Interface and keys must match
        if (!interfaceName.equals(other.interfaceName)) {
            return false;
        }
        if (!keyValue.equals(other.keyValue)) {
            return false;
        }
        if (sequenceNumber != other.sequenceNumber) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return super.hashCode();
    }

//=====================================================================
//           CommandGenerator overrides
//=====================================================================
    /**
     * Generate the commands to delete this object.  The default implementation does nothing.
     * @param strings a vector to which to add the delete commands
     */
    public void generateDelete(Vector<ConfigSetting> strings) {
        // intentionally does nothing
    }

    /**
     * Check that the base object is an Md5Key.  The default implementation generates
     * no commands.
     * @param base the Md5Key which this is compared against for determining a delta
     * @param strings a vector to which to add the update commands
     */
    public void generateDelta(ConfigObject base, Vector<ConfigSetting> strings) {
        // Only the type is checked here. Subclasses emit the actual commands.
        if ((base != null) && !(base instanceof Md5Key)) {
            throw new IllegalArgumentException();
        }
    }
}
