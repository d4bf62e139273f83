package com.cisco.pdm.pdmdata.ospf2;

import java.util.HashMap;
import java.util.Map;

/**
 * Encryption algorithms for interface cryptographic authentication.
 *
 */
public enum EncryptionAlgorithm {
	/** AES with CBC mode. */
	AES_CBC("aes-cbc"),

	/** Triple DES. */
	DES3("3des"),

	/** DES. */
	DES("des"),

	/** No encryption. */
	NULL("null");

	/** Default key length (in bits). */
	public static final int DEFAULT_KEY_LENGTH = 128;

	/** Maximum key length (in bits). */
	public static final int MAX_KEY_LENGTH = 256;

	/** These are the possible/valid values for AES keys. */
	public static final int[] KEY_LENGTHS = {128, 192, 256};

	/** Maps Strings to the corresponding EncryptionAlgorithm objects. */
	private static final Map<String, EncryptionAlgorithm> BY_NAME =
			new HashMap<String, EncryptionAlgorithm>();

	static {
		// Populate the encryption algorithm map
		for (EncryptionAlgorithm ea : EncryptionAlgorithm.values()) {
			// Keys are the command names, not the constant names, so fromName("aes-cbc") finds
			// AES_CBC while fromName("AES_CBC") gives null.
			BY_NAME.put(ea.name, ea);
		}
	}

	/**
	 * Given a String encryption algorithm name, return the encryption algorithm
	 * object for it.
	 * @param name the encryption algorithm name.
	 * @return the algorithm object, or null if not known.
	 */
	public static EncryptionAlgorithm fromName(String name) {
		// The match is exact and case-sensitive; an unknown name gives null rather than an
		// exception.
		return  BY_NAME.get(name);
	}

	/** The encryption algorithm name. */
	private final String name;

	/**
	 * The constructor.
	 * @param name the encryption algorithm name.
	 */
	private EncryptionAlgorithm(String name) {
		this.name = name;
	}

	/**
	 * Return the property value.
	 * @return the encryption algorithm name.
	 */
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Returns the command name so the value can be appended straight into command text.
		return name;
	}
}
