/*
 * Models one user-identity domain bound to an AAA server group, with an option to disable identity
 * rules when the domain controller goes down, and emits the matching configuration commands. Full
 * equality covers all three values, while identity uses the case-insensitive domain name. Deltas
 * compare against an old domain: the domain line is issued when the server group differs, and the
 * controller-down line goes through the base flag helper with a deferred stack.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import java.util.Stack;
import java.util.Vector;

public final class UserIdentityDomain extends ValidatedModel implements
        DeltaGenerator {

    public static final int MAX_NAME_LENGTH = 32;
    public static final String VALID_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&()-_=+[]{};,. ";
    public static final String TEXT_SEPARATOR = ". ";

    private AaaServerGroup aaaServer;
    private boolean disableOnDown;
    private final String domainName;

    public UserIdentityDomain(String domainName, AaaServerGroup aaaServer) {
        this(domainName, aaaServer, false);
    }

    public UserIdentityDomain(String domainName, AaaServerGroup aaaServer, boolean disableOnDown) {
        super();
        this.aaaServer = aaaServer;
        this.disableOnDown = disableOnDown;
        this.domainName = domainName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserIdentityDomain)) {
            return false;
        }
        UserIdentityDomain other = (UserIdentityDomain)o;
        return bothEqual(aaaServer, other.aaaServer) &&
                disableOnDown == other.disableOnDown &&
                bothEqual(domainName, other.domainName);
    }

    /**
     * Compares lower-cased names only, so "Corp" and "CORP" are the same domain even with
     * different servers or flags.
     */
    public boolean keyEquals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserIdentityDomain)) {
            return false;
        }
        UserIdentityDomain other = (UserIdentityDomain)o;
        return bothEqual(getObjectKey(), other.getObjectKey());
    }

    @Override
    public String getObjectKey() {
        return normalizeKey(domainName);
    }

    /**
     * Keys are lower-cased, and a null key throws.
     */
    public static String normalizeKey(String key) {
        return key.toLowerCase();
    }

    @Override
    public void updateReferences() {
        // Swaps the held group for the group of the same name in the firewall's current auth
        // server groups, so the held group must be non-null.
        aaaServer = getFirewall().getExtraSettings().getAuthServerGroups().findByName(aaaServer.getGroupName());
    }

    public AaaServerGroup getAaaServer() {
        return aaaServer;
    }

    public void setAaaServer(AaaServerGroup aaaServer) {
        // The modified flag is set only on a real change, and setDisableOnDown follows the same
        // rule, so setting an unchanged value leaves the delta state alone.
        if (!bothEqual(this.aaaServer, aaaServer)) {
            this.aaaServer = aaaServer;
            setModified();
        }
    }

    public boolean isDisableOnDown() {
        return disableOnDown;
    }

    public void setDisableOnDown(boolean disableOnDown) {
        if (this.disableOnDown != disableOnDown) {
            this.disableOnDown = disableOnDown;
            setModified();
        }
    }

    public String getDomainName() {
        return domainName;
    }

    private String buildDcDownCommand() {
        StringBuilder buff = new StringBuilder("user-identity action domain-controller-down ");
        buff.append(quoteString(domainName)).append(" disable-user-identity-rule");
        return buff.toString();
    }

    private String buildDomainCommand() {
        StringBuilder buff = new StringBuilder("user-identity domain ");
        // This needs a non-null server group. Its group name is appended without quoting, while
        // the domain name is quoted.
        buff.append(quoteString(domainName)).append(" aaa-server ").append(aaaServer.getGroupName());
        return buff.toString();
    }

    public void generateDelete(Vector<ConfigSetting> scripts) {
        // Removing the domain reissues its full domain line with a "no" prefix.
        appendLine(scripts, "no " + buildDomainCommand());
    }

    public void generateDelta(ConfigObject obj, Vector<ConfigSetting> scripts) {
        Stack deferred = new Stack();
        // Deferred commands from the stacked form are appended after the immediate ones, so they
        // come last in the script.
        generateDelta(obj, deferred, scripts);
        scripts.addAll(deferred);
    }

    public void generateDelta(ConfigObject oldObj, Stack<ConfigSetting> deferred, Vector<ConfigSetting> scripts) {
        UserIdentityDomain old = (UserIdentityDomain)oldObj;
        // A new domain, or one whose server group changed, gets its domain line; an unchanged
        // group emits nothing here.
        if (old == null || !bothEqual(aaaServer, old.aaaServer))
            appendLine(scripts, buildDomainCommand());
        // Without an old domain, the previous flag is taken as false.
        addFlagDeltaStacked(scripts, deferred, old != null && old.disableOnDown, disableOnDown,
                buildDcDownCommand());
    }

}
