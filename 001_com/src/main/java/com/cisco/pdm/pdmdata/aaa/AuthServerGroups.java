/*
 * Keeps the AAA server groups of a device configuration in one sorted table. The constructor
 * creates that table, puts the LOCAL group in it and registers it as a child of this model list.
 * Every query, add and remove then fetches the table with get, using the int handle that add3
 * returned, and works on its AaaServerGroup entries. Adding a group passes a per-group entry
 * limit, chosen by whether the firewall is a high-end model, and the nested table refuses a second
 * group with the same name. Static helpers validate names, addresses and numeric ranges, and map a
 * protocol type to its default port and server selection modes.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Encapsulates the AAA (authentication, authorization, and accounting)
 * Server Group configuration. This is stored in an ordered collection.
 */
public final class AuthServerGroups extends ModelList<AuthServerGroups.ServerTable> {
    public static final int FILTER_EXCLUDE_HTTP_FORM = 1;
    public static final int FILTER_TACACS_ONLY = 2;
    public static final int FILTER_TACACS_OR_RADIUS = 3;

    public static final int RADIUS_ACCT_PORT = 1646;
    public static final int RADIUS_PORT = 1645;
    public static final int TACACS_PORT = 49;
    public static final int NT_PORT = 139;
    public static final int SDI_PORT = 5500;
    public static final int KERBEROS_PORT = 88;
    public static final int LDAP_PORT = 389;
    public static final int LDAPS_PORT = 636;

    public static final String SINGLE_MODE = "single";
    public static final String DEPLETION_MODE = "depletion";
    public static final String SDI_5_TYPE = "sdi-5";

    public static final int MAX_SERVERS_PER_GROUP = 10;
    public static final int MAX_GROUPS = 10;
    public static final int MIN_ATTEMPTS = 1;
    public static final int MAX_HOSTS = 10;
    public static final int MAX_ROWS_LARGE = 101;
    public static final int MAX_ATTEMPTS = 5;
    public static final int MAX_ROWS_SMALL = 16;
    public static final int MAX_ENTRIES_SMALL = 4;

    public static final String TACACS_TYPE = "tacacs+";
    public static final String HTTP_FORM_TYPE = "http-form";
    public static final String KERBEROS_TYPE = "kerberos";
    public static final String RADIUS_TYPE = "radius";
    public static final String LOCAL_NAME = "LOCAL";
    public static final String LDAP_TYPE = "ldap";
    public static final String SDI_TYPE = "sdi";
    public static final String NT_TYPE = "nt";
    public static final String TACACS_LABEL = "TACACS+";
    public static final String RADIUS_LABEL = "RADIUS";
    public static final String LOCAL_LABEL = "LOCAL";
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TAG_LENGTH = 16;
    public static final int MIN_RETRIES = 1;
    public static final int DEFAULT_TIMEOUT = 300;
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;
    public static final int MIN_LEVEL = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;
    public static final int MAX_LEVEL_THREE = 3;
    public static final int DEFAULT_LEVEL = 1;
    public static final int MAX_LEVEL_FIVE = 5;
    public static final int MAX_LEVEL_TEN = 10;
    public static final int NO_TIMEOUT = 0;
    public static final int MAX_MINUTES = 1440;
    public static final int MIN_COUNT = 1;
    public static final int MAX_NAME_LENGTH = 16;
    public static final int MAX_HOST_LENGTH = 15;

    /** The main table of server groups. */
    private int serverTable;

    public AuthServerGroups() {
        this(null);
    }

    /**
     * Creates the server groups, holding only the LOCAL group.
     */
    public AuthServerGroups(ConfigObject parent) {
        super(parent);
        ServerTable t = new ServerTable(this);

        // LOCAL goes in through addEntry, which does no count check, so the 0 here only reaches
        // the new group. defaultMode and depletionMode both return an empty string for LOCAL,
        // because it is neither radius nor tacacs+ and it matches LOCAL_NAME.
        t.addEntry(LOCAL_NAME, LOCAL_NAME, 0);
        // Only the returned handle is kept; every later method looks the table up again with
        // get(serverTable).
        serverTable = add3(t);
    }

