/*
 * Models one security context of a multi-context firewall: its name, description, config URL,
 * resource class, failover group, ACL partition, allocated interfaces, IP pool sub-configuration
 * and scansafe/license options. The constructor gives the object, its interface list and its IP
 * pool config the same "context <name>" mode command. Several setters call setModified only when
 * the value really changes. generateDelta compares this object with an older copy and appends CLI
 * lines in a fixed order. URL helpers split the config URL into three parts: a prefix taken from a
 * static, device-dependent prefix list, optional user and password, and a path, which validateUrl
 * then checks. InterfaceCollection holds sorted contexts and can put a failover warning ahead of
 * their delta.
 */
package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.IpPoolConfig;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Jackson builds instances through the name-only constructor; the no-argument constructor throws,
 * so every instance has a name.
 */
public class ContextConfig extends ConfigObject {

    /**
     * Upper bound used by validateName; a 33-character name is rejected.
     */
    public static final int MAX_NAME_LENGTH = 32;

    public static final int ROUTING_NONE = 1;

    public static final int ROUTING_FLAG_TWO = 2;

    public static final int ROUTING_FLAG_EIGHT = 8;

    public static final int ROUTING_FLAG_FOUR = 4;

    /**
     * Same value getAclPartitionLimit returns when its feature check passes.
     */
    public static final int MAX_ACL_PARTITION = 32;

    /**
     * Network URL schemes appended after the device's local storage prefixes in getUrlPrefixes;
     * isUnknownPrefix treats anything not in this list, including local prefixes and the empty
     * string, as local.
     */
    private static final String[] ALL_PREFIXES = { "ftp://",
            "http://", "https://", "tftp://" };

    /**
     * getUrlPrefixes builds this once, from whatever device Firewall.getInstance() returned
     * at that moment. Nothing in this class rebuilds it afterwards.
     */
    private static Vector<String> prefixCache = null;

    public static final char[] URL_DELIMITERS = { '(', ')', '\'', '+', '-',
            ',', '.', '/', ':', '=', '?' };

    public static final String[] SECURE_PREFIXES = { "ftp://",
            "http://", "https://", };

    /**
     * Shared response parser attached to the config-url command in generateDeltaInternal.
     */
    public static OutputFilter OUTPUT_FILTER = new OutputFilter();

    /**
     * Builds the mode command label from the name and hands it to the interface list and the IP
     * pool config, so their commands are issued inside this context; the interface list is created
     * with this object passed in.
     */
    @JsonCreator
    public ContextConfig(@JsonProperty("name")
    String name) {
        this.name = name;
        contextLabel = "context " + name;
        setModeCommand(contextLabel, ResponseParser.CONFIG_MODE);
        interfaces = new InterfaceConfig2.InterfaceList(this);
        interfaces.setModeCommand(contextLabel, ResponseParser.CONFIG_MODE);
        subConfig = new IpPoolConfig(this);

        subConfig.setModeCommand(contextLabel, ResponseParser.CONFIG_MODE);
    }

    /**
     * Always throws, so instances can only be made with a name.
     */
    public ContextConfig() {
        throw new IllegalArgumentException();
    }

    public String getName() {
        return name;
    }

    /**
     * Also resets the interface list, which keeps its own modified state (see
     * isInterfacesModified).
     */
    public void resetModified() {
        super.resetModified();
        interfaces.resetModified();
    }

    public String getDescription() {
        return description;
    }

    /**
     * A null value clears the description to the empty string; setModified runs only when the
     * stored text actually changes, so setting the same value twice marks nothing.
     */
    public void setDescription(String value) {
        if (value == null) {
            if (description.length() == 0) {
                return;
            }
            description = "";
        } else {
            if (value.equals(description)) {
                return;
            }
            description = value;
        }
        setModified();
    }

    public String getUrl() {
        return url;
    }

