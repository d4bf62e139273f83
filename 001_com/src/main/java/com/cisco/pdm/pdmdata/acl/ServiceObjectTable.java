/*
 * Holds the firewall's service definitions in two keyed collections: single service objects
 * (predefined and user-made) and service groups. Construction seeds the object collection with the
 * any-protocol entry and the predefined TCP, UDP, ICMP, ICMP6 and protocol objects, all marked
 * shared; that flag is what later separates predefined from user objects. Adds go through
 * addServiceObject and addNetworkObject, which return an existing entry on a key clash, and group
 * membership changes are reported to listeners through the notify helpers. lookupObjectsMatching
 * turns a search term into matching services, and generateDelta and generateDelete pass CLI output
 * down to both collections, objects first and groups second.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ListenableNode;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.OrderedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * Table of service objects and service groups.
 *
 */
public class ServiceObjectTable extends ListenableNode {
    /**
     * Bit for protocol-name matches in the lookup search flags, and also the error code that the
     * add and rename methods return when a name is already taken.
     */
    public static final int SERVICE = 1;

    /**
     * Holds service groups, keyed for lookup; the nested table orders reference updates so that
     * subgroups are handled before the groups that contain them.
     */
    private ObjectGroupTable networkGroups = new ObjectGroupTable             (this);

    private OrderedCollection<ProtocolObject> serviceObjects   = 
    new OrderedCollection<ProtocolObject>(this);

    /**
     * Creates Group Table
     */
    public ServiceObjectTable(ConfigObject owner) {
        // The any-protocol object is added before any predefined entry, so it comes first in the
        // ordered collection.
        super(owner);
        serviceObjects.addObject(ProtocolObject.ANY_PROTOCOL);

        // we have to delete sctp if not support
        if(MainFrameController.currentDevice() != null) {
          // The sctp entry is removed from a static map, so the removal holds for every later user
          // of ProtocolObject and is never undone here.
          if((!MainFrameController.currentDevice().isFeatureEnabled(314)) 
            || (!MainFrameController.currentDevice().getConfigRoot().
                                                          isEnabled())) {
            ProtocolObject.PROTOCOL_NUMBERS.remove("sctp");
          }
        }

        // Runs after the sctp check, so predefined objects are built once the protocol map has
        // been trimmed.
        initPredefined();
    }

    /**
     * return a full copy of system objects
     */
    public Object clone() {
        // super.clone gives a copy that shares both collections with this table; each one is
        // replaced by its own clone below.
        ServiceObjectTable r = (ServiceObjectTable) super.clone();
        r.networkGroups    = (ObjectGroupTable) networkGroups.clone();
        // Without setOwner the cloned collection would still report the original table as its
        // owner.
        r.networkGroups.setOwner(r);
        r.serviceObjects   = (OrderedCollection<ProtocolObject>)serviceObjects.clone();
        r.serviceObjects.setOwner(r);
        return r;
    }

    /**
     * @see com.cisco.pdm.pdmdata.model.SimpleObject#updateReferences()
     */
    public void updateReferences() {
        super.updateReferences();

        // Groups get their references updated and are adopted first, then the single service
        // objects.
        networkGroups.updateReferences();
        adoptChildren(networkGroups);

        serviceObjects.updateReferences();
        adoptChildren(serviceObjects);
    }

    /**
     * Reset modify flag, both for current object and children.
     */
    public void resetModified() {
       super.resetModified();
       networkGroups.resetModified(); 

       serviceObjects.resetModified();
    }

   /**
     * Adds the predefined service objects.
     */
    public void initPredefined() {
        // The first argument to addPredefined selects how names become objects: 6 and 17 give
        // TCP/UDP port objects, 1 ICMP objects, 0 protocol objects.
        addPredefined(6, PortMatch.getTcpPortEntries());
        addPredefined(17, PortMatch.getUdpPortEntries());
        addPredefined(1,
                      IcmpService.getNameEntries());
        // ICMP6 objects are built here directly, one per IcmpMessage type, named "icmp6-" plus the
        // type name.
        for(IcmpMessage im: IcmpMessage.allTypes()) {
            ProtocolObject so = 
                new ICMP6ServiceObject(im.getTypeName(), 
                                       "icmp6-" + im.getTypeName(),
                                       "This is a pre-defined object");
            so.setShared(true);
            serviceObjects.addObject(so);
        }
        addPredefined(0,
                      ProtocolObject.getProtocolEntries());
    }


