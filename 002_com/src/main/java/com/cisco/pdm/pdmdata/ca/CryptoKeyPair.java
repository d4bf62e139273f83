/*
 * Models one device crypto key pair (type, label, usage, size, curve option, public key data) and
 * turns it into CLI commands. Setters call setModified only when the stored value changes.
 * generateKeyPair runs a generate command at once, while generateDelta queues the old object's
 * delete lines and then a generate line into a command vector. generateDelete and deleteKeyPair
 * map the four default names to zeroize-default commands and any other name to a label-based
 * zeroize. listKeyPairs runs three show commands, passes their output to KeyPairUtil and then
 * collects the device key pair manager's entries, which validateAdd uses for its duplicate-name
 * check.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.certificate.ui.KeyPairUtil;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Model object for a crypto key pair.
 */
@JsonIgnoreProperties({ "selfLink" })
@JsonPropertyOrder({ "kind", "name", "type", "usage", "size" })
public class CryptoKeyPair extends AbstractDMObject {

	// Usage codes: checkUsage accepts 0 to 3, but setUsage and getUsage only map 0 and 1 to text,
	// so 2, 3 and 4 all read back as an empty usage string.
	public static final int KEY_USAGE_GENERAL_PURPOSE = 0;
	public static final int KEY_USAGE_SPECIAL = 1;
	public static final int KEY_USAGE_RESERVED_2 = 2;
	public static final int KEY_USAGE_RESERVED_3 = 3;
	public static final int KEY_USAGE_INVALID = 4;

	public static final String DEFAULT_RSA_KEY_NAME = "<Default-RSA-Key>";

	public static final String DEFAULT_DSA_KEY_NAME = "<Default-DSA-Key>";

	public static final String DEFAULT_ECDSA_KEY_NAME = "<Default-ECDSA-Key>";

	public static final String DEFAULT_EDDSA_KEY_NAME = "<Default-EdDSA-Key>";

	public static final String DEFAULT_RSA_SERVER_KEY_NAME = "<Default-RSA-Key>.server";

	// The generate commands compare against the literal 1024 rather than this constant, and omit
	// the modulus clause when the size matches.
	public static final int DEFAULT_RSA_MODULUS = 1024;

	// Like the RSA default, a size equal to 384 leaves the elliptic-curve clause out of generate
	// commands.
	public static final int DEFAULT_ECDSA_CURVE_SIZE = 384;

	public static final String ED25519_CURVE_NAME = "Ed25519";

	public static final String ZEROIZE_RSA_DEFAULT_COMMAND = "crypto key zeroize rsa default noconfirm";

	public static final String ZEROIZE_DSA_DEFAULT_COMMAND = "crypto key zeroize dsa default noconfirm";

	public static final String ZEROIZE_ECDSA_DEFAULT_COMMAND = "crypto key zeroize ecdsa default noconfirm";

	public static final String ZEROIZE_EDDSA_DEFAULT_COMMAND = "crypto key zeroize eddsa default noconfirm";

	public static final String RSA_TYPE = "rsa";

	public static final String ECDSA_TYPE = "ecdsa";

	public static final String EDDSA_TYPE = "eddsa";

	public static final String SHOW_RSA_PUBKEY_COMMAND = "show crypto key mypubkey rsa";

	public static final String SHOW_ECDSA_PUBKEY_COMMAND = "show crypto key mypubkey ecdsa";

	public static final String SHOW_EDDSA_PUBKEY_COMMAND = "show crypto key mypubkey eddsa";

	private String keyType;

	private String comment;

	private String name;

	// Holds one of the KEY_USAGE_ constants; setUsageCode itself does no range check.
	private int usageCode;

	private int size;

	// For eddsa keys only its blankness matters: any non-blank value adds "edwards-curve Ed25519",
	// and the text itself is never written into a command.
	private String curveOptions;

	private String publicKey;

	private String fingerprint;

	private String hashAlgorithm;

	public CryptoKeyPair(String name) {
		// Defaults the type to rsa; every other field keeps the defaults set in the two-argument
		// constructor.
		this(name, RSA_TYPE);
	}