    // Config URL with the password part replaced by asterisks.
    public String getMaskedUrl() {
        if (prefixCache == null) {
            prefixCache = getUrlPrefixes();
        }
        String pw = this.getPassword();
        if (pw != null && pw.length() > 0) {
            String prefix = getPrefix();
            String user = this.getUser();
            String host = getHost();
            if (user != null) {

                return prefix + user + ":" + "***@" + host;
            }
        }
        return url;
    }

    public String getRouting() {
        return this.routing;
    }

    /**
     * Any casing of "Router" is stored as "Routed"; other values are kept as given.
     */
    public void setRouting(String routing) {
        this.routing = routing.equalsIgnoreCase("Router") ? "Routed"
                : routing;
    }

    public String getHost() {
        String rem = getPath();
        int atsign = rem.indexOf('@');
        try {
            if (atsign == -1 || rem.length() <= 2) {
                return rem;
            }
            rem = rem.substring(atsign + 1);
            if (rem.startsWith("/")) {
                return rem.substring(1);
            } else {
                return rem;
            }
        } catch (Exception e) {
            return rem;
        }
    }

    /**
     * Built once and cached in prefixCache. The device family's local storage prefixes come first,
     * for example disk0:, disk1: and flash: on the ASA family, or only flash: when no family
     * matches. The four network schemes follow. The vector starts with room for one local prefix
     * plus the schemes and grows one element at a time.
     */
    public static Vector<String> getUrlPrefixes() {
        if (prefixCache == null) {
            prefixCache = new Vector<String>(1 + ALL_PREFIXES.length, 1);
            Firewall cf = Firewall.getInstance();
            if (cf.isAsaFamily()) {
                prefixCache.add("disk0:");
                prefixCache.add("disk1:");
                prefixCache.add("flash:");
            } else if (cf.isFwsmFamily()) {
                prefixCache.add("disk:");
            } else if (cf.isAsaSmFamily()) {
                prefixCache.add("disk0:");
                prefixCache.add("flash:");
            } else {
                prefixCache.add("flash:");
            }
            for (int i = 0; i < ALL_PREFIXES.length; ++i) {
                prefixCache.add(ALL_PREFIXES[i]);
            }

        }
        return prefixCache;
    }

    /**
     * True for anything not among the network schemes, so device prefixes such as flash: and the
     * empty prefix count as unknown; validateUrl uses this to choose between local path checks and
     * server address checks.
     */
    public static boolean isUnknownPrefix(String prefix) {
        for (int i = 0; i < ALL_PREFIXES.length; ++i) {
            if (ALL_PREFIXES[i].equals(prefix)) {
                return false;
            }
        }
        return true;
    }

    public String getPrefix() {
        if (prefixCache == null) {
            prefixCache = getUrlPrefixes();
        }
        int n = prefixCache.size();
        String lcurl = url.toLowerCase();
        for (int i = 0; i < n; ++i) {
            String prefix = prefixCache.elementAt(i);
            if (lcurl.startsWith(prefix)) {
                return prefix;
            }
        }
        return "";
    }

    /**
     * The URL minus as many leading characters as the matched prefix has; the rest keeps its
     * original casing.
     */
    public String getPath() {

        String prefix = getPrefix();
        return url.substring(prefix.length());
    }

    public String getUser() {
        return getUserInfoPart(true);
    }

    public String getPassword() {
        return getUserInfoPart(false);
    }

    // Extracts the user or the password from a "user:password@" part of the URL body.
    public String getUserInfoPart(boolean isuser) {
        String rem = getPath();
        String pw = null, user = null;
        int atsign = rem.indexOf('@');
        try {
            // Examples: admin:pw@host gives user admin and password pw; :pw@host gives password pw
            // and a null user, since the user is taken only when the colon is past position 0;
            // admin@host has no colon and gives null for both, as does a body with no '@'.
            if (atsign != -1) {
                String uinfo = rem.substring(0, atsign);
                int colon = uinfo.indexOf(':');
                if (colon != -1) {
                    if (uinfo.length() > colon) {
                        pw = uinfo.substring(colon + 1);
                    }
                }
                if (colon > 0) {
                    user = uinfo.substring(0, colon);
                }
            }
        } catch (Exception e) {
        }
        if (isuser) {
            return user;
        }
        return pw;
    }

