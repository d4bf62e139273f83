/*
 * Exposes the current device's dynamic DNS global settings as one object that supports only GET
 * and PUT; POST and delete are reported as not allowed. getAll forwards to getById with an empty
 * id, which getById does not use. Both reads and the update throw ResourceException2 when the
 * firewall is in its secondary state, which is treated as transparent mode.
 */
package com.cisco.pdm.rest.dns;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.DdnsGlobalSettings;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags="dynamicdns_global_settings.json")
public class DynamicDnsSettingsResource extends BaseResource<DdnsGlobalSettings> {

	@Override
	public Class<DdnsGlobalSettings> getEntityClass() {
		return DdnsGlobalSettings.class;
	}
	
	@Override
    @Operation(path = "GET", operationId = "")
	public DdnsGlobalSettings getAll(ErrorResponse errorResponse) throws ResourceException2 {
		return this.getById("", errorResponse);
	}
	
	@Override
    public DdnsGlobalSettings getById(String id, ErrorResponse errorResponse) throws ResourceException2
    {
        if(Firewall.getInstance().isSecondaryState())
        {
            throw new ResourceException2("Dynamic DNS is not supported in transparent firewall mode.");
        }
        return MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
    }
    
    @Override
    @Operation(path = "PUT",  operationId = "", params = @Param(type = DdnsUpdateMethod.class, location = "body"))
    public void update(String id, DdnsGlobalSettings dynm, ErrorResponse errorResponse) throws ResourceException2
    {
    	if(Firewall.getInstance().isSecondaryState())
        {
            throw new ResourceException2("Dynamic DNS is not supported in transparent firewall mode.");
        }
        else
        {
        	DdnsGlobalSettings gs = MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings();
        	// Only the update mode name is copied onto the live settings, and any other fields in
        	// the body are ignored. A records and update methods are changed through the interface
        	// and update-method resources.
        	gs.setUpdateModeName(dynm.getUpdateModeName());
        }
    }
    
    @Override
    public boolean isDeleteAllowed()
    {
        return false;
    }
    
    @Override
    public boolean isPostAllowed()
    {
        return false;
    }
}
