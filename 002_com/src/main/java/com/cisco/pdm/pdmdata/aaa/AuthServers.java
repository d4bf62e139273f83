/*
 * Holds the table of authentication server groups as one ServerList child, whose position is kept
 * in serverListIndex and used by every accessor. The constructor seeds that table with a LOCAL
 * group before anything else is added, and ServerList rejects a second group with a tag already in
 * use. New groups come in through addServer, addServerDetailed or addServerEntry; the last two
 * refuse to grow the table past the limit from getDefaultMaxServers. Static helpers supply default
 * ports, mode strings and protocol checks. The name and secret checks return 0 for a valid value
 * and a positive code otherwise, while numeric fields are handed to validateMinMaxValue.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The type argument makes each child a ServerList; the constructor adds exactly one.
 */
public final class AuthServers extends ObjectList<AuthServers.ServerList>
{
    // Filter constants
    public static final int FILTER_EXCLUDE_HTTP_FORM = 1;
    /**
     * These codes and FILTER_EXCLUDE_HTTP_FORM are the only values filterServers matches; any
     * other value gives an empty list.
     */
    public static final int FILTER_TACACS = 2;
    public static final int FILTER_TACACS_OR_RADIUS = 3;
    public static final int FILTER_KERBEROS = 4;

    /**
     * Mode strings given to each new AaaServerGroup by getSingleMode and getModeFor;
     * isDepletionMode compares against DEPLETION_MODE exactly.
     */
    public static final String SINGLE_MODE = "single";
    public static final String DEPLETION_MODE = "depletion";
    
    // Protocol-specific constants
    public static final String TACACS_PROTOCOL      = "tacacs+";
    public static final String HTTP_FORM_PROTOCOL   = "http-form";
    public static final String KERBEROS_PROTOCOL    = "kerberos";
    public static final String RADIUS_PROTOCOL      = "radius";
    public static final String LOCAL_NAME = "LOCAL";
    public static final String LDAP_PROTOCOL        = "ldap";
    public static final String SDI_PROTOCOL         = "sdi";
    public static final String NT_PROTOCOL          = "nt";
    
    /**
     * Labels are compared ignoring case, so the lower-case protocol names match them too, e.g.
     * "radius" matches "RADIUS". LOCAL_LABEL is also the protocol of the seeded LOCAL group.
     */
    public static final String TACACS_LABEL    = "TACACS+";
    public static final String RADIUS_LABEL    = "RADIUS";
    public static final String LOCAL_LABEL     = "LOCAL";   
    
    // Validation constraints
    public static final int MIN_NAME_TYPE = 1;
    public static final int MAX_NAME_LENGTH = 128;
    public static final int MIN_SECRET_TYPE = 1;

    // Timeout limits
    public static final int MIN_RETRIES             = 0;
    public static final int MAX_DEAD_TIME           = 300;
    public static final int MIN_TIMEOUT             = 1;
    public static final int DEFAULT_MAX_TIMEOUT     = 10;
    public static final int DEFAULT_DEAD_TIME       = 10;
    public static final int DEFAULT_COUNT           = 10;

    /**
     * Used instead of DEFAULT_RETRIES and DEFAULT_MAX_SESSIONS when the firewall reports extended
     * limits.
     */
    public static final int FIREWALL_RETRIES    = 101;
    public static final int DEFAULT_RETRIES     = 5;

    public static final int FIREWALL_MAX_SESSIONS = 16;
    public static final int DEFAULT_MAX_SESSIONS = 4;

    /**
     * Returns "single" for RADIUS or TACACS+ in any letter case and "" for everything else, LOCAL
     * included.
     */
    public static String getSingleMode(final String protocol)
    {
    	return isRadiusOrTacacs(protocol) ? SINGLE_MODE : "";
    }
 
    /**
     * Only LOCAL, in any case, gets an empty mode; every other protocol string, known or not, gets
     * "depletion". A null protocol throws NullPointerException.
     */
    public static String getModeFor(final String protocol)
    {
    	return protocol.equalsIgnoreCase(LOCAL_LABEL) ? "" : DEPLETION_MODE;
    }
    
    public static boolean isRadiusOrTacacs(final String protocol)
    {
    	return (protocol.equalsIgnoreCase(RADIUS_LABEL) || protocol.equalsIgnoreCase(TACACS_LABEL)); 
    }

