/*
 * Models the general-attributes section of one tunnel group: server groups, default policy, DN
 * attributes, realm and group stripping, DHCP servers and password management. It also holds two
 * child collections, one for the local user entry and one for address pools. The constructor
 * builds both children first and then sets the object name, which setObjectName pushes down to the
 * children and their values. diffAgainst compares each setting with the base, or with a fresh
 * default object when there is none, and then lets the container diff its children. Setters call
 * propagateModified only when a value really changes.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class TunnelGroup2
    extends ElementContainer
{
    /**
     * Null means no group is set, which is also the state of the default object used when diffing
     * against no base.
     */
    private String authorizationServerGroup = null;
    private String accountingServerGroup = null;
    private String defaultGroupPolicy = "DfltGrpPolicy";
    private boolean authorizationRequired = false;
    /**
     * A null primary DN type means the entire name is used; the secondary type can be null by
     * itself.
     */
    private String authorizationDnType = "CN";
    private String authorizationDnSecondaryType = "OU";

    /**
     * The only values isValidDnType accepts.
     */
    public static final String[] DN_ATTRIBUTE_TYPES = {
	"UID", "OU", "O", "CN", "L", "SP", "C", "EA", "T", "N", "GN", "SN", "I", "GENQ", "DNQ", "SER",
    };

    private boolean stripRealm = false;
    private boolean stripGroup = false;
    private String dhcpServers = null;

    /**
     * Positions returned by add() in the constructor; the container getters fetch the children by
     * these positions.
     */
    private int localUserContainerIndex;
    private int addressPoolContainerIndex;

    public static final int MAX_DHCP_SERVERS = 10;
    public static final int MAX_ADDRESS_POOLS = 6;
    /**
     * Codes returned by validatePoolName and validateDhcpServer, which return 0 on success.
     */
    public static final int ENTRY_EXISTS = 100;
    public static final int ENTRY_LIMIT_REACHED = 101;

    private boolean overrideAccountDisable = false;
    private boolean passwordManagement = false;
    private int passwordExpireDays = DEFAULT_PASSWORD_EXPIRE_DAYS;

    public static final int MIN_PASSWORD_EXPIRE_DAYS = 0;
    public static final int MAX_PASSWORD_EXPIRE_DAYS = 180;
    public static final int DEFAULT_PASSWORD_EXPIRE_DAYS = 14;

    TunnelGroup2(String groupName) {
        // The local-user collection starts with one entry whose server is "LOCAL" with a null
        // second value; setLocalCredentials later rewrites that entry.
        TypedCollection localUserContainer = new TypedCollection(new AuthServerGroup().getClass());
        AuthServerGroup localUser = new AuthServerGroup(null);
        localUser.setServer("LOCAL", null);
        localUserContainer.add(localUser);
        localUserContainerIndex = add(localUserContainer);
        addressPoolContainerIndex = add(new TypedCollection(new AddressPool().getClass()));
        // Runs after both children are added, so setObjectName can hand the header down to them.
        sendGroupHeader(groupName);
	setOrigin(OutputFilter.NEW_FILTER_LONG);
    }

    void sendGroupHeader(String groupName) {
        setObjectName("tunnel-group " + TunnelGroup.quote(groupName) +
                      " general-attributes");
    }

    public void setObjectName(String name) {
        super.setObjectName(name);

        // Updates two levels only: the direct children, plus the values held by children that are
        // TypedCollections.
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            ValidatorBase vb = (ValidatorBase)e.nextElement();
            vb.setObjectName(name);
            if (vb instanceof TypedCollection) {
                Enumeration sube = ((TypedCollection)vb).valueEnumerator();
                while (sube.hasMoreElements()) {
                    ValidatorBase subvb = (ValidatorBase)sube.nextElement();
                    subvb.setObjectName(name);
                }
            }
        }
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;

        if (!(o instanceof TunnelGroup2))
            return false;

        TunnelGroup2 that = (TunnelGroup2)o;

        // Compares every setting field first; child contents are left to super.equals, which is
        // checked last.
        if (!equalsNullSafe(this.defaultGroupPolicy, that.defaultGroupPolicy))
            return false;

        if (!equalsNullSafe(this.authorizationServerGroup, that.authorizationServerGroup))
            return false;

        if (!equalsNullSafe(this.accountingServerGroup, that.accountingServerGroup))
            return false;

        if (this.stripRealm != that.stripRealm)
            return false;

        if (this.stripGroup != that.stripGroup)
            return false;

        if (!equalsNullSafe(this.dhcpServers, that.dhcpServers))
            return false;

        if (this.authorizationRequired !=  that.authorizationRequired)
            return false;

        if (!equalsNullSafe(this.authorizationDnType, that.authorizationDnType))
            return false;

        if (!equalsNullSafe(this.authorizationDnSecondaryType, that.authorizationDnSecondaryType))
            return false;

        if (this.passwordManagement != that.passwordManagement)
            return false;

        if (this.passwordExpireDays != that.passwordExpireDays)
            return false;

        if (this.overrideAccountDisable != that.overrideAccountDisable)
            return false;

        if (!super.equals(o))
            return false;

        return true;
    }

    public int hashCode() {
        // The hash uses only the object name, which sendGroupHeader builds from the group name.
        return getObjectName().hashCode();
    }

    public void collectChanges(Vector messages) {
        super.collectChanges(messages);
    }

    public void diffAgainst(ValidatorBase base, Vector messages) {
        if ((base != null) && !(base instanceof TunnelGroup2))
            throw new IllegalArgumentException();

        // With no base, a default-constructed group stands in, so only settings that differ from
        // the defaults produce commands; super.diffAgainst still receives the original base.
        TunnelGroup2 that = base != null ? (TunnelGroup2)base : new TunnelGroup2("dummy");

        compareStringsDefaultMsg(messages, that.accountingServerGroup, this.accountingServerGroup, "accounting-server-group {0}");
        compareStringsDefaultMsg(messages, that.authorizationServerGroup, this.authorizationServerGroup, "authorization-server-group {0}");
        compareStringsDefaultMsg(messages, that.defaultGroupPolicy, this.defaultGroupPolicy, "default-group-policy {0}");
        compareBooleans(messages, that.stripGroup, this.stripGroup, "strip-group");
        compareBooleans(messages, that.stripRealm, this.stripRealm, "strip-realm");
        compareStrings(messages, that.dhcpServers, this.dhcpServers, "dhcp-server  {0}", null, true);
        compareBooleans(messages, that.authorizationRequired, this.authorizationRequired, "authorization-required");

        // Entire-name mode is a null primary type. Entering it from a named type emits
        // use-entire-name, and staying in it emits nothing. Otherwise the primary and secondary
        // types are compared as one pair.
        if (this.authorizationDnType == null) {
            if (that.authorizationDnType != null)
                addNewMessage(messages, "authorization-dn-attributes use-entire-name");
        } else {
            comparePairsDefaultMsg(messages, that.authorizationDnType, this.authorizationDnType,
                                   that.authorizationDnSecondaryType, this.authorizationDnSecondaryType, "authorization-dn-attributes {0} {1}");
        }
        compareBooleans(messages, that.overrideAccountDisable, this.overrideAccountDisable, "override-account-disable");

	// The day counts are compared as decimal strings. For example, base on with 14 and this on
	// with 30 emits "password-management  password-expire-in-days 30". When both are off nothing
	// is sent, even if the counts differ.
	String thatPasswordDaysNum = that.getPasswordExpireDays() + "";
	String thisPasswordDaysNum = this.getPasswordExpireDays() + "";
	// Send no password-management command if new setting is off and old setting is on
	if(that.passwordManagement && !this.passwordManagement){
		addMessage(messages, "no password-management");
	}
	// Both settings enabled: only the password-expire-in-days value may have changed
	else if(that.passwordManagement && this.passwordManagement && !thatPasswordDaysNum.equals(thisPasswordDaysNum)){
		addMessage(messages, "password-management"+ "  "+
		   "password-expire-in-days"+ " "+ thisPasswordDaysNum);
	}
	// Existing setting is off and new setting is on
	else if(!that.passwordManagement && this.passwordManagement){
		compareBooleans(messages, that.passwordManagement, this.passwordManagement,
		   "password-management"+ "  "+ "password-expire-in-days"+ " "+ thisPasswordDaysNum);
	}
        // The children's commands follow all of the general-attribute commands.
        super.diffAgainst(base, messages);
    }

    public String getDefaultGroupPolicy() {
        return defaultGroupPolicy;
    }

    public void setDefaultGroupPolicy(String defaultGroupPolicy) {
        if (!equalsNullSafe(defaultGroupPolicy, this.defaultGroupPolicy)) {
            this.defaultGroupPolicy = defaultGroupPolicy;
            propagateModified();
        }
    }

    public String getAuthorizationServerGroup() {
        return authorizationServerGroup;
    }

    public void setAuthorizationServerGroup(String authorizationServerGroup) {
        if (!equalsNullSafe(authorizationServerGroup, this.authorizationServerGroup)) {
            this.authorizationServerGroup = authorizationServerGroup;
            propagateModified();
        }
    }

    public boolean isAuthorizationRequired() {
        return authorizationRequired;
    }

    public void setAuthorizationRequired(boolean v) {
        if (v != this.authorizationRequired) {
            this.authorizationRequired = v;
            propagateModified();
        }
    }

    /**
     * The test is (username is "none" or is known) and (password is known). Because null counts
     * as known, a null password never blocks a known username.
     */
    public void setLocalCredentials(String username, String password) {
        // Allow only if server groups are known
        if (("none".equals(username) || isKnownServerGroup(username)) &&
            isKnownServerGroup(password)) {
            // Looks up the entry stored under the empty key; if none is found, nothing changes and
            // no modification is propagated.
            AuthServerGroup localUser = (AuthServerGroup)getLocalUserContainer().get("");
            if (localUser != null) {
                localUser.setServer(username, password);
                // propagateModified runs even when setServer receives the values it already holds.
                propagateModified();
            }
        }
    }

    public String getAccountingServerGroup() {
        return accountingServerGroup;
    }

    public void setAccountingServerGroup(String accountingServerGroup) {
        if (!equalsNullSafe(accountingServerGroup, this.accountingServerGroup)) {
            this.accountingServerGroup = accountingServerGroup;
            propagateModified();
        }
    }

    public boolean isRemoteServerGroup(String name) {
        // LOCAL is treated as not remote, even if the auth manager knows it.
        if ("LOCAL".equals(name))
            return false;
        return isKnownServerGroup(name);
    }

    public boolean isKnownServerGroup(String name) {
        // Null counts as known; any other name must be found by the auth manager reached through
        // the parent node's references, so this needs a parent.
        if (name == null)
            return true;
        return getParentNode().getReferences().getAuthManager().findServer(name) != null;
    }

    public boolean isUsingEntireName() {
        return authorizationDnType == null;
    }

    public void useEntireName() {
        if (authorizationDnType != null) {
            // Clears both types together so that the secondary type cannot outlive the primary.
            authorizationDnSecondaryType = null;
            authorizationDnType = null;
            propagateModified();
        }
    }

    public String getAuthorizationDnType() {
        // In entire-name mode this throws IllegalAccessError, so check isUsingEntireName first.
        if (authorizationDnType == null)
            throw new IllegalAccessError();
        return authorizationDnType;
    }

    public void setAuthorizationDnType(String authorizationDnType) {
        // Null is rejected too, so useEntireName is the only way back into entire-name mode.
        if (!isValidDnType(authorizationDnType))
            throw new IllegalArgumentException();
        if (!equalsNullSafe(authorizationDnType, this.authorizationDnType)) {
            this.authorizationDnType = authorizationDnType;
            propagateModified();
        }
    }

    public String getAuthorizationDnSecondaryType() {
        if (authorizationDnType == null)
            throw new IllegalAccessError();
        return authorizationDnSecondaryType;
    }

    public void setAuthorizationDnSecondaryType(String authorizationDnSecondaryType) {
        // Blank input clears the secondary type, and any other value must be in
        // DN_ATTRIBUTE_TYPES; for example "OU" is kept, "  " becomes null and "XX" throws.
        if (!isBlank(authorizationDnSecondaryType) && !isValidDnType(authorizationDnSecondaryType))
            throw new IllegalArgumentException();
        if (isBlank(authorizationDnSecondaryType))
            authorizationDnSecondaryType = null;
        if (!equalsNullSafe(authorizationDnSecondaryType, this.authorizationDnSecondaryType)) {
            this.authorizationDnSecondaryType = authorizationDnSecondaryType;
            propagateModified();
        }
    }

    public static final boolean isValidDnType(String dnType) {
        if (dnType == null)
            return false;
        for (int i = 0; i < DN_ATTRIBUTE_TYPES.length; i++)
            if (dnType.equals(DN_ATTRIBUTE_TYPES[i]))
                return true;
        return false;
    }

    public boolean isStripRealm() {
        return stripRealm;
    }

    public void setStripRealm(boolean stripRealm) {
        if (stripRealm != this.stripRealm) {
            this.stripRealm = stripRealm;
            propagateModified();
        }
    }

    public boolean isOverrideAccountDisable() {
        return overrideAccountDisable;
    }

    public void setOverrideAccountDisable(boolean overrideAccountDisable) {
        if (overrideAccountDisable != this.overrideAccountDisable) {
            this.overrideAccountDisable = overrideAccountDisable;
            propagateModified();
        }
    }

    public boolean isPasswordManagement() {
        return passwordManagement;
    }

    public void setPasswordManagement(boolean passwordManagement) {
        if (passwordManagement != this.passwordManagement) {
            this.passwordManagement = passwordManagement;
            propagateModified();
        }
    }

    public int getPasswordExpireDays() {
        return passwordExpireDays;
    }

    public void setPasswordExpireDays(int passwordExpireDays) {
        // For example 0 and 180 are accepted, while -1 and 181 throw.
        if (passwordExpireDays < MIN_PASSWORD_EXPIRE_DAYS ||
            passwordExpireDays > MAX_PASSWORD_EXPIRE_DAYS)
            throw new IllegalArgumentException();

        if (this.passwordExpireDays != passwordExpireDays) {
            this.passwordExpireDays = passwordExpireDays;
            propagateModified();
        }
    }

    public boolean isStripGroup() {
        return stripGroup;
    }

    public void setStripGroup(boolean stripGroup) {
        if (stripGroup != this.stripGroup) {
            this.stripGroup = stripGroup;
            propagateModified();
        }
    }

    public String getDhcpServers() {
        return dhcpServers;
    }

    public void setDhcpServers(String serversStr) {
        // The limit counts distinct words; more than ten throws before anything changes.
        Set servers = TunnelGroup.splitWords(serversStr);
        if (serversStr != null && servers.size() > MAX_DHCP_SERVERS)
            throw new IllegalArgumentException();

        // Only an exactly empty string becomes null; a string of spaces is kept as given.
        if (serversStr != null && serversStr.length() == 0)
            serversStr = null;

        if (!equalsNullSafe(this.dhcpServers, serversStr)) {
            this.dhcpServers = serversStr;
            propagateModified();
        }
    }

    public void addDhcpServer(String server) {
        // The count is checked on the stored list before trimming. The new address is not checked
        // for duplicates or syntax here; those checks live in validateDhcpServer.
        if (TunnelGroup.splitWords(dhcpServers).size() == MAX_DHCP_SERVERS)
            throw new IllegalArgumentException("Too many entries");

        server = server.trim();
        if (dhcpServers == null) {
            dhcpServers = server;
        } else {
            dhcpServers = dhcpServers + ' ' + server;
        }
        propagateModified();
    }

    public void removeDhcpServer(String server) {
        if (dhcpServers == null)
            return;

        // Same rebuild as for pools: every match is removed, propagateModified runs once per
        // match, and the list becomes null when nothing is left.
        String newServers = null;
        StringTokenizer tok = new StringTokenizer(dhcpServers, " ");
        while (tok.hasMoreTokens()) {
            String s = tok.nextToken();
            if (s.equals(server)) {
                propagateModified();
            } else {
                if (newServers == null) {
                    newServers = s;
                } else {
                    newServers = newServers + ' ' + s;
                }
            }
        }

        dhcpServers = newServers;
    }

    public int validateDhcpServer(String server) {
	// Checks run in order: empty input, duplicate, full list, then address syntax. For example,
	// with ten servers stored, a new well-formed address gets ENTRY_LIMIT_REACHED before its
	// syntax is looked at.
	if (server == null || server.length() == 0)
	    return 2;

	Set servers = TunnelGroup.splitWords(dhcpServers);
	if (servers.contains(server))
	    return ENTRY_EXISTS;
	else if (servers.size() == MAX_DHCP_SERVERS)
	    return ENTRY_LIMIT_REACHED;

	if (!IpAddress.isValidAddress(server))
	    return 4;

	return 0;
    }

    public TypedCollection getLocalUserContainer() {
        return (TypedCollection)get(localUserContainerIndex);
    }

    public TypedCollection getAddressPoolContainer() {
        return (TypedCollection)get(addressPoolContainerIndex);
    }

    public void findObjectUsage(int objectType, String name, Vector result) {
        switch (objectType) {
        case 3:
            // Only object type 3 is matched here, against the default group policy, and the usage
            // is labelled with the parent TunnelGroup's name.
            if (name.equals(getDefaultGroupPolicy())) {
                ObjectUsage u = new ObjectUsage();
                u.setUsage(this, "tunnel group " +  ((TunnelGroup)getParent2()).getTunnelGroupName());
                result.add(u);
            }
            break;
        }
        // The container's own search runs after this check for every object type.
        super.findObjectUsage(objectType, name, result);
    }
}
