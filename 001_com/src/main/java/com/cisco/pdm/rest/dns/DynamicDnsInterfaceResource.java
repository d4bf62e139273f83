/*
 * Serves dynamic DNS settings for each interface, stored in the A-record collection of the current
 * device's dynamic DNS global settings. When the firewall is in its secondary state, which this
 * code treats as transparent mode, requests are rejected with ResourceException2. create and
 * update run configure on a settings object and only then hand it to addARecord, so a
 * ValidationException leaves the store untouched. The interfaceStore field is fetched from the
 * device again on each call that uses it, so no call depends on a value left by an earlier
 * request.
 */
package com.cisco.pdm.rest.dns;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.DdnsGlobalSettings;
import com.cisco.pdm.pdmdata.config.DdnsInterfaceSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Api(tags="dynamicdns_interface_settings.json")
public class DynamicDnsInterfaceResource extends BaseResource<DdnsInterfaceSettings> {

	/**
	 * Last fetched A-record collection. getAll, getById and delete set it before use, and delete's
	 * call to getById sets it again from the same source.
	 */
	private KeyedCollection<DdnsInterfaceSettings> interfaceStore;
	@Override
	public Class<DdnsInterfaceSettings> getEntityClass() {
		return DdnsInterfaceSettings.class;
	}
	
	@Override
    @Operation(path = "GETALL", operationId = "")
	public List<DdnsInterfaceSettings> getAll(ErrorResponse errorResponse) throws ResourceException2 {
        // Every operation reaches this guard, either directly or through getById, as update and
        // delete do.
        if(isTransparentMode())
        {
            throw new ResourceException2("Dynamic DNS is not supported in transparent firewall mode.");
        }
        
		DdnsGlobalSettings ans = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
        
        this.interfaceStore = ans.getARecords();

            // The objects are copied into a new list so the response is a List rather than the
            // store's own collection.
            List<DdnsInterfaceSettings> resultList = new ArrayList<DdnsInterfaceSettings>();
            Collection<DdnsInterfaceSettings> arrayStore = this.interfaceStore.getObjects();
            for(DdnsInterfaceSettings di: arrayStore) {
            	resultList.add(di);
            }
        return resultList;
	}
	
	
	@Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	public DdnsInterfaceSettings getById(String interfaceName, ErrorResponse errorResponse) throws ResourceException2 {
        if(isTransparentMode())
        {
            throw new ResourceException2("Dynamic DNS is not supported in transparent firewall mode.");
        }
		DdnsGlobalSettings ddns = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
        this.interfaceStore = ddns.getARecords();
        // A null result means no settings exist for that interface; update turns it into a
        // ResourceException2.
        return this.interfaceStore.getByKey(interfaceName);
	}
	
	@Override
    @Operation(path = "POST", operationId = "", params = @Param(type = DdnsInterfaceSettings.class, location = "body"))
    public void create(DdnsInterfaceSettings vo, ErrorResponse errorResponse) throws ResourceException2 {
        if(isTransparentMode())
        {
            throw new ResourceException2("Dynamic DNS is not supported in transparent firewall mode.");
        }
        
        // configure runs on a new object constructed from the body, not on the body itself.
        DdnsInterfaceSettings ddnsinterface = new DdnsInterfaceSettings(vo);
        // If configure throws a ValidationException, the request fails and the copy is not added.
        try {
			ddnsinterface.configure(vo.getInterfaceName(),
					vo.getMethodName(),
					vo.getHostname(),
					vo.getUpdateDnsRecords());
		} catch (ValidationException e) {
			throw new ResourceException2(e.getMessage());
		}
        
        DdnsGlobalSettings ddns = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
        ddns.addARecord(ddnsinterface);
    }

	@Override
    @Operation(path = "PUT",  operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"), @Param(type = DdnsInterfaceSettings.class, location = "body")})
    public void update(String id, DdnsInterfaceSettings vo, ErrorResponse errorResponse) throws ResourceException2
    {
		// The lookup through getById also applies the transparent-mode check. A missing entry
		// fails the whole request with an exception, not with a message.
		DdnsInterfaceSettings ddnsInterfaceRet = getById(id, errorResponse);
        if(ddnsInterfaceRet == null)
        {
            throw new ResourceException2("Dynamic DNS settings not found for interface " + id + ".");
        }
        // The body's interface name is resolved through Firewall, and the resolved name must
        // equal the path id. A different interface adds a message and changes nothing.
        if(!id.equals(Firewall.getInstance().getInterface(vo.getInterfaceName()).getName()))
        {
            errorResponse.addMessage("Error", "INVALID-INPUT", "interface",
            		"Interface name cannot be changed.");
            return;
        }
      
        try {
			ddnsInterfaceRet.configure(vo.getInterfaceName(),
					vo.getMethodName(),
					vo.getHostname(),
					vo.getUpdateDnsRecords());
		} catch (ValidationException e) {
			// The request fails and the settings are not passed to addARecord below.
			throw new ResourceException2(e.getMessage());
		}
        
        DdnsGlobalSettings ddns = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
        // The existing entry, now reconfigured, is passed to addARecord again.
        ddns.addARecord(ddnsInterfaceRet);
        
    }
	
	

	@Override
	@Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	public void delete(String id, ErrorResponse errorResponse)
			throws ResourceException2 {
		DdnsGlobalSettings ddns = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
		// The store is taken before the lookup. getById sets the field again from the same
		// settings, so removeObject acts on the device's current A-record collection.
		this.interfaceStore = ddns.getARecords();
		DdnsInterfaceSettings ddnsinterfaceRet = this.getById(id, errorResponse);
		this.interfaceStore.removeObject(ddnsinterfaceRet);
	}

	@Override
	public boolean validate(DdnsInterfaceSettings ddnsinterface, ErrorResponse errorResponse, String id) throws ResourceException2 {
		// Delegates to the settings object, passing the path id through unchanged.
		return ddnsinterface.validate(errorResponse, id);
	}
	
    /**
     * Transparent mode is read as Firewall's secondary state.
     */
    public boolean isTransparentMode()
    {
        if ( Firewall.getInstance().isSecondaryState() )
        {
            return true;
        }

        return false;
    }
}
