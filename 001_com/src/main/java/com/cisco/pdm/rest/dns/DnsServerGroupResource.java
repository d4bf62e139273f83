/*
 * Maps REST calls for DNS server groups onto the KeyedCollection from the firewall's DNS settings.
 * GET lists the groups or looks one up by key, POST adds, PUT swaps, and DELETE removes after
 * guards. update and delete reuse getById, so a path id is matched against whatever key getByKey
 * uses. Each method fetches the collection again, and the resource keeps no fields.
 */
package com.cisco.pdm.rest.dns;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.config.DnsSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.NonDeletableException;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Offers create, read, update and delete over DNS server groups kept in a KeyedCollection. Unlike
 * the other DNS resources, it reads Firewall instead of the current device.
 */
@Api(tags={"dns_server_group.json", "dns_server_group_version_VRFFeature.json"})
public class DnsServerGroupResource extends BaseResource<DnsServerGroup> {

	@Override
	public Class<DnsServerGroup> getEntityClass() {
		return DnsServerGroup.class;
	}
	
	@Override
    @Operation(path = "GETALL", operationId = "")
    public List<DnsServerGroup> getAll(ErrorResponse errorResponse) {
        // The returned list is separate from the keyed collection, though its elements are the
        // stored group objects themselves.
        List<DnsServerGroup> resultList = new ArrayList<DnsServerGroup>();
        
        DnsSettings ds = Firewall.getInstance().getExtraSettings().getDnsSettings();
        
        Collection<DnsServerGroup> serverGroups = ds.getServerGroups().getObjects();  // keyedcollection of servergroups
    	for(DnsServerGroup dsg: serverGroups) {
    		resultList.add(dsg);
    	}
    	return resultList;
    }
    
	@Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public DnsServerGroup getById(String id, ErrorResponse errorResponse) {
    	DnsSettings ds = Firewall.getInstance().getExtraSettings().getDnsSettings();
    	KeyedCollection<DnsServerGroup> sg = ds.getServerGroups();
        // Returns whatever getByKey gives for the id; delete treats a null result as a missing
        // group.
        return sg.getByKey(id);
    }

	@Override
    @Operation(path = "POST", operationId = "", params = @Param(type = DnsServerGroup.class, location = "body"))
    public void create(DnsServerGroup vo, ErrorResponse errorResponse)  {
        DnsSettings ds = Firewall.getInstance().getExtraSettings().getDnsSettings();
        KeyedCollection<DnsServerGroup> sg = ds.getServerGroups();
        sg.addObject(vo);
    }
	
    @Override
    @Operation(path = "PUT",  operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"), @Param(type = DnsServerGroup.class, location = "body")})
    public void update(String id, DnsServerGroup vo, ErrorResponse errorResponse) {
    	KeyedCollection<DnsServerGroup> sg = Firewall.getInstance().getExtraSettings().getDnsSettings().getServerGroups();
    	// The group stored under the path id is removed and the body is added as it is; nothing
    	// here checks that the body's key matches the path id.
    	sg.removeObject(this.getById(id, errorResponse));
    	sg.addObject(vo);
    }
    
    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public void delete(String id, ErrorResponse errorResponse) throws NonDeletableException {
    	// Three guards run in order. A missing group and the DefaultDNS group only add a message
    	// and return normally. The active group adds a message and also throws
    	// NonDeletableException carrying the same errorResponse.
    	DnsServerGroup dsg = this.getById(id, errorResponse);
    	if(dsg == null) {
    		errorResponse.addMessage("Error", DnsErrorCodes.INVALID, "DNSServerGroup", "DNS server group " + id + " does not exist.");
    		return;
    	}
    	if(dsg.getGroupName().equals("DefaultDNS")) {
    		errorResponse.addMessage("Error", DnsErrorCodes.INVALID, "DNSServerGroup", "DefaultDNS server group cannot be deleted.");
        	return;
        }
    	DnsSettings ds = Firewall.getInstance().getExtraSettings().getDnsSettings();
    	if(dsg.getGroupName().equals(ds.getActiveGroupName())){
    		errorResponse.addMessage("Error", DnsErrorCodes.INVALID, "DNSServerGroup", dsg.getGroupName() + " is the active DNS server group and cannot be deleted. You must designate another server group as active before deleting this group.");
    		throw new NonDeletableException(errorResponse);
    	}
    	// Reached only when the group exists, is not DefaultDNS and is not the active group.
    	ds.getServerGroups().removeObject(dsg);
    }
    
    @Override
    public boolean validateOperation(DnsServerGroup in, ErrorResponse errorResponse, String id, DnsServerGroup vo) throws ResourceException2 {
    	// Delegates to the group's own validate, passing the path id and the second group argument
    	// through unchanged.
    	return in.validate(errorResponse, id, vo);
    }
}