    /**
     * Add entries into predefined service objects table
     * @param protocol protocol number of the entries
     * @param entries names and values
     */
    void addPredefined(int protocol, Map.Entry<String,Integer>[] entries) {
        // Every object built here is marked shared, and that flag is what getPredefinedServices,
        // getUserServices and findServiceByName filter on. A protocol value that no case matches
        // adds nothing.
        for(Map.Entry<String,Integer> e: entries) {
            String key = e.getKey();
            ProtocolObject so = null;
            switch(protocol) {
                case 6:
                case 17:
                    // The object name is the key with a "tcp-" or "udp-" prefix chosen from the
                    // protocol, so TCP key "http" gives "tcp-http".
                    so = new TcpUdpServiceObject(protocol, 1,
                                                 key, null, 
                                                 ((protocol==6) ?
                                                  "tcp-" : "udp-") + key,
                                                 "This is a pre-defined object");
                    so.setShared(true);
                    serviceObjects.addObject(so);
                    // For ctiqbe a second object is added with a "tcp-" name prefix whatever the
                    // protocol.
                    if (key.equals("ctiqbe")) {   
                       so = 
                                  new TcpUdpServiceObject(protocol, 1,
                                               key, null, "tcp-" + key,
                                               "This is a pre-defined object");
                       so.setShared(true);
                     serviceObjects.addObject(so);
                    }
                    // For who and whois an extra object is added under the name "tcp-www" or
                    // "udp-www", depending on the protocol.
                    if (key.equals("who") || key.equals("whois")) {
                       so = 
                                  new TcpUdpServiceObject(protocol, 1,
                                               key, null,
                                               protocol == 6 ? "tcp-www" : "udp-www",
                                               "This is a pre-defined object");
                       so.setShared(true);
                     serviceObjects.addObject(so);
                    }
                    break;
                case 1:
                    so = new IcmpServiceObject(key,
                                               "icmp-" + key, 
                                               "This is a pre-defined object");
                    so.setShared(true);
                    serviceObjects.addObject(so);
                    break;
                case 0:
                    so = new NetworkProtocolObject(1, key, key,
                                                   "This is a pre-defined object");
                    so.setShared(true);
                    serviceObjects.addObject(so);
                    break;
            }
        }
    }


    /**
     * Adds the given service object to this table.
     *
     * @param service The service object, or null.
     * @return the actual object that is stored, or null
     */
    public ProtocolObject addServiceObject(ProtocolObject service) {

	if (service == null)
          return null;

        // Duplicates are found by object key, and the instance already stored is returned, so
        // callers should keep the return value rather than their argument.
        Object r = serviceObjects.getByKey(service.getObjectKey());
        if (r != null) {
            return (ProtocolObject) r; // do not add dupes
        }
        serviceObjects.addObject(service);
        // References are updated and the object attached only when it is new; a duplicate returns
        // before either step.
        service.updateReferences();

        attach(service);

        return service;
    }

    /**
     * Returns the service object.
     *
     * @param objectKey The key used to lookup the service object
     * @return The service object
     */
    public ProtocolObject findServiceByKey(String objectKey) {
        return serviceObjects.getByKey(objectKey);
    }

    /**
     * Returns the predefined service object by name
     *
     * @param name The name of the service
     * @return The service object
     */
     public ProtocolObject findServiceByName(String name) {
         // Linear scan in collection order that only looks at shared entries, so a user object
         // with the same name is never returned; null when nothing matches.
         for (ProtocolObject ne : serviceObjects.toObjectArray(new ProtocolObject[serviceObjects.getCount()])) {
            if (ne.isShared() && ne.getName().equals(name))
                return ne;
         }
         return null;
     }

