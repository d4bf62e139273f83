/*
 * Models the SSL settings of one device: server, client and DTLS versions, a cipher level with
 * optional custom cipher text per protocol version, enabled cipher keywords, a fallback trust
 * point, per-domain trust points, DH and ECDH groups, a certificate-authentication range and named
 * child configurations. Static tables of ciphers per version and per level are intersected at
 * class load into versionLevelCiphers, while cipherLevelsByName is filled lazily from the device's
 * show output. Setters mark the object modified only on a real change, and generateDelta compares
 * this object with an earlier snapshot to append configuration commands. The constructor and clone
 * both read the device software version, so the headless startup object or the main window must
 * exist before either runs.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class SslConfig extends AbstractDMObject implements MessageCodes {

    public static String sslGroup1 = "group1";
    public static String sslGroup2 = "group2";
    public static String sslGroup5 = "group5";
    public static String sslGroup14 = "group14";
    public static String sslGroup15 = "group15";
    public static String sslGroup24 = "group24";
    /**
     * Copies the value of sslGroup2 at class initialization; reassigning sslGroup2 later leaves
     * this default, and the dhGroup that the constructor assigns, unchanged.
     */
    public static String defaultDhGroup = sslGroup2;
    public static String sslGroup19 = "group19";
    public static String sslGroup20 = "group20";
    public static String sslGroup21 = "group21";
    public static String defaultEcdhGroup = sslGroup19;

    /**
     * DTLS version keywords; dtlsV1Version is the starting dtlsVersion of a new object, and both
     * are keys of versionCiphers and versionCipherLevels.
     */
    public static final String dtlsV1Version = "dtlsv1";
    public static final String dtlsV12Version = "dtlsv1.2";

    /**
     * Starting value for both the server and the client version in the constructor.
     */
    public static final String anyVersion = "any";
    public static final String sslV3Version = "sslv3";
    public static final String tlsV1Version = "tlsv1";

    public static final String sslV3OnlyVersion = "sslv3-only";
    public static final String tlsV1OnlyVersion = "tlsv1-only";
    public static final String tlsV11Version = "tlsv1.1";
    public static final String tlsV12Version = "tlsv1.2";

    /**
     * Lowercase cipher keywords used only by loadLegacyCiphers, separate from the uppercase names
     * used by the version and level tables below.
     */
    public static final String rc4Sha1Cipher = "rc4-sha1";
    public static final String rc4Md5Cipher = "rc4-md5";
    public static final String desSha1Cipher = "des-sha1";
    public static final String tripleDesSha1Cipher = "3des-sha1";
    public static final String aes128Sha1Cipher = "aes128-sha1";
    public static final String aes256Sha1Cipher = "aes256-sha1";
    public static final String dheAes128Sha1Cipher = "dhe-aes128-sha1";
    public static final String dheAes256Sha1Cipher = "dhe-aes256-sha1";

    public static final String nullSha1Cipher = "null-sha1";

    /**
     * Key for the entry not tied to one protocol version in versionCiphers, versionLevelCiphers
     * and versionCipherLevels; in versionCiphers it maps to every name in allCipherNames.
     */
    public static final String defaultVersion = "default";

    // names of supported versions
    public static final String sslV3Name = "sslv3";
    public static final String tlsV1Name = "tlsv1";
    public static final String tlsV11Name = "tlsv1.1";
    public static final String tlsV12Name = "tlsv1.2";
    public static final String dtlsV1Name = "dtlsv1";
    public static final String dtlsV12Name = "dtlsv1.2";

    /**
     * Default comes first, then the protocol names; the name constants hold the same strings as
     * the version constants, so either works as a map key.
     */
    public static final String[] versionNames =
                                      { defaultVersion,
                                        sslV3Name, tlsV1Name,
                                        tlsV11Name, tlsV12Name ,
                                        dtlsV1Name, dtlsV12Name
                                      };

    public static final String levelAll = "all";                // all ciphers
    public static final String levelLow = "low";
    public static final String levelMedium = "medium";
    public static final String levelFips = "fips";
    public static final String levelHigh = "high";
    public static final String levelCustom = "custom";

    /**
     * Order in which loadCipherIndex queries the device; custom is skipped there because it has no
     * fixed cipher list.
     */
    public static final String[] levelNames =
            { levelAll, levelLow, levelMedium, levelFips, levelHigh, levelCustom };

    public static final String nullSha = "NULL-SHA";
    public static final String desCbcSha = "DES-CBC-SHA";
    public static final String rc4Md5 = "RC4-MD5";
    public static final String rc4Sha = "RC4-SHA";
    public static final String desCbc3Sha = "DES-CBC3-SHA";
    public static final String aes128Sha = "AES128-SHA";
    public static final String dheRsaAes128Sha = "DHE-RSA-AES128-SHA";
    public static final String aes256Sha = "AES256-SHA";
    public static final String dheRsaAes256Sha = "DHE-RSA-AES256-SHA";

    public static final String aes128Sha256 = "AES128-SHA256";
    public static final String dheRsaAes128Sha256 = "DHE-RSA-AES128-SHA256";
    public static final String ecdheRsaAes128Sha256 = "ECDHE-RSA-AES128-SHA256";
    public static final String ecdheEcdsaAes128Sha256 = "ECDHE-ECDSA-AES128-SHA256";

    public static final String aes128GcmSha256 = "AES128-GCM-SHA256";
    public static final String dheRsaAes128GcmSha256 = "DHE-RSA-AES128-GCM-SHA256";
    public static final String ecdheRsaAes128GcmSha256 = "ECDHE-RSA-AES128-GCM-SHA256";
    public static final String ecdheEcdsaAes128GcmSha256 = "ECDHE-ECDSA-AES128-GCM-SHA256";

    public static final String aes256Sha256 = "AES256-SHA256";
    public static final String dheRsaAes256Sha256 = "DHE-RSA-AES256-SHA256";
    public static final String ecdheRsaAes256Sha384 = "ECDHE-RSA-AES256-SHA384";
    public static final String ecdheEcdsaAes256Sha384 = "ECDHE-ECDSA-AES256-SHA384";

    public static final String aes256GcmSha384 = "AES256-GCM-SHA384";
    public static final String dheRsaAes256GcmSha384 = "DHE-RSA-AES256-GCM-SHA384";
    public static final String ecdheRsaAes256GcmSha384 = "ECDHE-RSA-AES256-GCM-SHA384";
    public static final String ecdheEcdsaAes256GcmSha384 = "ECDHE-ECDSA-AES256-GCM-SHA384";

    /**
     * Thirteen names; this order becomes the iteration order of the default entry of
     * versionCiphers and of the text built for it.
     */
    public static final String allCipherNames[] =
            {
                nullSha,
                desCbcSha, rc4Md5, rc4Sha, desCbc3Sha,
                aes128Sha, dheRsaAes128Sha,
                aes256Sha, dheRsaAes256Sha,
                aes128Sha256, dheRsaAes128Sha256,
                aes256Sha256, dheRsaAes256Sha256
            };

    // Loaded from the device ("show ssl ciphers <level>"); maps a cipher name
    // to its security levels and, per level, the protocol versions using it:
    // cipher -> (level -> set of versions)
    public static final Map<String, Map> cipherLevelsByName = new LinkedHashMap<String, Map>();

    // This structure will contain the data for all the ciphers supported for a
    // given SSL version.
    public static final Map<String, Set<String>> versionCiphers = new LinkedHashMap<String, Set<String>>();

    static {
        // Copying into a LinkedHashSet keeps the array order, which matters because
        // getCiphersForVersionAndLevel walks the version set when joining names.
        Set<String> allCiphers = new LinkedHashSet<String>();
        for (int i = 0; i < allCipherNames.length; i++)
            allCiphers.add(allCipherNames[i]);
        versionCiphers.put(defaultVersion, allCiphers);

        Set<String> ssl3Ciphers = new LinkedHashSet<String>();
        ssl3Ciphers.add(nullSha);
        ssl3Ciphers.add(desCbcSha);
        ssl3Ciphers.add(rc4Md5);
        ssl3Ciphers.add(rc4Sha);
        ssl3Ciphers.add(desCbc3Sha);
        ssl3Ciphers.add(aes128Sha);
        ssl3Ciphers.add(dheRsaAes128Sha);
        ssl3Ciphers.add(aes256Sha);
        ssl3Ciphers.add(dheRsaAes256Sha);
        // The sslv3 and tlsv1 sets hold the same nine ciphers, none of them a SHA256 cipher.
        versionCiphers.put(sslV3Version, ssl3Ciphers);

        Set<String> tlsv1Ciphers = new LinkedHashSet<String>();
        tlsv1Ciphers.add(nullSha);
        tlsv1Ciphers.add(desCbcSha);
        tlsv1Ciphers.add(rc4Md5);
        tlsv1Ciphers.add(rc4Sha);
        tlsv1Ciphers.add(desCbc3Sha);
        tlsv1Ciphers.add(aes128Sha);
        tlsv1Ciphers.add(dheRsaAes128Sha);
        tlsv1Ciphers.add(aes256Sha);
        tlsv1Ciphers.add(dheRsaAes256Sha);
        versionCiphers.put(tlsV1Version, tlsv1Ciphers);

        // tlsv1.1 and dtlsv1 leave out the NULL, single DES and RC4 ciphers, keeping five; tlsv1.2
        // and dtlsv1.2 add the four SHA256 ciphers for nine.
        Set<String> tlsv11Ciphers = new LinkedHashSet<String>();
        tlsv11Ciphers.add(desCbc3Sha);
        tlsv11Ciphers.add(aes128Sha);
        tlsv11Ciphers.add(dheRsaAes128Sha);
        tlsv11Ciphers.add(aes256Sha);
        tlsv11Ciphers.add(dheRsaAes256Sha);
        versionCiphers.put(tlsV11Version, tlsv11Ciphers);

        Set<String> tlsv12Ciphers = new LinkedHashSet<String>();
        tlsv12Ciphers.add(desCbc3Sha);
        tlsv12Ciphers.add(aes128Sha);
        tlsv12Ciphers.add(dheRsaAes128Sha);
        tlsv12Ciphers.add(aes256Sha);
        tlsv12Ciphers.add(dheRsaAes256Sha);
        tlsv12Ciphers.add(aes128Sha256);
        tlsv12Ciphers.add(dheRsaAes128Sha256);
        tlsv12Ciphers.add(aes256Sha256);
        tlsv12Ciphers.add(dheRsaAes256Sha256);
        versionCiphers.put(tlsV12Version, tlsv12Ciphers);

        Set<String> dtlsv1Ciphers = new LinkedHashSet<String>();
        dtlsv1Ciphers.add(desCbc3Sha);
        dtlsv1Ciphers.add(aes128Sha);
        dtlsv1Ciphers.add(dheRsaAes128Sha);
        dtlsv1Ciphers.add(aes256Sha);
        dtlsv1Ciphers.add(dheRsaAes256Sha);
        versionCiphers.put(dtlsV1Version, dtlsv1Ciphers);

        Set<String> dtlsv12Ciphers = new LinkedHashSet<String>();
        dtlsv12Ciphers.add(desCbc3Sha);
        dtlsv12Ciphers.add(aes128Sha);
        dtlsv12Ciphers.add(dheRsaAes128Sha);
        dtlsv12Ciphers.add(aes256Sha);
        dtlsv12Ciphers.add(dheRsaAes256Sha);
        dtlsv12Ciphers.add(aes128Sha256);
        dtlsv12Ciphers.add(dheRsaAes128Sha256);
        dtlsv12Ciphers.add(aes256Sha256);
        dtlsv12Ciphers.add(dheRsaAes256Sha256);
        versionCiphers.put(dtlsV12Version, dtlsv12Ciphers);
    }


    // This structure will contain the data for all the cipher items supported by
    // a given level without considering the SSL version
    public static final Map<String, Set<String>> levelCiphers = new LinkedHashMap<String, Set<String>>();

    static {
        // "all"
        Set<String> allLevelCiphers = new LinkedHashSet<String>();

        // The all level holds the same thirteen names as allCipherNames; each following level
        // keeps fewer: low twelve, medium nine, fips eight, high two.
        allLevelCiphers.add(nullSha);
        allLevelCiphers.add(desCbcSha);
        allLevelCiphers.add(rc4Md5);
        allLevelCiphers.add(rc4Sha);
        allLevelCiphers.add(desCbc3Sha);
        allLevelCiphers.add(aes128Sha);
        allLevelCiphers.add(dheRsaAes128Sha);
        allLevelCiphers.add(aes256Sha);
        allLevelCiphers.add(dheRsaAes256Sha);
        allLevelCiphers.add(aes128Sha256);
        allLevelCiphers.add(dheRsaAes128Sha256);
        allLevelCiphers.add(aes256Sha256);
        allLevelCiphers.add(dheRsaAes256Sha256);

        levelCiphers.put(levelAll, allLevelCiphers);

        // "low"
        Set<String> lowLevelCiphers = new LinkedHashSet<String>();
        // The low level is all minus NULL-SHA.
        lowLevelCiphers.add(desCbcSha);
        lowLevelCiphers.add(rc4Md5);
        lowLevelCiphers.add(rc4Sha);
        lowLevelCiphers.add(desCbc3Sha);
        lowLevelCiphers.add(aes128Sha);
        lowLevelCiphers.add(dheRsaAes128Sha);
        lowLevelCiphers.add(aes256Sha);
        lowLevelCiphers.add(dheRsaAes256Sha);
        lowLevelCiphers.add(aes128Sha256);
        lowLevelCiphers.add(dheRsaAes128Sha256);
        lowLevelCiphers.add(aes256Sha256);
        lowLevelCiphers.add(dheRsaAes256Sha256);

        levelCiphers.put(levelLow, lowLevelCiphers);

        // "medium"
        Set<String> mediumLevelCiphers = new LinkedHashSet<String>();
        // The medium level additionally drops DES-CBC-SHA and both RC4 ciphers.
        mediumLevelCiphers.add(desCbc3Sha);
        mediumLevelCiphers.add(aes128Sha);
        mediumLevelCiphers.add(dheRsaAes128Sha);
        mediumLevelCiphers.add(aes256Sha);
        mediumLevelCiphers.add(dheRsaAes256Sha);
        mediumLevelCiphers.add(aes128Sha256);
        mediumLevelCiphers.add(dheRsaAes128Sha256);
        mediumLevelCiphers.add(aes256Sha256);
        mediumLevelCiphers.add(dheRsaAes256Sha256);
        levelCiphers.put(levelMedium, mediumLevelCiphers);

        // "fips"
        Set<String> fipsLevelCiphers = new LinkedHashSet<String>();
        // The fips level additionally drops DES-CBC3-SHA.
        fipsLevelCiphers.add(aes128Sha);
        fipsLevelCiphers.add(dheRsaAes128Sha);
        fipsLevelCiphers.add(aes256Sha);
        fipsLevelCiphers.add(dheRsaAes256Sha);
        fipsLevelCiphers.add(aes128Sha256);
        fipsLevelCiphers.add(dheRsaAes128Sha256);
        fipsLevelCiphers.add(aes256Sha256);
        fipsLevelCiphers.add(dheRsaAes256Sha256);
        levelCiphers.put(levelFips, fipsLevelCiphers);

        // "high"
        Set<String> highLevelCiphers = new LinkedHashSet<String>();

        // The high level keeps only the two AES256 SHA256 ciphers, so with a version whose set
        // lacks them, such as tlsv1.1, the intersection is empty and the joined text is an empty
        // string.
        highLevelCiphers.add(aes256Sha256);
        highLevelCiphers.add(dheRsaAes256Sha256);

        // No entry is put for custom, so a lookup of levelCustom returns null and
        // getCiphersForVersionAndLevel falls back to the version set alone.
        levelCiphers.put(levelHigh, highLevelCiphers);

    }

    // Generates a list of cipher items valid for each version and cipher level
    // Takes into consideration version and security levels
    public static final Map<String, Map<String, String>> versionLevelCiphers =
            new LinkedHashMap<String, Map<String, String>>();
    static {
        // This block must stay after the two blocks above: Java runs static initializers in
        // textual order, and getCiphersForVersionAndLevel reads versionCiphers and levelCiphers,
        // which would still be empty if this ran first. Each version gets one precomputed
        // space-separated string per level name; for example, tlsv1.2 with high gives
        // AES256-SHA256 DHE-RSA-AES256-SHA256.
        Map<String, String> defaultLevelCiphers = new LinkedHashMap<String, String>();
        defaultLevelCiphers.put(levelAll, getCiphersForVersionAndLevel(defaultVersion, levelAll));
        defaultLevelCiphers.put(levelLow, getCiphersForVersionAndLevel(defaultVersion, levelLow));
        defaultLevelCiphers.put(levelMedium, getCiphersForVersionAndLevel(defaultVersion, levelMedium));
        defaultLevelCiphers.put(levelFips, getCiphersForVersionAndLevel(defaultVersion, levelFips));
        defaultLevelCiphers.put(levelHigh, getCiphersForVersionAndLevel(defaultVersion, levelHigh));
        // For custom the value is the whole version list, here every name in allCipherNames.
        defaultLevelCiphers.put(levelCustom, getCiphersForVersionAndLevel(defaultVersion, levelCustom));
        versionLevelCiphers.put(defaultVersion, defaultLevelCiphers);

        Map<String, String> ssl3LevelCiphers = new LinkedHashMap<String, String>();
        ssl3LevelCiphers.put(levelAll, getCiphersForVersionAndLevel(sslV3Version, levelAll));
        ssl3LevelCiphers.put(levelLow, getCiphersForVersionAndLevel(sslV3Version, levelLow));
        ssl3LevelCiphers.put(levelMedium, getCiphersForVersionAndLevel(sslV3Version, levelMedium));
        ssl3LevelCiphers.put(levelFips, getCiphersForVersionAndLevel(sslV3Version, levelFips));
        // For sslv3 with high the value is an empty string, since the sslv3 set has no SHA256
        // cipher.
        ssl3LevelCiphers.put(levelHigh, getCiphersForVersionAndLevel(sslV3Version, levelHigh));
        ssl3LevelCiphers.put(levelCustom, getCiphersForVersionAndLevel(sslV3Version, levelCustom));
        versionLevelCiphers.put(sslV3Version, ssl3LevelCiphers);

        Map<String, String> tls1LevelCiphers = new LinkedHashMap<String, String>();
        tls1LevelCiphers.put(levelAll, getCiphersForVersionAndLevel(tlsV1Version, levelAll));
        tls1LevelCiphers.put(levelLow, getCiphersForVersionAndLevel(tlsV1Version, levelLow));
        tls1LevelCiphers.put(levelMedium, getCiphersForVersionAndLevel(tlsV1Version, levelMedium));
        tls1LevelCiphers.put(levelFips, getCiphersForVersionAndLevel(tlsV1Version, levelFips));
        tls1LevelCiphers.put(levelHigh, getCiphersForVersionAndLevel(tlsV1Version, levelHigh));
        tls1LevelCiphers.put(levelCustom, getCiphersForVersionAndLevel(tlsV1Version, levelCustom));
        versionLevelCiphers.put(tlsV1Version, tls1LevelCiphers);

        Map<String, String> tls11LevelCiphers = new LinkedHashMap<String, String>();
        tls11LevelCiphers.put(levelAll, getCiphersForVersionAndLevel(tlsV11Version, levelAll));
        tls11LevelCiphers.put(levelLow, getCiphersForVersionAndLevel(tlsV11Version, levelLow));
        tls11LevelCiphers.put(levelMedium, getCiphersForVersionAndLevel(tlsV11Version, levelMedium));
        tls11LevelCiphers.put(levelFips, getCiphersForVersionAndLevel(tlsV11Version, levelFips));
        tls11LevelCiphers.put(levelHigh, getCiphersForVersionAndLevel(tlsV11Version, levelHigh));
        tls11LevelCiphers.put(levelCustom, getCiphersForVersionAndLevel(tlsV11Version, levelCustom));
        versionLevelCiphers.put(tlsV11Version, tls11LevelCiphers);

        Map<String, String> tls12LevelCiphers = new LinkedHashMap<String, String>();
        tls12LevelCiphers.put(levelAll, getCiphersForVersionAndLevel(tlsV12Version, levelAll));
        tls12LevelCiphers.put(levelLow, getCiphersForVersionAndLevel(tlsV12Version, levelLow));
        tls12LevelCiphers.put(levelMedium, getCiphersForVersionAndLevel(tlsV12Version, levelMedium));
        tls12LevelCiphers.put(levelFips, getCiphersForVersionAndLevel(tlsV12Version, levelFips));
        tls12LevelCiphers.put(levelHigh, getCiphersForVersionAndLevel(tlsV12Version, levelHigh));
        tls12LevelCiphers.put(levelCustom, getCiphersForVersionAndLevel(tlsV12Version, levelCustom));
        versionLevelCiphers.put(tlsV12Version, tls12LevelCiphers);

        Map<String, String> dtls1LevelCiphers = new LinkedHashMap<String, String>();
        dtls1LevelCiphers.put(levelAll, getCiphersForVersionAndLevel(dtlsV1Version, levelAll));
        dtls1LevelCiphers.put(levelLow, getCiphersForVersionAndLevel(dtlsV1Version, levelLow));
        dtls1LevelCiphers.put(levelMedium, getCiphersForVersionAndLevel(dtlsV1Version, levelMedium));
        dtls1LevelCiphers.put(levelFips, getCiphersForVersionAndLevel(dtlsV1Version, levelFips));
        dtls1LevelCiphers.put(levelHigh, getCiphersForVersionAndLevel(dtlsV1Version, levelHigh));
        dtls1LevelCiphers.put(levelCustom, getCiphersForVersionAndLevel(dtlsV1Version, levelCustom));
        versionLevelCiphers.put(dtlsV1Version, dtls1LevelCiphers);

        Map<String, String> dtls12LevelCiphers = new LinkedHashMap<String, String>();
        dtls12LevelCiphers.put(levelAll, getCiphersForVersionAndLevel(dtlsV12Version, levelAll));
        dtls12LevelCiphers.put(levelLow, getCiphersForVersionAndLevel(dtlsV12Version, levelLow));
        dtls12LevelCiphers.put(levelMedium, getCiphersForVersionAndLevel(dtlsV12Version, levelMedium));
        dtls12LevelCiphers.put(levelFips, getCiphersForVersionAndLevel(dtlsV12Version, levelFips));
        dtls12LevelCiphers.put(levelHigh, getCiphersForVersionAndLevel(dtlsV12Version, levelHigh));
        dtls12LevelCiphers.put(levelCustom, getCiphersForVersionAndLevel(dtlsV12Version, levelCustom));
        versionLevelCiphers.put(dtlsV12Version, dtls12LevelCiphers);
    }

    /**
     * Server and client versions start as any; their setters mark the object modified only when
     * equalsNullable reports a difference.
     */
    private String serverVersion;
    private String clientVersion;
    /**
     * Emitted together with serverVersion only on the feature-gated path of generateDelta.
     */
    private String dtlsVersion;
    /**
     * Maps a version key to a two-slot array: index 0 is the cipher level, index 1 the custom
     * cipher text used when the level is custom. Which keys exist depends on the device software
     * version read in the constructor and in clone.
     */
    private Map<String, String[]> versionCipherLevels;

    /**
     * Cipher keywords offered for selection, filled by loadLegacyCiphers; its size fixes the
     * number of positional slots in the ssl encryption command built by generateDelta.
     */
    private Vector/*<String>*/ cipherNames;
    private Vector/*<String>*/ legacyCipherNames;

    /**
     * Currently enabled cipher keywords in order; generateDelta pads this list with empty strings
     * to the size of cipherNames.
     */
    private Vector/*<String>*/ enabledCipherNames;

    /**
     * Child SSL configurations keyed by name with this object as owner; hasChildNamed and
     * getChildNamed look them up by that name.
     */
    private ModelContainer/*<SslChildConfig>*/ childConfigs;

    /**
     * Maps a domain to its trust point; the constructor creates it as a map whose put and remove
     * mark this object modified.
     */
    private Map<String, String> domainTrustPoints;


    /**
     * Fallback trust point; addEntries reports it when its name matches the queried name.
     */
    private String trustPoint;
    private String dhGroup;
    private String ecdhGroup;


    /**
     * Its owner is set to this object, and updateReferences, resetModified, clone and
     * generateDelta each forward to it.
     */
    private IntRange certAuthConfig;

    /**
     * Needs either headless startup or the main window, because it reads the device software
     * version to decide which protocol versions get a cipher level entry.
     */
    public SslConfig() {
        super();
        serverVersion = anyVersion;
        clientVersion = anyVersion;
        dtlsVersion = dtlsV1Version;
        cipherNames = new Vector();
        legacyCipherNames = new Vector();
        enabledCipherNames = new Vector();
        childConfigs = new ModelContainer(this);
        versionCipherLevels = new LinkedHashMap<String, String[]>();
        // Both branches store the value and mark the object modified, so every put does so even
        // when the domain already maps to the same trust point; put returns null instead of the
        // previous value.
        domainTrustPoints = new LinkedHashMap<String, String>() {
            @Override
            public String put(String s, String s2) {
                if (containsKey(s) && !get(s).equals(s2)) {
                    // existing domain with a different trust point
                    super.put(s, s2);
                    setModified();
                } else {
                    // new domain, or unchanged trust point
                    super.put(s, s2);
                    setModified();
                }
                return null;
            }

            @Override
            public String remove(Object o) {
                // Marks the object modified even when the key was absent.
                setModified();
                return super.remove(o);
            }
        };

       // for certificate authentication
        certAuthConfig = new IntRange("ssl certificate-authentication fca-timeout",
        2, 1, 120);
        // Ties the range to this object; clone points the copy's range at the clone instead.
        certAuthConfig.setOwner(this);
        // Set the appropriate code in the parser
        setResponseParser(LineFilter.warningFilter);
        DeviceChecker dev;
        // Prints the headless flag to standard output on every construction.
        System.out.println("Env.isAsdmInHeadlessMode()-------------->"+Log.isHeadlessMode());
        // In headless mode the device checker comes from the API startup singleton; otherwise from
        // the main window's connection settings, so the window must already exist.
        if (Log.isHeadlessMode())
            dev = ApiStartup.getInstance().getCheckObject();
        else
            dev = AsdmMainWindow.getMainWindow().getConnectionSettings();
        // Every entry starts at level medium with no custom cipher text.
        versionCipherLevels.put(defaultVersion, new String[]{ levelMedium, null });


        // Without braces this condition governs only the next put, so sslv3 gets an entry only
        // outside headless mode and when compareSoftwareVersion of the device version against 9.3f
        // and 2 is at most zero; the tlsv1 through dtlsv1 entries are always added.
        if(!Log.isHeadlessMode() && Firewall.compareSoftwareVersion(dev.getSoftwareVersion(), 9.3f, 2) <= 0)

        versionCipherLevels.put(sslV3Version, new String[]{ levelMedium, null });
        versionCipherLevels.put(tlsV1Version, new String[]{ levelMedium, null });
        versionCipherLevels.put(tlsV11Version, new String[]{ levelMedium, null });
        versionCipherLevels.put(tlsV12Version, new String[]{ levelMedium, null });
        versionCipherLevels.put(dtlsV1Version, new String[]{ levelMedium, null });
        // dtlsv1.2 gets an entry only when parseAndCompareVersion finds the device version at
        // 9.10.0 or later.
        if (Firewall.parseAndCompareVersion(dev.getSoftwareVersion(),
                    9, 10, 0) >= 0) {
            versionCipherLevels.put(dtlsV12Version, new String[]{ levelMedium, null });
        }
        // DH and ECDH groups start at the shared defaults, group2 and group19.
        dhGroup=defaultDhGroup;
        ecdhGroup=defaultEcdhGroup;
    }

    /**
     * Fills the cipher choices only while legacyCipherNames is empty. A full command builder
     * yields four legacy and eight selectable keywords; a basic one yields one legacy and three
     * selectable; with neither nothing is added and a later call tries again. Each filling branch
     * adds to legacyCipherNames, so a second call appends nothing.
     */
    public void loadLegacyCiphers() {
        if (legacyCipherNames.size() == 0) {
            if (getFirewall().getCommandBuilder().supportsFull()) {
                legacyCipherNames.add(rc4Sha1Cipher);
                legacyCipherNames.add(aes128Sha1Cipher);
                legacyCipherNames.add(aes256Sha1Cipher);
                legacyCipherNames.add(tripleDesSha1Cipher);

                cipherNames.add(aes256Sha1Cipher);
                cipherNames.add(aes128Sha1Cipher);
                cipherNames.add(tripleDesSha1Cipher);
                cipherNames.add(rc4Sha1Cipher);
                cipherNames.add(rc4Md5Cipher);
                cipherNames.add(desSha1Cipher);
                cipherNames.add(dheAes128Sha1Cipher);
                cipherNames.add(dheAes256Sha1Cipher);
            }
            else if (getFirewall().getCommandBuilder().supportsBasic()) {
                legacyCipherNames.add(rc4Sha1Cipher);
                cipherNames.add(rc4Sha1Cipher);
                cipherNames.add(desSha1Cipher);
                cipherNames.add(rc4Md5Cipher);
            }
        }
    }

    /**
     * Precondition: version must be a key of versionCipherLevels, for example not sslv3 where the
     * constructor skipped it, or the lookup yields null and indexing it throws
     * NullPointerException.
     */
    public String getCipherLevel(String version) {
        return versionCipherLevels.get(version)[0];
    }

    public String getCustomCiphers(String version) {
        return versionCipherLevels.get(version)[1];
    }

    /**
     * Changes slot 0 only when it currently holds a non-null level that differs from the new one,
     * so once a level has been set to null later calls leave it null. Marks modified only on a
     * real change.
     */
    public void setCipherLevel(String version, String level) {
        String doThrow=versionCipherLevels.get(version)[0];
        if (doThrow != null && !equalsNullable(doThrow, level)) {
            versionCipherLevels.get(version)[0] = level;
            setModified();
        }
    }

    /**
     * Writes slot 1 and marks modified when the text differs; the same key precondition as
     * getCipherLevel applies.
     */
    public void setCustomCiphers(String version, String ciphers) {
        if (!equalsNullable(getCustomCiphers(version), ciphers)) {
            versionCipherLevels.get(version)[1] = ciphers;
            setModified();
        }
    }

    public void setCipherLevelsRaw(String version, String[] vals) {
    }

    /**
     * Returns the live vector, so callers that change it change this object without marking it
     * modified.
     */
    public Vector getLegacyCipherNames() {
        return legacyCipherNames;
    }

    public Vector getCipherNames() {
        return cipherNames;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String version) {
        if (!equalsNullable(serverVersion, version)) {
            serverVersion = version;
            setModified();
        }
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String version) {
        if (!equalsNullable(clientVersion, version)) {
            clientVersion = version;
            setModified();
        }
    }

    public Vector getEnabledCipherNames() {
        return enabledCipherNames;
    }

    /**
     * Stores the caller's vector itself, so later changes to that vector show up here and in
     * generateDelta.
     */
    public void setEnabledCipherNames(Vector ciphers) {
        if (!equalsNullable(enabledCipherNames, ciphers)) {
            enabledCipherNames = ciphers;
            setModified();
        }
    }

    /**
     * Duplicates are ignored; only a new cipher is appended and marks the object modified.
     */
    public void addEnabledCipher(String cipher) {
        if (!enabledCipherNames.contains(cipher)) {
            enabledCipherNames.add(cipher);
            setModified();
        }
    }

    public String getTrustPoint() {
        return trustPoint;
    }

    public void setTrustPoint(String trustPoint) {
        if (!equalsNullable(this.trustPoint, trustPoint)) {
            this.trustPoint = trustPoint;
            setModified();
        }
    }

    public ModelContainer getChildConfigs() {
        return childConfigs;
    }

    /**
     * Membership is by name only, so a different child object with the same name counts as
     * present.
     */
    public boolean hasChild(SslChildConfig child) {
        return hasChildNamed(child.getName());
    }

    public boolean hasChildNamed(String name) {
        return childConfigs.containsKey(name);
    }

    public SslChildConfig getChildNamed(String name) {
        return (SslChildConfig)childConfigs.get(name);
    }

    public IntRange getCertAuthConfig() {
        return certAuthConfig;
    }

    /**
     * Returns the live map; the arrays in it can be changed in place without setModified.
     */
    public Map getVersionCipherLevels() {
        return versionCipherLevels;
    }

    public SslChildConfig addChild(SslChildConfig child) {
        return (SslChildConfig)childConfigs.addItem(child);
    }

    public void removeChild(SslChildConfig child) {
        childConfigs.removeItem(child);
    }

    /**
     * For query code 22, adds an assignment labelled SSL Fallback Certificate when the fallback
     * trust point equals name; for every code the query then goes to each child, which may add its
     * own entries to the same vector.
     */
    @Override
    public void addEntries(int what, String name, Vector entries) {
        Enumeration en;
        Assignment entry;
        SslChildConfig cfg;

        en = null;
        switch (what) {
            case 22: {
                if (trustPoint != null && trustPoint.equals(name)) {
                    entry = new Assignment();
                    entry.update(this, "SSL Fallback Certificate");
                    entries.add(entry);
                }
                break;
            }
            default:
                break;
        }

        en = childConfigs.valueEnumeration();
        while (en.hasMoreElements()) {
            cfg = (SslChildConfig)en.nextElement();
            cfg.addEntries(what, name, entries);
        }
    }

    /**
     * Like the constructor, needs headless startup or the main window, since it rebuilds the
     * version key set from the device version.
     */
    @Override
    public Object clone() {
        DeviceChecker dev;
        SslConfig cfg;
        cfg = (SslConfig)super.clone();
        dev = null;
        if (Log.isHeadlessMode())
            dev = ApiStartup.getInstance().getCheckObject();
        else
            dev = AsdmMainWindow.getMainWindow().getConnectionSettings();
        // The enabled list gets its own vector clone; the children container and certificate range
        // are cloned and their owner set to the copy, so they refer to the clone rather than this
        // object.
        cfg.enabledCipherNames = (Vector)enabledCipherNames.clone();
        cfg.childConfigs = (ModelContainer)childConfigs.clone();
        cfg.childConfigs.setOwner(cfg);
        cfg.certAuthConfig = (IntRange)certAuthConfig.clone();
        cfg.certAuthConfig.setOwner(cfg);
        // The level map is rebuilt with the same keys the constructor would give, each at medium
        // with no custom text, before this object's values are copied in.
        cfg.versionCipherLevels = new LinkedHashMap<String, String[]>();
        cfg.versionCipherLevels.put(defaultVersion, new String[]{ levelMedium, null });

        if(!Log.isHeadlessMode() && Firewall.compareSoftwareVersion(dev.getSoftwareVersion(), 9.3f, 2) <= 0)

        cfg.versionCipherLevels.put(sslV3Version, new String[]{ levelMedium, null });
        cfg.versionCipherLevels.put(tlsV1Version, new String[]{ levelMedium, null });
        cfg.versionCipherLevels.put(tlsV11Version, new String[]{ levelMedium, null });
        cfg.versionCipherLevels.put(tlsV12Version, new String[]{ levelMedium, null });
        cfg.versionCipherLevels.put(dtlsV1Version, new String[]{ levelMedium, null });
        if (Firewall.parseAndCompareVersion(dev.getSoftwareVersion(),
                9, 10, 0) >= 0) {
            cfg.versionCipherLevels.put(dtlsV12Version, new String[]{ levelMedium, null });
        }
       // Copies through setCipherLevel and setCustomCiphers, which mark the clone modified
       // wherever a value differs from medium or null.
       for (Map.Entry<String, String[]> stringEntry: versionCipherLevels.entrySet()) {
           String key = stringEntry.getKey().toString();
           cfg.setCipherLevel(key, stringEntry.getValue()[0]);
           cfg.setCustomCiphers(key, stringEntry.getValue()[1]);
       }

        // A plain LinkedHashMap replaces the modifying map, so later puts on the clone's domain
        // map do not mark the clone modified.
        cfg.domainTrustPoints = new LinkedHashMap<String, String>();
        for (String key : domainTrustPoints.keySet()) {
            cfg.domainTrustPoints.put(key, domainTrustPoints.get(key));
        }
        return cfg;
    }

    @Override
    public void generateDelete(Vector lines) {
    }

    /**
     * Appends to lines the commands that turn the state of obj, the earlier snapshot, into this
     * object's state.
     */
    @Override
    public void generateDelta(AbstractDMObject obj, Vector lines) {
        SslConfig oldConfig;
        int i, count,ctr;
        String cmd;
        String[] oldVers, newVers;

        // Anything other than null or an SslConfig is rejected; with null the cast below yields
        // null.
        if (obj != null && !(obj instanceof SslConfig))
            throw new IllegalArgumentException();

        oldConfig = (SslConfig)obj;
        // When the device reports feature 417 enabled, server and DTLS versions go into one ssl
        // server-version command; otherwise only the server version is compared.
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(417)) {

            addPairDeltaNoFlag(lines,
                    oldConfig.serverVersion, serverVersion,
                    oldConfig.dtlsVersion, dtlsVersion,
                    "ssl server-version {0} {1}");

        } else {
            addValueDeltaSimple(lines, oldConfig.serverVersion, serverVersion, "ssl server-version {0}");
        }
        addValueDeltaSimple(lines, oldConfig.clientVersion, clientVersion, "ssl client-version {0}");

        oldVers = null;
        newVers = null;

        count = oldConfig.enabledCipherNames.size();
        ctr = cipherNames.size();
        // The positional ssl encryption command is produced only for device versions below
        // 9.12.0.0.
        if (AsdmMainWindow.getFirePowerDevice().compareVersion(9, 12, 0, 0) < 0) {
            cmd = "ssl encryption ";

            // the old cipher list: all entries followed by empty strings
            oldVers = new String[ctr];
            // Both arrays get one slot per entry of cipherNames and the template one placeholder
            // per slot. With four names, old enabled [a, b] and new [a], the template is ssl
            // encryption {0} {1} {2} {3}, the old array [a, b, "", ""] and the new [a, "", "",
            // ""]. An enabled list longer than cipherNames overruns the array and throws.
            for (i = 0; i < count; i++) {
                oldVers[i] = (String) oldConfig.enabledCipherNames.elementAt(i);
                cmd += "{" + i + "} ";
            }

            for (i = count; i < ctr; i++) {
                oldVers[i] = "";
                cmd += "{" + i + "} ";
            }

            count = enabledCipherNames.size();
            newVers = new String[ctr];

            for (i = 0; i < count; i++)
                newVers[i] = (String) enabledCipherNames.elementAt(i);
            for (i = count; i < ctr; i++)
                newVers[i] = "";
            addArrayDeltaDefault(lines, oldVers, newVers, cmd);
        }
        String oldState=null;
        String newState=null;
        // Iterates this object's version keys; oldConfig must hold each one, or its getters throw.
        // Despite the names, oldLevel and oldCustomCiphers come from this object and newLevel and
        // newCustomCiphers from oldConfig.
        for (Map.Entry<String, String[]> stringEntry: versionCipherLevels.entrySet()) {
            String key = stringEntry.getKey().toString();
            String oldLevel = getCipherLevel(key);
            String oldCustomCiphers = getCustomCiphers(key);
            String newLevel  = oldConfig.getCipherLevel(key);
            String newCustomCiphers = oldConfig.getCustomCiphers(key);

             // A custom level becomes custom followed by the quoted cipher text, or an empty
             // string when no text is set; any other level is just its name, so tlsv1.2 at custom
             // with AES256-SHA256 gives custom "AES256-SHA256".
             if (oldLevel.equals(levelCustom)) {
                if (oldCustomCiphers != null)
                    oldState = oldLevel + " \"" + oldCustomCiphers + "\"";
                else
                    oldState = "";
            } else
                oldState = oldLevel;
            if(newLevel!= null){
                if (newLevel.equals(levelCustom))
                    newState = newCustomCiphers != null ? newLevel + " \"" + newCustomCiphers + "\"" : "";
                else if (newLevel!=null)
                    newState = newLevel + "";
            }
             else
                newState="";
            // The snapshot's state goes first and this object's second, the same order as the
            // other addValueDeltaSimple calls, in the template ssl cipher followed by the version
            // and the state.
            addValueDeltaSimple(lines, newState, oldState , "ssl cipher "+key+" {0}");

        }

        // Fallback trust point delta first, then each child container computes its own deltas
        // against the snapshot's container.
        addValueDeltaSimple(lines, oldConfig.trustPoint, trustPoint, "ssl trust-point {0}");

        childConfigs.generateDelta(oldConfig.childConfigs, lines);

        String newdomain;
        // Domains present now: one missing from the snapshot gets a full trust-point line; an
        // existing one gets a value delta on its trust point.
        for(String domain: domainTrustPoints.keySet()){
            newdomain = domainTrustPoints.get(domain);
            String oldtp = oldConfig.domainTrustPoints.get(domain);

            if(oldtp==null){
                addLineDelta(lines, "ssl  trust-point "+newdomain+" domain "+domain);
            }else{
                addValueDeltaSimple(lines,  oldtp, newdomain, "ssl  trust-point {0} domain "+domain);
            }
        }

        // Domains found only in the snapshot get a no line naming their old trust point; domains
        // still present were handled by the loop above.
        for(String domain: oldConfig.domainTrustPoints.keySet()){
            newdomain = domainTrustPoints.get(domain);
            String oldtp = oldConfig.domainTrustPoints.get(domain);
            if(!domainTrustPoints.containsKey(domain)){
                addLineDelta(lines, " no ssl  trust-point "+oldtp+" domain "+domain);
            }
        }
        // Group and certificate-authentication deltas come last.
        addValueDeltaSimple(lines, oldConfig.dhGroup , this.dhGroup, "ssl dh-group {0}");
        addValueDeltaSimple(lines, oldConfig.ecdhGroup , this.ecdhGroup, "ssl ecdh-group {0}");
        // And the certificate Authentication
        certAuthConfig.generateDelta(oldConfig.certAuthConfig, lines);

    }

    @Override
    public void updateReferences() {
        // References are updated on the base object first, then on the children and the
        // certificate range.
        super.updateReferences();
        childConfigs.updateReferences();
        certAuthConfig.updateReferences();
    }
    @Override
    public void resetModified() {
        // Clearing the modified flag also clears it on the children and the certificate range.
        super.resetModified ();
        childConfigs.resetModified();
        certAuthConfig.resetModified();
    }

    /**
     * Returns the protocol versions, space-separated, under which the device listed cipherName at
     * cipherLevel, or null when either argument is null or the pair is not indexed. The index
     * loads on first use and again on each call while it stays empty. If AES256-SHA was listed
     * under tlsv1 and tlsv1.2 for medium, the result is tlsv1 tlsv1.2.
     */
    public static String getCipherProtocols(String cipherName, String cipherLevel)
    {
        if (cipherName == null || cipherLevel == null)
            return null;
        String result = null;

        Set cipherVersions = null;
        if (cipherLevelsByName.size() == 0)
            loadCipherIndex();
        if (cipherLevelsByName.get(cipherName) != null) {
            Map cipherLevelName = cipherLevelsByName.get(cipherName);
            if (cipherLevelName.get(cipherLevel) != null) {
                cipherVersions = (Set) cipherLevelName.get(cipherLevel);

                Iterator it = cipherVersions.iterator();
                result = "";
                while (it.hasNext()) {
                    result += it.next() + " ";
                }
                if(result!= null) {
                    result = result.trim();
                }
            }
        }

        return result;
    }


    /**
     * Fills cipherLevelsByName by running the show command once per level except custom. Existing
     * entries are extended, not replaced, so a repeated load adds to the sets; any exception is
     * printed and ends the load, keeping what was indexed so far.
     */
    public static void loadCipherIndex()
    {
        try {

            String cmd;
            String[] parts;
            Map cipherLevelName;
            Set cipherVersions;

            parts = null;
            cipherLevelName = null;
            for (String level : levelNames) {
                // We do not care about the custom cipher list it will not an standard index
                if (level.equals("custom"))
                    continue;
            // && binds tighter than ||: the command runs in multi-context mode only when the major
            // version is 15, and in single-context mode only when the context mode is system;
            // otherwise the level is skipped.
            if (AsdmMainWindow.isMultiContext() && Log.getMajorVersion().equals("15")
                        || !AsdmMainWindow.isMultiContext() && Log.contextMode.equalsIgnoreCase("system"))
                   cmd  = runShowCommand("show ssl ciphers " + level);
               else
                   continue;

                if(cmd != null){

                    String[] commands = cmd.split("\n");

                    for (String nextCommand : commands) {

                        // Only lines with an opening parenthesis after the first character are
                        // parsed: the trimmed text before it is stored as a version, and the text
                        // inside is a comma-separated cipher list. For level high, the line
                        // tlsv1.2 (AES256-SHA256, DHE-RSA-AES256-SHA256) adds tlsv1.2 to the high
                        // set of both ciphers.
                        if(nextCommand!= null && nextCommand.indexOf("(")>0){
                            String ciphrLevel = nextCommand.substring(0, nextCommand.indexOf("("));
                            String cipherList = nextCommand.substring(nextCommand.indexOf("("));

                            // Clean up the cipher List
                            cipherList = cipherList.replace("(", "").replace(")", "");
                            String ciphers[] = cipherList.split(",");

                            for (String cipher : ciphers) {
                                cipher = cipher.trim();
                                // Reuses or creates the per-cipher level map and the per-level
                                // version set; putting both back each time is harmless for
                                // existing ones and registers new ones.
                                if (cipherLevelsByName.get(cipher) == null) {
                                    cipherLevelName = new LinkedHashMap();
                                    // We create a new empty map
                                } else {
                                    cipherLevelName = cipherLevelsByName.get(cipher);

                                }
                                if (cipherLevelName.get(level) == null) {
                                    cipherVersions = new LinkedHashSet();
                                } else {
                                    cipherVersions = ((Set) cipherLevelName.get(level));

                                }
                                cipherLevelName.put(level, cipherVersions);
                                cipherLevelsByName.put(cipher, cipherLevelName);
                                cipherVersions.add(ciphrLevel.trim());

                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

     }

    /**
     * Returns the command output, or null after printing the stack trace when the runner throws;
     * callers treat null as no data.
     */
    private static String runShowCommand(String command)
    {
        String result = null;
        try {
            result = AsdmMainWindow.getCliRunner().run(command);
        } catch (Exception e ){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Builds a space-separated cipher list in the version set's order. With both known: the
     * intersection, so tlsv1.1 with fips gives AES128-SHA DHE-RSA-AES128-SHA AES256-SHA
     * DHE-RSA-AES256-SHA. With only the version, as for custom: the whole version set. With only
     * the level: the whole level set. With neither, or a null argument: null. An empty
     * intersection gives an empty string, not null.
     */
    public static String getCiphersForVersionAndLevel(String version, String level) {
        if (version == null || level == null) {
            // If a version or level is not defined there is no way to generate
            // a valid list. We need both.
            return null;
        }

        Set<String> versionSet, levelSet, resultSet;
        versionSet = versionCiphers.get(version);
        levelSet = levelCiphers.get(level);

        if (version.equals(defaultVersion) && levelSet != null) {
        }

        if (versionSet != null && levelSet != null) {
            // The version and level are both defined so we need to do
            // a set operation to get all ciphers that are valid for this
            // combination
            resultSet = new LinkedHashSet<String>(versionSet);
            // retainAll works on a copy, keeping the static version set intact and the result in
            // its order.
            resultSet.retainAll(levelSet);
            String wholeCipherList = "";
            for(String cipher: resultSet) {
                wholeCipherList += cipher + " " ;
            }
            return wholeCipherList != null ? wholeCipherList.trim() : null;
        }
        if (versionSet != null) {
            // If the level is "custom" then there's no level set to check
            // against so we're just check for version.
            String wholeCipherList="";
            int i =0;
            for(String cipher: versionSet) {
                 wholeCipherList += cipher + " " ;
                 i++;

            }
            return wholeCipherList != null ? wholeCipherList.trim() : null;
        }
        if (levelSet != null) {
            // Only the level is known: list all ciphers of that level.
            String wholeCipherList="";
            int i =0;
            for(String cipher: levelSet) {
                 wholeCipherList += cipher + " " ;
                 i++;
            }

            return wholeCipherList != null ? wholeCipherList.trim() : null;

        }
        else
            return null;

    }

    /**
     * True when both are the same reference, or both are non-null with equal length and each pair
     * of elements is either null together or equal.
     */
    public static boolean arraysEqual(Object[] a1, Object[] a2) {
        if (a1 == a2)
            return true;
        if (a1 == null || a2 == null)
            return false;
        int length = a1.length;
        if (a2.length != length)
            return false;

        for (int i = 0; i < length; i++) {
            Object o1 = a1[i];
            Object o2 = a2[i];
            if (!(o1 == null ? o2 == null : o1.equals(o2)))
                return false;
        }

        return true;
    }
    @Override
    public boolean isModified() {
       return super.isModified();
    }
    public void onSslChange(String cmd,String changeCmd){
    }

    /**
     * Returns the live map; puts on it mark this object modified through the overridden put,
     * except on a clone, whose map is plain.
     */
    public Map<String, String> getDomainTrustPoints() {
        return domainTrustPoints;
    }

    public String getDhGroup() {
        return dhGroup;
    }

    /**
     * The DH group, ECDH group and DTLS version setters mark modified only on a real change, and
     * generateDelta emits their commands.
     */
    public void setDhGroup(String dhGroup) {
        if (!equalsNullable(this.dhGroup, dhGroup)) {
            this.dhGroup = dhGroup;
            setModified();
        }
    }

    public String getEcdhGroup() {
        return ecdhGroup;
    }

    public void setEcdhGroup(String ecdhGroup) {
        if (!equalsNullable(this.ecdhGroup, ecdhGroup)) {
            this.ecdhGroup = ecdhGroup;
            setModified();
        }
    }

    public String getDtlsVersion() {
        return dtlsVersion;
    }

    public void setDtlsVersion(String dtlsVersion) {
        if (!equalsNullable(this.dtlsVersion, dtlsVersion)) {
            this.dtlsVersion = dtlsVersion;
            setModified();
        }
    }
    /**
     * Order-insensitive check by size and mutual containment; counts of duplicates are not
     * compared, so [a, a, b] and [a, b, b] are reported equal.
     */
    public boolean containsSameItems(List<String> list1, List<String> list2) {
        if (list1 == list2)
            return true;
        if (list1 == null || list2 == null)
            return false;

        if (list1.size() != list2.size()) {
            return false;
        }

        for (int i = 0; i < list1.size(); i++){
            if (!list2.contains(list1.get(i))) {
                return false;
            }
        }

        for (int i = 0; i < list2.size(); i++){
            if (!list1.contains(list2.get(i))) {
                return false;
            }
        }

        return true;
    }
}