    /**
     * Marks modified even when the URL is unchanged.
     */
    public void setUrl(String value) {
        url = value;
        setModified();
    }

    public String getResourceClass() {
        return resourceClass;
    }

    public void setResourceClass(String rc) {
        resourceClass = rc;
        setModified();
    }

    /**
     * -1 means no partition, which generateDeltaInternal turns into the no form; the value is not
     * range-checked and does not mark the object modified.
     */
    public void setAllocateAclPartition(int partition) {
        allocateAclPartition = partition;
    }

    public int getAllocateAclPartition() {
        return allocateAclPartition;
    }

    public String getFailoverGroupName() {
        return failoverGroupName;
    }

    /**
     * Null-aware change check: setModified runs only when the new name differs from the current
     * one, null included.
     */
    public void setFailoverGroupName(String fGrpName) {
        if ((fGrpName == null && failoverGroupName != null) ||
                    fGrpName != null && !fGrpName.equals(failoverGroupName)) {
            failoverGroupName = fGrpName;
            setModified();
        }
    }

    public void clearInterfaces() {
        interfaces.clear();
    }

    /**
     * Interfaces the list already contains are ignored; a newly added one gets the list as owner
     * and the context is marked modified.
     */
    public void addInterface(InterfaceConfig2 intfc) {
        if (!interfaces.contains(intfc)) {
            interfaces.add(intfc);
            intfc.setOwner(interfaces);
            setModified();
        }
    }

    /** The interfaces allocated to the context (AsdmDeviceUtils fills them from "show context detail"). */
    public InterfaceConfig2.InterfaceList getAllocatedInterfaces() {
        return interfaces;
    }

    public Iterable<InterfaceConfig2> iterateInterfaces() {
        return interfaces;
    }

    /**
     * Empty commands are skipped; the rest are kept in call order and joined by getPreCommands.
     */
    public void addPreCommand(String command) {
        if (command != "" && command.length() != 0) {
            preCommands.add("" + command + "");
        }
    }

    /**
     * Empty commands are skipped; the rest are kept in call order and joined by getPostCommands.
     */
    public void addPostCommand(String command) {

        if (command != "" && command.length() != 0) {
            postCommands.add("" + command + "");
        }
    }

    public Iterator<InterfaceConfig2> interfaceIterator() {
        return interfaces.iterator();
    }

    public boolean isInterfacesModified() {
        return interfaces.isModified();
    }

    /**
     * Returns null when the name is acceptable, else a message. Checks in order: length above 32,
     * then the reserved names system and null in any case, then each character. Examples: "ctx-1"
     * passes, "-ctx" and "ctx-" fail because a hyphen may not be first or last, and "ctx_1" fails
     * on the underscore. The empty string passes here; validate reports it on its own.
     */
    public static String validateName(String name) {
        int len = name.length();
        if (len > MAX_NAME_LENGTH) {
            return "The context name " + name + " is too long with " + len
                    + " characters.  The length must not exceed " + MAX_NAME_LENGTH
                    + " characters.";
        }
        if (len > 0) {
            if (0 == name.compareToIgnoreCase("system") || 0 == name.compareToIgnoreCase("null")) {
                return "The context name '" + name + "' is reserved."
                        + " Please use a different name.\n";
            }
        }
        for (int i = 0; i < len; ++i) {
            char c = name.charAt(i);

            if (Character.isLetterOrDigit(c)) {
                continue;
            }
            if (c == '-' && i != 0 && i != len - 1) {
                continue;
            }
            return "The context name " + name + " is invalid.  "
                    + "A context name must start and end with "
                    + "a letter or digit, and have as interior characters "
                    + "only letters, digits, or hyphens.";
        }

        return null;
    }

    /**
     * Returns true for every pair of prefixes; neither argument is read.
     */
    public static boolean isCompatiblePrefix(String prefix1, String prefix2) {
        return true;
    }