    public static int getDefaultServerTimeout() {
        return AuthServerGroups.MAX_GROUPS;
    }

    /** Returns an array of the servers. */
    public AaaServerGroup[] toArray() {
        ServerTable t = get(serverTable);
        // The array is sized from size5, so toArray2 fills it with exactly one slot per group.
        return t.toArray2(new AaaServerGroup[t.size5()]);
    }

    public int size2() {
        return get(serverTable).size5();
    }

    /** Returns a list of filtered server protocols. */
    public List<AaaServerGroup> filterServers(int type) {
        // A filter value outside the three constants matches no case, so every group is skipped
        // and the list comes back empty. Example: groups with protocols tacacs+, radius and
        // http-form give two groups for FILTER_TACACS_OR_RADIUS, one for FILTER_TACACS_ONLY and
        // two for FILTER_EXCLUDE_HTTP_FORM.
        List<AaaServerGroup> subgroupList = new ArrayList<AaaServerGroup>();
        String protocol;
        for (AaaServerGroup current : get(serverTable)) {
            // Protocols are matched with case-sensitive equals against the lower-case type
            // constants.
            protocol = current.getProtocol();
            switch (type) {
            case FILTER_TACACS_OR_RADIUS:
                if (protocol.equals(AuthServerGroups.TACACS_TYPE) ||
                    protocol.equals(AuthServerGroups.RADIUS_TYPE)) {
                    subgroupList.add(current);
                }
                break;
            case FILTER_EXCLUDE_HTTP_FORM:
                if (!protocol.equals(AuthServerGroups.HTTP_FORM_TYPE)) {
                    subgroupList.add(current);
                }
                break;
            case FILTER_TACACS_ONLY:
                if (protocol.equals(AuthServerGroups.TACACS_TYPE)) {
                    subgroupList.add(current);
                }
                break;
            }
        }
        return subgroupList;
    }

    public SortedCollection<AaaServerGroup> asCollection() {
        return get(serverTable);
    }

    public Enumeration elements2() {
        return get(serverTable).getValueEnumeration();
    }

    /** Returns a list of enabled server groups. */
    public Set<AaaServerGroup> getEnabledServers() {
        Set<AaaServerGroup> valid = new HashSet<AaaServerGroup>();

        // Keeps each group for which isEmpty4 returns true; the HashSet does not keep the table's
        // sorted order.
        for (AaaServerGroup current : get(serverTable)) {
            if (current.isEmpty4()) {
                valid.add(current);
            }
        }
        return valid;
    }

    /**
     * Returns the server with the specified name, or null if one
     * is not found.
     */
    public AaaServerGroup findByName(String name) {
        // Uses the table's get3 name lookup, the same one add2 uses to refuse duplicates.
        return get(serverTable).get3(name);
    }

    /** Creates a new, standalone server. */
    public AaaServerGroup createServer(String name, String type) {
        // The group gets the table-wide limit from getMaxEntries but is not put into the table;
        // addExistingServer can add it later.
        return new AaaServerGroup(name, type, this.getMaxEntries());
    }

    /** Adds a new AAA server. */
    public AaaServerGroup addServer(String name, String type) {
        // The group is created with the per-group limit and added without a count check, although
        // add2 still throws IllegalArgumentException if the name is already taken.
        return get(serverTable).addEntry(name, type, this.getMaxEntriesForGroup());
    }

    /** Adds a new AAA server. */
    public AaaServerGroup addServerWithDetails(String name, String type, String setting, String reactivationMode) {
        // Unlike addServer, this path goes through addEntryChecked, so it throws once the table
        // already holds getMaxEntriesForGroup groups.
        return get(serverTable).addEntryWithDetails(name, type, setting, reactivationMode, this.getMaxEntriesForGroup());
    }

