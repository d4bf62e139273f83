/*
 * Holds the SSL part of a device configuration: server and client versions, a cipher level per
 * protocol, selected ciphers, trust points, DH and ECDH groups and a certificate-authentication
 * timeout. It turns the difference from an older copy into command lines. Static tables map each
 * protocol and each cipher level to a set of cipher names. Their intersections are worked out once
 * at class load as space-separated strings per protocol and level. Setters change state and call
 * setModified only when the value really differs. clone builds an independent copy that can later
 * be passed as the old side to generateDelta, which reads both objects' fields directly.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class SslSettings extends ConfigObject implements MessageCodes {



        /**
         * These group fields are not final, and DEFAULT_DH_GROUP copies GROUP2's value at class
         * load, so reassigning GROUP2 later would not change the default; the same holds for
         * DEFAULT_ECDH_GROUP and GROUP19.
         */
        public static String GROUP1 = "group1";
        public static String GROUP2 = "group2";
        public static String GROUP5 = "group5";
        public static String GROUP14 = "group14";
        public static String GROUP24 = "group24";
        public static String DEFAULT_DH_GROUP = GROUP2;
        public static String GROUP19 = "group19";
        public static String GROUP20 = "group20";
        public static String GROUP21 = "group21";
        public static String DEFAULT_ECDH_GROUP = GROUP19;

	public static final String ANY_VERSION = "any";

	/**
	 * SSLV3 and TLSV1 hold the same strings as SSLV3_PROTOCOL and TLSV1_PROTOCOL below, so either
	 * name matches the same map keys.
	 */
	public static final String SSLV3 = "sslv3";
	public static final String TLSV1 = "tlsv1";
	public static final String SSLV3_ONLY = "sslv3-only";
	public static final String TLSV1_ONLY = "tlsv1-only";
	public static final String TLSV1_1 = "tlsv1.1";
	public static final String TLSV1_2 = "tlsv1.2";

	/**
	 * Lowercase names are the ones populateCiphers puts into allCiphers and defaultCiphers; the
	 * uppercase suite names further down feed the protocol and level tables instead.
	 */
	public static final String RC4_SHA1 = "rc4-sha1";
	public static final String RC4_MD5_SHA1 = "rc4-md5";
	public static final String DES_SHA1 = "des-sha1";
	public static final String TRIPLE_DES_SHA1 = "3des-sha1";
	public static final String AES128_SHA1 = "aes128-sha1";
	public static final String AES256_SHA1 = "aes256-sha1";
	public static final String DHE_AES128_SHA1 = "dhe-aes128-sha1";
	public static final String DHE_AES256_SHA1 = "dhe-aes256-sha1";
	public static final String NULL_SHA1 = "null-sha1";
	public static final String DEFAULT_VERSION = "default";
	public static final String SSLV3_PROTOCOL = "sslv3";
	public static final String TLSV1_PROTOCOL = "tlsv1";
	public static final String TLSV1_1_PROTOCOL = "tlsv1.1";
	public static final String TLSV1_2_PROTOCOL = "tlsv1.2";
	public static final String DTLSV1 = "dtlsv1";
	/**
	 * Same six keys, in the same order, as VERSION_CIPHERS and VERSION_LEVEL_CIPHERS.
	 */
	public static final String[] PROTOCOL_VERSIONS = new String[] {DEFAULT_VERSION, SSLV3_PROTOCOL, TLSV1_PROTOCOL, TLSV1_1_PROTOCOL, TLSV1_2_PROTOCOL, DTLSV1};

	public static final String LEVEL_ALL = "all";
	public static final String LEVEL_LOW = "low";
	public static final String LEVEL_MEDIUM = "medium";
	public static final String LEVEL_FIPS = "fips";
	public static final String LEVEL_HIGH = "high";
	public static final String LEVEL_CUSTOM = "custom";


	/**
	 * Has six entries, but LEVEL_CIPHERS has no set for custom, so buildCipherList handles custom
	 * through its protocol-only branch.
	 */
	public static final String[] CIPHER_LEVELS = new String[] { LEVEL_ALL, LEVEL_LOW, LEVEL_MEDIUM, LEVEL_FIPS, LEVEL_HIGH, LEVEL_CUSTOM };

	public static final String NULL_SHA = "NULL-SHA";
	public static final String DES_CBC_SHA = "DES-CBC-SHA";
	public static final String RC4_MD5 = "RC4-MD5";
	public static final String RC4_SHA = "RC4-SHA";
	public static final String DES_CBC3_SHA = "DES-CBC3-SHA";
	public static final String AES128_SHA = "AES128-SHA";
	public static final String DHE_RSA_AES128_SHA = "DHE-RSA-AES128-SHA";
	public static final String AES256_SHA = "AES256-SHA";
	public static final String DHE_RSA_AES256_SHA = "DHE-RSA-AES256-SHA";
	public static final String AES128_SHA256 = "AES128-SHA256";
	public static final String DHE_RSA_AES128_SHA256  ="DHE-RSA-AES128-SHA256";
	public static final String ECDHE_RSA_AES128_SHA256  = "ECDHE-RSA-AES128-SHA256";
	public static final String ECDHE_ECDSA_AES128_SHA256  ="ECDHE-ECDSA-AES128-SHA256";
	public static final String AES128_GCM_SHA256  =  "AES128-GCM-SHA256";
	public static final String DHE_RSA_AES128_GCM_SHA256  = "DHE-RSA-AES128-GCM-SHA256";
	public static final String ECDHE_RSA_AES128_GCM_SHA256  = "ECDHE-RSA-AES128-GCM-SHA256";
	public static final String ECDHE_ECDSA_AES128_GCM_SHA256  = "ECDHE-ECDSA-AES128-GCM-SHA256";
	public static final String AES256_SHA256  =  "AES256-SHA256";
	public static final String DHE_RSA_AES256_SHA256 =  "DHE-RSA-AES256-SHA256";
	public static final String ECDHE_RSA_AES256_SHA384  = "ECDHE-RSA-AES256-SHA384";
	public static final String ECDHE_ECDSA_AES256_SHA384  = "ECDHE-ECDSA-AES256-SHA384";
	public static final String AES256_GCM_SHA384  =  "AES256-GCM-SHA384";
	public static final String DHE_RSA_AES256_GCM_SHA384  = "DHE-RSA-AES256-GCM-SHA384";
	public static final String ECDHE_RSA_AES256_GCM_SHA384  = "ECDHE-RSA-AES256-GCM-SHA384";
	public static final String ECDHE_ECDSA_AES256_GCM_SHA384  = "ECDHE-ECDSA-AES256-GCM-SHA384";

	/**
	 * Thirteen suite names; the default protocol's cipher set is filled from this array in this
	 * order.
	 */
	public static final String[] CIPHER_SUITES = new String[]  {
		NULL_SHA,
		DES_CBC_SHA,
		RC4_MD5,
		RC4_SHA,
		DES_CBC3_SHA,
		AES128_SHA,
		DHE_RSA_AES128_SHA,
		AES256_SHA,
		DHE_RSA_AES256_SHA,
		AES128_SHA256,
		DHE_RSA_AES128_SHA256,
		AES256_SHA256,
		DHE_RSA_AES256_SHA256,
	} ;

	/**
	 * LinkedHashSet keeps insertion order, and that order becomes the order of names in the
	 * strings buildCipherList returns.
	 */
	public static final Map<String, Set<String>> VERSION_CIPHERS = new LinkedHashMap<String, Set<String>>();
	static {
		Set<String> allCipherSet = new LinkedHashSet<String>();
		for(int x=0; x< CIPHER_SUITES.length; x++) {
			allCipherSet.add(CIPHER_SUITES[x]);
		}
		VERSION_CIPHERS.put(DEFAULT_VERSION, allCipherSet);

		Set<String> sslv3CipherSet = new LinkedHashSet<String>();
		sslv3CipherSet.add("NULL-SHA");
		sslv3CipherSet.add("DES-CBC-SHA");
		sslv3CipherSet.add("RC4-MD5");
		sslv3CipherSet.add("RC4-SHA");
		sslv3CipherSet.add("DES-CBC3-SHA");
		sslv3CipherSet.add("AES128-SHA");
		sslv3CipherSet.add("DHE-RSA-AES128-SHA");
		sslv3CipherSet.add("AES256-SHA");
		sslv3CipherSet.add("DHE-RSA-AES256-SHA");
		VERSION_CIPHERS.put(SSLV3_PROTOCOL, sslv3CipherSet);

		Set<String> tlsv1CipherSet = new LinkedHashSet<String>();
		tlsv1CipherSet.add("NULL-SHA");
		tlsv1CipherSet.add("DES-CBC-SHA");
		tlsv1CipherSet.add("RC4-MD5");
		tlsv1CipherSet.add("RC4-SHA");
		tlsv1CipherSet.add("DES-CBC3-SHA");
		tlsv1CipherSet.add("AES128-SHA");
		tlsv1CipherSet.add("DHE-RSA-AES128-SHA");
		tlsv1CipherSet.add("AES256-SHA");
		tlsv1CipherSet.add("DHE-RSA-AES256-SHA");
		VERSION_CIPHERS.put(TLSV1_PROTOCOL, tlsv1CipherSet);

		Set<String> tlsv11CipherSet = new LinkedHashSet<String>();
		// Unlike sslv3 and tlsv1, this set leaves out NULL-SHA, DES-CBC-SHA and both RC4 names.
		tlsv11CipherSet.add("DES-CBC3-SHA");
		tlsv11CipherSet.add("AES128-SHA");
		tlsv11CipherSet.add("DHE-RSA-AES128-SHA");
		tlsv11CipherSet.add("AES256-SHA");
		tlsv11CipherSet.add("DHE-RSA-AES256-SHA");
		VERSION_CIPHERS.put(TLSV1_1_PROTOCOL, tlsv11CipherSet);

		Set<String> tlsv12CipherSet = new LinkedHashSet<String>();
		tlsv12CipherSet.add("DES-CBC3-SHA");
		tlsv12CipherSet.add("AES128-SHA");
		tlsv12CipherSet.add("DHE-RSA-AES128-SHA");
		tlsv12CipherSet.add("AES256-SHA");
		tlsv12CipherSet.add("DHE-RSA-AES256-SHA");
		// Only tlsv1.2 among the explicit protocols adds the four SHA256 suites.
		tlsv12CipherSet.add("AES128-SHA256");
		tlsv12CipherSet.add("DHE-RSA-AES128-SHA256");
		tlsv12CipherSet.add("AES256-SHA256");
		tlsv12CipherSet.add("DHE-RSA-AES256-SHA256");		
		VERSION_CIPHERS.put(TLSV1_2_PROTOCOL, tlsv12CipherSet);

		Set<String> dtlsv1CipherSet = new LinkedHashSet<String>();
		dtlsv1CipherSet.add("DES-CBC3-SHA");
		dtlsv1CipherSet.add("AES128-SHA");
		dtlsv1CipherSet.add("DHE-RSA-AES128-SHA");
		dtlsv1CipherSet.add("AES256-SHA");
		dtlsv1CipherSet.add("DHE-RSA-AES256-SHA");
		VERSION_CIPHERS.put(DTLSV1, dtlsv1CipherSet);
	}

	/**
	 * The sets nest: all has 13 names, low drops NULL-SHA (12), medium also drops DES-CBC-SHA and
	 * both RC4 names (9), fips also drops DES-CBC3-SHA (8), and high keeps two.
	 */
	public static final Map<String, Set<String>> LEVEL_CIPHERS = new LinkedHashMap<String, Set<String>>();
	static {
		Set<String> allCipherSet = new LinkedHashSet<String>();
		allCipherSet.add("NULL-SHA");
		allCipherSet.add("DES-CBC-SHA");
		allCipherSet.add("RC4-MD5");
		allCipherSet.add("RC4-SHA");
		allCipherSet.add("DES-CBC3-SHA");
		allCipherSet.add("AES128-SHA");
		allCipherSet.add("DHE-RSA-AES128-SHA");
		allCipherSet.add("AES256-SHA");
		allCipherSet.add("DHE-RSA-AES256-SHA");
		allCipherSet.add("AES128-SHA256");
		allCipherSet.add("DHE-RSA-AES128-SHA256");
		allCipherSet.add("AES256-SHA256");
		allCipherSet.add("DHE-RSA-AES256-SHA256");
		LEVEL_CIPHERS.put(LEVEL_ALL, allCipherSet);

		Set<String> lowCipherSet = new LinkedHashSet<String>();
		lowCipherSet.add("DES-CBC-SHA");
		lowCipherSet.add("RC4-MD5");
		lowCipherSet.add("RC4-SHA");
		lowCipherSet.add("DES-CBC3-SHA");
		lowCipherSet.add("AES128-SHA");
		lowCipherSet.add("DHE-RSA-AES128-SHA");
		lowCipherSet.add("AES256-SHA");
		lowCipherSet.add("DHE-RSA-AES256-SHA");
		lowCipherSet.add("AES128-SHA256");
		lowCipherSet.add("DHE-RSA-AES128-SHA256");
		lowCipherSet.add("AES256-SHA256");
		lowCipherSet.add("DHE-RSA-AES256-SHA256");
		LEVEL_CIPHERS.put(LEVEL_LOW, lowCipherSet);

		Set<String> mediumCipherSet = new LinkedHashSet<String>();
		mediumCipherSet.add("DES-CBC3-SHA");
		mediumCipherSet.add("AES128-SHA");
		mediumCipherSet.add("DHE-RSA-AES128-SHA");
		mediumCipherSet.add("AES256-SHA");
		mediumCipherSet.add("DHE-RSA-AES256-SHA");
		mediumCipherSet.add("AES128-SHA256");
		mediumCipherSet.add("DHE-RSA-AES128-SHA256");
		mediumCipherSet.add("AES256-SHA256");
		mediumCipherSet.add("DHE-RSA-AES256-SHA256");
		LEVEL_CIPHERS.put(LEVEL_MEDIUM, mediumCipherSet);

		Set<String> fipsCipherSet = new LinkedHashSet<String>();
		fipsCipherSet.add("AES128-SHA");
		fipsCipherSet.add("DHE-RSA-AES128-SHA");
		fipsCipherSet.add("AES256-SHA");
		fipsCipherSet.add("DHE-RSA-AES256-SHA");
		fipsCipherSet.add("AES128-SHA256");
		fipsCipherSet.add("DHE-RSA-AES128-SHA256");
		fipsCipherSet.add("AES256-SHA256");
		fipsCipherSet.add("DHE-RSA-AES256-SHA256");
		LEVEL_CIPHERS.put(LEVEL_FIPS, fipsCipherSet);

		Set<String> highCipherSet = new LinkedHashSet<String>();
		highCipherSet.add("AES256-SHA256");
		highCipherSet.add("DHE-RSA-AES256-SHA256");
		LEVEL_CIPHERS.put(LEVEL_HIGH, highCipherSet);
	}


	/**
	 * Built in a static block placed after the two tables, so buildCipherList finds them filled;
	 * moving this block above them would produce null entries. Example: tlsv1.1 with fips keeps
	 * the tlsv1.1 order and gives "AES128-SHA DHE-RSA-AES128-SHA AES256-SHA DHE-RSA-AES256-SHA";
	 * dtlsv1 with custom has no level set and gives all five dtlsv1 names.
	 */
	public static final Map<String, Map<String, String>> VERSION_LEVEL_CIPHERS = new LinkedHashMap<String, Map<String, String>>();  
	static {
		Map<String, String> levelCipherMap = new LinkedHashMap<String, String>();
		levelCipherMap.put(LEVEL_ALL, buildCipherList(DEFAULT_VERSION, LEVEL_ALL));
		levelCipherMap.put(LEVEL_LOW, buildCipherList(DEFAULT_VERSION, LEVEL_LOW));
		levelCipherMap.put(LEVEL_MEDIUM, buildCipherList(DEFAULT_VERSION, LEVEL_MEDIUM));
		levelCipherMap.put(LEVEL_FIPS, buildCipherList(DEFAULT_VERSION, LEVEL_FIPS));
		levelCipherMap.put(LEVEL_HIGH, buildCipherList(DEFAULT_VERSION, LEVEL_HIGH));
		levelCipherMap.put(LEVEL_CUSTOM, buildCipherList(DEFAULT_VERSION, LEVEL_CUSTOM));
		VERSION_LEVEL_CIPHERS.put(DEFAULT_VERSION, levelCipherMap);

		levelCipherMap = new LinkedHashMap<String, String>();  
		levelCipherMap.put(LEVEL_ALL, buildCipherList(SSLV3_PROTOCOL, LEVEL_ALL));
		levelCipherMap.put(LEVEL_LOW, buildCipherList(SSLV3_PROTOCOL, LEVEL_LOW));
		levelCipherMap.put(LEVEL_MEDIUM, buildCipherList(SSLV3_PROTOCOL, LEVEL_MEDIUM));
		levelCipherMap.put(LEVEL_FIPS, buildCipherList(SSLV3_PROTOCOL, LEVEL_FIPS));
		levelCipherMap.put(LEVEL_HIGH, buildCipherList(SSLV3_PROTOCOL, LEVEL_HIGH));
		levelCipherMap.put(LEVEL_CUSTOM, buildCipherList(SSLV3_PROTOCOL, LEVEL_CUSTOM));
		VERSION_LEVEL_CIPHERS.put(SSLV3_PROTOCOL, levelCipherMap);

		levelCipherMap = new LinkedHashMap<String, String>();  
		levelCipherMap.put(LEVEL_ALL, buildCipherList(TLSV1_PROTOCOL, LEVEL_ALL));
		levelCipherMap.put(LEVEL_LOW, buildCipherList(TLSV1_PROTOCOL, LEVEL_LOW));
		levelCipherMap.put(LEVEL_MEDIUM, buildCipherList(TLSV1_PROTOCOL, LEVEL_MEDIUM));
		levelCipherMap.put(LEVEL_FIPS, buildCipherList(TLSV1_PROTOCOL, LEVEL_FIPS));
		levelCipherMap.put(LEVEL_HIGH, buildCipherList(TLSV1_PROTOCOL, LEVEL_HIGH));
		levelCipherMap.put(LEVEL_CUSTOM, buildCipherList(TLSV1_PROTOCOL, LEVEL_CUSTOM));
		VERSION_LEVEL_CIPHERS.put(TLSV1_PROTOCOL, levelCipherMap);

		levelCipherMap = new LinkedHashMap<String, String>();  
		levelCipherMap.put(LEVEL_ALL, buildCipherList(TLSV1_1_PROTOCOL, LEVEL_ALL));
		levelCipherMap.put(LEVEL_LOW, buildCipherList(TLSV1_1_PROTOCOL, LEVEL_LOW));
		levelCipherMap.put(LEVEL_MEDIUM, buildCipherList(TLSV1_1_PROTOCOL, LEVEL_MEDIUM));
		levelCipherMap.put(LEVEL_FIPS, buildCipherList(TLSV1_1_PROTOCOL, LEVEL_FIPS));
		levelCipherMap.put(LEVEL_HIGH, buildCipherList(TLSV1_1_PROTOCOL, LEVEL_HIGH));
		levelCipherMap.put(LEVEL_CUSTOM, buildCipherList(TLSV1_1_PROTOCOL, LEVEL_CUSTOM));
		VERSION_LEVEL_CIPHERS.put(TLSV1_1_PROTOCOL, levelCipherMap);

		levelCipherMap = new LinkedHashMap<String, String>();  
		levelCipherMap.put(LEVEL_ALL, buildCipherList(TLSV1_2_PROTOCOL, LEVEL_ALL));
		levelCipherMap.put(LEVEL_LOW, buildCipherList(TLSV1_2_PROTOCOL, LEVEL_LOW));
		levelCipherMap.put(LEVEL_MEDIUM, buildCipherList(TLSV1_2_PROTOCOL, LEVEL_MEDIUM));
		levelCipherMap.put(LEVEL_FIPS, buildCipherList(TLSV1_2_PROTOCOL, LEVEL_FIPS));
		levelCipherMap.put(LEVEL_HIGH, buildCipherList(TLSV1_2_PROTOCOL, LEVEL_HIGH));
		levelCipherMap.put(LEVEL_CUSTOM, buildCipherList(TLSV1_2_PROTOCOL, LEVEL_CUSTOM));
		VERSION_LEVEL_CIPHERS.put(TLSV1_2_PROTOCOL, levelCipherMap);

		levelCipherMap = new LinkedHashMap<String, String>();  
		levelCipherMap.put(LEVEL_ALL, buildCipherList(DTLSV1, LEVEL_ALL));
		levelCipherMap.put(LEVEL_LOW, buildCipherList(DTLSV1, LEVEL_LOW));
		levelCipherMap.put(LEVEL_MEDIUM, buildCipherList(DTLSV1, LEVEL_MEDIUM));
		levelCipherMap.put(LEVEL_FIPS, buildCipherList(DTLSV1, LEVEL_FIPS));
		levelCipherMap.put(LEVEL_HIGH, buildCipherList(DTLSV1, LEVEL_HIGH));
		levelCipherMap.put(LEVEL_CUSTOM, buildCipherList(DTLSV1, LEVEL_CUSTOM));
		VERSION_LEVEL_CIPHERS.put(DTLSV1, levelCipherMap);		
	}

	/**
	 * Both versions start as "any" and are compared against the old copy in generateDelta.
	 */
	private String serverVersion = ANY_VERSION;
	private String clientVersion = ANY_VERSION;
	/**
	 * Maps a protocol to a two-element array: index 0 is the cipher level, index 1 the custom
	 * cipher text, which stays null until setCustomCipher stores one.
	 */
	private Map<String, String[]> cipherSettings = new LinkedHashMap<String, String[]>();
	/**
	 * Filled by populateCiphers; allCiphers' size also sets how many placeholders the encryption
	 * command gets in generateDelta.
	 */
	private Vector allCiphers = new Vector();
	private Vector defaultCiphers = new Vector();
	/**
	 * Order matters: generateDelta writes these names into positional placeholders.
	 */
	private Vector selectedCiphers = new Vector();
	private KeyedCollection trustPoints = new KeyedCollection(this);
	/**
	 * Domain to trust-point name; built through newDomainTrustPoints so that puts and removes mark
	 * this object modified.
	 */
	private Map<String, String> domainTrustPoints = newDomainTrustPoints(new LinkedHashMap<String, String>());
  private String dhGroup;
  private String ecdhGroup;
	private String fallbackTrustPoint;
	/**
	 * Owned by this object once the constructor calls setOwner; clone gives the copy its own
	 * instance with the copy as owner.
	 */
	private IntRangeValue fcaTimeout = new IntRangeValue("ssl certificate-authentication fca-timeout", 2, 1, 120);

	public SslSettings() {
		setResponseParser(ResponseParser.DEFAULT);
		fcaTimeout.setOwner(this);
		// Every protocol starts at medium with no custom cipher, and generateDelta later iterates
		// exactly these keys.
		cipherSettings.put(DEFAULT_VERSION,new String[] {LEVEL_MEDIUM,null});
		// The sslv3 entry is added only on an unrestricted context whose software version compares
		// at zero or below against 9.3f; otherwise sslv3 has no entry and getLevel("sslv3") would
		// throw.
		if (!DeviceContext.isRestricted()) {
			String appVer = MainFrameController.getInstance().getDeviceSession().getSoftwareVersion();
			int compareVersionString = Firewall.compareSoftwareVersion(appVer, 9.3f, 2);
			if (compareVersionString <= 0) {
				cipherSettings.put(SSLV3_PROTOCOL,new String[] {LEVEL_MEDIUM,null});
			}
		}
		cipherSettings.put(TLSV1_PROTOCOL,new String[] {LEVEL_MEDIUM,null});
		cipherSettings.put(TLSV1_1_PROTOCOL,new String[] {LEVEL_MEDIUM,null});
		cipherSettings.put(TLSV1_2_PROTOCOL,new String[] {LEVEL_MEDIUM,null});
		cipherSettings.put(DTLSV1,new String[] {LEVEL_MEDIUM,null});
    this.dhGroup = DEFAULT_DH_GROUP;
    this.ecdhGroup = DEFAULT_ECDH_GROUP;
	}
	
	/**
	 * Runs its body only while defaultCiphers is empty, so repeated calls do not add duplicates;
	 * if neither 3DES/AES nor DES is reported, both lists stay empty and a later call tries again.
	 */
	public void populateCiphers() {
		if (defaultCiphers.size() == 0) {
			if (getFirewall().getConfigRoot().has3DesAes()) {
				defaultCiphers.add(RC4_SHA1);
				defaultCiphers.add(AES128_SHA1);
				defaultCiphers.add(AES256_SHA1);
				defaultCiphers.add(TRIPLE_DES_SHA1);
				// allCiphers is filled in a different order from defaultCiphers.
				allCiphers.add(AES256_SHA1);
				allCiphers.add(AES128_SHA1);
				allCiphers.add(TRIPLE_DES_SHA1);
				allCiphers.add(RC4_SHA1);
				allCiphers.add(RC4_MD5_SHA1);
				allCiphers.add(DES_SHA1);
				allCiphers.add(DHE_AES128_SHA1);
				allCiphers.add(DHE_AES256_SHA1);
				allCiphers.add(NULL_SHA1);
			}
			else if (getFirewall().getConfigRoot().hasDes()) {
				defaultCiphers.add(RC4_SHA1);
				allCiphers.add(RC4_SHA1);
				allCiphers.add(DES_SHA1);
				allCiphers.add(RC4_MD5_SHA1);
				allCiphers.add(NULL_SHA1);
			}
		}
	}
	
	/**
	 * The protocol must be a key of cipherSettings; an unknown key makes get return null and
	 * indexing it throws NullPointerException.
	 */
	public String getLevel(String protocol) {
		return cipherSettings.get(protocol)[0];
	}
	
	public String getCustomCipher(String protocol) {
		return cipherSettings.get(protocol)[1];
	}
	
	/**
	 * Writes into the stored array in place and only when the stored level is non-null and
	 * differs, so a level can't be set on an entry whose level is null.
	 */
	public void setLevel(String protocol, String level) {
		String old = cipherSettings.get(protocol)[0];
		if (old != null && !bothEqual(old, level)) {
			cipherSettings.get(protocol)[0] = level;
			setModified();
		}
	}
	
	/**
	 * Same rule as setLevel for the protocol key, but writes index 1 and accepts a null stored
	 * value.
	 */
	public void setCustomCipher(String protocol, String cipher) {
		if (!bothEqual(getCustomCipher(protocol), cipher)) {
			cipherSettings.get(protocol)[1] = cipher;
			setModified();
		}
	}
	
	/**
	 * Returns the live vector, so edits through it do not call setModified.
	 */
	public Vector getDefaultCiphers() {
		return defaultCiphers;
	}
	
	public Vector getAllCiphers() {
		return allCiphers;
	}
	
	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		if (!bothEqual(this.serverVersion, serverVersion)) {
			this.serverVersion = serverVersion;
			setModified();
		}
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		if (!bothEqual(this.clientVersion, clientVersion)) {
			this.clientVersion = clientVersion;
			setModified();
		}
	}

	public Vector getSelectedCiphers() {
		return selectedCiphers;
	}

	/**
	 * Keeps the passed vector itself, so later edits by the caller change this object's list
	 * directly.
	 */
	public void setSelectedCiphers(Vector selectedCiphers) {
		if (!bothEqual(this.selectedCiphers, selectedCiphers)) {
			this.selectedCiphers = selectedCiphers;
			setModified();
		}
	}
	
	/**
	 * Appends at the end and skips a name already in the list.
	 */
	public void addSelectedCipher(String selectedCipher) {
		if (!selectedCiphers.contains(selectedCipher)) {
			selectedCiphers.add(selectedCipher);
			setModified();
		}
	}

	public String getFallbackTrustPoint() {
		return fallbackTrustPoint;
	}

	public void setFallbackTrustPoint(String fallbackTrustPoint) {
		if (!bothEqual(this.fallbackTrustPoint, fallbackTrustPoint)) {
			this.fallbackTrustPoint = fallbackTrustPoint;
			setModified();
		}
	}

	public KeyedCollection getTrustPoints() {
		return trustPoints;
	}

	public IntRangeValue getFcaTimeout() {
		return fcaTimeout;
	}

	/**
	 * Returns the live map; changes through it bypass setLevel and setModified.
	 */
	public Map getCipherSettings() {
		return cipherSettings;
	}


	public void applyCipherSettings(String protocol, String[] settingStrings) {

	}

	/**
	 * Trust points are keyed by their interface name.
	 */
	public boolean containsTrustPoint(SslTrustPoint sslTrustPoint) {
		return containsTrustPointNamed(sslTrustPoint.getInterfaceName());
	}

	public boolean containsTrustPointNamed(String name) {
		return trustPoints.containsKey(name);
	}

	public SslTrustPoint getTrustPointNamed(String name) {
		return (SslTrustPoint) trustPoints.getByKey(name);
	}

	public SslTrustPoint addTrustPoint(SslTrustPoint sslTrustPoint) {
		return (SslTrustPoint) trustPoints.addObject(sslTrustPoint);
	}

	public void removeTrustPoint(SslTrustPoint sslTrustPoint) {
		trustPoints.removeObject(sslTrustPoint);
	}

	/**
	 * Only operation 22 gets handling here: when name matches the fallback trust point, an
	 * Assignment labelled as the fallback certificate is added to references. Every operation is
	 * then forwarded to each trust point.
	 */
	@Override
	public void dispatch(int operation, String name, Vector references) {
		Enumeration eum = trustPoints.getValueEnumeration();
		Assignment assignment = null;
		switch (operation) {
			case 22:
				if (fallbackTrustPoint != null && fallbackTrustPoint.equals(name)) {
					assignment = new Assignment();
					assignment.update(this, "SSL Fallback Certificate");
					references.add(assignment);
				}
				break;
			default:
		}

		while (eum.hasMoreElements()) {
			((SslTrustPoint)eum.nextElement()).dispatch(operation, name, references);
		}
	}
	
	@Override
	public Object clone() {
		// The mutable parts are replaced below so that edits on the copy do not reach the
		// original.
		SslSettings rv = (SslSettings) super.clone();
		rv.selectedCiphers = (Vector) selectedCiphers.clone();
		rv.trustPoints = (KeyedCollection) trustPoints.clone();
		rv.trustPoints.setOwner(rv);
		rv.fcaTimeout = (IntRangeValue) fcaTimeout.clone();
		rv.fcaTimeout.setOwner(rv);
		// Fresh arrays are needed because setLevel writes into the stored array; sharing them
		// would let the copy's edits change the original. Seeding matches the constructor.
		rv.cipherSettings = new LinkedHashMap<String, String[]>();
		rv.cipherSettings.put(DEFAULT_VERSION,new String[] {LEVEL_MEDIUM,null});
		if (!DeviceContext.isRestricted()) {
			String appVer = MainFrameController.getInstance().getDeviceSession().getSoftwareVersion();
			int compareVersionString = Firewall.compareSoftwareVersion(appVer, 9.3f, 2);
			if (compareVersionString <= 0) {
				rv.cipherSettings.put(SSLV3_PROTOCOL,new String[] {LEVEL_MEDIUM,null});
			}
		}
		rv.cipherSettings.put(TLSV1_PROTOCOL,new String[] {LEVEL_MEDIUM,null});
		rv.cipherSettings.put(TLSV1_1_PROTOCOL,new String[] {LEVEL_MEDIUM,null});
		rv.cipherSettings.put(TLSV1_2_PROTOCOL,new String[] {LEVEL_MEDIUM,null});
		rv.cipherSettings.put(DTLSV1,new String[] {LEVEL_MEDIUM,null});
		// Copying through setLevel and setCustomCipher calls setModified on the copy for any entry
		// that differs from the seeded medium and null pair.
		Iterator i = cipherSettings.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry)i.next();
			String protocol = me.getKey().toString();
			rv.setLevel(protocol, ((String[])me.getValue())[0]);
			rv.setCustomCipher(protocol, ((String[])me.getValue())[1]);
		}
		// The copy gets its own map of the same entries, whose edits mark the clone modified.
		rv.domainTrustPoints = rv.newDomainTrustPoints(domainTrustPoints);
    return rv;
	}

	// The map marks these settings modified on every put and remove. The entries it starts with
	// are taken by the copy constructor, which calls no put.
	private Map<String, String> newDomainTrustPoints(Map<String, String> entries) {
		return new LinkedHashMap<String, String>(entries) {
		@Override
		public String put(String key, String value) {
			// Both branches store the value and call setModified, so a put marks the settings
			// modified even when the value is unchanged; callers get null back rather than the
			// previous value.
			if (containsKey(key) && !get(key).equals(value)) {

				super.put(key, value);

				setModified();

			} else {
				super.put(key, value);

				setModified();

        }
      return null;
		}

		@Override
		public String remove(Object key) {
			// Marks modified before removing, even when the key is absent.
			setModified();
			return super.remove(key);
    }
	};
	}

	
  @Override
  public void generateDelete(Vector cmds) {
	}

	/**
	 * A non-null old of another type is rejected; the code that follows reads old's fields, so it
	 * needs a non-null old.
	 */
	@Override
	public void generateDelta(ConfigObject old, Vector cmds) {
    if (old != null && !(old instanceof SslSettings)) {
      throw new IllegalArgumentException();
    }
		SslSettings oldSettings = (SslSettings) old;

		addStringDeltaSimple(cmds, oldSettings.serverVersion, serverVersion, "ssl server-version {0}");
		addStringDeltaSimple(cmds, oldSettings.clientVersion, clientVersion, "ssl client-version {0}");

		// The pattern gets one placeholder per entry of this object's allCiphers, and both arrays
		// are padded with "" to that length. Example: allCiphers of 4, old selection [rc4-sha1],
		// new of two names gives "ssl encryption {0} {1} {2} {3} " and old ["rc4-sha1","","",""].
		// Either selection longer than allCiphers overflows the array.
		int oldCiphers = oldSettings.selectedCiphers.size();
		int ultimateTotal = allCiphers.size();
		String base = "ssl encryption ";
		String[] oldArray = new String[ultimateTotal];
		for(int x=0; x< oldCiphers; x++) {
			oldArray[x] = (String) oldSettings.selectedCiphers.elementAt(x);
			base += "{"+x+"} ";
		}
		for(int x=oldCiphers; x< ultimateTotal; x++) {
			oldArray[x] = "";
			base += "{"+x+"} ";
		}

		int newCiphers = selectedCiphers.size();
		String[] newArray = new String[ultimateTotal];
		for(int x=0; x< newCiphers; x++) {
			newArray[x] = (String) selectedCiphers.elementAt(x);
		}
		for(int x=newCiphers; x< ultimateTotal; x++) {
			newArray[x] = "";
		}

		addArrayDeltaSimple(cmds, oldArray, newArray, base);
		
		// Keys come from this object; old's cipherSettings must hold each of them or getLevel on
		// old throws. A custom level shows as custom plus the quoted text, for example custom
		// "AES256-SHA" under "ssl cipher tlsv1.2 {0}", and a custom level without text shows as
		// "".
		for (Map.Entry me : cipherSettings.entrySet()) {
			String protocol = me.getKey().toString();
			String newLevel = getLevel(protocol);
			String newCipher = getCustomCipher(protocol);
			String oldLevel = oldSettings.getLevel(protocol);
			String oldCipher = oldSettings.getCustomCipher(protocol);
			String newDisplayLevel;
			String oldDisplayLevel;
			if (newLevel.equals(LEVEL_CUSTOM)) {
				if (newCipher == null) {
					newDisplayLevel = "";
				} else {
					newDisplayLevel = newLevel + " \"" + newCipher + "\"";
				}
			} else {
				newDisplayLevel = newLevel;
			}
			// A null old level is treated as "" so the comparison still runs.
			if (oldLevel != null && oldLevel.equals(LEVEL_CUSTOM)) {
				oldDisplayLevel = oldCipher != null ? oldLevel + " \"" + oldCipher + "\"" : "";
			} else if (oldLevel != null) {
				oldDisplayLevel = oldLevel;
			} else {
				oldDisplayLevel = "";
			}
			addStringDeltaSimple(cmds, oldDisplayLevel, newDisplayLevel, "ssl cipher " + protocol + " {0}");
		}

		// Fallback trust point first, then the trust-point collection writes its own delta.
		addStringDeltaSimple(cmds, oldSettings.fallbackTrustPoint, fallbackTrustPoint, "ssl trust-point {0}");
		trustPoints.generateDelta(oldSettings.trustPoints, cmds);

		// The first loop writes additions and changed values; the second writes removal lines for
		// domains present only in the old map.
		Iterator<String> it =  domainTrustPoints.keySet().iterator();
		while (it.hasNext()) {
			String domain = it.next();
			String newValue = domainTrustPoints.get(domain);
			String oldValue = oldSettings.domainTrustPoints.get(domain);
			if (oldValue == null) {
				addLine(cmds, "ssl  trust-point " + newValue + " domain " + domain);
			} else {
				addStringDeltaSimple(cmds, oldValue, newValue, "ssl  trust-point {0} domain " + domain);
			}
		}
		it =  oldSettings.domainTrustPoints.keySet().iterator();
		while (it.hasNext()) {
			String domain = it.next();
			String oldValue = oldSettings.domainTrustPoints.get(domain);
			String newValue = domainTrustPoints.get(domain);
			if (!domainTrustPoints.containsKey(domain)) {
				addLine(cmds, " no ssl  trust-point " + oldValue + " domain " + domain);
			}
		}

    // Group values are compared as plain strings against the old copy.
    addStringDeltaSimple(cmds, oldSettings.dhGroup, dhGroup, "ssl dh-group {0}");

    addStringDeltaSimple(cmds, oldSettings.ecdhGroup, ecdhGroup, "ssl ecdh-group {0}");

    fcaTimeout.generateDelta(oldSettings.fcaTimeout, cmds);
  }

	/**
	 * Passes the call to the owned trust points and timeout, which are not covered by the
	 * superclass.
	 */
	@Override
	public void updateReferences() {
		super.updateReferences();
		trustPoints.updateReferences();
		fcaTimeout.updateReferences();
	}

	/**
	 * Clears the flag on the owned children too, so a later isModified check starts fresh for
	 * them.
	 */
	@Override
	public void resetModified() {
		super.resetModified();
		trustPoints.resetModified();
		fcaTimeout.resetModified();
	}

	/**
	 * Return a list of ciphers based on the SslVersion/CipherLevel combinations.
	 * 
	 * @param protocol SSL/TLS Protocol
	 * @param level Cipher Level
	 * @return String - list of ciphers if supplied values were valid.
	 */
	public static String buildCipherList(String protocol, String level) {
		// A null protocol or level returns null before any table lookup.
		if (protocol == null || level == null) {
			return null;
		}

		Set<String> protocolCiphers = null;
		Set<String> cipherLevels = null;

		protocolCiphers = VERSION_CIPHERS.get(protocol);
		cipherLevels = LEVEL_CIPHERS.get(level);

		if (protocol.equals(DEFAULT_VERSION)) {
			if (cipherLevels != null) {
			}
		}
		// Both known: intersection kept in protocol order; for example tlsv1.1 with high shares no
		// names and gives an empty result.
		if (protocolCiphers != null && cipherLevels != null) {
			Set<String> result = new LinkedHashSet<String>(protocolCiphers);
			result.retainAll(cipherLevels);
			String retStr = "";
			for(Iterator<String> it=result.iterator(); it.hasNext(); ) {
				String cipher = it.next();
				retStr += cipher + " ";
			}
			retStr = retStr != null ? retStr.trim() : null;
			return retStr;
		}
		// Only the protocol is known, as with level custom: all of that protocol's names.
		if (protocolCiphers != null) {
			String retStr = "";
			for(Iterator<String> it=protocolCiphers.iterator(); it.hasNext(); ) {
				String cipher = it.next();
				retStr += cipher + " ";
			}
			retStr = retStr != null ? retStr.trim() : null;
			return retStr;
		}
		// Only the level is known: that level's names; an unknown protocol with high gives
		// "AES256-SHA256 DHE-RSA-AES256-SHA256".
		if (cipherLevels != null) {
			String retStr = "";
			for(Iterator<String> it=cipherLevels.iterator(); it.hasNext(); ) {
				String cipher = it.next();
				retStr += cipher + " ";
			}
			retStr = retStr != null ? retStr.trim() : null;
			return retStr;
		}
		return null;
	}
	
	/**
	 * Checks to see if the two arrays are equal.
	 * 
	 * @param s1 one array of objects
	 * @param s2 another array of objects
	 * @return true if the arrays match.
	 */
	public static boolean arraysEqual(Object[] s1, Object[] s2) {
		if (s1 == s2) {
			return true;
		}
		if (s1 == null || s2 == null) {
			return false;
		}
		int length = s1.length;
		if (s2.length != length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			Object o1 = s1[i];
			Object o2 = s2[i];
			// Order-sensitive; a null element matches only a null element at the same index.
			if (o1 == null) {
				if (o2 != null) {
					return false;
				}
			} else if (!o1.equals(o2)) {
				return false;
			}
		}
		return true;
	}


	public void resetCipherLevel(String protocol, String defaultCipherLevel) {
	}

	/**
	 * Returns the live map; puts and removes through it mark these settings modified.
	 */
	public Map<String, String> getDomainTrustPoints() {
		return domainTrustPoints;
	}

  public String getDhGroup() {
      return dhGroup;
    }

    /**
     * Calls setModified only when the group actually changes; the same applies to setEcdhGroup.
     */
    public void setDhGroup(String dhGroup) {
      if (!bothEqual(this.dhGroup, dhGroup)){
	this.dhGroup = dhGroup;
	setModified();
      }
    }

  public String getEcdhGroup() {
      return ecdhGroup;
    }

    public void setEcdhGroup(String ecdhGroup) {
      if (!bothEqual(this.ecdhGroup, ecdhGroup)){
	this.ecdhGroup = ecdhGroup;
	setModified();
      }
    }

    // Compares two lists of strings regardless of order.
    public boolean sameStrings(List<String> a, List<String> b) {
    if (a == b) {
      return true;
    }
    if (a == null || b == null) {
      return false;
    }

    // Sizes must match and every element of each list must be in the other, but duplicate counts
    // are not compared: [a, a, b] and [a, b, b] count as the same.
    if (a.size() != b.size()) {
      return false;
    }
    for (int i = 0; i < a.size(); i++) {
	if (!b.contains(a.get(i)))
	    return false;
    }
    for (int i = 0; i < b.size(); i++) {
	if (!a.contains(b.get(i)))
	    return false;
    }

    return true;
  }

	/**
	 * Delegates to the superclass; the trust points and timeout are not consulted here.
	 */
	@Override
	public boolean isModified() {
		return super.isModified();
	}

	/** Set once an "ssl ..." line was read into this section (cli2 SslSettings marks it on every line). */
	private boolean present = false;

	/**
	 * Sets the flag; nothing in this class clears it again.
	 */
	public void markPresent() {
		present = true;
	}
}