	// Assigns name and type directly instead of through the setters, so building an object this
	// way does not call setModified. It also installs the line-filter response parser, which the
	// JSON constructors do not do.
	public CryptoKeyPair(String name, String type) {
		keyType = RSA_TYPE;
		comment = "";
		this.name = "";
		usageCode = KEY_USAGE_GENERAL_PURPOSE;
		size = 1024;
		curveOptions = "";
		publicKey = "";
		fingerprint = "";
		hashAlgorithm = "";
		this.name = name;
		keyType = type;
		setResponseParser(LineFilter.RESPONSE_PARSER);
	}

	@JsonCreator
	public CryptoKeyPair(@JsonProperty("name") String name, @JsonProperty("type") String type, @JsonProperty("usage") String usage, @JsonProperty("size") int size) throws ValidationException {
		keyType = RSA_TYPE;
		comment = "";
		this.name = "";
		usageCode = KEY_USAGE_GENERAL_PURPOSE;
		this.size = 1024;
		curveOptions = "";
		publicKey = "";
		fingerprint = "";
		hashAlgorithm = "";
		setName(name);
		setType(type);
		setUsage(usage);
		setSize(size);
	}
	
	// Same as the JSON constructor plus a curve option; it carries no JsonCreator annotation, so
	// Jackson does not pick it and it is only reached by direct calls.
	public CryptoKeyPair(@JsonProperty("name") String name, @JsonProperty("type") String type, @JsonProperty("usage") String usage, @JsonProperty("size") int size, String curveOptions) throws ValidationException {
		keyType = RSA_TYPE;
		comment = "";
		this.name = "";
		usageCode = KEY_USAGE_GENERAL_PURPOSE;
		this.size = DEFAULT_RSA_MODULUS;
		this.curveOptions = "";
		publicKey = "";
		fingerprint = "";
		hashAlgorithm = "";
		setName(name);
		setType(type);
		setUsage(usage);
		setSize(size);
		setCurveOptions(curveOptions);
	}



	@JsonProperty("type")
	public String getType() {
		return keyType;
	}

	@JsonProperty("type")
	public void setType(String newKeyType) {
		if (!equalsNullable(keyType, newKeyType)) {
			keyType = newKeyType;
			setModified();
		}
	}

	public void setComment(String newComment) {
		if (!equalsNullable(newComment, comment)) {
			comment = newComment;
			setModified();
		}
	}

	public String getComment() {
		return comment;
	}

