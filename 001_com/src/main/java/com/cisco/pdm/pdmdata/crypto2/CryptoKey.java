/*
 * Represents one key pair and builds the device commands that create or zeroize it. The commands
 * are either queued into a vector through generateDelta and generateDelete or sent at once through
 * generateKeyPair and deleteKeyPair via the main frame's config helper. Jackson builds instances
 * from a request body through the annotated constructor and writes them back under name, type,
 * usage and size. validateAdd checks a candidate and stops at the first problem, consulting
 * listKeyPairs, which refreshes the current device's key pairs before returning them. The three
 * default labels are never sent as a label and are removed with fixed zeroize-default commands.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonPropertyOrder({ "kind", "name", "type", "usage", "size" })
public class CryptoKey extends ConfigObject {
	// Keyword options for "usage" parameter
	public static final int USAGE_GENERAL_PURPOSE = 0;

	// Usage codes run from 0 to 3, and validateKeyUsage accepts only these four.
	public static final int USAGE_SIGNATURE = 1;

	public static final int USAGE_ENCRYPTION = 2;

	public static final int USAGE_SPECIAL = 3;

	// Default keys
	public static final String DEFAULT_RSA_KEY_LABEL = "<Default-RSA-Key>";

	// Every command builder below tests the three default labels with exact equals. The server
	// label is not among them, so it is treated like any ordinary label.
	public static final String DEFAULT_DSA_KEY_LABEL = "<Default-DSA-Key>";

	public static final String DEFAULT_ECDSA_KEY_LABEL = "<Default-ECDSA-Key>";

	public static final String DEFAULT_RSA_SERVER_KEY_LABEL = "<Default-RSA-Key>.server";
	
	// Default key sizes
	public static final int DEFAULT_RSA_MODULUS = 1024;
	
	// A size equal to its default is left out of the generate command, e.g. rsa at 1024 adds no
	// modulus clause.
	public static final int DEFAULT_ECDSA_CURVE = 384;
	
	public static final String ZEROIZE_RSA_DEFAULT_COMMAND = "crypto key zeroize rsa default noconfirm";
	
	public static final String ZEROIZE_DSA_DEFAULT_COMMAND = "crypto key zeroize dsa default noconfirm"; 

	public static final String ZEROIZE_ECDSA_DEFAULT_COMMAND = "crypto key zeroize ecdsa default noconfirm";
	
	public static final String ALGORITHM_RSA = "rsa";
	
	public static final String ALGORITHM_ECDSA = "ecdsa";

	private String keyType = ALGORITHM_RSA;

	private String exportPassword = "";

	private String keyLabel = "";

	private int keyUsage = USAGE_GENERAL_PURPOSE;

	// Starts at the RSA default whatever keyType is.
	private int keySize = DEFAULT_RSA_MODULUS;

	private String importFile = "";

	private String keyPassphrase = "";

	private String keyComment = "";

	public CryptoKey(String keyLabel, String keyType) {
		// Only label and type are assigned, directly, so no modified flag is raised and every
		// other field keeps its default.
		this.keyLabel = keyLabel;
		this.keyType = keyType;
		setResponseParser(ResponseParser.DEFAULT);
	}

	public CryptoKey(String keyLabel) {
		this(keyLabel, ALGORITHM_RSA);
	}

	/**
	 * A key pair as the REST body gives it (002's ca/CryptoKeyPair): usage "General Purpose" or
	 * "Special" (usage-keys), any other usage is kept as an invalid code that validateAdd refuses.
	 */
	@JsonCreator
	public CryptoKey(@JsonProperty("name") String keyLabel, @JsonProperty("type") String keyType, @JsonProperty("usage") String usage, @JsonProperty("size") int keySize) {
		this(keyLabel, keyType);
		// Usage text is matched ignoring case: "general purpose" gives 0, "SPECIAL" gives 3, and
		// anything else, null included, gives -1. Because keyUsage starts at 0, a general-purpose
		// body does not call setModified.
		setKeyUsage("General Purpose".equalsIgnoreCase(usage) ? USAGE_GENERAL_PURPOSE : "Special".equalsIgnoreCase(usage) ? USAGE_SPECIAL : -1);
		setKeySize(keySize);
	}
	
	@JsonProperty("type")
	public String getKeyType() {
		return keyType;
	}
	
	public void setKeyType(String keyType) {
		if (!bothEqual(this.keyType, keyType)) {
			this.keyType = keyType;
			setModified();
		}
	}

	public void setExportPassword(String s) {
		if (!bothEqual(s, exportPassword)) {
			exportPassword = s;
			setModified();
		}
	}

	public String getExportPassword() {
		return exportPassword;
	}

	@JsonProperty("name")
	public String getKeyLabel() {
		return keyLabel;
	}

	public static int validateKeyUsage(int x) {
		// Returns 0 for the four usage codes and 1 for anything else, such as the -1 the JSON
		// constructor stores.
		if (x == USAGE_GENERAL_PURPOSE || x == USAGE_SIGNATURE || x == USAGE_ENCRYPTION || x == USAGE_SPECIAL)
			return 0;
		return 1;
	}

	public void setKeyUsage(int usage) {
		if (usage != keyUsage) {
			keyUsage = usage;
			setModified();
		}
	}

	public int getKeyUsage() {
		return keyUsage;
	}

	@JsonProperty("usage")
	public String getUsageDescription() {
		// Only code 0 reads as General Purpose. Signature, encryption, special and invalid codes
		// all read as Special, so a body sent with "Special" serializes back the same way.
		if (keyUsage == 0)
			return "General Purpose";
		else
			return "Special";
	}

	public void setKeySize(int size) {
		if (size != keySize) {
			keySize = size;
			setModified();
		}
	}

	@JsonProperty("size")
	public int getKeySize() {
		return keySize;
	}

	public void setImportFile(String s) {
		if (!bothEqual(s, importFile)) {
			importFile = s;
			setModified();
		}
	}

	public String getImportFile() {
		return importFile;
	}

	public void setKeyPassphrase(String s) {
		if (!bothEqual(s, keyPassphrase)) {
			keyPassphrase = s;
			setModified();
		}
	}

	public String getKeyPassphrase() {
		return keyPassphrase;
	}

	public void setKeyComment(String s) {
		if (!bothEqual(s, keyComment)) {
			keyComment = s;
			setModified();
		}
	}

	public String getKeyComment() {
		return keyComment;
	}

	public String getObjectKey() {
		return keyLabel;
	}

	public boolean equals(Object o) {
		// Keys compare by label and type only; usage, size, passwords and comment do not take
		// part.
		if (o == null || !(o instanceof CryptoKey))
			return false;
		CryptoKey newKey = (CryptoKey) o;

		if (!bothEqual(newKey.keyLabel, keyLabel))
			return false;
		if (!bothEqual(newKey.keyType, keyType))
			return false;
		return true;
	}

	public void generateDelete(Vector v) {
		// Example: label k1 of type ecdsa gives "crypto key zeroize ecdsa label k1 noconfirm"; the
		// default labels use their fixed commands whatever keyType is.
		if (keyLabel.equals(DEFAULT_RSA_KEY_LABEL))
			appendLine(v, ZEROIZE_RSA_DEFAULT_COMMAND);
		else if (keyLabel.equals(DEFAULT_DSA_KEY_LABEL))
			appendLine(v, ZEROIZE_DSA_DEFAULT_COMMAND);
		else if (keyLabel.equals(DEFAULT_ECDSA_KEY_LABEL))
			appendLine(v, ZEROIZE_ECDSA_DEFAULT_COMMAND);
		else
			appendLine(v, "crypto key zeroize " + keyType +" label " + keyLabel +  " noconfirm");
	}

	public void generateDelta(ConfigObject previous, Vector v) {
		StringBuffer buffer = new StringBuffer("crypto key generate ");
		if (previous != null && !(previous instanceof CryptoKey))
			throw new IllegalArgumentException();
		// The previous key's zeroize line is queued before the generate line, so the old pair is
		// dropped before the new one is created.
		if (previous != null) {
			previous.generateDelete(v);
		}
		buffer.append(keyType + " ");
		// Worked example: rsa with usage special, label k1 and size 2048 gives "crypto key
		// generate rsa usage-keys label k1 modulus 2048 noconfirm". usage-keys is added only for
		// rsa.
		if (ALGORITHM_RSA.equals(keyType) && keyUsage != USAGE_GENERAL_PURPOSE)
			buffer.append("usage-keys ");
		if (!keyLabel.equals(DEFAULT_RSA_KEY_LABEL) && !keyLabel.equals(DEFAULT_DSA_KEY_LABEL) && !keyLabel.equals(DEFAULT_ECDSA_KEY_LABEL))
			buffer.append("label " + keyLabel + " ");
		// Any type other than rsa takes the elliptic-curve branch here, with 384 as the size that
		// is left out.
		if (ALGORITHM_RSA.equals(keyType)){
			if (keySize != DEFAULT_RSA_MODULUS)
				buffer.append("modulus " + keySize + " ");
		} else {
			if (keySize != DEFAULT_ECDSA_CURVE)
				buffer.append("elliptic-curve " + keySize + " ");
		}
		buffer.append("noconfirm");
		appendLine(v, buffer.toString());
	}

	/**
	 * Reads the device's key pairs ("show crypto key mypubkey rsa" and "... ecdsa") into the current
	 * device's trustpoint map, as cert/ui/KeyPairUtil.storeKeyPairs does, and returns the keys held
	 * there (002's ca/CryptoKeyPair.listKeyPairs; a failed read is printed and leaves the map as it is).
	 */
	public static java.util.List<CryptoKey> listKeyPairs() {
		// On any failure the exception is printed and the list stays empty, since copying from the
		// trustpoint map is the last step.
		java.util.List<CryptoKey> keypairList = new java.util.ArrayList<CryptoKey>();
		try {
			String rsa = com.cisco.pdm.ui.MainFrameController.getConfigHelper().handle(com.cisco.pdm.cert.ui.KeyPairUtil.RSA_SHOW_COMMAND);
			String ecdsa = com.cisco.pdm.ui.MainFrameController.getConfigHelper().handle(com.cisco.pdm.cert.ui.KeyPairUtil.ECDSA_SHOW_COMMAND);
			// Both show outputs are read first, because storeKeyPairs fills the map that the next
			// line copies from.
			com.cisco.pdm.cert.ui.KeyPairUtil.storeKeyPairs(rsa, ecdsa);
			keypairList.addAll(com.cisco.pdm.ui.MainFrameController.currentDevice().getTrustPoint().getObjects());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keypairList;
	}

	/**
	 * Generates this key pair on the device at once (002 ca/CryptoKeyPair.generateKeyPair, adapted to
	 * this class's fields; 001 has no EdDSA): "crypto key generate TYPE [usage-keys] [label L]
	 * [modulus N | elliptic-curve N] noconfirm". Default keys are generated without a label.
	 */
	public void generateKeyPair() {
		StringBuffer aCommand = new StringBuffer("crypto key generate ");
		aCommand.append(keyType + " ");
		if (ALGORITHM_RSA.equals(keyType) && keyUsage != USAGE_GENERAL_PURPOSE)
			aCommand.append("usage-keys ");
		if (!keyLabel.equals(DEFAULT_RSA_KEY_LABEL) && !keyLabel.equals(DEFAULT_DSA_KEY_LABEL) && !keyLabel.equals(DEFAULT_ECDSA_KEY_LABEL))
			aCommand.append("label " + keyLabel + " ");
		if (ALGORITHM_RSA.equals(keyType)) {
			if (keySize != DEFAULT_RSA_MODULUS)
				aCommand.append("modulus " + keySize + " ");
		} else if (ALGORITHM_ECDSA.equals(keyType)) {
			if (keySize != DEFAULT_ECDSA_CURVE)
				aCommand.append("elliptic-curve " + keySize + " ");
		}
		aCommand.append("noconfirm");
		// The reply is discarded, and runCommand turns a failure into "", so the caller gets no
		// sign of the outcome.
		runCommand(aCommand.toString());
	}

	/**
	 * Zeroizes the key pair on the device at once (002 ca/CryptoKeyPair.deleteKeyPair): the default
	 * labels by their zeroize-default commands, any other by type and label.
	 */
	public static void deleteKeyPair(CryptoKey keyPair) {
		// Sends at once the same zeroize text that generateDelete queues.
		if (keyPair.getKeyLabel().equals(DEFAULT_RSA_KEY_LABEL))
			runCommand(ZEROIZE_RSA_DEFAULT_COMMAND);
		else if (keyPair.getKeyLabel().equals(DEFAULT_DSA_KEY_LABEL))
			runCommand(ZEROIZE_DSA_DEFAULT_COMMAND);
		else if (keyPair.getKeyLabel().equals(DEFAULT_ECDSA_KEY_LABEL))
			runCommand(ZEROIZE_ECDSA_DEFAULT_COMMAND);
		else
			runCommand("crypto key zeroize " + keyPair.getKeyType() + " label " + keyPair.getKeyLabel() + " noconfirm");
	}

	private static boolean containsSeparatorOrControl(String value) {
		// True for any whitespace, such as space, tab or newline, or any ISO control character, so
		// "my key" is rejected. An empty string gives false.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c))
				return true;
		}
		return false;
	}

	/** Runs one command on the device; a failure gives "" (as 002's runCommand). */
	private static String runCommand(String cmd) {
		try {
			return com.cisco.pdm.ui.MainFrameController.getConfigHelper().handle(cmd);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The REST add checks (002 ca/CryptoKeyPair.validateAdd, adapted: name -> key label, type -> key
	 * type, size -> key size; rsa and ecdsa only, as 001 has no EdDSA). Only "ADD" is checked.
	 */
	public boolean validateAdd(CryptoKey cand, com.cisco.pdm.rest.model.ErrorResponse errors, String op, CryptoKey queued) {
		// Any op other than "ADD", null included, passes unchecked. Under ADD each failing check
		// adds one entry to errors and returns false at once, in this order: name, type, usage,
		// duplicate, size.
		if ("ADD".equals(op)) {
			if (isEmptyString(cand.getKeyLabel())) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "name", "Name cannot be empty.");
				return false;
			}
			// A length of 128 or more fails, so 127 characters is the longest accepted label.
			if (cand.getKeyLabel().length() >= 128) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "name", "Name must contain less than 128 characters.");
				return false;
			}
			if (containsSeparatorOrControl(cand.getKeyLabel())) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "name", "Name cannot contain spaces or control characters.");
				return false;
			}
			// The type is matched ignoring case, so "RSA" and "Ecdsa" pass this check.
			if (cand.getKeyType() == null || (!cand.getKeyType().equalsIgnoreCase(ALGORITHM_RSA) && !cand.getKeyType().equalsIgnoreCase(ALGORITHM_ECDSA))) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "type", "Invalid type. Type must be 'rsa' or 'ecdsa'");
				return false;
			}
			if (validateKeyUsage(cand.getKeyUsage()) != 0) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "usage", "Invalid usage must either 'General Purpose' or 'Special'.");
				return false;
			}
			// Each call reads the device's key pairs, which costs two show commands. If that read
			// fails the list is empty and no duplicate is found.
			for (CryptoKey keys : listKeyPairs()) {
				if (getKeyLabel() != null && keys.getKeyLabel().equals(getKeyLabel())) {
					errors.addErrorEntry("Error", "DUPLICATE", "name", "Key pair name is already exist.");
					return false;
				}
			}
			int key_size = getKeySize();
			if (cand.getKeyType().equalsIgnoreCase(ALGORITHM_RSA)) {
				if (key_size != 512 && key_size != 768 && key_size != 1024 && key_size != 2048 && key_size != 4096) {
					errors.addErrorEntry("Error", "INVALID-INPUT", "size", "Size must be one from [ 512, 768, 1024, 2048, 4096 ]");
					return false;
				}
			} else if (cand.getKeyType().equalsIgnoreCase(ALGORITHM_ECDSA)) {
				if (key_size != 256 && key_size != 384 && key_size != 521) {
					errors.addErrorEntry("Error", "INVALID-INPUT", "size", "Size must be one from [ 256, 384, 521 ]");
					return false;
				}
			}
		}
		return true;
	}
}
