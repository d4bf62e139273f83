/*
 * Parses the "ssl" command family and writes each setting into the configuration's SSL settings
 * object. The family covers versions, encryption algorithm lists, trust points, DH and ECDH
 * groups, certificate-authentication and cipher levels. buildNodes links keyword, string, int,
 * choice and text nodes into one graph. Each branch's keyword writes a selector into slot 1, and
 * the rest of the line fills fixed slots. execute marks the settings present, calls
 * populateCiphers, and then switches on slot 1 to read the slots that branch filled. The pdmdata
 * settings type is written with its full name because this class has the same simple name.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.NameIndexedList;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import java.util.Vector;

public class SslSettings extends StateMachine {
    private CommandStack session;
    static int nodeCount;
    private static final int SSL;
    private static final int SERVER_VERSION_KEYWORD;
    private static final int CLIENT_VERSION_KEYWORD;
    private static final int VERSION_VALUE;
    private static final int ENCRYPTION_KEYWORD;
    private static final int ALGORITHM_1;
    private static final int ALGORITHM_2;
    private static final int ALGORITHM_3;
    private static final int ALGORITHM_4;
    private static final int ALGORITHM_5;
    private static final int ALGORITHM_6;
    private static final int ALGORITHM_7;
    private static final int ALGORITHM_8;
    private static final int ALGORITHM_9;
    private static final int TRUST_POINT_KEYWORD;
    private static final int TRUST_POINT_NAME;
    private static final int DOMAIN_KEYWORD;
    private static final int DOMAIN_NAME;
    private static final int TRUST_POINT_INTERFACE;
    private static final int LOAD_BALANCE_VALUE;
    private static final int DH_GROUP_KEYWORD;
    private static final int DH_GROUP_NAME;
    private static final int ECDH_GROUP_KEYWORD;
    private static final int ECDH_GROUP_NAME;
    private static final int CERT_AUTH_KEYWORD;
    private static final int INTERFACE_KEYWORD;
    private static final int INTERFACE_NAME;
    private static final int PORT_KEYWORD;
    private static final int PORT_VALUE;
    private static final int FCA_TIMEOUT_KEYWORD;
    private static final int FCA_TIMEOUT_VALUE;
    private static final int CIPHER_KEYWORD;
    private static final int CIPHER_VERSION;
    private static final int CIPHER_LEVEL;
    private static final int CUSTOM_KEYWORD;
    private static final int CUSTOM_ALGORITHMS;
    private static final int END;
    /**
     * Choice nodes store the index of the matched word, so execute turns slot 2 back into a
     * version string by indexing this array. For "tlsv1" the stored index is 2.
     */
    private static final String[] VERSIONS;
    /**
     * Index 0 is the empty string and never an algorithm. The encryption loop stops at the first
     * slot holding 0, so real algorithms have indexes 1 to 9.
     */
    private static final String[] ALGORITHMS;
    private static final int CMD_SERVER_VERSION = 0;
    private static final int CMD_CLIENT_VERSION = 1;
    private static final int CMD_ENCRYPTION = 2;
    private static final int CMD_TRUST_POINT = 3;
    private static final int CMD_DOMAIN = 4;
    private static final int CMD_CERT_AUTH = 5;
    private static final int CMD_FCA_TIMEOUT = 6;
    private static final int CMD_CIPHER = 7;
    private static final int CMD_CUSTOM = 8;
    private static final int CMD_DH_GROUP = 9;
    private static final int CMD_ECDH_GROUP = 10;
    private static final int NAME_POSITION = 0;
    private static final int KEYWORD_POSITION = 1;
    private static final int FIRST_ALGORITHM_POSITION = 3;

    static {
        // Nodes are numbered in declaration order from 0, and END takes the number after
        // CUSTOM_ALGORITHMS.
        nodeCount = 0;
        SSL = nodeCount++;
        SERVER_VERSION_KEYWORD = nodeCount++;
        CLIENT_VERSION_KEYWORD = nodeCount++;
        VERSION_VALUE = nodeCount++;
        ENCRYPTION_KEYWORD = nodeCount++;
        ALGORITHM_1 = nodeCount++;
        ALGORITHM_2 = nodeCount++;
        ALGORITHM_3 = nodeCount++;
        ALGORITHM_4 = nodeCount++;
        ALGORITHM_5 = nodeCount++;
        ALGORITHM_6 = nodeCount++;
        ALGORITHM_7 = nodeCount++;
        ALGORITHM_8 = nodeCount++;
        ALGORITHM_9 = nodeCount++;
        TRUST_POINT_KEYWORD = nodeCount++;
        TRUST_POINT_NAME = nodeCount++;
        DOMAIN_KEYWORD = nodeCount++;
        DOMAIN_NAME = nodeCount++;
        TRUST_POINT_INTERFACE = nodeCount++;
        LOAD_BALANCE_VALUE = nodeCount++;
        DH_GROUP_KEYWORD = nodeCount++;
        DH_GROUP_NAME = nodeCount++;
        ECDH_GROUP_KEYWORD = nodeCount++;
        ECDH_GROUP_NAME = nodeCount++;
        CERT_AUTH_KEYWORD = nodeCount++;
        INTERFACE_KEYWORD = nodeCount++;
        INTERFACE_NAME = nodeCount++;
        PORT_KEYWORD = nodeCount++;
        PORT_VALUE = nodeCount++;
        FCA_TIMEOUT_KEYWORD = nodeCount++;
        FCA_TIMEOUT_VALUE = nodeCount++;
        CIPHER_KEYWORD = nodeCount++;
        CIPHER_VERSION = nodeCount++;
        CIPHER_LEVEL = nodeCount++;
        CUSTOM_KEYWORD = nodeCount++;
        CUSTOM_ALGORITHMS = nodeCount++;
        END = nodeCount++;
        VERSIONS = new String[]{"any", "sslv3", "tlsv1", "sslv3-only", "tlsv1-only", "tlsv1.1", "tlsv1.2"};
        ALGORITHMS = new String[]{"", "aes256-sha1", "aes128-sha1", "3des-sha1", "rc4-sha1", "des-sha1", "rc4-md5",
                "dhe-aes256-sha1", "dhe-aes128-sha1", "null-sha1"};
    }

    public SslSettings(CommandStack session) {
        this.session = session;
        buildNodes();
        registerCommand();
    }

    private void registerCommand() {
        session.register("ssl", this);
    }

    @Override
    public Object execute(CommandArgs commandLine) {
        com.cisco.pdm.pdmdata.config.SslSettings sslConfig = commandLine.getConfig().getExtraSettings().getSslSettings();
        // Every ssl line, whichever branch it takes, marks the settings present and calls
        // populateCiphers before the branch-specific change.
        sslConfig.markPresent();
        sslConfig.populateCiphers();
        switch (commandLine.getInt(1)) {
            case 0:
                // Slot 2 holds the index of the chosen version, so "ssl server-version tlsv1"
                // stores 2 and sets "tlsv1".
                sslConfig.setServerVersion(VERSIONS[commandLine.getInt(2)]);
                break;
            case 1:
                sslConfig.setClientVersion(VERSIONS[commandLine.getInt(2)]);
                break;
            case 2:
                {
                    // algorithms follow from position 3 until an empty entry or a repeated one
                    Vector vector = sslConfig.getSelectedCiphers();
                    // Scanning starts at slot 3, the first algorithm slot. Suppose slot 3 holds 2,
                    // slot 4 holds 3, and "3des-sha1" is already selected. Then "aes128-sha1" is
                    // added and the scan stops at slot 4, so algorithms after a repeated one are
                    // not added either, even if new.
                    for (int i = 3; commandLine.getInt(i) != 0 && !vector.contains(ALGORITHMS[commandLine.getInt(i)]); i++) {
                        vector.add(ALGORITHMS[commandLine.getInt(i)]);
                    }
                    break;
                }
            case 3:
                {
                    // The slot 0 string is the trust-point name in all three forms of the
                    // trust-point command.
                    String s = commandLine.getString(0);
                    // Slot 2's int is 4 only when the domain keyword matched. The domain name in
                    // slot 1 is then put into the domain map as the key for the trust-point name.
                    if (commandLine.getInt(2) == 4) {
                        String s1 = commandLine.getString(1);
                        sslConfig.getDomainTrustPoints().put(s1, s);
                        break;
                    }
                    // Otherwise slot 1 holds the optional interface name and slot 2's string the
                    // optional load-balancing word.
                    String s1 = commandLine.getString(1);
                    String s2 = commandLine.getString(2);
                    // With an interface, its SslTrustPoint is looked up by name and created and
                    // added on first use. A bare interface sets the plain trust point, "vpnlb-ip"
                    // in any case calls setVpnlbTrustPoint, and any other word changes nothing on
                    // the entry.
                    if (s1 != null && s1.length() > 0) {
                        SslTrustPoint trustPoint = sslConfig.getTrustPointNamed(s1);
                        if (trustPoint == null) {
                            trustPoint = new SslTrustPoint(s1);
                            sslConfig.addTrustPoint(trustPoint);
                        }
                        if (s2 == null) {
                            trustPoint.setTrustPoint(s);
                            break;
                        }
                        if (s2.equalsIgnoreCase("vpnlb-ip")) {
                            trustPoint.setVpnlbTrustPoint(s);
                        }
                        break;
                    }
                    // An interface name that is null or empty makes the trust point the fallback.
                    sslConfig.setFallbackTrustPoint(s);
                    break;
                }
            case 5:
                {
                    // Slot 2 is read twice: its string is the interface name from INTERFACE_NAME
                    // and its int is the port from PORT_VALUE. For "ssl certificate-authentication
                    // interface outside port 443", an HttpRedirection named "outside" with port
                    // 443 is added to the list from getContextManager.
                    String s = commandLine.getString(2);
                    int port = commandLine.getInt(2);
                    NameIndexedList certAuthList = commandLine.getConfig().getCommandRegistry().getContextManager();
                    HttpRedirection entry = new HttpRedirection(s);
                    entry.setPort(port);
                    certAuthList.addEntry(entry);
                    break;
                }
            case 6:
                // The timeout, 1 to 65535, is in slot 2.
                sslConfig.getFcaTimeout().setValue(commandLine.getInt(2));
                break;
            case 7:
                {
                    // Slot 0 is the cipher version the level applies to.
                    String s = commandLine.getString(0);
                    // Slot 2's int is 8 only after the custom keyword. The text from slot 3 then
                    // has every double quote removed, so a quoted list is stored bare, with level
                    // "custom". Otherwise the slot 1 string is the level.
                    if (commandLine.getInt(2) == 8) {
                        String s1 = commandLine.getString(3);
                        sslConfig.setLevel(s, "custom");
                        sslConfig.setCustomCipher(s, s1.replace("\"", ""));
                        break;
                    }
                    sslConfig.setLevel(s, commandLine.getString(1));
                    break;
                }
            case 9:
                // DH and ECDH group names both come from slot 0.
                sslConfig.setDhGroup(commandLine.getString(0));
                break;
            case 10:
                sslConfig.setEcdhGroup(commandLine.getString(0));
                break;
            // Slot 1 values without a case change nothing beyond the present mark and the
            // populateCiphers call made above.
            default:
                break;
        }
        return null;
    }

    private void buildNodes() {
        allocateNodes(END);
        // Nodes are linked from the leaves back to the root. fca-timeout is the alternative to
        // interface after certificate-authentication. So "ssl certificate-authentication
        // fca-timeout 30" first writes 5 and then 6 into slot 1, and execute takes the timeout
        // branch.
        addIntNode(FCA_TIMEOUT_VALUE, END, -1, 2, 1, 65535, null);
        addKeywordValueNode(FCA_TIMEOUT_KEYWORD, FCA_TIMEOUT_VALUE, -1, 1, 6, "fca-timeout", null);
        addIntNode(PORT_VALUE, END, -1, 2, 1, 65535, "port value");
        addKeywordNode(PORT_KEYWORD, PORT_VALUE, -1, "port", "port");
        addStringNode(INTERFACE_NAME, PORT_KEYWORD, -1, 2, "interface name");
        addKeywordNode(INTERFACE_KEYWORD, INTERFACE_NAME, FCA_TIMEOUT_KEYWORD, "interface", "interface");
        addKeywordValueNode(CERT_AUTH_KEYWORD, INTERFACE_KEYWORD, -1, 1, 5, "certificate-authentication", "certificate-authentication keyowrd");
        addStringNode(ECDH_GROUP_NAME, END, -1, 0, "ecdhgroup name");
        addKeywordValueNode(ECDH_GROUP_KEYWORD, ECDH_GROUP_NAME, CERT_AUTH_KEYWORD, 1, 10, "ecdh-group", "This is the ECDH group to be used used with SSL.");
        addStringNode(DH_GROUP_NAME, END, -1, 0, "dhgroup name");
        addKeywordValueNode(DH_GROUP_KEYWORD, DH_GROUP_NAME, ECDH_GROUP_KEYWORD, 1, 9, "dh-group", "This is the DH group to be used used with SSL.");
        // The load-balancing word and the interface name each have END as their alternative, so a
        // trust-point name may be followed by nothing, by an interface, or by an interface and a
        // word. Domain is tried first after the name.
        addStringNode(LOAD_BALANCE_VALUE, END, END, 2, "load balancing keyword");
        addStringNode(TRUST_POINT_INTERFACE, LOAD_BALANCE_VALUE, END, 1, "interface name");
        addStringNode(DOMAIN_NAME, END, -1, 1, "domain name");
        addKeywordValueNode(DOMAIN_KEYWORD, DOMAIN_NAME, TRUST_POINT_INTERFACE, 2, 4, "domain", "domain");
        addStringNode(TRUST_POINT_NAME, DOMAIN_KEYWORD, -1, 0, "trustpoint name");
        addKeywordValueNode(TRUST_POINT_KEYWORD, TRUST_POINT_NAME, DH_GROUP_KEYWORD, 1, 3, "trust-point", "trustpoint");
        addStringNode(CIPHER_LEVEL, END, -1, 1, "cipher level");
        // The custom text lands in slot 3, which execute reads only when slot 2's int is 8.
        addTextNode(CUSTOM_ALGORITHMS, END, -1, 3, "", 0, "custom algorithms");
        addKeywordValueNode(CUSTOM_KEYWORD, CUSTOM_ALGORITHMS, CIPHER_LEVEL, 2, 8, "custom", "custom");
        addStringNode(CIPHER_VERSION, CUSTOM_KEYWORD, -1, 0, "cipher version");
        addKeywordValueNode(CIPHER_KEYWORD, CIPHER_VERSION, TRUST_POINT_KEYWORD, 1, 7, "cipher", "cipher");
        // Algorithm choices fill slots 3 to 11, and each has END as its alternative, so up to nine
        // may follow encryption. The ninth always ends the command.
        addChoiceNode(ALGORITHM_9, END, END, 11, ALGORITHMS, "9th encryption algorithm");
        addChoiceNode(ALGORITHM_8, ALGORITHM_9, END, 10, ALGORITHMS, "8th encryption algorithm");
        addChoiceNode(ALGORITHM_7, ALGORITHM_8, END, 9, ALGORITHMS, "7th encryption algorithm");
        addChoiceNode(ALGORITHM_6, ALGORITHM_7, END, 8, ALGORITHMS, "6th encryption algorithm");
        addChoiceNode(ALGORITHM_5, ALGORITHM_6, END, 7, ALGORITHMS, "5th encryption algorithm");
        addChoiceNode(ALGORITHM_4, ALGORITHM_5, END, 6, ALGORITHMS, "4th encryption algorithm");
        addChoiceNode(ALGORITHM_3, ALGORITHM_4, END, 5, ALGORITHMS, "3rd encryption algorithm");
        addChoiceNode(ALGORITHM_2, ALGORITHM_3, END, 4, ALGORITHMS, "2nd encryption algorithm");
        addChoiceNode(ALGORITHM_1, ALGORITHM_2, END, 3, ALGORITHMS, "1st encryption algorithm");
        addKeywordValueNode(ENCRYPTION_KEYWORD, ALGORITHM_1, CIPHER_KEYWORD, 1, 2, "encryption", "encryption");
        // VERSION_VALUE writes the chosen version's index into slot 2 for both server-version and
        // client-version.
        addChoiceNode(VERSION_VALUE, END, -1, 2, VERSIONS, "possible ssl versions");
        addKeywordValueNode(CLIENT_VERSION_KEYWORD, VERSION_VALUE, ENCRYPTION_KEYWORD, 1, 1, "client-version", "client ssl version");
        addChoiceNode(VERSION_VALUE, END, -1, 2, VERSIONS, "possible ssl versions");
        addKeywordValueNode(SERVER_VERSION_KEYWORD, VERSION_VALUE, CLIENT_VERSION_KEYWORD, 1, 0, "server-version", "server ssl version");
        // The alternatives after ssl run server-version, client-version, encryption, cipher,
        // trust-point, dh-group, ecdh-group and certificate-authentication, each linked by its
        // keyword's third argument.
        addKeywordNode(SSL, SERVER_VERSION_KEYWORD, -1, "ssl", "ssl settings");
    }
}