	@JsonProperty("name")
	public void setName(String newName) {
		// Compares references, so an equal but distinct String instance still counts as a change
		// and calls setModified.
		if (newName != name) {
			name = newName;
			setModified();
		}
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	// Returns 0 for an accepted code and 1 otherwise, e.g. 4 gives 1.
	public static int checkUsage(int usageCode) {
		if (usageCode == KEY_USAGE_GENERAL_PURPOSE || usageCode == KEY_USAGE_SPECIAL || usageCode == KEY_USAGE_RESERVED_2 || usageCode == KEY_USAGE_RESERVED_3) {
			return 0;
		} else {
			return 1;
		}
	}

	public void setUsageCode(int newUsageCode) {
		if (newUsageCode != usageCode) {
			usageCode = newUsageCode;
			setModified();
		}
	}

	public int getUsageCode() {
		return usageCode;
	}

	@JsonProperty("usage")
	public void setUsage(String usage) {
		// A null usage is stored as KEY_USAGE_INVALID, the same as unrecognised text.
		if (usage == null)
			setUsageCode(KEY_USAGE_INVALID);
		else if (usage.equalsIgnoreCase("General Purpose"))
			setUsageCode(KEY_USAGE_GENERAL_PURPOSE);
		else if (usage.equalsIgnoreCase("Special"))
			setUsageCode(KEY_USAGE_SPECIAL);
		else
			setUsageCode(KEY_USAGE_INVALID);
	}

	@JsonProperty("usage")
	public String getUsage() {
		// Any code other than 0 or 1 yields an empty string, which validateAdd then passes to its
		// empty-usage check.
		if (usageCode == KEY_USAGE_GENERAL_PURPOSE)
			return "General Purpose";
		else if (usageCode == KEY_USAGE_SPECIAL)
			return "Special";
		else
			return "";
	}

	@JsonProperty("size")
	public void setSize(int size) {
		if (size != this.size) {
			this.size = size;
			setModified();
		}
	}

	@JsonProperty("size")
	public int getSize() {
		return size;
	}

	public void setCurveOptions(String curveOptions) {
		// Reference comparison as in setName. The value must not be null when an eddsa key is
		// generated, because both generate methods call trim on it.
		if (curveOptions != this.curveOptions) {
			this.curveOptions = curveOptions;
			setModified();
		}
	}

	public String getCurveOptions() {
		return curveOptions;
	}

	public void setPublicKey(String newPublicKey) {
		if (!equalsNullable(newPublicKey, publicKey)) {
			publicKey = newPublicKey;
			setModified();
		}
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setFingerprint(String newFingerprint) {
		if (!equalsNullable(newFingerprint, fingerprint)) {
			fingerprint = newFingerprint;
			setModified();
		}
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setHashAlgorithm(String alg) {
		if (!equalsNullable(alg, hashAlgorithm)) {
			hashAlgorithm = alg;
			setModified();
		}
	}

	public String getHashAlgorithm() {
		return hashAlgorithm;
	}

	public String getObjectKey() {
		return name;
	}

	// Builds and runs the generate command immediately. Example: rsa, usage code 1, name "k1",
	// size 2048 gives "crypto key generate rsa usage-keys label k1 modulus 2048 noconfirm". An
	// InterruptedException from the runner is printed and not rethrown.
	public void generateKeyPair() {
		StringBuffer aCommand = new StringBuffer("crypto key generate ");
		aCommand.append(keyType + " ");
		if (RSA_TYPE.equals(keyType)) {
			// Any nonzero code, including KEY_USAGE_INVALID, adds usage-keys, and only for rsa
			// keys.
			if (usageCode != 0)
				aCommand.append("usage-keys ");
		}
		// default keys are generated without an explicit label
		if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.EDDSA_SUPPORT)) {
			// With EdDSA support the four default names get no label. Without it, only the RSA,
			// DSA and ECDSA defaults are exempt, so "<Default-EdDSA-Key>" would be written out as
			// a label.
			if (!name.equals("<Default-RSA-Key>") && !name.equals("<Default-DSA-Key>") && !name.equals("<Default-ECDSA-Key>") && !name.equals("<Default-EdDSA-Key>")) {
				aCommand.append("label ");
				aCommand.append(name);
				aCommand.append(" ");
			}
		} else if (!name.equals("<Default-RSA-Key>") && !name.equals("<Default-DSA-Key>") && !name.equals("<Default-ECDSA-Key>")) {
			aCommand.append("label ");
			aCommand.append(name);
			aCommand.append(" ");
		}

		// The size field means modulus for rsa and curve size for ecdsa; for eddsa it is ignored
		// and only curveOptions counts.
		if (RSA_TYPE.equals(keyType)) {
			if (size != 1024) {
				aCommand.append("modulus ");
				aCommand.append(size);
				aCommand.append(" ");
			}
		} else if (ECDSA_TYPE.equals(keyType)) {
			if (size != 384) {
				aCommand.append("elliptic-curve ");
				aCommand.append(size);
				aCommand.append(" ");
			}
		} else if (EDDSA_TYPE.equals(keyType)) {
			if (!curveOptions.trim().isEmpty()) {
				aCommand.append("edwards-curve ");
				aCommand.append("Ed25519 ");
			}
		}

		aCommand.append("noconfirm");
		try {
			AsdmMainWindow.getCliRunner().execute(aCommand.toString());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// Two pairs are equal when name and type match; usage, size and key material are not compared.
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof CryptoKeyPair))
			return false;
		CryptoKeyPair other = (CryptoKeyPair) obj;
		if (!equalsNullable(other.name, name))
			return false;
		if (!equalsNullable(other.keyType, keyType))
			return false;
		return true;
	}