    /**
     * Serialized as a new ArrayList filled from the interface list in iteration order, so adding
     * to or removing from the returned list leaves the context's list unchanged.
     */
    @JsonProperty("assignedInterfaces")
    public List<InterfaceConfig2> getAssignedInterfaces() {
        List<InterfaceConfig2> list = new ArrayList<InterfaceConfig2>();
        for (InterfaceConfig2 interfaceConfig2 : interfaces) {
            list.add(interfaceConfig2);
        }
        return list;
    }

    /**
     * Appends each given interface to the current list without clearing it, checking for
     * duplicates, setting owners or marking the context modified, unlike addInterface.
     */
    public void setInterfaces(List<InterfaceConfig2> interfaces) {
        for (InterfaceConfig2 interfaceConfig2 : interfaces) {
            this.interfaces.add(interfaceConfig2);
        }
    }

    /**
     * One line per interface: its full name followed by its mapping suffix and a newline; empty
     * when there are no interfaces.
     */
    public String getInterfaceCommands() {
        String commands = "";
        for (InterfaceConfig2 interfaceConfig2 : interfaces) {
            commands += interfaceConfig2.getFullName()+ interfaceConfig2.getMappingSuffix() + "\n";
        }
        return commands;
    }
    
    /**
     * Each stored pre-command followed by a newline; the empty string when there are none.
     */
    public String getPreCommands () {
        String pre = "";
        for (String command : preCommands) {
            pre += command + "\n";
        }
        return pre;
    }

    /**
     * Each stored post-command followed by a newline; the empty string when there are none.
     */
    public String getPostCommands () {
        String post = "";
        for (String command : postCommands) {
            post += command + "\n";
        }
        return post;
    }

    public void setScanSafe(boolean scanSafe) {
        if (this.scanSafe != scanSafe) {
            this.scanSafe = scanSafe;
            setModified();
        }
    }

    public boolean isScanSafe() {
        return scanSafe;
    }

    /**
     * setModified runs only when bothEqual reports a difference between the old and new license.
     */
    public void setLicense(String license) {
        if (!bothEqual(this.license, license)) {
            this.license = license;
            setModified();
        }
    }

    public String getLicense() {
        return license;
    }

