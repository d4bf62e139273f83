/*
 * POST-only endpoint for CRL requests, in which the body is checked by
 * CrlRequest.validateTrustpointName and create then calls checkRequestResult, which reports
 * through the ErrorResponse, with GET, PUT and DELETE disabled.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ca.CrlRequest;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ResourceException2;

@Api(tags = "crlrequest.json")
public class CrlRequestResource extends BaseResource<CrlRequest> {

	@Override
	public Class<CrlRequest> getEntityClass() {
		return CrlRequest.class;
	}
	
	@Override
	@Operation(path = "POST", operationId ="",params={
            @Param(type=CrlRequest.class,location="body")
        })
	public void create(CrlRequest crlrequest, ErrorResponse errors)
	throws MethodNotAllowedException
	{
		// create stores nothing itself; the whole outcome comes from checkRequestResult, with
		// errors as its output.
		crlrequest.checkRequestResult(errors);
	}

	
	@Override
	public boolean validateOperation(CrlRequest crlrequest, ErrorResponse errors, String trustpointName,
			CrlRequest oldEntity) throws ResourceException2 {
		// The path id arrives as trustpointName and is passed on with the previous entity.
		return crlrequest.validateTrustpointName(crlrequest, errors, trustpointName, oldEntity);
	}
	
	@Override
	public boolean isGetAllowed() {
		return false;
	}
	
	@Override
	public boolean isUpdateAllowed() {
		return false;		
	}
	
	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	
}