    /**
     * Returns the predefined service objects
     *
     * @return The service objects
     */
    public ProtocolObject[] getPredefinedServices() {
        // Builds a new array on each call; only shared entries are kept, in collection order.
        ProtocolObject[] o  
            = serviceObjects.toObjectArray(new ProtocolObject[serviceObjects.getCount()]);
        ArrayList<ProtocolObject> al = new ArrayList<ProtocolObject>();
        for (int i = 0; i < o.length; i++) {
            ProtocolObject obj = o[i];
            if (obj.isShared()) {
                al.add(obj);
            }
        }

        return al.toArray(new ProtocolObject[al.size()]);
    }

    /**
     * Returns the owned user-defined service objects
     *
     * @return The service objects
     */
    public ProtocolObject[] getUserServices() {
        ProtocolObject[] o  
            = serviceObjects.toObjectArray(new ProtocolObject[serviceObjects.getCount()]);
        ArrayList<ProtocolObject> al = new ArrayList<ProtocolObject>();
        for (int i = 0; i < o.length; i++) {
            ProtocolObject obj = o[i];
            // Keeps all non-shared entries, any-service ones included; getUserDefinedServices also
            // drops those.
            if (!obj.isShared()) {
                al.add(obj);
            }
        }
        return al.toArray(new ProtocolObject[al.size()]);
    }

    /**
     * Returns the user-defined service objects that are not any-services.
     *
     * @return The service objects
     */
    public ProtocolObject[] getUserDefinedServices() {
        ProtocolObject[] o  
            = serviceObjects.toObjectArray(new ProtocolObject[serviceObjects.getCount()]);
        ArrayList<ProtocolObject> al = new ArrayList<ProtocolObject>();
        for (int i = 0; i < o.length; i++) {
            ProtocolObject obj = o[i];
            if (!obj.isShared() && !obj.isAnyService()) {
                al.add(obj);
            }
        }
        return al.toArray(new ProtocolObject[al.size()]);
    }

    /**
     * Adds the given service group to this table.
     *
     * @param group The service, or null.
     * @return the actual object that is stored, or null
     */
    public NetworkService addNetworkObject(NetworkService group) {

	if (group == null)
	{
          return null;
	}

        // Objects without transport flags are returned as they are and are not stored; only those
        // with the flags are treated as groups and cast to ServiceGroup.
        if (!group.hasTransportFlags()) {
           return group; // only groups are tracked
        }
        // As with service objects, a key clash returns the stored group instead of the argument.
        Object r = networkGroups.getByKey(group.getObjectKey());
        if (r != null) {
            return (NetworkService) r; // do not add dupes
        }
        networkGroups.addObject((ServiceGroup) group);
        group.updateReferences();
        attach(group);
        return group;
    }

    /**
     * @param objectKey The key used to lookup the network group
     * @return The network group
     */
    public ServiceGroup findNetworkGroup(String objectKey) {
        return networkGroups.getByKey(objectKey);
    }

    public ServiceGroup[] getNetworkGroups() {
        return networkGroups.
                                toObjectArray(new ServiceGroup[networkGroups.getCount()]);
    }

    /**
     * Get the group containing both tcp and udp protocol objects
     *
     * @return The group containing both protocol objects.
     */
    public ServiceGroup getTcpUdpGroup() {

        // Reuses an existing group with flags 256 and port number -6 if there is one, so repeated
        // calls do not create new groups.
        for (ServiceGroup gno : networkGroups.getObjects()) {
            if ((gno.getFlags() == 256) && 
               (gno.getPortNumber() == -6)) {
                return gno;
            }
        }

        // none found, create one with an unused name
        String name = "TCPUDP";

        // A free name is found by trying suffixes in turn: if "TCPUDP" and "TCPUDP0" are taken,
        // the result is "TCPUDP1".
        if (networkGroups.containsKey(name)) {
            for (int i = 0; ; i++) {
                if (!networkGroups.containsKey(name + i)) {
                    name += i;
                    break;
                }
            }
        }
        // The new group holds protocol objects for 6 and 17 and is registered through
        // addNetworkObject before being returned.
        ServiceGroup r = new ServiceGroup(256, name);
        r.addMember(new ProtocolObject(1, 6));
        r.addMember(new ProtocolObject(1, 17));
        addNetworkObject(r);
        return r;
    }


