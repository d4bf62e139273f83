/*
 * Ordered table of CtsSxpConnection objects keyed by string. Every lookup, containment test and
 * removal by key first passes the key through CtsSxpConnection.normalizeKey before it reaches the
 * inherited map. Adding goes through the inherited addObject unchanged.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserGroupTable extends KeyedCollection<CtsSxpConnection> {

    public UserGroupTable(ConfigObject parent) {
	super(parent);
    }

    public UserGroupTable(ConfigObject parent, UserGroupTable orig) {
	super(parent, orig);	
    }

    @Override
    public boolean containsKey(String key) {
	return super.containsKey(CtsSxpConnection.normalizeKey(key));
    }

    @Override
    protected Map<String, CtsSxpConnection> createMap() {
	// A LinkedHashMap keeps entries in insertion order.
	return new LinkedHashMap();
    }

    @Override
    public CtsSxpConnection getObject(String key) {
	return super.getObject(CtsSxpConnection.normalizeKey(key));
    }

    @Override
    public CtsSxpConnection addObject(CtsSxpConnection o) {
	return super.addObject(o);
    }

    public CtsSxpConnection removeObject(String key) {
	return super.removeEntry(CtsSxpConnection.normalizeKey(key));
    }

    public void addEntry(IpAddress peer, IpAddress source, boolean bEnabled, boolean bSxp, boolean bViaGlobal) {
	// Builds the connection from its parts and adds it through addObject.
	addObject(new CtsSxpConnection(peer, source, bEnabled, bSxp, bViaGlobal));
    }
    
    public Collection<String> getEntryNames() {
        // Collects each connection's peer address as text, in the order getObjects yields, in a
        // list pre-sized to the current count.
        Collection<String> entryNames = new ArrayList<String>( size() );
        for(CtsSxpConnection item : getObjects())
            entryNames.add( item.getPeer().toString() );
        return entryNames;
    }
    
    public boolean hasName(String name) {
        // Same as containsKey, so the name is normalized as well.
        return containsKey(name);
    }
}