    /** Adds an existing AAA server. */
    public AaaServerGroup addExistingServer(AaaServerGroup server) {
        // The instance passed in is the one stored and returned, after the same count check and
        // duplicate-name check.
        return get(serverTable).addEntryChecked(server, this.getMaxEntriesForGroup());
    }

    /** Get this maximum number of entries, depending on ASA level */
    public int getMaxEntries() {
        // High-end models get MAX_ROWS_LARGE (101); others get MAX_ENTRIES_SMALL + 1, which is 5.
        return this.getFirewall().isHighEndModel() ? MAX_ROWS_LARGE : MAX_ENTRIES_SMALL+1;
    }

    /** Get this maximum number of entries for a group, depending on ASA level */
    public int getMaxEntriesForGroup() {
        // 16 on a high-end model, 4 otherwise. The checked add paths compare the table's current
        // size with this value, so on a small model the fifth group fails (size 4 >= 4).
        return this.getFirewall().isHighEndModel() ? MAX_ROWS_SMALL : MAX_ENTRIES_SMALL;
    }

    /** Removes the server with the specified name, if found. */
    public void removeByName(String name) {
        get(serverTable).remove2(name);
    }

    // Static helpers.

    /** Checks for a valid server type. */
    public static final boolean isKnownServerType(String type) {
        // The comparison is case-sensitive, so "RADIUS" is rejected, and LOCAL_NAME is not in the
        // list.
        if (type.equals(AuthServerGroups.RADIUS_TYPE) ||
            type.equals(AuthServerGroups.TACACS_TYPE) ||
            type.equals(AuthServerGroups.SDI_TYPE) ||
            type.equals(AuthServerGroups.NT_TYPE) ||
            type.equals(AuthServerGroups.KERBEROS_TYPE) ||
            type.equals(AuthServerGroups.LDAP_TYPE) ||
            type.equals(AuthServerGroups.HTTP_FORM_TYPE)) {
            return true;
        }
        return false;
    }

    /**
     * Tests a valid symbolic name. Returns zero if valid, 1 if empty,
     * 2 if too long, 3 if it contains a space.
     */
    public static final int validateName(String name) {
        // Emptiness is checked first, so the length and space tests only see non-empty names.
        // Example: a 17-character name returns 2 and "my group" returns 3.
        if (isEmptyString(name)) {
            return 1;
        }
        if (name.length() > AuthServerGroups.MAX_NAME_LENGTH) {
            return 2;
        }
        if (name.indexOf(' ') != -1) {
            return 3;
        }
        return 0;
    }

    /** Tests for the LOCAL group name. */
    public static final boolean isLocal(String name) {
        return bothEqual(name, AuthServerGroups.LOCAL_NAME);
    }

    /**
     * Tests for a valid server address.  Returns zero if valid or empty,
     * 2 if too long, 3 if it contains a space or a question mark.
     */
    public static final int validateAddress(String hostname) {
        // An empty address is accepted and returns 0, the same code as a valid one.
        if (isEmptyString(hostname)) {
            return 0;
        } else if (hostname.length() > 128) {
            return 2;
        } else if (hostname.indexOf(' ') != -1 ||
                    hostname.indexOf('?') != -1) {
            // Example: "host name" or "host?" returns 3, while a 129-character name returns 2
            // before the character checks run, because the limit here is 128.
            return 3;
        }
        return 0;
    }

    public static int validateTagLength(String value) {
        // Checks the value against MIN_TIMEOUT (1) and MAX_TAG_LENGTH (16); the result codes come
        // from validateMinMaxValue.
        return validateMinMaxValue(value, MIN_TIMEOUT, MAX_TAG_LENGTH);
    }

    public static int validateAttempts(String value) {
        // Bounds are MIN_RETRIES (1) and MAX_ATTEMPTS (5).
        return validateMinMaxValue(value, MIN_RETRIES, MAX_ATTEMPTS);
    }