    /**
     * Case-sensitive, so "Depletion" does not count; a null mode throws NullPointerException.
     */
    public static boolean isDepletionMode(String mode)
    {
        return mode.equals(DEPLETION_MODE);
    }
 
    // Port limits
    public static final int MIN_PORT_TYPE = 1;
    public static final int MAX_PORT = 65535;
    public static final int MIN_PORT = 0;
    public static final int MAX_PORT_RANGE = 65535;

    // Low-level protocols & well-known ports
    public static final int RADIUS_ACCT_PORT    = 1646;
    /**
     * getDefaultPort returns the RADIUS authentication port; the accounting port and the LDAPS
     * port are never returned there.
     */
    public static final int RADIUS_AUTH_PORT    = 1645;
    public static final int TACACS_PORT         = 49;
    public static final int NT_PORT             = 139;          // NetBIOS
    public static final int SDI_PORT            = 5500;
    public static final int KERBEROS_PORT       = 88;
    public static final int LDAP_PORT           = 389;
    public static final int LDAPS_PORT          = 636;

    public static final String SDI_5_NAME   = "sdi-5";

    public static final int MIN_MODE = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public static final int MODE_FOURTH = 4;
    public static final int MODE_FIFTH = 5;
    public static final int MAX_MODE_SHORT = 3;

    public static final int MIN_TYPE = 1;
    public static final int MAX_TYPE = 5;
    public static final int DEFAULT_TYPE = 10; 

    // Dead time limits
    public static final int MIN_LIMIT = 0;
    public static final int MAX_DEAD_MINUTES = 1440;

    public static final int MIN_COUNT = 1;
    /**
     * Also serves as the upper timeout bound in validateTimeout.
     */
    public static final int MAX_SESSIONS = 16;
    public static final int MAX_RETRIES = 15;

    /**
     * Matches the protocol name exactly, so "radius" gives 1645 but "RADIUS", "http-form" or any
     * unknown name gives 0.
     */
    public static int getDefaultPort(String protocol)
    {
        if (protocol.equals(RADIUS_PROTOCOL))
            return RADIUS_AUTH_PORT;
        
        if (protocol.equals(NT_PROTOCOL))
            return NT_PORT;
        
        if (protocol.equals(SDI_PROTOCOL))
            return SDI_PORT;
        
        if (protocol.equals(KERBEROS_PROTOCOL))
            return KERBEROS_PORT;
        
        if (protocol.equals(LDAP_PROTOCOL))
            return LDAP_PORT;
        
        if (protocol.equals(TACACS_PROTOCOL))
            return TACACS_PORT;
        
        return 0;
    }
    
    public AuthServers()
    {
        this(null);
    }
    
    public AuthServers(AbstractDMObject parent)
    {
        super(parent);
        
        /*
         * Init the server list, putting local in as the first entry
         */
        ServerList list = new ServerList(this);
        // Goes through createEntry, not insertEntry, so the limit of 0 is only handed to the group
        // and cannot trigger the overflow check.
        list.createEntry(LOCAL_NAME, LOCAL_LABEL, 0);
        
        // Every accessor below fetches the list through this index, so it must be set before any
        // of them runs.
        serverListIndex = addChild(list);
    }
    
    public int getServerCount()
    {
        return get(serverListIndex).size();
    }
    
    public AaaServerGroup[] getServers()
    {
        ServerList list = get(serverListIndex);
        // The array includes the LOCAL group and follows the list's iteration order.
        return list.toArray(new AaaServerGroup[list.size()]);
    }
    