    /**
     * Get a list of network services that match user search term
     * @param regex
     * @param searchFlag service object, group and/or message
     * @param p array of protocol numbers to qualify matching port numbers
     * @param result add into this list
     */
    public void lookupObjects(String regex, int searchFlag, int[] p, 
                              List<NetworkService> result) {
        // Prefix matching: any term that starts the name, ignoring case, is a match.
        lookupObjectsMatching(regex, searchFlag, p, result, false);
    }

    /**
     * Adds to result every service whose name matches regex; searchFlag bits choose the sources (1
     * protocols, 2 ports, 4 ICMP names, 0x200 ICMP6 messages, 0x400 user services, 0x800 also user
     * any-services, and group flags), and matchOnly asks for exact names plus numeric matches.
     */
    public void lookupObjectsMatching(String regex, int searchFlag, int[] p, 
                                   List<NetworkService> result, 
				   boolean matchOnly) {
        // the term may start with an operator: =, !=, < or >
        int operator=1; 
        // The operator prefix is stripped and encoded: "=" or none gives 1, "!=" 2, ">" 3, "<" 4.
        // "!=" is tested after "=", but a term that starts with "!" cannot also start with "=".
        if(regex.startsWith("=")) {
          operator = 1;   
          regex = regex.substring(1); 
        } else if(regex.startsWith("!=")) {
          operator = 2;   
          regex = regex.substring("!=".length()); 
        } else if(regex.startsWith("<")) {
          operator = 4;   
          regex = regex.substring("<".length()); 
        } else if(regex.startsWith(">")) {
          operator = 3;   
          regex = regex.substring(">".length()); 
        }

        // An empty term, after any operator is stripped, adds nothing.
        if(regex.length() == 0) {
            return;   
        }

        // optimize result list for known protocols
        int protocol = -1;
        // A known protocol before a slash limits the search to that protocol and is cut off:
        // "tcp/80" gives protocol 6 and term "80". An unknown prefix such as "foo/bar" leaves
        // protocol -1 and the term unchanged.
        int index = regex.indexOf('/');
        if (index != -1) {
            String protoName = regex.substring(0, index);
            if (protoName.equalsIgnoreCase("tcp")) {
                protocol = 6;
            } else if (protoName.equalsIgnoreCase("udp")) {
                protocol = 17;
            } else if (protoName.equalsIgnoreCase("tcp-udp")) {
                protocol = -6;
            } else if (protoName.equalsIgnoreCase("icmp")) {
                protocol = 1;
            } else if (protoName.equalsIgnoreCase("icmp6")) {
                protocol = 58;
            }
            if (protocol != -1) {
                regex = regex.substring(index + 1);
            }
        }

        // Protocol names are only searched when no protocol prefix was given; "tcp-udp" is checked
        // by name because it is not in the protocol entries.
        if ((searchFlag & SERVICE) != 0 && (protocol == -1)) {
            addMatchingEntries(regex, 0, ProtocolObject.getProtocolEntries(), 
                               result, operator,matchOnly);
            if (matchName(regex, "tcp-udp",matchOnly)) {
                result.add(ProtocolObject.TCP_UDP_PROTOCOL);
            }
        }
        if ((searchFlag & 2) != 0) {
            // With no prefix, port tables are searched only for protocols listed in p.
            // Arrays.binarySearch needs p sorted ascending, or a listed protocol can be missed.
            if ((protocol == -1 && 
                 Arrays.binarySearch(p, 6) >= 0) || 
                protocol == 6) {
                addMatchingEntries(regex, 6, 
                                   PortMatch.getTcpPortEntries(), result, operator,
                                   matchOnly);
            }
            if ((protocol == -1 && 
                 Arrays.binarySearch(p, 17) >= 0) || 
                protocol == 17) {
                addMatchingEntries(regex, 17, 
                                   PortMatch.getUdpPortEntries(), result, operator,
                                   matchOnly);
            }
            if ((protocol == -1 && 
                 Arrays.binarySearch(p, -6) >= 0) || 
                protocol == -6) {
                addMatchingEntries(regex, -6, 
                                   PortMatch.getOtherPortEntries(), result, operator, matchOnly);
            }
        }
        if ((searchFlag & 4) != 0 && (protocol == -1 || 
                                                protocol == 1)) {
            addMatchingEntries(regex, 1, 
                               IcmpService.getNameEntries(), result, 
                               operator, matchOnly);
        }

        // ICMP6 message types are compared by type name and added as IcmpMessage instances.
        if ((searchFlag & 0x200) != 0 && (protocol == -1 || 
                                                protocol == 58)) {
              for(IcmpMessage i : IcmpMessage.allTypes()) {
                    if (matchName(regex,i.getTypeName(),matchOnly)) {
                        result.add(i);
                    }
	       }
        }

        // Groups are kept only if their flags share a bit with searchFlag, they are not inverted,
        // their flags fit the protocol prefix (6 needs 16 or 64, 17 needs 32 or 64, -6 needs 64, 1
        // needs 128) and the name matches. An ICMP6 prefix excludes all groups.
        for (ServiceGroup gno : networkGroups.getObjects()) {
            int flags = gno.getFlags();
            if (((searchFlag & flags) != 0) && !gno.isInverted() &&
                ((protocol != 6) || (flags == 16) 
                                         || (flags == 64)) && 
                ((protocol != 17) || (flags == 32) 
                                         || (flags == 64)) &&
                ((protocol != -6) || (flags == 64))  &&
		(protocol != 58) &&
                ((protocol != 1) || (flags == 128)) && 
                matchName(regex, gno.getGroupName(), matchOnly)) 
            {
                // A group with flags 64 can yield up to three entries: a TCP-context and a
                // UDP-context wrapper plus the group itself. With no prefix all three are added;
                // with "tcp/" only the TCP wrapper is.
                if (flags == 64) {
                    if (protocol == -1 || protocol == 6) {
                        result.add(new ContextualObject(6, gno));
                    }
                    if (protocol == -1 || protocol == 17) {
                        result.add(new ContextualObject(17, gno));
                    }
                    if (protocol == -1 || protocol == -6) {
                        result.add(gno);
                    }
                } else {
                    result.add(gno);
                }
            }
        }

        // Add user defined services
        if ((searchFlag & 0x400) != 0) {
            // User objects only: shared ones are skipped, and any-service entries need bit 0x800
            // as well as 0x400.
            for (ProtocolObject so : serviceObjects) {
                if (!so.isShared()
                    && (!so.isAnyService() 
                        || ((searchFlag & 0x800) != 0)) 
                    && matchName(regex, so.getName(),matchOnly)) {
                        result.add(so);
                }
            }
        }

       	// add numeric protocol, port and ICMP type matches
        if(matchOnly)  {
          // Numeric terms are only tried in exact mode, after all name matches have been added.
          addNumericMatches(regex, operator, protocol, result);
        }
    }

