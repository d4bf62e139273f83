/*
 * Models one security context: its name, description, config URL, failover group and its set of
 * allocated interfaces, with setters that call propagateModified when state changes. The config
 * URL is split into storage prefix, user, password and host path; the prefix is matched against a
 * static list built once from the device platform. diffAgainst compares this context with an older
 * copy, or with null for a new context, and appends the CLI commands needed to move from old to
 * new into a Vector, in a fixed order. The nested FailoverChecker works over a whole set of
 * contexts and emits "failover active" ahead of the set's own diff when any context enters or
 * leaves failover group 2.
 */
package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * A context's configuration, identifying a security context and its resources
 */
public class ContextConfig extends ValidatorBase {
    /**
     * validateContextName rejects names longer than this, so 33 characters fail and 32 pass.
     */
    public static final int MAX_NAME_LENGTH = 32;
    public static final int STATE_STANDBY = 1;
    public static final int STATE_ACTIVE = 2;
    // special file prefixes
    private static final String [] allPrefixes =
        new String [] { "ftp://", "http://", "https://", "tftp://" };
    /**
     * Static and shared by every instance; getContextPrefixes fills it on first use from the
     * device's platform and never rebuilds it.
     */
    private static Vector prefixCache = null;
    public static final char delimiterChars[] = {
        '(', ')', '\'', '+', '-', ',', '.', '/', ':', '=', '?'
    };
    /**
     * List of prefixes whose source locations are external, i.e., "non-disk".
     */
    public static final String [] remotePrefixes =
         new String [] { "ftp://", "http://", "https://" };
    public static boolean isRemotePrefix(String s) {
        for (int i = 0; i < remotePrefixes.length; i ++) {
            if (s.equals(remotePrefixes[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared filter attached to every config-url command node this class creates.
     */
    public static ErrorMessageFilter messageFilter = new ErrorMessageFilter();
    /**
     * The name associated with this context
     */
    private String contextName;
    /**
     * Optional description of the context
     */
    private String description = "";
    /**
     * The config URL locates the context config information
     **/
    private String configUrl = "";
    /**
     * The "context <name>" command line this context is configured under
     */
    String contextLabel;
    /**
     * Only read and written through the accessors; equals, the diff and toString all leave it out.
     */
    private String defaultPath = ResourceClass.DEFAULT_CLASS_NAME;
    private String failoverGroup = "";
    /**
     * Owned by this context; clone gives the copy its own set.
     */
    private InterfaceAllocation.InterfaceAllocationSet interfaceList;

    /**
     * The default constructor is not supported
     */
    public ContextConfig() {
        // Throwing here means every instance has a name and a matching contextLabel.
        throw new IllegalArgumentException();
    }

    public ContextConfig(String contextName) {
        this.contextName = contextName;
        // For name "admin" the label is "context admin"; config-url commands use it as their
        // parent line.
        contextLabel = "context " + contextName;
        setObjectNameWithSource(contextLabel, OutputFilter.CONTEXT_LOG_FILTER);
        interfaceList = new InterfaceAllocation.InterfaceAllocationSet(this);
        interfaceList.setObjectNameWithSource(contextLabel,
                                               OutputFilter.CONTEXT_LOG_FILTER);
    }

    /**
     * Find out what name this context has
     **/
    public String getContextName() { return contextName; }

    /**
     * The interface set is reset too, because needsReload reads its modified flag.
     */
    public void resetModified() {
        super.resetModified();
        interfaceList.resetModified();
    }

    /* Description */
    public String getDescription() { return this.description; }

    /**
     * A null desc is stored as "", and propagateModified runs only when the stored value really
     * changes, e.g. null while already "" returns at once.
     */
    public void setDescription(String desc) {
        if (desc == null) {
            if (description.length() == 0) {
                return;
            }
            description = "";
        } else if (desc.equals(description)) {
            return;
        } else {
            description = desc;
        }
        propagateModified();
    }
    /* Config URL */
    public String getConfigUrl() {
        return this.configUrl;
    }

    public String getMaskedConfigUrl() {
        if (prefixCache == null) {
            prefixCache = getContextPrefixes();
        }

        String password = getPassword();
        if (password == null || password.length() <= 0) {
            return configUrl;
        }

        String prefix = getUrlPrefix();
        String user = getUserName();
        String hostPath = getHostPath();
        if (user != null) {
            StringBuffer buf = new StringBuffer(prefix);
            buf.append(user).append(":***").append('@').append(hostPath);
            return buf.toString();
        } else {
            return configUrl;
        }
    }


    /**
     * Parses out the part of the URL starting after the username and
     * password, without a leading slash.
     */
    public String getHostPath() {
        // Works on the URL after its prefix; the first '@' ends the user info, and one leading
        // slash after it is dropped, so "bob:pw@/h/c.cfg" gives "h/c.cfg". Without '@', or with
        // two characters or fewer, the remainder is returned whole.
        String remainder = getUrlRemainder();
        int userDelim = remainder.indexOf('@');
        try {
            if (userDelim == -1 || remainder.length() <= 2) {
                return remainder;
            }
            String path =  remainder.substring(userDelim + 1);
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            return path;
        } catch (Exception ex) {
            return remainder;
        }
    }

    /**
     * Local storage prefixes come first, depending on platform: disk0:, disk1:, flash: for ASA,
     * disk:, flash: for FWSM, flash: otherwise; the four network prefixes follow. getUrlPrefix
     * takes the first match, so this order decides the prefix.
     */
    public static Vector getContextPrefixes() {
        if (prefixCache == null) {
            prefixCache = new Vector(1 + allPrefixes.length, 1);
            FirewallConfig dev = AppContext.getDevice();
            if (dev.isAsaPlatform()) {
                prefixCache.add("disk0:");
                prefixCache.add("disk1:");
                prefixCache.add("flash:");
            } else if (dev.isFwsmPlatform()) {
                prefixCache.add("disk:");
                prefixCache.add("flash:");
            } else {
                prefixCache.add("flash:");
            }

            for (int i = 0; i < allPrefixes.length; i ++) {
                prefixCache.add(allPrefixes[i]);
            }
        }
        return prefixCache;
    }

    /**
     * Anything not exactly equal to one of the four network prefixes counts as local, including ""
     * or unknown text.
     */
    public static boolean isLocalPrefix(String key) {
        for (int i = 0; i < allPrefixes.length; i ++) {
            if (allPrefixes[i].equals(key)) {
                return false;
            }
        }
        return true;
    }

    public String getUrlPrefix() {
        int size = getContextPrefixes().size();
        String temp = configUrl.toLowerCase();
        for (int i = 0; i < size; i ++) {
            String prefix = (String)getContextPrefixes().elementAt(i);
            if (temp.startsWith(prefix)) {
                return prefix;
            }
        }
        return "";
    }

    /**
     * The prefix length is cut from the original URL, so the case of the rest is kept; with an
     * empty prefix the whole URL comes back.
     */
    public String getUrlRemainder() {
        String prefix = getUrlPrefix();
        return configUrl.substring(prefix.length());
    }

    public String getUserName() {
        return getUserInfoPart(true);
    }

    public String getPassword() {
        return getUserInfoPart(false);
    }


    public String getUserInfoPart(boolean getUser) {
        String remainder = getUrlRemainder();
        String password = null;
        String user = null;

        int userDelim = remainder.indexOf('@');
        try {
            if (userDelim != -1) {
                String name = remainder.substring(0, userDelim);
                int passDelim = name.indexOf(':');
                if (passDelim != -1 && name.length() > passDelim) {
                    password = name.substring(passDelim + 1);
                }
                if (passDelim > 0) {
                    user =  name.substring(0, passDelim);
                }
            }
        } catch (Exception ex) {
        }

        if (getUser) {
            return user;
        } else {
            return password;
        }
    }

    /**
     * Unlike setDescription, this calls propagateModified even when the URL is unchanged.
     */
    public void setConfigUrl(String url) {
        this.configUrl = url;
        propagateModified();
    }
    public String getDefaultPath() { return defaultPath; }

    /**
     * Also calls propagateModified with no change check.
     */
    public void setDefaultPath(String path) {
        defaultPath = path;
        propagateModified();
    }


    /** Failover-group */
    public String getFailoverGroup() {
        return (this.failoverGroup);
    }

    /**
     * Marks the object modified only on a real change; null is stored as "", the same as no
     * group.
     */
    public void setFailoverGroup(String groupName) {
        // Keeping failoverGroup non-null matters because equals and appendDifferences call methods
        // on it directly.
        if (groupName == null) {
            groupName = "";
        }
        if (groupName == null && failoverGroup != null ||
            groupName != null && !groupName.equals(failoverGroup)) {

            failoverGroup = groupName;
            propagateModified();
        }
    }

    public void clearInterfaces() {
        interfaceList.clearAll();
    }

    /**
     * Add the specified interface to the interface list if it does not
     * already exist.
     * @param intf An interface allocation
     */
    public void addInterface(InterfaceAllocation intf) {
        // Duplicates, as judged by the set's contains, are ignored; only a newly added allocation
        // gets the set through setParent2 and marks this context modified.
        if (!interfaceList.contains(intf)) {
            interfaceList.addAllocation(intf);
            intf.setParent2(interfaceList);
            propagateModified();
        }
    }

    public Iterator getInterfaces() {
        return interfaceList.iterator();
    }

    public boolean isInterfaceListEmpty() {
        return interfaceList.getSize() == 0;
    }

    /**
     * True when the allocated interfaces changed since the configuration was read; the session
     * must then reload to see them.
     */
    public boolean needsReload() {
        return interfaceList.isModified();
    }

    /**
     * Returns null when valid, otherwise a message. Checks run in order: length over 32, the
     * reserved words "system" and "null" in any case, then each character. "a-b" passes; "-ab" and
     * "ab-" fail on the hyphen's position. An empty name passes every check.
     * Character.isLetterOrDigit also accepts non-ASCII letters and digits.
     */
    public static String validateContextName(String name) {
        int nameLength = name.length();
        if (nameLength > MAX_NAME_LENGTH) {
            return "The context name " + name + " is too long with " +
                nameLength + " characters.  The length must not exceed " +
                MAX_NAME_LENGTH + " characters.";
        }

        if (nameLength > 0 && (name.compareToIgnoreCase("system") == 0 ||
            name.compareToIgnoreCase("null") == 0)) {
            return "The context name '" + name + "' is reserved." +
                " Please use a different name.\n";
        }

        for (int i = 0; i < nameLength; i ++) {
            char k = name.charAt(i);
            if (!Character.isLetterOrDigit(k)) {
                boolean isLegal = false;
                if (k == '-' && i != 0 && i != nameLength - 1) {
                    isLegal = true;
                }
                if (!isLegal) {
                    return "The context name " + name + " is invalid.  " +
                        "A context name must start and end with " +
                        "a letter or digit, and have as interior characters " +
                        "only letters, digits, or hyphens.";
                }
            }
        }
        return null;
    }

    private static boolean isAllowedNameChar(char c) {
        for (int i = 0; i < delimiterChars.length; i ++) {
            if (delimiterChars[i] == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always reports the two names as compatible.
     * @param firstName The first name for comparison
     * @param nextName The name to be compared against the first name
     * @return Always true.
     */
    public static boolean isCompatible(String firstName, String nextName) {
        return true;
    }


    /**
     * One line per allocation, full name followed by its range suffix, each ending in a newline;
     * an empty set gives "".
     */
    public String getInterfaceSummary() {
        String summary = "";
        Iterator i = interfaceList.iterator();
        Object prevWildname = null;
        while (i.hasNext()) {
            InterfaceAllocation intf = (InterfaceAllocation)i.next();
            summary = summary + intf.getFullName() + intf.getRangeSuffix()
                    + "\n";
        }
        return summary;
    }

    /**
     * The exact comparison comes first; otherwise prefix and remainder are compared, and since the
     * prefix is matched case-insensitively, "FLASH:/a.cfg" and "flash:/a.cfg" count as the same
     * location.
     */
    private boolean isSameLocation(ContextConfig other) {
        if (configUrl.equals(other.getConfigUrl())) {
            return true;
        }

        if (getUrlPrefix().equals(other.getUrlPrefix()) &&
            getUrlRemainder().equals(other.getUrlRemainder())) {
            return true;
        }
        return false;
    }

    /** Checks equals between two contexts */
    public boolean equals(Object obj) {
        // Compares description, location, interfaces and failover group; contextName and
        // defaultPath take no part.
        if (obj != null && obj instanceof ContextConfig) {
            ContextConfig other = (ContextConfig)obj;
            return (description.equals(other.description) &&
                    isSameLocation(other) &&
                    interfaceList.equals(other.interfaceList) &&
                    failoverGroup.equals(other.failoverGroup));

        }
        return false;
    }

    /** Clones the interface allocation list as well.
     */
    public Object clone() {
        // The copy gets its own clone of the interface set, handed the new object through
        // setParent2, so interface edits on one object don't reach the other.
        ContextConfig obj = (ContextConfig)super.clone();
        obj.interfaceList =
            (InterfaceAllocation.InterfaceAllocationSet)interfaceList.clone();
        obj.interfaceList.setParent2(obj);
        return obj;
    }

    /**
     * Commands are appended in this order: failover group, interfaces, description, config-url.
     * With oldConfig null only non-empty values are emitted, except config-url, which is always
     * emitted.
     */
    private void appendDifferences(ContextConfig oldConfig, Vector commands) {
        /* Handle failover group */
        if (oldConfig == null || !failoverGroup.equals(
                                                oldConfig.failoverGroup)) {
            // An emptied group emits the "no" form naming the old group, e.g. old "1" and new ""
            // gives "no join-failover-group 1".
            if (oldConfig != null && failoverGroup.length() == 0) {
                addNewMessage(commands,
                               "no join-failover-group " +
                               oldConfig.failoverGroup);
            } else if (failoverGroup.length() != 0) {
                addNewMessage(commands, "join-failover-group " +
                               failoverGroup);
            }
        }
        // Passing null lets the interface set treat every allocation as new.
        interfaceList.diffAgainst(oldConfig == null ?
            null : oldConfig.interfaceList, commands);

        // check on description
        // null description is converted to ""
        int dlen = description.length();
        if (oldConfig == null || !description.equals(
                                oldConfig.getDescription())) {
            if (oldConfig != null && dlen == 0) {
                addNewMessage(commands, "no description");
            } else if (dlen != 0) {
                addNewMessage(commands, "description " + description);
            }
        }

        // handle config-url
        if (oldConfig == null || !isSameLocation(oldConfig)) {
            String command;
            command = "config-url " + configUrl;
            commands.addElement(new CommandNode(contextLabel, command,
                OutputFilter.CONTEXT_LOG_FILTER, messageFilter, null));
        }
    }

    /**
     * Returns the context name as the object's key.
     */
    public String getObjectKey() {
        return contextName;
    }

    // a disk context is one whose config-url starts with "disk" or "flash"
    public boolean isDiskContext() {
        String temp = configUrl.toLowerCase();
        if (temp.startsWith("disk") || temp.startsWith("flash")) {
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive, and matches both "http" and "https" URLs.
     */
    public boolean isHttpUrl() {
        if (configUrl.startsWith("http")) {
            return true;
        }
        return false;
    }

    /**
     * Emits a single removal line with no parent label, e.g. "no context admin noconfirm" for name
     * "admin".
     */
    public void collectChanges(Vector commands) {
        String command = "no context " + contextName + " noconfirm";
        commands.addElement(new CommandNode(null, command,
                                            OutputFilter.CONTEXT_REMOVED_FILTER,
        null));
    }

    /**
     * A null oldConfig means the context is new; any other type than ContextConfig throws
     * IllegalArgumentException.
     */
    public void diffAgainst(ValidatorBase oldConfig, Vector commands) {
        if (oldConfig == null || oldConfig instanceof ContextConfig) {
            if (oldConfig == null) {
                appendDifferences(null, commands);
            } else {
                appendDifferences((ContextConfig)oldConfig, commands);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Lists name, description, config URL and each interface; failover group and defaultPath are
     * left out.
     */
    public String toString() {
        String str = "Context = " + contextName;
        str += "\n  description: " + description;
        str += "\n  config-url:  " + configUrl;
        str += "\n  # of interfaces = " + interfaceList.getSize() + "\n";
        Iterator i = interfaceList.iterator();
        while (i.hasNext()) {
            InterfaceAllocation intf = (InterfaceAllocation)i.next();
            str += intf.toString();
            str += "\n";
        }
        return str;
    }

    /**
     * A set of contexts that also emits "failover active" when a context
     * joins or leaves failover group 2.
     */
    public static class FailoverChecker extends TokenComparator {
        public FailoverChecker(ValidatorBase owner) {
            super(owner);
        }

        /**
         * Running the failover check first puts any "failover active" node in commands before the
         * set's own diff output.
         */
        public void validateFailoverState(FailoverChecker other,
                                          String configUrl, Vector commands) {
            reportFailoverActive(other, configUrl, commands);
            super.diffAgainst(other, commands);
        }

        /**
         * Checks whether any context is added to, or moved into or out of,
         * failover group 2.
         */
        public boolean hasFailoverConflict(FailoverChecker other) {
            // Walks the contexts in this set and looks each one up by name in other; a null other
            // makes every context count as new. Contexts present only in other are not examined.
            // Old "1" to new "2" returns true, "2" to "2" returns false.
            Enumeration e = valueEnumerator();
            while (e.hasMoreElements()) {
                ContextConfig cc = (ContextConfig)e.nextElement();
                String key = cc.getContextName();
                ContextConfig otherConfig = null;
                if (other != null) {
                    otherConfig = (ContextConfig)other.get(key);
                }
                String myFailover = cc.getFailoverGroup();
                if (otherConfig == null) {
                    // if it didn't exist before, and group 2 is used, then fail
                    if ("2".equals(myFailover)) {
                        return true;
                    }
                } else {
                    // if group 2 membership is changing, then fail
                    if ("2".equals(myFailover)) {
                        if (!"2".equals(otherConfig.getFailoverGroup())) {
                            return true;
                        }
                    } else {
                        if ("2".equals(otherConfig.getFailoverGroup())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        public void reportFailoverActive(FailoverChecker other,
                                         String configUrl, Vector commands) {
            // Adds at most one node however many contexts conflict.
            if (hasFailoverConflict(other)) {
                // add failover active
                commands.addElement(new CommandNode(configUrl,
                                                    "failover active",
                                        OutputFilter.NEW_FILTER_NEW,
                                        null));
            }
        }
    }
}