    /**
     * Walks every group in the list's iteration order and keeps those whose protocol matches the
     * filter exactly. FILTER_EXCLUDE_HTTP_FORM also keeps the LOCAL group, since its protocol is
     * "LOCAL".
     */
    public List<AaaServerGroup> filterServers(int filter) {
    	List<AaaServerGroup> serverList = new ArrayList<AaaServerGroup>();
    	String protocol;
    	
    	for (AaaServerGroup server : get(serverListIndex)) {
    		protocol = server.getProtocol();
    		
    		switch (filter) {
    		case FILTER_EXCLUDE_HTTP_FORM:
    			if (!protocol.equals(HTTP_FORM_PROTOCOL))
    				serverList.add(server);
    			break;
    		
    		case FILTER_TACACS:
    			if (protocol.equals(TACACS_PROTOCOL))
    				serverList.add(server);
    			break;
    			
    		case FILTER_TACACS_OR_RADIUS:
    			if (protocol.equals(TACACS_PROTOCOL) || protocol.equals(RADIUS_PROTOCOL))
    				serverList.add(server);
    			break;
    			
    		case FILTER_KERBEROS:
    			if (protocol.equals(KERBEROS_PROTOCOL))
    				serverList.add(server);
    			break;
    		}
    	}
    	return serverList;
    }   
    
    public TypedKeyMap<AaaServerGroup> getServerList()
    {
        return get(serverListIndex);
    }
    
    public Enumeration getServerEnumeration()
    {
        return get(serverListIndex).valueEnumeration();
    }
    
    /**
     * Returns a new HashSet on each call, so the result has no defined order.
     */
    public Set<AaaServerGroup> getEnabledServers()
    {
        Set<AaaServerGroup> enabledServers = new HashSet<AaaServerGroup>();
        
        for (AaaServerGroup server : get(serverListIndex)) {
            if (server.isEnabled())
                enabledServers.add(server);
        }
        
        return enabledServers;
    }
    
    public AaaServerGroup findServer(String groupTag)
    {
        return get(serverListIndex).get(groupTag);
    }
    
    /*
     * Create a temporary instance of a server entry that is not added to the list.
     */
    public AaaServerGroup createServer(String groupTag, String protocol)
    {
        // The group has no parent list, and its third argument is the default retry count, so the
        // table does not count it.
        return new AaaServerGroup(groupTag, protocol, getDefaultRetries()); 
    }
    
    /*
     * Create a new server entry and add it to the list.
     */
    public AaaServerGroup addServer(String groupTag, String protocol)
    {
        ServerList list = get(serverListIndex);
        // Uses createEntry, so only the duplicate-tag check applies here, unlike addServerDetailed
        // and addServerEntry, which also check the size limit.
        return list.createEntry(groupTag, protocol, getDefaultMaxServers());
    }
    
    public AaaServerGroup addServerDetailed(String groupTag, String protocol,
    							            String singleMode, String modeFor)
    {
        // The caller supplies the single and mode strings instead of having them derived from the
        // protocol. Throws IllegalStateException when the table is full and
        // IllegalArgumentException for a duplicate tag.
        ServerList list = get(serverListIndex);
        return list.createEntryWithDetails(groupTag, protocol, singleMode, modeFor, getDefaultMaxServers());
    }
    
    /*
     * Add a parsed server entry to the table.
     */
    public AaaServerGroup addServerEntry(AaaServerGroup serverGroup)
    {
        // The size check runs before the duplicate check, so a full table reports overflow even
        // for a duplicate tag.
        ServerList list = get(serverListIndex);
        return list.insertEntry(serverGroup, getDefaultMaxServers());
    }
    
    public int getDefaultRetries()
    {
        // Gives 101 with extended limits and 5 otherwise.
        return getFirewall().hasExtendedLimits() ? FIREWALL_RETRIES : DEFAULT_RETRIES;
    }
    
    public int getDefaultMaxServers()
    {
        // Gives 16 with extended limits and 4 otherwise. The value is the insertEntry limit and is
        // also handed to each new group.
        return getFirewall().hasExtendedLimits() ? FIREWALL_MAX_SESSIONS : DEFAULT_MAX_SESSIONS;
    }
    
    /*
     * Delete an authentication/authorization server
     */
    public void removeServer(String groupTag)
    {
        ServerList list = get(serverListIndex);
        list.removeKey(groupTag);
    }
    
    
    public static final boolean isKnownProtocol(String protocol) {

    	// Exact-case check against seven protocol names. LOCAL and label forms such as "RADIUS"
    	// are not known protocols.
    	if (protocol.equals(RADIUS_PROTOCOL) || protocol.equals(TACACS_PROTOCOL) || protocol.equals(SDI_PROTOCOL) ||
    		protocol.equals(NT_PROTOCOL) || protocol.equals(KERBEROS_PROTOCOL) || protocol.equals(LDAP_PROTOCOL) ||
    		protocol.equals(HTTP_FORM_PROTOCOL))
    		return true;
    	
    	return false;
    }
    