    private static void addNumericMatches(
                               String regex, int operator,
                               int protocol, 
                               List<NetworkService> result) {
        // A dash splits a range and forces operator 5: "1000-2000" gives low 1000 and high 2000. A
        // leading dash, as in "-5", leaves an empty left part, so parsing fails and nothing is
        // added.
        int index = regex.indexOf('-');
        int low, high;
        try {
            if (index != -1) {
                operator = 5;
                low = Integer.parseInt(regex.substring(0, index));
                high = Integer.parseInt(regex.substring(index + 1));
            } else {
                low = high = Integer.parseInt(regex);
            }
        } catch (NumberFormatException nfe) {
            return;
        }
        // Each check below adds at most one entry. For "80" with no prefix the result gets
        // protocol 80 plus TCP, UDP and TCP-UDP port matches; for "0" only protocol 0 and the UDP
        // match, since TCP and TCP-UDP ports start at 1.
        if (protocol == -1 && low >= 0 && low <= 255) {
            result.add(new ProtocolObject(1, low));
        }
        if ((protocol == -1 || protocol == 6) && 
                low >= 1 && low <= 65535 && high >= 1 && high <= 65535 && 
                low <= high) {
            result.add(new PortMatch(6, operator, low, high));
        }
        if ((protocol == -1 || protocol == 17) && 
                low >= 0 && low <= 65535 && high >= 0 && high <= 65535 && 
                low <= high) {
            result.add(new PortMatch(17, operator, low, high));
        }
        if ((protocol == -1 || protocol == -6) && 
                low >= 1 && low <= 65535 && high >= 1 && high <= 65535 && 
                low <= high) {
            result.add(new PortMatch(-6, operator, low, high));
        }
        // ICMP and ICMP6 type search
        if ((protocol == 1) && 
                low >= 0 && low <= 255) {
            result.add(new IcmpService(low));
        }
        if ((protocol == 58) && 
                low >= 0 && low <= 255) {
            result.add(new IcmpMessage(low));
        }
    }