	// The default-name branches are chosen by name alone, whatever keyType holds. Example of the
	// last branch: ecdsa pair "k1" gives "crypto key zeroize ecdsa label k1 noconfirm".
	public void generateDelete(Vector vCommands) {
		if (name.equals("<Default-RSA-Key>")) {
			addLine(vCommands, "crypto key zeroize rsa default noconfirm");
		} else if (name.equals("<Default-DSA-Key>")) {
			addLine(vCommands, "crypto key zeroize dsa default noconfirm");
		} else if (name.equals("<Default-ECDSA-Key>")) {
			addLine(vCommands, "crypto key zeroize ecdsa default noconfirm");
		} else if (name.equals("<Default-EdDSA-Key>")) {
			addLine(vCommands, "crypto key zeroize eddsa default noconfirm");
		} else {
			addLine(vCommands, (new StringBuilder()).append("crypto key zeroize ").append(keyType).append(" label ").append(name).append(" noconfirm").toString());
		}
	}

	// Replacing a pair is expressed as delete-then-generate: the old pair's zeroize lines are
	// queued before this pair's generate line, and a null oldObj yields only the generate line.
	// The generate text matches generateKeyPair, but it is appended to vCommands instead of run.
	public void generateDelta(AbstractDMObject oldObj, Vector vCommands) {
		StringBuffer aCommand = new StringBuffer("crypto key generate ");
		// Fails with IllegalArgumentException before anything is added when oldObj is another kind
		// of object.
		if (oldObj != null && !(oldObj instanceof CryptoKeyPair))
			throw new IllegalArgumentException();
		if (oldObj != null)
			oldObj.generateDelete(vCommands);
		aCommand.append(keyType + " ");
		if (RSA_TYPE.equals(keyType)) {
			if (usageCode != 0)
				aCommand.append("usage-keys ");
		}
		if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.EDDSA_SUPPORT)) {
			if (!name.equals("<Default-RSA-Key>") && !name.equals("<Default-DSA-Key>") && !name.equals("<Default-ECDSA-Key>") && !name.equals("<Default-EdDSA-Key>")) {
				aCommand.append("label ");
				aCommand.append(name);
				aCommand.append(" ");
			}
		} else if (!name.equals("<Default-RSA-Key>") && !name.equals("<Default-DSA-Key>") && !name.equals("<Default-ECDSA-Key>")) {
			aCommand.append("label ");
			aCommand.append(name);
			aCommand.append(" ");
		}
		if (RSA_TYPE.equals(keyType)) {
			if (size != 1024) {
				aCommand.append("modulus ");
				aCommand.append(size);
				aCommand.append(" ");
			}
		} else if (ECDSA_TYPE.equals(keyType)) {
			if (size != 384) {
				aCommand.append("elliptic-curve ");
				aCommand.append(size);
				aCommand.append(" ");
			}
		} else if (EDDSA_TYPE.equals(keyType)) {
			if (!curveOptions.trim().isEmpty()) {
				aCommand.append("edwards-curve ");
				aCommand.append("Ed25519 ");
			}
		}
		aCommand.append("noconfirm");
		addLine(vCommands, aCommand.toString());
	}

	public ObjectKind getKind() {
		return ObjectKind.KEYPAIR;
	}

	// All three show commands run even when EdDSA is unsupported, and their eddsa output is then
	// left unused. Because runCommand turns failures into empty strings, only exceptions from
	// loading or enumerating reach the catch, where they are wrapped in IllegalStateException.
	public static List<CryptoKeyPair> listKeyPairs() {
		List<CryptoKeyPair> keypairList = new ArrayList<CryptoKeyPair>();
		try {
			String rsa = runCommand(SHOW_RSA_PUBKEY_COMMAND);
			String ecdsa = runCommand(SHOW_ECDSA_PUBKEY_COMMAND);
			String eddsa = runCommand(SHOW_EDDSA_PUBKEY_COMMAND);
			if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.EDDSA_SUPPORT))
				KeyPairUtil.loadAllKeyPairs(rsa, ecdsa, eddsa);
			else
				KeyPairUtil.loadKeyPairs(rsa, ecdsa);
			// The loop body is empty: each element is cast and added in the update clause.
			for (Enumeration e = AsdmMainWindow.getFirePowerDevice().getKeyPairManager().getKeyPairs(); e.hasMoreElements(); keypairList.add((CryptoKeyPair) e.nextElement()))
				;
		} catch (Exception e) {
			throw new IllegalStateException("Unable to load key pairs", e);
		}
		return keypairList;
	}

	// Runs the zeroize command immediately with the same name-to-command mapping as
	// generateDelete. Output is discarded and failures are swallowed by runCommand.
	public static void deleteKeyPair(CryptoKeyPair keyPair) {
		if (keyPair.getName().equals("<Default-RSA-Key>"))
			runCommand("crypto key zeroize rsa default noconfirm");
		else if (keyPair.getName().equals("<Default-DSA-Key>"))
			runCommand("crypto key zeroize dsa default noconfirm");
		else if (keyPair.getName().equals("<Default-ECDSA-Key>"))
			runCommand("crypto key zeroize ecdsa default noconfirm");
		else if (keyPair.getName().equals("<Default-EdDSA-Key>"))
			runCommand("crypto key zeroize eddsa default noconfirm");
		else
			runCommand((new StringBuilder()).append("crypto key zeroize ").append(keyPair.getType()).append(" label ").append(keyPair.getName()).append(" noconfirm").toString());
	}

	// Returns true on the first whitespace or ISO control character, e.g. "my key" is rejected at
	// the space. A null value would throw, so callers check emptiness first.
	private static boolean containsSeparatorOrControl(String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c))
				return true;
		}
		return false;
	}

	// Any exception becomes an empty string, so callers cannot tell a failed command from one with
	// no output.
	public static String runCommand(String cmd) {
		String s;
		try {
			s = AsdmMainWindow.getCliRunner().execute(cmd);
		} catch (Exception e) {
			s = "";
		}
		return s;
	}

	// Validates cand, not this object, and only when op is "ADD"; any other op returns true.
	// Checks run in a fixed order, and the first failure records one error entry and returns
	// false.
	public boolean validateAdd(CryptoKeyPair cand, ErrorResponse errors, String op, CryptoKeyPair queued) {
		if ("ADD".equals(op)) {
			if (isNullOrEmpty(cand.getName())) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "name", "Name cannot be empty.");
				return false;
			}
			// Accepts at most 127 characters.
			if (cand.getName().length() >= 128) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "name", "Name must contain less than 128 characters.");
				return false;
			}
			if (containsSeparatorOrControl(cand.getName())) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "name", "Name cannot contain spaces or control characters.");
				return false;
			}
			// The type check is case-insensitive, so "RSA" passes here.
			if (!cand.getType().equalsIgnoreCase("rsa") && !cand.getType().equalsIgnoreCase("ecdsa") && !cand.getType().equalsIgnoreCase("eddsa")) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "type", "Invalid type. Type must be 'rsa' or 'ecdsa'");
				return false;
			}
			if (isNullOrEmpty(cand.getUsage())) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "usage", "Invalid usage must either 'General Purpose' or 'Special'.");
				return false;
			}
			// Queries the device on every call through listKeyPairs, which can throw
			// IllegalStateException. Names are compared case-sensitively.
			for (Iterator it = listKeyPairs().iterator(); it.hasNext();) {
				CryptoKeyPair keys = (CryptoKeyPair) it.next();
				if (cand.getName() != null && keys.getName().equals(cand.getName())) {
					errors.addErrorEntry("Error", "DUPLICATE", "name", "Key pair name is already exist.");
					return false;
				}
			}

			// Allowed sizes depend on the type: rsa 512, 768, 1024, 2048 or 4096; ecdsa 256, 384
			// or 521.
			int key_size = cand.getSize();
			if (cand.getType().equalsIgnoreCase("rsa")) {
				if (key_size != 512 && key_size != 768 && key_size != 1024 && key_size != 2048 && key_size != 4096) {
					errors.addErrorEntry("Error", "INVALID-INPUT", "size", "Size must be one from [ 512, 768, 1024, 2048, 4096 ]");
					return false;
				}
			} else if (cand.getType().equalsIgnoreCase("ecdsa")) {
				if (key_size != 256 && key_size != 384 && key_size != 521) {
					errors.addErrorEntry("Error", "INVALID-INPUT", "size", "Size must be one from [ 256, 384, 521 ]");
					return false;
				}
			} else if (cand.getType().equalsIgnoreCase(EDDSA_TYPE) && key_size != 256) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "size", "Size must be one from [ 256 ]");
				return false;
			}
		}
		return true;
	}
}
