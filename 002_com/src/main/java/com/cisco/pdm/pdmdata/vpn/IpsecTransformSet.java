/*
 * Models an IPsec ESP transform set as a name plus integer indexes for mode, PFS, cipher and
 * authentication, and turns those indexes into the device's command lines. Each index points into
 * keyword and display-name tables, and which table is used depends on the current device: whether
 * it has a strong-crypto license and whether it reports feature 473. The same stored index can
 * therefore map to a different keyword when the device changes. Instances come from JSON through
 * the creator, which resolves strings to indexes, or from the int constructor used by the
 * predefined constants; the annotated getters map indexes back to names for output. A candidate is
 * checked with validate, and then generateDelta or generateDelete append lines to a Vector.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

public class IpsecTransformSet extends AbstractDMObject {
	@JsonProperty(value = "name", required = true)
	String name;

	/**
	 * Set to true for the predefined constants below; validate refuses EDIT on such sets, and
	 * equals ignores this flag.
	 */
	boolean isDefault;

	/**
	 * Index into MODE_KEYWORDS and MODE_NAMES; -1 marks a mode string that matched no keyword.
	 */
	int mode;

	public static final int MODE_TUNNEL = 0;

	public static final int MODE_TRANSPORT = 1;

	/**
	 * No table maps this value; the JSON creator always sets 0, and it is only copied and
	 * compared.
	 */
	int pfs;

	/**
	 * Index into AUTH_KEYWORDS, or into SHA_AUTH_KEYWORDS when feature 473 is present, so 1 means
	 * MD5 in one case and SHA in the other.
	 */
	int espAuthentication;

	/**
	 * Index into whichever cipher table the license and feature 473 select; -1 when the name was
	 * not found.
	 */
	int espEncryption;

	public static final int MAX_NAME_LENGTH = 64;

	public static final int AUTH_NONE = 0;

	public static final int AUTH_MD5 = 1;

	public static final int AUTH_SHA = 2;


	/**
	 * Cipher constants follow the positions in CIPHER_KEYWORDS and CIPHER_NAMES, from des at 0 to
	 * null at 5; the _ALT names share values with their primaries.
	 */
	public static final int CIPHER_DES = 0;

	public static final int CIPHER_DES_ALT = 0;

	public static final int CIPHER_3DES = 1;

	public static final int CIPHER_3DES_ALT = 1;

	public static final int CIPHER_AES128 = 2;

	public static final int CIPHER_AES192 = 3;

	public static final int CIPHER_AES256 = 4;

	public static final int CIPHER_NULL = 5;

	public static String MODE_KEYWORDS[] = { "tunnel", "transport" };

	public static String MODE_NAMES[] = { "Tunnel", "Transport" };

	public static String CIPHER_KEYWORDS[] = { "des", "3des", "aes", "aes-192", "aes-256", "null" };

	public static String CIPHER_NAMES[] = { "DES", "3DES", "AES-128", "AES-192", "AES-256", "Null" };

	public static String LICENSED_CIPHER_NAMES[] = { "AES-128", "AES-192", "AES-256", "Null" };

	public static String AES_CIPHER_KEYWORDS[] = { "aes", "aes-192", "aes-256", "null" };

	public static String AUTH_NAMES_SHORT[] = { "None", "SHA" };

	public static String CIPHER_NAMES_SHORT[] = { "DES", "Null" };

	/**
	 * Restricted table for unlicensed devices: 0 is des and every other index collapses to 1,
	 * which is null.
	 */
	public static String DES_CIPHER_KEYWORDS[] = { "des", "null" };

	public static String AUTH_KEYWORDS[] = { "none", "md5", "sha" };

	public static String SHA_AUTH_KEYWORDS[] = { "none", "sha" };

	public static String AUTH_NAMES[] = { "None", "MD5", "SHA" };

	public static String DEFAULT_AUTH_NAMES[] = { "None" };

	/**
	 * All predefined sets use PFS 0 and are flagged default, so validate rejects edits to them.
	 */
	public static final IpsecTransformSet DES_SHA_TUNNEL = new IpsecTransformSet("ESP-DES-SHA", MODE_TUNNEL, 0, CIPHER_DES, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet DES_NONE_TUNNEL = new IpsecTransformSet("ESP-DES-NONE", MODE_TUNNEL, 0, CIPHER_DES, AUTH_NONE, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet NULL_SHA_TUNNEL = new IpsecTransformSet("ESP-NULL-SHA", MODE_TUNNEL, 0, CIPHER_NULL, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet DES_MD5_TUNNEL = new IpsecTransformSet("ESP-DES-MD5", MODE_TUNNEL, 0, CIPHER_DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet TRIPLE_DES_SHA_TUNNEL = new IpsecTransformSet("ESP-3DES-SHA", MODE_TUNNEL, 0, CIPHER_3DES, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet TRIPLE_DES_MD5_TUNNEL = new IpsecTransformSet("ESP-3DES-MD5", MODE_TUNNEL, 0, CIPHER_3DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES128_SHA_TUNNEL = new IpsecTransformSet("ESP-AES-128-SHA", MODE_TUNNEL, 0, CIPHER_AES128, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES128_MD5_TUNNEL = new IpsecTransformSet("ESP-AES-128-MD5", MODE_TUNNEL, 0, CIPHER_AES128, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES192_SHA_TUNNEL = new IpsecTransformSet("ESP-AES-192-SHA", MODE_TUNNEL, 0, CIPHER_AES192, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES192_MD5_TUNNEL = new IpsecTransformSet("ESP-AES-192-MD5", MODE_TUNNEL, 0, CIPHER_AES192, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES256_SHA_TUNNEL = new IpsecTransformSet("ESP-AES-256-SHA", MODE_TUNNEL, 0, CIPHER_AES256, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES256_MD5_TUNNEL = new IpsecTransformSet("ESP-AES-256-MD5", MODE_TUNNEL, 0, CIPHER_AES256, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet DES_SHA_TRANSPORT = new IpsecTransformSet("ESP-DES-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_DES, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet DES_MD5_TRANSPORT = new IpsecTransformSet("ESP-DES-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet TRIPLE_DES_SHA_TRANSPORT = new IpsecTransformSet("ESP-3DES-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_3DES, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet TRIPLE_DES_MD5_TRANSPORT = new IpsecTransformSet("ESP-3DES-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_3DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES128_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-128-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_AES128, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES128_MD5_TRANSPORT = new IpsecTransformSet("ESP-AES-128-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_AES128, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES192_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-192-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_AES192, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES192_MD5_TRANSPORT = new IpsecTransformSet("ESP-AES-192-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_AES192, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES256_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-256-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_AES256, AUTH_SHA, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet AES256_MD5_TRANSPORT = new IpsecTransformSet("ESP-AES-256-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_AES256, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	/**
	 * The legacy sets reuse the names of the standard sets, so they hash alike, but equals tells
	 * them apart because their cipher and authentication indexes differ.
	 */
	public static final IpsecTransformSet LEGACY_AES128_SHA_TUNNEL = new IpsecTransformSet("ESP-AES-128-SHA", MODE_TUNNEL, 0, CIPHER_DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet LEGACY_AES192_SHA_TUNNEL = new IpsecTransformSet("ESP-AES-192-SHA", MODE_TUNNEL, 0, CIPHER_3DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet LEGACY_AES256_SHA_TUNNEL = new IpsecTransformSet("ESP-AES-256-SHA", MODE_TUNNEL, 0, CIPHER_AES128, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet LEGACY_AES128_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-128-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet LEGACY_AES192_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-192-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_3DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet LEGACY_AES256_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-256-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_AES128, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet LEGACY_DES_SHA_TUNNEL = new IpsecTransformSet("ESP-DES-SHA", MODE_TUNNEL, 0, CIPHER_DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	public static final IpsecTransformSet LEGACY_DES_SHA_TRANSPORT = new IpsecTransformSet("ESP-DES-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_DES, AUTH_MD5, Boolean.valueOf(true).booleanValue());

	/**
	 * Case-insensitive lookup, for example "Transport" gives 1; an unknown keyword gives -1, and a
	 * null argument throws at toLowerCase.
	 */
	public static int findModeIndex(String mode) {
		mode = mode.toLowerCase();
		for (int i = 0; i < MODE_KEYWORDS.length; ++i) {
			if (MODE_KEYWORDS[i].equals(mode)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns null for -1 or any index past the table, which callers then treat as an invalid
	 * mode.
	 */
	public static String getModeName(int index) {
		if (index != -1 && index < MODE_NAMES.length) {
			return MODE_NAMES[index];
		}
		else {
			return null;
		}
	}


	/**
	 * Without the strong-crypto license, any nonzero index, -1 included, is forced to 1, so 3
	 * (AES-192) yields "null" and only 0 yields "des".
	 */
	public static String getEspCipherKeyword(int index) {
		if (!AsdmMainWindow.getFirePowerDevice().getLicense().isStrongCryptoLicensed()) {
			if (index != 0) {
				index = 1;
			}
			if (index >= 0 && index < DES_CIPHER_KEYWORDS.length) {
				return DES_CIPHER_KEYWORDS[index];
			}
		}
		else if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
			if (index >= 0 && index < AES_CIPHER_KEYWORDS.length) {
				return AES_CIPHER_KEYWORDS[index];
			}
		}
		else if (index >= 0 && index < CIPHER_KEYWORDS.length) {
			return CIPHER_KEYWORDS[index];
		}
		return null;
	}

	/**
	 * Mirrors getEspCipherKeyword for display names: unlicensed, -1 gives null and every other
	 * nonzero index gives "Null".
	 */
	public static String getEspCipherName(int index) {
		if (!AsdmMainWindow.getFirePowerDevice().getLicense().isStrongCryptoLicensed()) {
			if (index != -1) {
				if (index != 0) {
					index = 1;
				}
				return CIPHER_NAMES_SHORT[index];
			}
		}
		else if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
			// Under feature 473, index 0 maps to "AES-128" here rather than to "DES".
			if (index != -1 && index < LICENSED_CIPHER_NAMES.length) {
				return LICENSED_CIPHER_NAMES[index];
			}
		}
		else if (index != -1) {
			return CIPHER_NAMES[index];
		}

		return null;
	}

	/**
	 * The table searched matches the one getEspCipherKeyword uses, so a name and its index
	 * round-trip within one device state; for example, "AES-256" gives 4 with a license and no
	 * feature 473, and 2 with the feature.
	 */
	public static int findCipherIndex(String cipher) {
		cipher = cipher.toLowerCase();
		System.out.println(" --- >    : " + AsdmMainWindow.getFirePowerDevice().getLicense().isStrongCryptoLicensed());
		if (!AsdmMainWindow.getFirePowerDevice().getLicense().isStrongCryptoLicensed()) {
			System.out.println("---> :inside " + cipher);
			for (int i = 0; i < DES_CIPHER_KEYWORDS.length; ++i) {
				if (DES_CIPHER_KEYWORDS[i].equals(cipher)) {
					return i;
				}
			}
		}
		else if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
			for (int i = 0; i < AES_CIPHER_KEYWORDS.length; ++i) {
				if (AES_CIPHER_KEYWORDS[i].equals(cipher)) {
					return i;
				}
			}
		}
		else {
			for (int i = 0; i < CIPHER_KEYWORDS.length; ++i) {
				if (CIPHER_KEYWORDS[i].equals(cipher)) {
					return i;
				}
			}
		}

		// "aes-128" is in none of the tables, so it is caught here and mapped to 2 whatever table
		// was searched; any other unknown name gives -1.
		if (cipher.equals("aes-128")) {
			return CIPHER_AES128;
		}
		return -1;
	}


	/**
	 * Checks the stored cipher index of an existing set.
	 */
	public static String licenseErrorOf(IpsecTransformSet transformSet) {
		return licenseErrorForCipherIndex(transformSet.getEspEncryptionIndex());
	}

	/**
	 * An unknown name resolves to -1 first, which is not one of the strong-cipher indexes.
	 */
	public static String licenseErrorForName(String cipher) {
		int index = findCipherIndex(cipher);
		return licenseErrorForCipherIndex(index);
	}

	/**
	 * Null means no license problem; validate adds INVALID_ESP_CIPHER_LICENSE only for a non-null
	 * result.
	 */
	public static String licenseErrorForCipherIndex(int index) {
		// An unlicensed device returns null here, before the cipher test runs.
		if (!AsdmMainWindow.getFirePowerDevice().getLicense().isStrongCryptoLicensed()) {
			return null;
		}
		if ((index == CIPHER_3DES || index == CIPHER_AES128 || index == CIPHER_AES192 || index == CIPHER_AES256) && !AsdmMainWindow.getFirePowerDevice().getLicense().isStrongCryptoLicensed())
			return "Your firewall does not have a 3DES/AES license. You may wish to select a DES transform set instead.";
		else {
			return null;
		}
	}

	/**
	 * Returns null for out-of-range indexes, including -1, and validate then reports
	 * INVALID_ESP_AUTHENTICATION.
	 */
	public static String getEspAuthKeyword(int index) {
		if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
			if (index >= 0 && index < SHA_AUTH_KEYWORDS.length) {
				return SHA_AUTH_KEYWORDS[index];
			}
		}
		else if (index >= 0 && index < AUTH_KEYWORDS.length) {
			return AUTH_KEYWORDS[index];
		}

		return null;
	}

	/**
	 * The index is read against the table chosen by feature 473: index 1 shows as "SHA" with the
	 * feature and "MD5" without it.
	 */
	public static String getEspAuthName(int index) {
		if (index != -1) {
			if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
				return AUTH_NAMES_SHORT[index];
			}
			return AUTH_NAMES[index];
		}

		return null;
	}

	/**
	 * Case-insensitive; "sha" gives 1 with feature 473 and 2 without, and "md5" gives -1 when the
	 * feature is present.
	 */
	public static int findAuthIndex(String auth) {
		if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
			for (int i = 0; i < SHA_AUTH_KEYWORDS.length; ++i) {
				if (SHA_AUTH_KEYWORDS[i].equals(auth.toLowerCase())) {
					return i;
				}
			}
		}
		else {
			for (int i = 0; i < AUTH_KEYWORDS.length; ++i) {
				if (AUTH_KEYWORDS[i].equals(auth.toLowerCase())) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Jackson entry point: name and espEncryption must be non-null or mapping fails at once, while
	 * bad values do not fail here; they become -1 indexes for validate to report.
	 */
	@JsonCreator
	public IpsecTransformSet(@JsonProperty("name") String name,
			@JsonProperty("mode") String mode,
			@JsonProperty("espAuthentication") String espAuthentication,
			@JsonProperty("espEncryption") String espEncryption) throws JsonMappingException {
		if (name == null) {
			throw new JsonMappingException("'name' is a required field.");
		}

		if (espEncryption == null) {
			throw new JsonMappingException("'espEncryption' is a required field.");
		}

		this.name = name;
		// A missing mode leaves the field at its default of 0, which is MODE_TUNNEL.
		if (mode != null) {
			this.mode = findModeIndex(mode);
		}
		this.pfs = 0;
		// Resolved against the current device's license and features, so the index depends on
		// device state at parse time.
		this.espEncryption = findCipherIndex(espEncryption);

		if (espAuthentication == null) {
			// default to none
			espAuthentication = "none";
		}
		this.espAuthentication = findAuthIndex(espAuthentication);

		this.isDefault = false;
	}

	/**
	 * Convenience form for a non-default tunnel set with DES and no authentication.
	 */
	public IpsecTransformSet(String name) {
		this(name, MODE_TUNNEL, 0, CIPHER_DES, AUTH_NONE, Boolean.valueOf(false).booleanValue());
	}

	public IpsecTransformSet(String name, int mode, int pfs, int espEncryption, int espAuthentication, boolean isDefault) {
		this.name = name;
		this.mode = mode;
		this.pfs = pfs;
		this.espEncryption = espEncryption;
		this.espAuthentication = espAuthentication;
		this.isDefault = isDefault;
	}

	/**
	 * The name serves as the object's key, so keys and hashCode agree.
	 */
	@Override
	public String getObjectKey() {
		return name;
	}

	public String getTransformName() {
		return name;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Serialized as the display name, for example "Transport", or null when the index is -1.
	 */
	@JsonProperty(value = "mode", required = true)
	public String getMode() {
		return getModeName(getModeIndex());
	}

	/**
	 * Same matching as findModeIndex, except that an unknown mode is stored as -1 instead of being
	 * returned.
	 */
	public void setMode(String mode) {
		mode = mode.toLowerCase();
		boolean foundMode = false;
		for (int i = 0; i < MODE_KEYWORDS.length; ++i) {
			if (mode.equals(MODE_KEYWORDS[i])) {
				setModeIndex(i);
				foundMode = true;
				break;
			}
		}
		if (!foundMode) {
			setModeIndex(-1); //-1 being unsupported
		}
	}

	public int getModeIndex() {
		return mode;
	}

	public void setModeIndex(int mode) {
		this.mode = mode;
	}

	public int getPfs() {
		return pfs;
	}

	public void setPfs(int pfs) {
		this.pfs = pfs;
	}

	/**
	 * Serialized as a display name, so the output depends on feature 473 just as the stored index
	 * does.
	 */
	@JsonProperty(value = "espAuthentication", required = true)
	public String getEspAuthentication() {
		return getEspAuthName(getEspAuthIndex());
	}

	/**
	 * Stores -1 when the keyword is not in the active table.
	 */
	public void setEspAuthentication(String auth) {
		setEspAuthIndex(findAuthIndex(auth));
	}

	public int getEspAuthIndex() {
		return espAuthentication;
	}

	public void setEspAuthIndex(int espAuthentication) {
		this.espAuthentication = espAuthentication;
	}

	@JsonProperty(value = "espEncryption", required = true)
	public String getEspEncryption() {
		return getEspCipherName(getEspEncryptionIndex());
	}

	/**
	 * Stores -1 for an unknown cipher name; "aes-128" always stores 2.
	 */
	public void setEspEncryption(String cipher) {
		setEspEncryptionIndex(findCipherIndex(cipher));
	}

	public int getEspEncryptionIndex() {
		return espEncryption;
	}

	public void setEspEncryptionIndex(int espEncryption) {
		this.espEncryption = espEncryption;
	}

	@Override
	public String toString() {
		return getTransformName();
	}

	/**
	 * All fields except isDefault take part; a cast failure means the object is of another type.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null)
			return false;

		IpsecTransformSet other;
		try {
			other = (IpsecTransformSet)o;
		}
		catch (ClassCastException e) {
			return false;
		}

		return name.equals(other.name) &&
				mode == other.mode &&
				pfs == other.pfs &&
				espAuthentication == other.espAuthentication &&
				espEncryption == other.espEncryption;
	}

	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}

	public void dump() {
		System.out.println("transform set: " + name);
	}

	/**
	 * Removes the whole transform set using the same prefix that generateDelta uses for creation.
	 */
	@Override
	public void generateDelete(Vector lines) {
		addLine(lines, new String("clear config " + getConfigPrefix()));
	}

	/**
	 * When previous is null every line needed to create the set is emitted; otherwise only lines
	 * for fields that differ are emitted.
	 */
	@Override
	public void generateDelta(AbstractDMObject previous, Vector lines) {
		if (previous != null && !(previous instanceof IpsecTransformSet)) {
			throw new IllegalArgumentException();
		}

		IpsecTransformSet other = null;
		if (previous != null) {
			other = (IpsecTransformSet) previous;
		}

		String line = getConfigPrefix();

		String cipherLine;

		// Cipher and authentication share one command line, so a change to either re-emits both.
		if (other == null ||
				other.espAuthentication != espAuthentication ||
				other.espEncryption != espEncryption) {
			// The index must be in range for the table chosen here, otherwise the array access
			// throws; for example, licensed without feature 473, encryption 1 and authentication 2
			// give "<prefix> esp-3des esp-sha-hmac".
			if (!AsdmMainWindow.getFirePowerDevice().getLicense().isStrongCryptoLicensed()) {
				cipherLine = line + " esp-" + DES_CIPHER_KEYWORDS[espEncryption];
			}
			else if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
				cipherLine = line + " esp-" + AES_CIPHER_KEYWORDS[espEncryption];
			}
			else {
				cipherLine = line + " esp-" + CIPHER_KEYWORDS[espEncryption];
			}

			// Any authentication value outside the handled cases adds no keyword, leaving only the
			// cipher on the line.
			if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
				// indexes into SHA_AUTH_KEYWORDS: 0 = none, 1 = sha
				switch (espAuthentication) {
				case 0:
					cipherLine = cipherLine + " esp-none";
					break;
				case 1:
					cipherLine = cipherLine + " esp-sha-hmac";
					break;
				}
			}
			else {
				switch (espAuthentication) {
				case AUTH_NONE:
					cipherLine = cipherLine + " esp-none";
					break;
				case AUTH_MD5:
					cipherLine = cipherLine + " esp-md5-hmac";
					break;
				case AUTH_SHA:
					cipherLine = cipherLine + " esp-sha-hmac";
					break;
				}
			}

			addLine(lines, cipherLine);
		}

		// Tunnel is never written on creation because it is the assumed mode; leaving transport
		// later is written as the negated transport line.
		String modeLine = line + " mode transport";
		if (other == null) {
			if (getModeIndex() == MODE_TRANSPORT) {
				addLine(lines, modeLine);
			}
		}
		else {
			if (getModeIndex() != other.getModeIndex()) {
				if (getModeIndex() == MODE_TUNNEL) {
					modeLine = "no " + modeLine;
				}
				addLine(lines, modeLine);
			}
		}
	}

	/**
	 * With IKEv2 support the command needs the ikev1 qualifier, for example "crypto ipsec ikev1
	 * transform-set T1" instead of "crypto ipsec transform-set T1".
	 */
	private String getConfigPrefix() {

		if (TunnelGroup.isFeatureSupported(getFirewall(), TunnelGroup.TunnelGroupFeature.IKEV2)) {
			return "crypto ipsec ikev1 transform-set " + getTransformName();
		}
		return "crypto ipsec transform-set " + getTransformName();
	}

	/**
	 * Collects every failed check into errors and returns false if any failed; a duplicate name on
	 * a non-EDIT operation throws instead.
	 */
	public boolean validate(ErrorResponse errors, String operation) throws ResourceException2 {

		boolean isValid = true;

		if (name.equals("")) {
			errors.addErrorEntry("Error", "INVALID_NAME", "name", null);
			isValid = false;
		}

		// Any operation other than EDIT counts as a create, so the name must not already exist in
		// the device's data model.
		if (!"EDIT".equalsIgnoreCase(operation)) {
			if (AsdmMainWindow.getFirePowerDevice().getDataModel().getTransformSets().findByName(name) != null) {
				throw new DuplicateException("DUPLICATE", name);
			}
		}
		else {
			// Predefined sets are flagged default and cannot be changed through an edit.
			if (isDefault()) {
				isValid = false;
				errors.addErrorEntry("Error", "DEFAULT_TRANSFORM_SET_NOT_EDITABLE", "default", null);
			}
		}

		if (containsSpaceOrControl(name)) {
			errors.addErrorEntry("Error", "NAME_CANNOT_CONTAIN_SPACES", "name", null);
			isValid = false;
		}

		if (name.length() > MAX_NAME_LENGTH) {
			errors.addErrorEntry("Error", "NAME_TOO_LONG", "name", null);
			isValid = false;
		}

		// The stored index is mapped back to a display name, so a -1 mode gives null here.
		if (!CliUtils.containsIgnoreCase(getModeName(mode), MODE_NAMES)) {
			errors.addErrorEntry("Error", "INVALID_MODE", "mode", null);
			isValid = false;
		}

		// Feature 473 keywords (none, sha) are a subset of AUTH_KEYWORDS, so the check passes for
		// any in-range index in either table.
		if (!CliUtils.containsIgnoreCase(getEspAuthKeyword(espAuthentication), AUTH_KEYWORDS)) {
			errors.addErrorEntry("Error", "INVALID_ESP_AUTHENTICATION", "espAuthentication", null);
			isValid = false;
		}

		if (licenseErrorForCipherIndex(espEncryption) != null) {
			errors.addErrorEntry("Error", "INVALID_ESP_CIPHER_LICENSE", "espEncyrption", null);
			isValid = false;
		}

		// Every restricted table's keywords also appear in CIPHER_KEYWORDS, so this fails only for
		// indexes outside the active table.
		if (!CliUtils.containsIgnoreCase(getEspCipherKeyword(espEncryption), CIPHER_KEYWORDS)) {
			errors.addErrorEntry("Error", "INVALID_ESP_CIPHER", "espEncryption", null);
			isValid = false;
		}

		return isValid;
	}


	/**
	 * Rejects names such as "my set" or any name holding a tab or a control character.
	 */
	private static boolean containsSpaceOrControl(String value) {
		for (int i = 0; i < value.length(); ++i) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing unless both names match; name and isDefault are never copied.
	 */
	public void copyFrom(IpsecTransformSet source) {
		if (!(getTransformName().equals(source.getTransformName()))) return;
		setModeIndex(source.getModeIndex());
		setPfs(source.getPfs());
		setEspAuthIndex(source.getEspAuthIndex());
		setEspEncryptionIndex(source.getEspEncryptionIndex());
	}

	/**
	 * Transform sets are reported under the IKEv1 proposal kind.
	 */
	@Override
	public ObjectKind getKind() {
		return ObjectKind.VPN_IKEV1_PROPOSAL;
	}

}