    private static void addMatchingEntries(
                               String regex, 
                               int protocol, 
                               Map.Entry<String, Integer>[] sms, 
                               List<NetworkService> result,
                               int operator,
                               boolean match) {
        // Turns each table entry whose name matches into a service; in exact mode port entries
        // carry the parsed operator, otherwise a plain port match is built.
        for (Map.Entry<String,Integer> me : sms) {
            if (matchName(regex, me.getKey(),match)) {
                int val = me.getValue();

                NetworkService result_item = null;
                switch (protocol) {
                case 0:
                    result_item = new ProtocolObject(1, val);
                    break;
                case 6:
                case 17:
                case -6:
                    if(match) {
                        result_item = new PortMatch(protocol, operator, val);  
		    } else {
                        result_item = new PortMatch(protocol, val);  
                    }
                    break;
                case 1:
                    result_item = new IcmpService(val);
                    break;
                }
                result.add(result_item);
            }
        }
    }

    /**
     * Exact mode compares whole strings ignoring case. Otherwise regex must be a case-insensitive
     * prefix of sm: "HT" matches "http", while "https" does not match "http" because the region
     * runs past its end.
     */
    private static boolean matchName(String regex, String sm, boolean match) {
      if(match) {
        return regex.equalsIgnoreCase(sm);
      } else {
        return regex.regionMatches(true, 0, sm, 0, regex.length());
      }
    }

    public void childRemoved(ValidatedModel child) {
        // The four service object classes go to the object collection; any other child is cast to
        // ServiceGroup, so it must be a group.
        if (child instanceof IcmpServiceObject || 
	    child instanceof ICMP6ServiceObject ||
            child instanceof TcpUdpServiceObject || 
            child instanceof NetworkProtocolObject) {
            serviceObjects.removeObject((ProtocolObject) child);
        } else {
            networkGroups.removeObject((ServiceGroup) child);
        }
        super.childRemoved(child);
    }

    /**
     * Store a service object under a new name
     *
     */
    public int addServiceNamed(String newName, 
                                      ProtocolObject anObject) {
        // Returns SERVICE as an error code when the new name is taken and 0 on success; the object
        // is removed first so it is not kept under both its old and its new key.
        if (serviceObjects.containsKey(newName)) {
            return SERVICE;
        }
        // remove before storing under the new name
        serviceObjects.removeObject(anObject);
        serviceObjects.putObject(newName, anObject);
        return 0; // no error
    }

    /**
     * Rename service object for object manager
     *
     */
    public int renameService(ProtocolObject netObj, 
                                    String newName) {
        // Calls renameEntry and returns 0 only when newName is already a key in the collection;
        // otherwise nothing changes and SERVICE is returned.
        if (serviceObjects.containsKey(newName)) {
            serviceObjects.renameEntry(newName, netObj, netObj.getName());
            return 0;
        }
        return SERVICE;
    }


    /**
     * Store a service group under a new name
     *
     */
    public int addNetworkNamed(String newName, 
                                      NetworkService netObj) {
        // Objects without transport flags are not stored and still get 0.
        if (netObj.hasTransportFlags()) {
            if (networkGroups.containsKey(newName)) {
                return SERVICE;
            }
            // remove before storing under the new name
            networkGroups.removeObject((ServiceGroup) netObj);
            networkGroups.putObject(newName, (ServiceGroup) netObj);
        }
        return 0; // no error
    }

