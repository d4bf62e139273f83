/*
 * Turns a JSON reference made of kind, objectId, value and name into a device model object. A kind
 * starting with objectRef# is resolved by looking the id up in the live configuration reached
 * through AsdmMainWindow, the session or the local-user resource. Any other kind with a value is
 * parsed into a literal address, service or user object. Lookups that find nothing mostly return
 * null, and mismatched or bad input raises JsonMappingException.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.inspect.InspectMapCollection;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ModelObject;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.pdmdata.nat.UserObject;
import com.cisco.pdm.pdmdata.settings.IpAuditConfig;
import com.cisco.pdm.pdmdata.settings.LocalUser;
import com.cisco.pdm.pdmdata.config.InterfaceConfig;
import com.cisco.pdm.pdmdata.vpn.CertificateMap;
import com.cisco.pdm.pdmdata.vpn.CertificateMap2;
import com.cisco.pdm.pdmdata.vpn.CertificateMapList;
import com.cisco.pdm.pdmdata.vpn.Ikev2Proposal;
import com.cisco.pdm.rest.api.ips.audit.IpAuditConverter;
import com.cisco.pdm.rest.api.users.LocalUserResource;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to find the actual reference to the device objects.
 *
 */
public class ObjectRefResolver {
	
	/**
	 * objectId is the usual lookup key, name is used only for address and interface references,
	 * and value only for kinds without the objectRef# prefix.
	 */
	public static ModelObject resolveRef(@JsonProperty("kind") String kind, @JsonProperty("objectId") String objectId,
                               @JsonProperty("value") String value, @JsonProperty("name") String name) throws JsonMappingException {

		// An unrecognised kind fails at once, so every branch below can rely on knd being
		// non-null.
		ObjectKind knd = ObjectKind.fromString(kind);
        if(knd == null) {
            throw new JsonMappingException("Unknown kind '" + kind + "'");
        }    
        // The test uses the raw kind string, not knd, so only the objectRef# prefix selects lookup
        // by id; without it the value branch further down applies.
        if(kind.startsWith("objectRef#")) {
        	// Extended ACLs are matched by kind name rather than enum identity and looked up
        	// directly by objectId.
        	if (knd.getKindName().equals(ObjectKind.EXTENDED_ACL.getKindName())) {
        		return AsdmMainWindow.getFirePowerDevice().getAccessLists().getExtendedAcl(objectId);
        	}
        	if(knd.isAddressType() && knd.belongsTo(ObjectKind.ADDRESS_IP)) {
        		String id;
        		// Network objects fall back to the name field when objectId is absent, so either
        		// one identifies the object.
        		if(objectId != null) {
            		id = objectId;
            	} else {
            		id = name;
            	}
            	return AsdmMainWindow.getFirePowerDevice().getObjects().getNetworkObject(id);
            }
            if(knd.isService()) {      
                try {
                	// User can input port number or protocol name in object id field.
                	String serviceObj2ID = ServiceObject2.getServiceName(Integer.parseInt(objectId));
                    // A numeric objectId such as 80 is first mapped to a service name; if that
                    // yields a name the service object is fetched under it, otherwise the number
                    // itself is the key for a group or object lookup.
                    if (serviceObj2ID == null || serviceObj2ID.isEmpty()){
                        if(knd.belongsTo(ObjectKind.SERVICE_OBJ_GROUPS)) {
                            return AsdmMainWindow.getFirePowerDevice().getServices().getServiceGroup(objectId);
                        }
                        return AsdmMainWindow.getFirePowerDevice().getServices().getServiceObject(objectId);
                    } else{
                    	return AsdmMainWindow.getFirePowerDevice().getServices().getServiceObject(serviceObj2ID);
                    }
                } catch(NumberFormatException e) {
                    // Non-numeric ids such as a protocol name, and a null objectId because
                    // parseInt throws NumberFormatException for null, are looked up by the raw
                    // string, and here a found object must also match the requested kind.
                    ModelObject result = null;
                    if(knd.belongsTo(ObjectKind.SERVICE_OBJ_GROUPS)) {
                        result = AsdmMainWindow.getFirePowerDevice().getServices().getServiceGroup(objectId);
                    } else {
                        result = AsdmMainWindow.getFirePowerDevice().getServices().getServiceObject(objectId);
                    }
                    if (result != null && result.getKind() != knd) { //Check if the input 'kind' matches with the object's 'Kind'.
                    	throw new JsonMappingException("The referenced object doesn't match the kind field.");
                    }
                    
                	return result;
                }
            }
            if(knd.isAddressType() && knd.belongsTo(ObjectKind.ADDRESS_SECURITY)) {
            	// Only SECURITY_OBJ_GROUP reads the group collection; every other security kind is
            	// looked up among single security objects.
            	if(knd == ObjectKind.SECURITY_OBJ_GROUP) {
                    return AsdmMainWindow.getFirePowerDevice().getObjects().getSecurityObjectGroup(objectId);
                }
            	return AsdmMainWindow.getFirePowerDevice().getObjects().getSecurityObject(objectId);
            }
            
            if(knd == ObjectKind.USEROBJ) {
            	UserObject user = AsdmMainWindow.getFirePowerDevice().getObjects().getUserObject(objectId);
            	// A user not stored as a device user object is parsed from objectId instead; it is
            	// returned only if it has a domain and its name exists as a local user, and what
            	// is returned is the parsed object, not a stored entry.
            	if (user == null) {
            		user = UserObject.parse(objectId);
            		if (user.getDomain() == null) {
            			return null;
            		}
            		LocalUser userInConfig = (LocalUser) new LocalUserResource().getContainer().get(user.getName());
            		if (userInConfig == null)
            			return null;
            	}
            	return user;
            }
            
            if(knd == ObjectKind.USER_OBJ_GROUP) {
                return AsdmMainWindow.getFirePowerDevice().getObjects().getUserObjectGroup(objectId);
            }
            
            // These two kinds return null early for a missing objectId, so their own branches
            // further down never look up a null key.
            if(knd == ObjectKind.CA_CERTIFICATE || knd == ObjectKind.VPN_CERT_MATCHING_RULE) {
                if(objectId == null) {
                    return null;
                }
            }
            
            /**
             * interface may be physical or logical.  the suggested objectId will(should) 
             * be either "Physical,name" or "Logical,name"
             */
            if(knd == ObjectKind.INTERFACE || knd == ObjectKind.FAILOVER_INTERFACE) {
                FirewallInterface ifc1 = null;
                FirewallInterface ifc2 = null;
                if(objectId != null) {
                    ifc1 = AsdmMainWindow.getFirePowerDevice().getInterface(objectId); 
                } 
                if(name != null) {
                    ifc2 = AsdmMainWindow.getFirePowerDevice().getInterfaceByName(name);
                }
                // When both resolve they must be the same interface; when only one resolves it
                // wins, and objectId's match is preferred, e.g. objectId found and name unknown
                // returns the objectId match.
                if(ifc1 != null && ifc2 != null && !ifc1.equals(ifc2)) {
                    throw new JsonMappingException("InterfaceRef: name='" + name + "' and objectId='" + objectId + "' do not match");
                }
                return ifc1 != null ? ifc1 : ifc2;
            }

            /**
             * sys-interface is a name of the physical or logical interface.
             * the suggested objectId will be a name
             */
            if(knd == ObjectKind.SYS_INTERFACE) {
                InterfaceConfig ifc = null;
                // Sys-interfaces come from the current session's interface config rather than the
                // device, and a null objectId yields null.
                if(objectId != null) {
                    ifc = ApiStartup.getInstance().getContextManager().getSession().
                    		getInterface(objectId);
                } 
				return ifc;
            }                

            if(knd == ObjectKind.REGULAR_EXPRESSION) {
                return AsdmMainWindow.getFirePowerDevice().getDeviceSettings().getRegularExpressions().get(objectId);   //objectID = RegExp name
            }
            if(knd == ObjectKind.REGULAR_EXPRESSION_CLASS) {
                return AsdmMainWindow.getFirePowerDevice().getDeviceSettings().getRegularExpressionClasses().get(objectId);   //objectID = RegExpClass name
            }
            if (knd.isInspectMap()) {
                final String prefix = "InspectMapFor";
                InspectMapCollection col = null;
                // The protocol is the suffix of the kind name after InspectMapFor:
                // InspectMapForDNS gives DNS, which is lowercased to dns for the device lookup.
                int pos = knd.getName().indexOf(prefix);
                if (pos < 0) {
                    throw new JsonMappingException("InspectMapRef: " + knd.getName() + " does not have the required format '" + prefix + "PROTOCOL', i.e. '" + prefix +  "DNS'");
                }
                String proto = knd.getName().substring(pos + prefix.length());
                String id = objectId;
                // Any exception thrown while fetching or reading the collection is reported as an
                // invalid protocol suffix, and a missing collection gives null.
                try {
                    col = AsdmMainWindow.getFirePowerDevice().getInspectMaps(proto.toLowerCase());
                    return col == null ? null : col.get(id);
                } catch (Exception ex) {
                    throw new JsonMappingException("InspectMapRef: " + knd.getName() + " does not contain a valid protocol (DNS, HTTP,...) at the end.");
                }
            }
            if(knd == ObjectKind.TIME_RANGE) {
                return AsdmMainWindow.getFirePowerDevice().getTimeRanges().get(objectId);
            }
            if(knd == ObjectKind.VPN_TUNNEL_GROUP) {
                return AsdmMainWindow.getFirePowerDevice().getVpn().getTunnelGroups().get(objectId);
            }
            if(knd == ObjectKind.VPN_GROUP_POLICY) {
                return AsdmMainWindow.getFirePowerDevice().getVpn().getGroupPolicies().get(objectId);
            }
            if(knd == ObjectKind.VPN_CERT_MATCHING_RULE) {             
                ModelContainer certMaps = AsdmMainWindow.getFirePowerDevice().getVpn().getCertificateMatching().getCertificateMaps();
                AsdmMainWindow.getFirePowerDevice().getVpn().getCertificateMatching().getPolicyMaps();
                //to filter out the case when the given object id has invalid format (<id>,<tag>) 
                if (CertificateMap.extractKey(objectId) == null) return null;
                // The container is keyed by the extracted key, not the raw objectId, and the hit
                // is cast to CertificateMap.
                return (CertificateMap) certMaps.get(CertificateMap.extractKey(objectId));
            }
            if(knd == ObjectKind.CA_CERTIFICATE) {
                String path = objectId;
                return AsdmMainWindow.getFirePowerDevice().getCaCertificates().get(path);
            }
            if (knd == ObjectKind.VPN_IKEV1_PROPOSAL) {
                return AsdmMainWindow.getFirePowerDevice().getVpn().getIkev1().getProposal(objectId);
            }
            if (knd == ObjectKind.VPN_IKEV2_PROPOSAL) {
            	// Proposals are scanned in list order and the first whose name equals objectId is
            	// returned; no match gives null.
            	for(Ikev2Proposal ikev2Proposal : AsdmMainWindow.getFirePowerDevice().getVpn().getIkev2().getProposals()) {
            		if (ikev2Proposal.getName().equals(objectId)) {
            			return ikev2Proposal;
            		}
            	}
            	
            	return null;
            }
            if (knd == ObjectKind.IP_AUDIT_CUSTOM_POLICY) {
            	final IpAuditConfig.AuditNameTable auditNames = AsdmMainWindow.getFirePowerDevice().getDeviceSettings().getIpAudit().getNames();
            	// Audit names are copied into a list and scanned for a policy name equal to
            	// objectId; the hit is returned converted by IpAuditConverter, not as the stored
            	// AuditName.
            	final List<?> entries = new ArrayList<Object>(auditNames.values());
            	for(Object audit : entries) {
            		IpAuditConverter ipAudit2Helper = new IpAuditConverter();
            		IpAuditConfig.AuditName auditName = (IpAuditConfig.AuditName) audit;
            		if(auditName.getPolicyName().equals(objectId)) {
            			return ipAudit2Helper.convert(auditName);
            		}
            	}        	
            	return null;                
            }
        } else if (value != null) {
        	try {
        		// An empty value throws a message-less IllegalArgumentException so the catch below
        		// reports it with the plain invalid-value text.
        		if(value.isEmpty()) {
        			throw new IllegalArgumentException();
        		}
        		if(knd == ObjectKind.ANY_USER) {
        			return UserObject.ANY;
        		}
        		if(knd == ObjectKind.NONE_USER) {
        			return UserObject.NONE;
        		}
        		if(knd.isAddressValue()) {
        			return AddressRef.parse(kind, value);
        		}
        		if(knd.isServiceValue()) {
        			// Any-service kinds map to the shared ANY_SERVICE constant whatever the value;
        			// other service values are parsed by ServiceObject.parse.
        			if(knd.isAnyService()) {
        				return ServiceObject2.ANY_SERVICE;
        			}
        			return ServiceObject.parse(value);
        		}
        	} catch(IllegalArgumentException e) {
        		// Parse errors become JsonMappingException naming kind and value, with the
        		// parser's message appended when it has one.
        		if(e.getMessage() == null) {
        			throw new JsonMappingException(kind + " - invalid value '" + value + "'."); 
        		}
        		throw new JsonMappingException(kind + " - invalid value '" + value + "'." + e.getMessage());
        	}
        }
        // Reached with null when a non-reference kind has no value, or when no branch handles the
        // kind.
        return null;
    }

    /**
     * Looks up the entry of the given certificate map in the given list.
     * 
     * @param map - the certificate map (may be null)
     * @param mapPeerList - the list to search (may be null)
     * @return the matching entry, or null if either argument is null.
     */
    public static CertificateMap2 lookupByKey(CertificateMap map, CertificateMapList mapPeerList) {
        if(map == null || mapPeerList == null) {
            return null;
        }
        // Entries are found by the pair of map name and priority, and the hit is cast to
        // CertificateMap2.
        return (CertificateMap2) mapPeerList.lookup(map.getMapName(), map.getPriority());
    }
}