    public void setEncrypted(boolean isEncrypted) {
        if (this.encrypted != isEncrypted) {
            this.encrypted = isEncrypted;
            setModified();
        }
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    private boolean isSameUrl(ContextConfig other) {
        if (url.equals(other.getUrl())) {
            return true;
        }

        if (getPrefix().equals(other.getPrefix())
                && getPath().equals(other.getPath())) {
            return true;
        }
        return false;
    }

    /**
     * Compares configuration content: description, URL via isSameUrl, interfaces, ACL partition,
     * resource class, failover group, IP pool config, service acceleration, scansafe, encryption
     * and license. Name, routing and pre/post commands take no part.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ContextConfig) {
            ContextConfig other = (ContextConfig) obj;
            return bothEqual(description, other.description)
                    && isSameUrl(other)
                    && bothEqual(interfaces, other.interfaces)
                    && hasSameAllocateAcl(other)
                    && bothEqual(resourceClass, other.resourceClass)
                    && bothEqual(failoverGroupName, other.failoverGroupName)
                    && bothEqual(subConfig, other.subConfig)
                    && serviceAcceleration == other.serviceAcceleration
                    && scanSafe == other.scanSafe
                    && encrypted == other.encrypted
                    && bothEqual(license, other.license);

        }
        return false;
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * The copy's interface list is the list's own clone, with its owner set to the copy rather
     * than the original.
     */
    public Object clone() {
        ContextConfig copy = (ContextConfig) super.clone();
        copy.interfaces = (InterfaceConfig2.InterfaceList) interfaces.clone();
        copy.interfaces.setOwner(copy);
        return copy;
    }

    /**
     * Example: scanSafe on, license L and encrypted give "scansafe license <L wrapped by
     * AsdmDeviceUtils.wrapHiddenValue> encrypted". A null or empty license is left out, which with
     * encryption gives "scansafe  encrypted" with a double space.
     */
    public String getOptionsString() {
        StringBuffer sbuf = new StringBuffer("");
        if (scanSafe) {
            sbuf.append("scansafe ");
        }
        if (license != null && license.length() > 0) {
            sbuf.append("license "
                    + AsdmDeviceUtils.wrapHiddenValue(license));
        }
        if (encrypted) {
            sbuf.append(" encrypted");
        }
        return sbuf.toString();
    }

    /**
     * Appends commands that turn old into this context. With old null the context is treated as
     * new, and only values that differ from the defaults are emitted. Commands come out in a fixed
     * order: failover group, ACL partition, resource class, interfaces, description, service
     * acceleration, config-url, IP pool config, scansafe options.
     */
    private void generateDeltaInternal(ContextConfig old,
            Vector<ConfigSetting> lines) {
        // Null group names count as empty. Example: old group 1 and new empty gives "no
        // join-failover-group 1"; a new context with no group emits nothing.
        String grp = failoverGroupName == null ? "" : failoverGroupName;
        String oldGrp = (old == null || old.failoverGroupName == null) ? "" : old.failoverGroupName;
        if (old == null || !grp.equals(oldGrp)) {
            if (old != null && grp.length() == 0) {
                appendLine(lines, "no join-failover-group " + oldGrp);
            } else if (grp.length() != 0) {
                appendLine(lines, "join-failover-group " + grp);
            }
        }

        Firewall cf = Firewall.getInstance();

        // Runs only on devices with this feature. -1 means no partition. A new context with -1
        // emits nothing. An existing context whose partition became -1 gets "no
        // allocate-acl-partition", and any other value gives "allocate-acl-partition N".
        if (cf.isFeatureEnabled(56)
                    && (old == null || !hasSameAllocateAcl(old))) {
            String acl = "";
            int aclNum = getAllocateAclPartition();
            if (-1 == aclNum) {
                acl = "no allocate-acl-partition";
            } else {
                acl = "allocate-acl-partition " + String.valueOf(aclNum);
            }

            if (old != null || aclNum != -1) {
                appendLine(lines, acl);
            }
        }

        if (cf.isFeatureEnabled(57)) {

            // For a new context the default class is skipped; for an existing one, any change of
            // class gives "member <class>".
            if (((old == null) || !resourceClass.equals(old.resourceClass))
                        &&
                        ((old != null) ||
                                 !resourceClass.equals(ResourceClass.DEFAULT_CLASS_NAME)
                        )
                ) {
                appendLine(lines, "member " + resourceClass);
            }
        }

        // The interface list computes its own delta against the old list, or against null for a
        // new context.
        interfaces.generateDelta(old == null ? null : old.interfaces, lines);

        // Same pattern as the failover group: an emptied description sends "no description", a new
        // or changed non-empty one sends "description <text>".
        int n = description.length();
        if (old == null || !description.equals(old.getDescription())) {
            if (old != null && n == 0) {
                appendLine(lines, "no description");
            } else if (n != 0) {
                appendLine(lines, "description " + description);
            }
        }

        if (cf.isFeatureEnabled(157)
                    && (old == null || serviceAcceleration != old.serviceAcceleration)) {
            if (old != null && !serviceAcceleration) {
                appendLine(lines, "no service-acceleration");
            } else if (serviceAcceleration) {
                appendLine(lines, "service-acceleration");
            }
        }

        // Built directly instead of through appendLine so the device's response to config-url
        // passes through OUTPUT_FILTER.
        if (old == null || !isSameUrl(old)) {
            String cmd = "config-url " + url;
            lines.addElement(new ConfigSetting(contextLabel, cmd,
                    ResponseParser.CONFIG_MODE,
                    OUTPUT_FILTER, null));
        }

        // Only for context type 2; the old context's pool config is the baseline, or null for a
        // new context.
        if (AsdmDeviceUtils.getContextType() == 2) {
            subConfig.generateDelta(old != null ? old.getSubConfig() : null,
                    lines);
        }

        // Runs when scansafe or the license changed. Turning scansafe off sends "no scansafe" even
        // if the license also changed. Otherwise the old and new option strings go to
        // addStringDeltaSimple, with an empty old string for a new context.
        if (cf.isFeatureEnabled(231) &&
                    (old == null || scanSafe != old.scanSafe
                             || !bothEqual(license, old.license))
            ) {
            if (old != null && !scanSafe) {
                appendLine(lines, "no scansafe");
            } else if (scanSafe) {
                String newOpt = getOptionsString();

                addStringDeltaSimple(lines, ((old == null) ? "" : old.getOptionsString()), newOpt, newOpt);
            }
        }
    }

    public String getObjectKey() {
        return name;
    }

    /**
     * Matches case-insensitively on the start only, so disk0:, disk1:, disk: and flash: URLs all
     * count.
     */
    public boolean isDiskUrl() {
        String lcurl = url.toLowerCase();
        if (lcurl.startsWith("disk") || lcurl.startsWith("flash")) {
            return true;
        }
        return false;
    }

    public boolean isHttpUrl() {
        if (url.startsWith("http")) {
            return true;
        }
        return false;
    }

    public static boolean isSecurePrefix(String prefix) {
        int n = SECURE_PREFIXES.length;
        for (int i = 0; i < n; ++i) {
            if (prefix.equals(SECURE_PREFIXES[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sent with no mode command, in DELETE_MODE rather than config mode.
     */
    public void generateDelete(Vector<ConfigSetting> lines) {
        String cmd = "no context " + name + " noconfirm";
        lines.addElement(new ConfigSetting(null, cmd,
                ResponseParser.DELETE_MODE, null));
    }

    /**
     * Rejects any old object that is not a ContextConfig; null means the context is new.
     */
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> lines) {
        if (old != null && !(old instanceof ContextConfig)) {
            throw new IllegalArgumentException();
        }
        if (old == null) {
            generateDeltaInternal(null, lines);
        } else {
            generateDeltaInternal((ContextConfig) old, lines);
        }
    }

    /**
     * Header fields, then each interface's toString on its own line.
     */
    public String toString() {
        String refresult = "Context = " + name;
        refresult += "\n  description: " + description;
        refresult += "\n  config-url:  " + url;
        refresult += "\n  # of interfaces = " + interfaces.size() + "\n";
            Iterator<InterfaceConfig2> it = interfaces.iterator();
            while (it.hasNext()) {
                refresult += it.next().toString();
                refresult += "\n";
            }
        return refresult;
    }

    /**
     * Equal when both partitions are the same number, -1 included.
     */
    private boolean hasSameAllocateAcl(ContextConfig config) {
    if (config.getAllocateAclPartition() == getAllocateAclPartition()) {
        return true;
    } else {
        return false;
    }
}

    /**
     * Holds ContextConfig objects; lookups by key use the context name.
     */
    public static class InterfaceCollection
            extends SortedCollection<ContextConfig> {

        public InterfaceCollection(ConfigObject owner) {
            super(owner);
        }

        /**
         * The warning, if any, goes into lines before the collection's own delta lines.
         */
        public void generateDeltaWithFailover(InterfaceCollection other,
                String cmd, Vector<ConfigSetting> lines) {
            addFailoverWarning(other, cmd, lines);
            super.generateDelta(other, lines);
        }


        // True when a context moves into or out of failover group "2".
        public boolean hasFailoverConflict(InterfaceCollection other) {
            Iterator<ContextConfig> it = getObjects().iterator();
            while (it.hasNext()) {
                ContextConfig newCtx = it.next();
                String name = newCtx.getName();
                ContextConfig oldCtx = null;
                if (other != null) {
                    oldCtx = other.getByKey(name);
                }
                String grpName = newCtx.getFailoverGroupName();
                // Only contexts in the new collection are checked. Examples: a new context in
                // group 2 is a conflict; old group 2 to 1, or 1 to 2, is a conflict; 1 to 1, or a
                // new context in group 1, is not.
                if (oldCtx == null) {
                    if ("2".equals(grpName)) {
                        return true;
                    } else {
                        continue;
                    }
                }
                if ("2".equals(grpName)) {
                    if (!"2".equals(oldCtx.getFailoverGroupName())) {
                        return true;
                    }
                } else if ("2".equals(oldCtx.getFailoverGroupName())) {
                    return true;
                }
            }
            return false;
        }

        public void addFailoverWarning(InterfaceCollection other, String cmd,
                Vector<ConfigSetting> lines) {
            // Adds a single WARNING_MODE entry with the text "failover active" under the given
            // mode command, however many contexts conflict.
            if (hasFailoverConflict(other)) {
                lines.addElement(new ConfigSetting(cmd,
                        "failover active",
                        ResponseParser.WARNING_MODE, null));
            }
        }
    }

    public IpPoolConfig getSubConfig() {
        return subConfig;
    }

    /**
     * Replaces the pool config without marking modified or setting its mode command, which the
     * constructor does only for its own instance.
     */
    public void setSubConfig(IpPoolConfig subConfig) {

        this.subConfig = subConfig;
    }

    public boolean isServiceAcceleration() {
        return serviceAcceleration;
    }

    /**
     * Marks modified even when the value is unchanged.
     */
    public void setServiceAcceleration(boolean serviceAcceleration) {
        this.serviceAcceleration = serviceAcceleration;
        setModified();
    }

    /**
     * Takes the device from MainFrameController rather than Firewall.getInstance.
     */
    public static int getDefaultAclPartitionLimit() {
        Firewall firewallConfig = MainFrameController.currentDevice();
        return getAclPartitionLimit(firewallConfig);
    }

    /**
     * 32 partitions when the device has this feature, otherwise 2.
     */
    public static int getAclPartitionLimit(Firewall firewallConfig) {
        if (firewallConfig.isFeatureEnabled(203)) { 
            return 32;
        } else {
            return 2;
        }
    }

    /**
     * Adds errors to errs and returns errs.hasErrors(), so true means errors were found, counting
     * any already in errs before the call. An empty name gets SYSTEM-14, and validateName adds
     * nothing for it; URL checks always run.
     */
    public boolean validate(ErrorResponse errs, String pfx) {
        String msg = "";
        String name = this.name;
        if (name == null || name.length() == 0) {
            errs.addError("name",
                "SYSTEM-14" + " :  Context name cannot be empty.");
        }

        msg = name == null ? null : ContextConfig.validateName(name);
        if (msg != null && msg.length() > 0) {
          errs.addError("name", msg);
        }
        validateUrl(errs);

        return errs.hasErrors();
    }

    /**
     * Also returns errs.hasErrors(). A body containing whitespace or control characters gets one
     * error per such character.
     */
    public boolean validateUrl(ErrorResponse errs) {
        String prefix = getPrefix();
        String bodyurl = getPath();
        String msg = "";
        if (prefix == null) {
            errs.addError("configurl", "SYSTEM-15" + " : URL prefix not selected.\n");
        } else if (bodyurl == null || bodyurl.length() == 0) {
            errs.addError("url", "SYSTEM-16 : URL location not supplied for this context.");
        }
        int n = bodyurl.length();
        for (int i = 0; i < n; ++i) {
            char c = bodyurl.charAt(i);
            if (Character.isWhitespace(c) || Character.isSpaceChar(c) ||
                        Character.isISOControl(c)) {

                errs.addError("url", "SYSTEM-17"
                        + " : URL location may not contain white space or control characters.\n");
            }
        }
        // Local locations (device prefixes or none) are checked as a file path; network schemes
        // are checked as server address, optional port and slash.
        if (isUnknownPrefix(prefix)) {
            int fileStart;
            // A body without a leading slash gets SYSTEM-18 and is checked from index 0; otherwise
            // checking starts after the first slash.
            if (n > 0 && bodyurl.charAt(0) != '/') {
                msg = " : A local config URL body without a leading slash (/) gives a relative location, which "
                        + AsdmDeviceUtils.getProductName() + " will convert to an absolute location"
                        + " by inserting a slash.\n";
                errs.addError("url", "SYSTEM-18" + msg);
                fileStart = 0;
            } else {
                fileStart = 1;
            }

            // Check each file and directory name of the path.
            for (int i = fileStart; i < n; i = fileStart + 1) {
                fileStart = bodyurl.indexOf('/', i);
                if (fileStart < 0) {
                    fileStart = n;
                }
                if (fileStart - i > FileSystemNode.getMaxNameLength()) {
                    msg = " : Each config URL file and directory name length may not exceed "
                            + FileSystemNode.getMaxNameLength() + " characters.  " + "The name "
                            + bodyurl.substring(i, fileStart) + " has " + (fileStart - i)
                            + " characters.\n";
                    errs.addError("url",
                                                "SYSTEM-19" + msg);
                } else {
                    String fname = bodyurl.substring(i, fileStart);
                    if (!FileSystemNode.isValidName(fname)) {

                        msg = "The config URL file or directory name " + fname + " has unacceptable characters.\n";
                        errs.addError("url", "SYSTEM-20" + msg);
                    }
                }
            }
        } else {
            // The server part runs up to the first slash; without one the whole body is used and
            // SYSTEM-18 is added.
            int i = bodyurl.indexOf('/');
            if (i < 0) {
                msg = "No slash (/) delimiter comes after the config URL IP address.\n";
                i = n;
                errs.addError("url", "SYSTEM-18" + msg);
            }

            String serverAddr = bodyurl.substring(0, i);
            int colon = serverAddr.lastIndexOf(':');
            if (0 < colon) {
                serverAddr = bodyurl.substring(0, colon);
                ++colon;
            }
            if (i < 7 || !IpAddress.isValidAddress(serverAddr)) {

                errs.addError("url",
                                            "SYSTEM-21" + "An IP address and optional port number in the format N.N.N.N/ or N.N.N.N:port/, where each N is between 0 and 255 and the optional port ranges from 1 to 65535, should specify an external server for the config URL.\n");
            } else {

                if ((0 < colon) && (colon != i)) {
                    String portStr = bodyurl.substring(colon, i);
                    try {
                        int portNum = Integer.parseInt(portStr);
                        // Ports outside 1 to 65535 get SYSTEM-22; text that is not a decimal
                        // number gets SYSTEM-23 from the catch below.
                        if (0 >= portNum || 65535 < portNum) {
                            msg = "The config URL server port " + portNum + " is out of the range 1 to 65535.\n";
                            errs.addError("url", "SYSTEM-22" + msg);
                        }
                    } catch(NumberFormatException excp) {
                        msg = "The config URL port number string " + portStr
                                + " is not a decimal ranging between 1 to 65535.\n";
                        errs.addError("url", "SYSTEM-23" + msg);
                    }
                }

            }
        }
        return errs.hasErrors();
    }

    public ObjectType getKind() {
        return ObjectType.CONTEXT;
    }

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description = "";

    @JsonProperty("url")
    private String url = "";
    private boolean serviceAcceleration = false;

    /**
     * Mode command text "context <name>", given in the constructor to this object, its interface
     * list and its pool config.
     */
    String contextLabel;

    @JsonProperty("resourceClass")
    private String resourceClass = ResourceClass.DEFAULT_CLASS_NAME;

    @JsonProperty("failoverGroupName")
    private String failoverGroupName = "";

    /**
     * Created in the constructor with this context passed in; clone gives the copy its own.
     */
    private InterfaceConfig2.InterfaceList interfaces;
    private List<String> preCommands = new ArrayList<String>();
    private List<String> postCommands = new ArrayList<String>();

    /**
     * -1 means no ACL partition.
     */
    private int allocateAclPartition = -1;

    /**
     * Normalized by setRouting; not part of equals or the delta.
     */
    private String routing = "Routed";
    private IpPoolConfig subConfig = null;
    private boolean scanSafe;
    private boolean encrypted;
    private String license = "";
}