    public static final boolean isLocalName(String name)
    {
        return equalsNullable(name, LOCAL_NAME);
    }
    
    /*
     * Validate an authentication/authorization server name
     */
    public static final int validateName(String name)
    {
        // The codes are checked in order: 1 for null or empty, 2 for more than 128 characters, 3
        // for any space, otherwise 0. A 200-character name containing spaces therefore gives 2.
        if (isNullOrEmpty(name))
            return MIN_NAME_TYPE;
        
        if (name.length() > MAX_NAME_LENGTH)
            return 2;
        
        if (name.indexOf(' ') != -1)
            return 3;
        
        return 0;
    }
    
    /*
     * Validate an authentication/authorization server shared secret
     */
    public static final int validateSecret(String secret)
    {
        // An omitted secret is accepted
        if (isNullOrEmpty(secret))
            return 0;
            
        // Uses the same length limit and codes as validateName, except that an empty secret passes
        // and a question mark is also rejected. "a?b" gives 3 and a 129-character secret gives 2.
        if (secret.length() > MAX_NAME_LENGTH)
            return 2;
        
        if (secret.indexOf(' ') != -1 ||
        	secret.indexOf('?') != -1)
            return 3;
        
        return 0;
    }
    
    /**
     * validateMinMaxValue produces the return code from these bounds: timeout 1 to 16, retries 1
     * to 5, dead time 0 to 1440.
     */
    public static int validateTimeout(String timeout)
    {
        return validateMinMaxValue(timeout, MIN_TIMEOUT, MAX_SESSIONS);
    }
    
    public static int validateRetries(String retries)
    {
        return validateMinMaxValue(retries, MIN_TIMEOUT, 5);
    }
    
    public static int validateDeadTime(String deadTime)
    {
        return validateMinMaxValue(deadTime, MIN_LIMIT, MAX_DEAD_MINUTES);
    }
    
    public static int getDefaultDeadTime()
    {
        return DEFAULT_DEAD_TIME;
    }
    
    // 
    // ServerList TypedKeyMap implementation
    // No two servers may share a name
    //
    static class ServerList extends TypedKeyMap<AaaServerGroup>
    {
        ServerList(AbstractDMObject parent)
        {
            super(parent);
        }
        
        /**
         * Derives the mode strings from the protocol, so "tacacs+" gets "single" and "depletion",
         * then adds the group with no size check. maxTimeout is only passed on to the new group.
         */
        AaaServerGroup createEntry(String groupTag, String protocol, int maxTimeout)
        {   	
        	AaaServerGroup serverGroup = new AaaServerGroup(this, groupTag, protocol, 
        			                                        AuthServers.getSingleMode(protocol), 
        			                                        AuthServers.getModeFor(protocol), 
        			                                        maxTimeout);        	
            add(serverGroup);
            
            return serverGroup;
        }
        
        AaaServerGroup createEntryWithDetails(String groupTag, String protocol, String singleMode,
        								 	  String modeFor, int maxTimeout)
        {
            // Builds the group first, then sends it through insertEntry for both the limit check
            // and the duplicate-tag check.
            return insertEntry(new AaaServerGroup(this, groupTag, protocol, singleMode, modeFor, maxTimeout), maxTimeout);
        }
        
        AaaServerGroup insertEntry(AaaServerGroup entry, int maxTimeout)
        {
            // Throws when the list already holds maxTimeout or more entries, LOCAL included. With
            // the default limit of 4, LOCAL plus three more groups fill the list.
            if (size() >= maxTimeout)
                throw new IllegalStateException("Overflow");
            
            add(entry);
            return entry;
        }
        
        /**
         * Every insertion path ends here. A duplicate tag throws before super.add runs, so the
         * list stays unchanged.
         */
        @Override
        public AaaServerGroup add(AaaServerGroup value) {
        	// You cannot add a new server to the list with a group tag that
        	// already exists.
        	if (get(value.getGroupTag()) != null)
        		throw new IllegalArgumentException();
        	
        	return super.add(value);
        }
    }
    
    /**
     * Position of the ServerList child, as returned by addChild in the constructor.
     */
    private int serverListIndex;
}
