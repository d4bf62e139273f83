/*
 * Exposes the current device's DNS settings as one object with no per-item id, so GET and PUT both
 * work on the single DnsSettings held in the device's extra settings. getAll delegates to getById
 * with an empty id, and getById ignores the id. update copies the body into the live object
 * instead of replacing it, so every holder of that reference sees the change. POST and delete are
 * reported as not allowed.
 */
package com.cisco.pdm.rest.dns;

import com.cisco.pdm.pdmdata.config.DnsSettings;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags="dns_client.json")
public class DnsClientResource extends BaseResource<DnsSettings> {

	@Override
	public Class<DnsSettings> getEntityClass() {
		return DnsSettings.class;
	}

	@Override
	@Operation(path = "GET", operationId = "")
    public DnsSettings getAll(ErrorResponse errorResponse) {
        return this.getById("", errorResponse);
    }
	
	@Override
    public DnsSettings getById(String id, ErrorResponse errorResponse) {
		return MainFrameController.currentDevice().getExtraSettings().getDnsSettings();
    }

	@Override
	@Operation(path = "PUT", operationId = "", params = @Param(type = DnsSettings.class, location = "body"))
	public void update(String id, DnsSettings vo, ErrorResponse errorResponse) {
		DnsSettings ds = MainFrameController.currentDevice().getExtraSettings().getDnsSettings();
		ds.copyFrom(vo);
	}
	
	@Override
    public boolean validate(DnsSettings in, ErrorResponse errorResponse, String id) throws ResourceException2 {
		// Validation is delegated to the incoming object, which reports problems through
		// errorResponse.
		return in.validate(errorResponse);
	}
	
	@Override
    public boolean isPostAllowed()
    {
        return false;
    }

	@Override
    public boolean isDeleteAllowed()
    {
        return false;
    }
	
	
}