    protected NetworkService addNetworkToGroup(NetworkService o, 
                                                      ServiceGroup g) {
        // The object added is the one returned by addNetworkObject, so listeners get the stored
        // instance on a duplicate; null input returns null with no notification.
        o = addNetworkObject(o);  // check to not save dupes
        if (o == null) {
            return null;
        }
        notifyAdded(g, o);
        return o;
    }

    /**
     * Notifies that an object was removed from a group.
     */
    protected void removeFromGroup(NetworkService o, ServiceGroup g) {
        notifyRemoved(g, o);
    }

    /**
     * Notifies that an object of a group changed.
     */
    protected void addToGroup(NetworkService o, ServiceGroup g) {
        // Reports a change to an existing member, not an addition.
        notifyChanged(g,o);
    }

    /**
     * Generate CLI delta
     *
     */
    public void generateDelta(ConfigObject os1,
                              Stack<ConfigSetting> linkStack,
                              Vector<ConfigSetting> linkList) {
        // Only collections flagged as modified produce output; a null old table is passed down as
        // a null old collection, as when there is no earlier state to compare with.
        if (serviceObjects.isModified()) {
            serviceObjects.generateDelta(
                  os1 == null ? null
                  : ((ServiceObjectTable)os1).serviceObjects, 
                  linkStack, linkList);
        }
        if (networkGroups.isModified()) {
            // Group deltas go through the shared ObjectGroup helper, which takes the old and new
            // group collections.
            ObjectGroup.generateGroupDeltas(
                  os1 == null ? null
                  : ((ServiceObjectTable)os1).networkGroups,
                  networkGroups, linkStack, linkList);
        }
    }

    /**
     * @see com.cisco.pdm.pdmdata.model.PseudoObject#
     *      generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject,
     *                                   java.util.Vector)
     */
    public void generateDelta(ConfigObject os1, 
                              Vector<ConfigSetting> _anObject) {
    }

    /**
     * @see com.cisco.pdm.pdmdata.model.PseudoObject#
     *      generateDelete(Vector<ConfigSetting>)
     */
    public void generateDelete(Vector<ConfigSetting> anObject) {
        // Objects are deleted before groups, the same order generateDelta uses.
        serviceObjects.generateDelete(anObject);
        networkGroups.generateDelete(anObject);
    }

    /**
     * This class represents the collection of service groups.
     */
    static class ObjectGroupTable extends SortedCollection<ServiceGroup> {

        /**
         * Constructor.
         *
         * @param owner The logical container for the collection.
         */
        public ObjectGroupTable(ServiceObjectTable owner) {
            super(owner);
        }
    
        /**
         * The groups call their members via recursion.  Therefore we need to sort the 
         * list of objects such that the first object in the collection is not a subgroup of any 
         * following group.
         *
         * @see com.cisco.pdm.pdmdata.model.ConfigCollection#updateReferences()
         */
        public void updateReferences() {

            // Builds a list of group names in which each group comes after the groups it contains,
            // then updates references in that order.
            List<String> sorted= new ArrayList<String>();

            for (ServiceGroup gno : getObjects()) {
                addDependenciesFirst(gno, sorted);
            }

            // now, every object was added after all the groups it depends on, 
            // i.e. in needed order. Circular dependencies are possible, so
            // each name is visited only once.
            for (String gno: sorted) {
                // Each group is fetched again by its group name, which is used here as the
                // collection key.
                getByKey(gno).updateReferences();
            }
        }

        private void addDependenciesFirst(ServiceGroup gno, List<String> sorted) {
            String gnoName = gno.getGroupName();
            // A name already in the list is skipped, so a group shared by several parents is
            // listed and updated only once.
            if (sorted.contains(gnoName)) {
                return;
            }
            // Members with transport flags are subgroups and are visited first: if A contains B
            // and B contains C, the list becomes C, B, A.
            for (NetworkService no: gno.getMembers()) {
                if (no.hasTransportFlags()) {
                    addDependenciesFirst((ServiceGroup) no, sorted);
                }
            }
            sorted.add(gnoName);
        }
    }
}
