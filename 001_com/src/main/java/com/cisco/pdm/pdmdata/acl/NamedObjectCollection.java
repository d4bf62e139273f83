/*
 * Holds user identity domains keyed by name and notifies registered MemberListener objects when
 * domains are added or removed. Lookups, containment tests and removal pass the key through
 * UserIdentityDomain.normalizeKey first, so names that normalize alike reach the same entry. put
 * and removeEntry also add or remove this collection as a check on the domain. Helper queries read
 * the owning firewall to list LDAP server groups and to test whether a domain name is referenced
 * by interface or device objects in its primary blocks.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.LdapServer;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.Listenable;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NamedObjectCollection extends KeyedCollection<UserIdentityDomain> implements Listenable,ChildContainer
{
    private final List<MemberListener>   listeners = new ArrayList<MemberListener>();
    
    public NamedObjectCollection(ConfigObject parent)
    {
        super(parent);
    }
    
    public NamedObjectCollection(ConfigObject parent, NamedObjectCollection other)
    {
        super(parent, other);
    }

    @Override
    public boolean containsKey(String key)
    {
        key = UserIdentityDomain.normalizeKey(key);
        return super.containsKey(key);
    }
    
    /**
     * A LinkedHashMap makes iteration over the map follow insertion order rather than hash order.
     */
    @Override
    protected Map<String,UserIdentityDomain> createMap()
    {
        return new LinkedHashMap<String, UserIdentityDomain>();
    }

    @Override
    public UserIdentityDomain getByKey(String key)
    {
        key = UserIdentityDomain.normalizeKey(key);
        return super.getByKey(key);
    }
    
    @Override
    public UserIdentityDomain put(UserIdentityDomain object)
    {
        // The base put runs before the check is added and the add event fires, so listeners see
        // the domain already stored.
        UserIdentityDomain replaced = super.put(object);
        object.addCheck(this);
        fireAdded(object);
        return replaced;
    }

    @Override
    public UserIdentityDomain removeEntry(String key)
    {
        key = UserIdentityDomain.normalizeKey(key);
        UserIdentityDomain cfo = super.removeEntry(key);
        // A key with no entry returns null with no unregistering and no event.
        if ( cfo != null )
        {
            cfo.removeCheck(this);
            fireRemoved(cfo);
        }
        return cfo;
    }
    
    public void addObject(String name, AaaServerGroup server)
    {
        // Goes through put, so the new domain gets this collection as a check and listeners get an
        // add event.
        put(new UserIdentityDomain(name, server));
    }
    
    public AaaServerGroup getObjectValue(String name)
    {
        // Null when no domain is stored under the normalized name.
        UserIdentityDomain ud= getByKey(name);
        return ud == null ? null : ud.getAaaServer();
    }
    
    public String getObjectText(String name)
    {
        UserIdentityDomain ud= getByKey(name);
        return ud == null ? null : ud.getDomainName();
    }
    
    /**
     * Walks the firewall's authentication server groups and keeps each group whose protocol is
     * "ldap" that either has no hosts yet or has at least one host whose server type equals the
     * fixed string tested below.
     */
    public Collection<AaaServerGroup> getLdapServers()
    {
        Collection<AaaServerGroup> servers = new ArrayList<AaaServerGroup>();
        for ( AaaServerGroup server : getFirewall().getExtraSettings().getAuthServerGroups().toArray() )
        {
            if ( server.getProtocol().equals("ldap") )
            {
                if ( server.getServerCount() == 0 )
                {
                    servers.add(server);
                }
                else
                {
                    for ( AaaServerHost host : server )
                    {
                        // Every host of an ldap group is cast to LdapServer, so another host type
                        // here throws ClassCastException; the break stops at the first match so a
                        // group is added only once.
                        if ( ((LdapServer)host).getServerType().equals("microsoft") )
                        {
                            servers.add(server);
                            break;
                        }
                    }
                }
            }
        }
        return servers;
    }
    
    public Collection<String> getAllNames()
    {
        // Sized to the current count, one name per stored domain, taken from getDomainName rather
        // than from the map key.
        Collection<String> names = new ArrayList<String>(getCount());
        for ( UserIdentityDomain object : getObjects() )
            names.add(object.getDomainName());
        return names;
    }
    
    /**
     * Does not look in this collection: returns true at the first interface or device object in
     * the firewall's primary blocks whose domain equals the name by equalIgnoreCaseNullable.
     */
    public boolean isNameUsed(String name)
    {
        NatPolicy blocks = getFirewall().getPrimaryBlocks();
        for ( DomainUser ifo : blocks.getInterfaceObjects() )
            if ( equalIgnoreCaseNullable(ifo.getDomain(), name) )
                return true;
        for ( UserGroup2 dev : blocks.getDeviceObjects() )
            if ( equalIgnoreCaseNullable(dev.getDomain(), name) )
                return true;
        return false;
    }
    
    /**
     * Delegates to containsKey, so the name is normalized first.
     */
    public boolean contains(String name)
    {
        return containsKey(name);
    }
    
  
	public boolean hasListeners() {
        return !listeners.isEmpty();
    }
    /**
     * There is no duplicate check: a listener added twice is notified twice, and removeListener
     * drops only its first occurrence.
     */
    public void addListener(MemberListener listener) {
        listeners.add(listener);
    }
    
    public void clearListeners() {
        listeners.clear();
    }
    
    public void removeListener(MemberListener listener) {
        listeners.remove(listener);
    }
    
    private void fireAdded(UserIdentityDomain object) {
        // The loop iterates the ArrayList directly, so a listener that adds or removes listeners
        // during a callback causes ConcurrentModificationException.
        for(MemberListener listener : listeners) {
            listener.onAdd(this, object);
        }
    }

    private void fireUpdated(UserIdentityDomain object) {
        for(MemberListener listener : listeners) {
            listener.onRemove(this, object);
        }
    }
    
    private void fireRemoved(UserIdentityDomain object) {
        for(MemberListener listener : listeners) {
            listener.onChange(this, object);
        }
    }
    @Override
    public int childIndex(ValidatedModel vm)
    {
        return 0;
    }

    @Override
    public void childChanged(ValidatedModel vm)
    {
        fireUpdated((UserIdentityDomain)vm);
    }

    @Override
    public void childRemoved(ValidatedModel vm)
    {
        fireRemoved((UserIdentityDomain)vm);
    }
    
    
}
