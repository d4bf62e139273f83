package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Authentication settings of an OSPF2 area.
 * 
 */
public final class AreaAuthentication extends ConfigObject {
	/** Largest allowed key ID. */
	public static final int MAX_KEY_ID = 40;

	/** Largest allowed encryption key ID. */
	public static final int MAX_ENCRYPTION_KEY_ID = 64;

	/** Key ID value meaning that no key ID is set. */
	public static final int NO_KEY_ID = 0;

	/** Default AES key size. */
	public static final int AES_KEY_SIZE_DEFAULT = 8;

	/** Minimum allowed SPI value. */
	public static final long MIN_SPI = 256;

	/** Maximum allowed SPI value. */
	public static final long MAX_SPI = 0xffffffffL;

	private HashAlgorithm hashAlgorithm;
	private String key;
	private int keyId;
	private EncryptionAlgorithm encryption;
	private String encryptionKey;
	private int encryptionKeyId;
	private int aesKeySize;
	private long spi;

	/**
	 * Starts with no algorithms or keys, with both key IDs set to NO_KEY_ID and the AES key size
	 * and SPI at 0.
	 */
	AreaAuthentication(ConfigObject parent) {
		super(parent);
	}

	/**
	 * Copies every value; the new object belongs to the given parent.
	 */
	AreaAuthentication(ConfigObject parent, AreaAuthentication other) {
		super(parent);
		hashAlgorithm = other.hashAlgorithm;
		key = other.key;
		keyId = other.keyId;
		encryption = other.encryption;
		encryptionKey = other.encryptionKey;
		encryptionKeyId = other.encryptionKeyId;
		aesKeySize = other.aesKeySize;
		spi = other.spi;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof AreaAuthentication)) {
			return false;
		}
		AreaAuthentication other = (AreaAuthentication) obj;
		return hashAlgorithm == other.hashAlgorithm
				&& bothEqual(key, other.key)
				&& keyId == other.keyId
				&& encryption == other.encryption
				&& bothEqual(encryptionKey, other.encryptionKey)
				&& encryptionKeyId == other.encryptionKeyId
				&& aesKeySize == other.aesKeySize
				&& spi == other.spi;
	}

	/**
	 * Returns every field to its initial value; this method does not mark anything as modified
	 * itself.
	 */
	public void clear() {
		hashAlgorithm = null;
		key = null;
		keyId = NO_KEY_ID;
		encryption = null;
		encryptionKey = null;
		encryptionKeyId = NO_KEY_ID;
		aesKeySize = 0;
		spi = 0;
	}

	public HashAlgorithm getHashAlgorithm() {
		return hashAlgorithm;
	}

	public void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
		if (!bothEqual(this.hashAlgorithm, hashAlgorithm)) {
			this.hashAlgorithm = hashAlgorithm;
			setModified();
		}
	}

	public String getKey() {
		return key;
	}

	private void setKeyValue(String key) {
		// An empty key is stored as null, so an empty key and no key compare equal.
		if (isEmptyString(key)) {
			key = null;
		}
		if (!bothEqual(this.key, key)) {
			this.key = key;
			setModified();
		}
	}

	/**
	 * Updates the key and clears the key ID.
	 */
	public void setKey(char[] keyChars) {
		// A key given as characters is lower-cased; setKeyWithId stores the key as given.
		setKeyValue(keyChars == null ? null
				: new String(keyChars).toLowerCase());
		setKeyIdValue(NO_KEY_ID);
	}

	/**
	 * Updates the key value and ID together.
	 */
	public void setKeyWithId(String key, int keyId) {
		setKeyValue(key);
		setKeyIdValue(keyId);
	}

	/**
	 * @return The key ID, or {@link #NO_KEY_ID}.
	 */
	public int getKeyId() {
		return keyId;
	}

	private void setKeyIdValue(int keyId) {
		if (this.keyId != keyId) {
			this.keyId = keyId;
			setModified();
		}
	}

	public EncryptionAlgorithm getEncryption() {
		return encryption;
	}

	public void setEncryption(EncryptionAlgorithm encryption) {
		if (!bothEqual(this.encryption, encryption)) {
			this.encryption = encryption;
			// Only AES_CBC keeps a key size, so any other algorithm resets it to 0.
			if (encryption != EncryptionAlgorithm.AES_CBC) {
				aesKeySize = 0;
			}
			setModified();
		}
	}

	public String getEncryptionKey() {
		return encryptionKey;
	}

	private void setEncryptionKeyValue(String encryptionKey) {
		if (isEmptyString(encryptionKey)) {
			encryptionKey = null;
		}

		if (!bothEqual(this.encryptionKey, encryptionKey)) {
			this.encryptionKey = encryptionKey;
			setModified();
		}
	}

	/**
	 * Updates the encryption key and clears the encryption key ID.
	 */
	public void setEncryptionKey(char[] keyChars) {
		setEncryptionKeyValue(keyChars == null ? null : new String(keyChars)
				.toLowerCase());
		setEncryptionKeyIdValue(NO_KEY_ID);
	}

	/**
	 * Updates the encryption key value and ID together.
	 */
	public void setEncryptionKeyWithId(String key, int keyId) {
		setEncryptionKeyValue(key);
		setEncryptionKeyIdValue(keyId);
	}

	/**
	 * @return The encryption key ID, or {@link #NO_KEY_ID}.
	 */
	public int getEncryptionKeyId() {
		return encryptionKeyId;
	}

	private void setEncryptionKeyIdValue(int encryptionKeyId) {
		if (this.encryptionKeyId != encryptionKeyId) {
			this.encryptionKeyId = encryptionKeyId;
			setModified();
		}
	}

	public int getAesKeySize() {
		return aesKeySize;
	}

	public void setAesKeySize(int aesKeySize) {
		if (this.aesKeySize != aesKeySize) {
			this.aesKeySize = aesKeySize;
			setModified();
		}
	}

	/**
	 * Security Parameter Index
	 */
	public long getSpi() {
		return spi;
	}

	/**
	 * Security Parameter Index
	 */
	public void setSpi(long spi) {
		if (this.spi != spi) {
			this.spi = spi;
			setModified();
		}
	}

	/**
	 * @return The "encryption ipsec spi" fragment in the authentication
	 * 	configuration command.
	 */
	String spiCommand() {
		// Example: SPI 256 gives "encryption ipsec spi 256".
		return "encryption ipsec spi " + spi;
	}

	/**
	 * Follows the spiCommand.
	 */
	String authenticationCommand() {
		// Builds "spi ... esp <encryption> [<AES size>] <key part> <hash> <key part>". Encryption
		// and hash algorithm must be set; NULL encryption has no key part.
		StringBuilder command = new StringBuilder(spiCommand());
		command.append(" esp ");
		command.append(encryption.getName());

		if (encryption != EncryptionAlgorithm.NULL) {
			if (encryption == EncryptionAlgorithm.AES_CBC) {
				command.append(' ');
				command.append(aesKeySize);
			}

			command.append(' ');
			// A nonzero key ID is written first, followed by the key as stored.
			if (encryptionKeyId != 0) {
				command.append(encryptionKeyId);
				command.append(' ');
				command.append(encryptionKey);
			} else {
				// A key without an ID is passed as a hidden value.
				command.append(AsdmDeviceUtils.wrapHiddenValue(encryptionKey));
			}
		}

		command.append(' ');
		command.append(hashAlgorithm.getKeyword());
		command.append(' ');
		// Example: hash MD5, key ID 5 and key "abc" end the command with " md5 5 abc".
		if (keyId != 0) {
			command.append(keyId);
			command.append(' ');
			command.append(key);
		} else {
			// A key without an ID is passed as a hidden value.
			command.append(AsdmDeviceUtils.wrapHiddenValue(key));
		}
		return command.toString();
	}

	/**
	 * Deliberately empty, because OspfArea emits the authentication commands.
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> configuration) {
		// The owning area generates the authentication commands.
	}

	@Override
	public void generateDelta(ConfigObject old,
			Vector<ConfigSetting> configuration) {
		// The owning area generates the authentication commands.
	}
}
