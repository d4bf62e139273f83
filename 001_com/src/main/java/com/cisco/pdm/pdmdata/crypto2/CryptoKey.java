package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * One key pair, keyed by its label. Equality depends only on the label and the key type.
 */
public class CryptoKey extends ConfigObject {
	// Keyword options for "usage" parameter
	public static final int USAGE_GENERAL_PURPOSE = 0;

	public static final int USAGE_SIGNATURE = 1;

	public static final int USAGE_ENCRYPTION = 2;

	public static final int USAGE_SPECIAL = 3;

	// Default keys
	public static final String DEFAULT_RSA_KEY_LABEL = "<Default-RSA-Key>";

	public static final String DEFAULT_DSA_KEY_LABEL = "<Default-DSA-Key>";

	public static final String DEFAULT_ECDSA_KEY_LABEL = "<Default-ECDSA-Key>";

	public static final String DEFAULT_RSA_SERVER_KEY_LABEL = "<Default-RSA-Key>.server";
	
	// Default key sizes
	public static final int DEFAULT_RSA_MODULUS = 1024;
	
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

	private int keySize = DEFAULT_RSA_MODULUS;

	private String importFile = "";

	private String keyPassphrase = "";

	private String keyComment = "";

	public CryptoKey(String keyLabel, String keyType) {
		this.keyLabel = keyLabel;
		this.keyType = keyType;
		setResponseParser(ResponseParser.DEFAULT);
	}

	public CryptoKey(String keyLabel) {
		this(keyLabel, ALGORITHM_RSA);
	}
	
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

	public String getKeyLabel() {
		return keyLabel;
	}

	public static int validateKeyUsage(int x) {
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

	/**
	 * Any usage other than general purpose is reported as "Special", including signature and
	 * encryption.
	 */
	public String getUsageDescription() {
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

	/**
	 * Usage, size, passwords, import file and comment are ignored here.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof CryptoKey))
			return false;
		CryptoKey newKey = (CryptoKey) o;

		if (!bothEqual(newKey.keyLabel, keyLabel))
			return false;
		if (!bothEqual(newKey.keyType, keyType))
			return false;
		return true;
	}

	/**
	 * The three default labels map to their zeroize-default commands. Any other label is zeroized
	 * by type and label.
	 */
	public void generateDelete(Vector v) {
		if (keyLabel.equals(DEFAULT_RSA_KEY_LABEL))
			appendLine(v, ZEROIZE_RSA_DEFAULT_COMMAND);
		else if (keyLabel.equals(DEFAULT_DSA_KEY_LABEL))
			appendLine(v, ZEROIZE_DSA_DEFAULT_COMMAND);
		else if (keyLabel.equals(DEFAULT_ECDSA_KEY_LABEL))
			appendLine(v, ZEROIZE_ECDSA_DEFAULT_COMMAND);
		else
			appendLine(v, "crypto key zeroize " + keyType +" label " + keyLabel +  " noconfirm");
	}

	/**
	 * An RSA signature key labelled k with size 2048 gives "crypto key generate rsa usage-keys
	 * label k modulus 2048 noconfirm". A default RSA key of 1024 bits gives "crypto key generate
	 * rsa noconfirm".
	 */
	public void generateDelta(ConfigObject previous, Vector v) {
		StringBuffer buffer = new StringBuffer("crypto key generate ");
		if (previous != null && !(previous instanceof CryptoKey))
			throw new IllegalArgumentException();
		// Any change deletes the previous key first and then generates the new one.
		if (previous != null) {
			previous.generateDelete(v);
		}
		buffer.append(keyType + " ");
		if (ALGORITHM_RSA.equals(keyType) && keyUsage != USAGE_GENERAL_PURPOSE)
			buffer.append("usage-keys ");
		if (!keyLabel.equals(DEFAULT_RSA_KEY_LABEL) && !keyLabel.equals(DEFAULT_DSA_KEY_LABEL) && !keyLabel.equals(DEFAULT_ECDSA_KEY_LABEL))
			buffer.append("label " + keyLabel + " ");
		if (ALGORITHM_RSA.equals(keyType)){
			if (keySize != DEFAULT_RSA_MODULUS)
				buffer.append("modulus " + keySize + " ");
		} else {
			// For non-RSA types the size is written as a curve. keySize starts at 1024, so the
			// clause is emitted unless the size is set to 384.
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
		java.util.List<CryptoKey> keypairList = new java.util.ArrayList<CryptoKey>();
		try {
			String rsa = com.cisco.pdm.ui.MainFrameController.getConfigHelper().handle(com.cisco.pdm.cert.ui.KeyPairUtil.RSA_SHOW_COMMAND);
			String ecdsa = com.cisco.pdm.ui.MainFrameController.getConfigHelper().handle(com.cisco.pdm.cert.ui.KeyPairUtil.ECDSA_SHOW_COMMAND);
			com.cisco.pdm.cert.ui.KeyPairUtil.storeKeyPairs(rsa, ecdsa);
			keypairList.addAll(com.cisco.pdm.ui.MainFrameController.currentDevice().getTrustPoint().getObjects());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keypairList;
	}
}
