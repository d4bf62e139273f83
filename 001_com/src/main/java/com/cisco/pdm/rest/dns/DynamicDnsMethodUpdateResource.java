/*
 * Serves dynamic DNS update methods from the update-method collection of the current device's
 * dynamic DNS global settings. Reads and create throw ResourceException2 when the firewall is in
 * its secondary state, and update and delete reach that check through getById. create and update
 * set the body's method name, interval and update-records value on a method object through update,
 * then pass it to addPtrRecord on the global settings. A missing method or a changed name adds an
 * INVALID-INPUT message and returns without a change, instead of throwing.
 */
package com.cisco.pdm.rest.dns;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.DdnsGlobalSettings;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Api(tags="dynamicdns_method_update.json")
public class DynamicDnsMethodUpdateResource extends BaseResource<DdnsUpdateMethod> {
	
	/**
	 * Set from the device by getAll and delete before use. getById reads the collection directly
	 * and does not touch this field.
	 */
	private KeyedCollection<DdnsUpdateMethod> methodStore;

	@Override
	public Class<DdnsUpdateMethod> getEntityClass() {
		return DdnsUpdateMethod.class;
	}
	
	@Override
    @Operation(path = "GETALL", operationId = "")
	public List<DdnsUpdateMethod> getAll(ErrorResponse errorResponse) throws ResourceException2 {
	    if(isTransparentMode())
	    {
	        throw new ResourceException2("Dynamic DNS is not supported in transparent firewall mode.");
	    }
		
		this.methodStore = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings().getUpdateMethods();
		
		// The stored objects are copied into a new list for the response.
		List<DdnsUpdateMethod> resultList = new ArrayList<DdnsUpdateMethod>();
        Collection<DdnsUpdateMethod> ans = this.methodStore.getObjects();
        for(DdnsUpdateMethod ddm: ans) {
        	resultList.add(ddm);
        }
		return resultList;
	}
	
	
	@Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	public DdnsUpdateMethod getById(String id, ErrorResponse errorResponse) throws ResourceException2 {
	    if(isTransparentMode())
        {
            throw new ResourceException2("Dynamic DNS is not supported in transparent firewall mode.");
        }
		// A null result means no method exists under that key; update and delete turn it into an
		// INVALID-INPUT message on objectId.
		return (DdnsUpdateMethod) MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings().getUpdateMethods().getByKey(id);
	}
	
	@Override
    @Operation(path = "POST", operationId = "", params = @Param(type = DdnsUpdateMethod.class, location = "body"))
    public void create(DdnsUpdateMethod vo, ErrorResponse errorResponse) throws ResourceException2
    {
	    if(isTransparentMode())
        {
            throw new ResourceException2("Dynamic DNS is not supported in transparent firewall mode.");
        }
        // Works on a new object constructed from the body, then sets its fields from the body
        // again through update.
        DdnsUpdateMethod ddnsum = new DdnsUpdateMethod(vo);
        
        ddnsum.update(vo.getMethodName(),
                vo.getInterval(), vo.getUpdateDNSRecords());
        DdnsGlobalSettings ddns = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
        ddns.addPtrRecord(ddnsum);
    }

	@Override
    @Operation(path = "PUT",  operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"), @Param(type = DdnsUpdateMethod.class, location = "body")})
    public void update(String id, DdnsUpdateMethod vo, ErrorResponse errorResponse) throws ResourceException2
    {
        // Both checks only add a message and return, so a missing method or a renamed body does
        // not throw. Example: a PUT on id m1 whose body has methodName m2 adds "Method name cannot
        // be changed." and leaves m1 as it was.
        DdnsUpdateMethod ddnsumRet = getById(id, errorResponse);
        if(ddnsumRet == null)
        {
            errorResponse.addMessage("Error", "INVALID-INPUT", "objectId",
            		"Update method not found.");
            return;
        }
        if(!id.equals(vo.getMethodName()))
        {
            errorResponse.addMessage("Error", "INVALID-INPUT", "methodName",
            		"Method name cannot be changed.");
            return;
        }
        
        // The stored method is changed in place before it is passed to addPtrRecord.
        ddnsumRet.update(vo.getMethodName(),
                vo.getInterval(), vo.getUpdateDNSRecords());
        DdnsGlobalSettings ddns = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
        ddns.addPtrRecord(ddnsumRet);
    }
	
	

	@Override
	@Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	public void delete(String id, ErrorResponse errorResponse)
			throws ResourceException2 {
		// The field is set before the lookup because the removal below goes through it. getById
		// reads its own copy of the collection from the device.
		this.methodStore = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings().getUpdateMethods();
		DdnsUpdateMethod ddnsumRet = this.getById(id, errorResponse);
		if(ddnsumRet == null)
		{
			errorResponse.addMessage("Error", "INVALID-INPUT", "objectId",
					"Update method not found.");
			return;
		}
		this.methodStore.removeObject(ddnsumRet);
	}
	
	@Override
	public boolean validate(DdnsUpdateMethod ddnsum, ErrorResponse errorResponse, String id) throws ResourceException2 {
		// Delegates to the method object, passing the path id through unchanged.
		return ddnsum.validate(errorResponse, id);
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