    public static int validateTimeoutMinutes(String value) {
        // Bounds are NO_TIMEOUT (0) and MAX_MINUTES (1440), so zero is within range here.
        return validateMinMaxValue(value, NO_TIMEOUT, MAX_MINUTES);
    }

    public static String defaultMode(String type) {
        // radius and tacacs+, in any letter case, get SINGLE_MODE; every other type, LOCAL
        // included, gets an empty mode.
        if (isSingleModeType(type)) {
            return AuthServerGroups.SINGLE_MODE;
        } else {
            return "";
        }
    }

    public static String depletionMode(String type) {
        // Only the name LOCAL, in any letter case, gets an empty mode; every other type, even an
        // unknown one, gets depletion.
        if (!type.equalsIgnoreCase(AuthServerGroups.LOCAL_NAME)) {
            return DEPLETION_MODE;
        } else {
            return "";
        }
    }

    /** Tests for a single-mode protocol. */
    public static boolean isSingleModeType(String type) {
        // Case-insensitive, so "RADIUS" and "Tacacs+" both count.
        return type.equalsIgnoreCase(RADIUS_TYPE) || type.equalsIgnoreCase(TACACS_TYPE);
    }

    /** Tests for the depletion server selection mode. */
    public static boolean isDepletionMode(String type) {
        // Unlike isSingleModeType, this comparison is case-sensitive.
        return type.equals(DEPLETION_MODE);
    }

    /** A sorted list of server groups. */
    static class ServerTable extends SortedCollection<AaaServerGroup> {
        ServerTable(ConfigObject parent) {
            super(parent);
        }

        /** Adds a new server with defaults. */
        AaaServerGroup addEntry(String name, String type, int maxEntries) {
            AaaServerGroup server;
            // The modes come from the static helpers, so a radius group starts as single and
            // depletion and a LOCAL group starts with two empty strings. maxEntries only reaches
            // the group; no count check happens here.
            server = new AaaServerGroup(this, name, type, AuthServerGroups.defaultMode(type),
                                        AuthServerGroups.depletionMode(type), maxEntries);
            this.add2(server);
            return server;
        }

        /** Adds a new server, specifying the defaults. */
        AaaServerGroup addEntryWithDetails(String name, String type, String setting, String reactivationMode, int maxEntries) {
            AaaServerGroup server =
                    new AaaServerGroup(this, name, type, setting, reactivationMode, maxEntries);
            // The group is built before the limit check, so on overflow it is created but never
            // added.
            return addEntryChecked(server, maxEntries);
        }

        /** Adds a new server, checking the maximum limit. */
        AaaServerGroup addEntryChecked(AaaServerGroup server, int maxEntries) {
            // Example: with maxEntries 4 and four groups stored, size5() is 4 and the call throws
            // before add2 runs.
            if (this.size5() >= maxEntries) {
                throw new IllegalAccessError("Overflow");
            }
            this.add2(server);
            return server;
        }

        @Override
        public AaaServerGroup add2(AaaServerGroup element) {
            // Every add path of this table ends here, so a second group with an existing name
            // throws IllegalArgumentException whether or not the count was checked.
            if (get3(element.getGroupName()) != null) {
                throw new IllegalArgumentException();
            }
            return super.add2(element);
        }
    }

    public static int getDefaultPort(String type) {
        // Matching is case-sensitive; http-form and any unlisted type return 0.
        if (type.equals(RADIUS_TYPE)) {
            return RADIUS_PORT;
        }
        if (type.equals(NT_TYPE)) {
            return NT_PORT;
        }
        if (type.equals(SDI_TYPE)) {
            return SDI_PORT;
        }
        if (type.equals(KERBEROS_TYPE)) {
            return KERBEROS_PORT;
        }
        if (type.equals(LDAP_TYPE)) {
            return LDAP_PORT;
        }
        if (type.equals(TACACS_TYPE)) {
            return TACACS_PORT;
        }
        return 0;
    }
}
