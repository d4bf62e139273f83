package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.pdmdata.ca.CrlRequest;
import com.cisco.pdm.rest.doc.annotation.JsonResource;
import com.cisco.pdm.rest.doc.annotation.RestOperation;
import com.cisco.pdm.rest.doc.annotation.RestParam;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.MethodNotAllowedException;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;

/**
 * Only POST is exposed; GET, PUT and DELETE are turned off below, so a CRL request is a one-shot
 * action with nothing stored to read back.
 */
@JsonResource(file = "crlrequest.json")
public class CrlRequestResource extends BaseResource<CrlRequest> {

	@Override
	public Class<CrlRequest> getEntityClass() {
		return CrlRequest.class;
	}
	
	@Override
	@RestOperation(method="POST",path="",params={
            @RestParam(type=CrlRequest.class,location="body")
        })
	public void post2(CrlRequest crlrequest, ValidationErrors errors)
	throws MethodNotAllowedException
	{
		// Nothing is stored here; the request reports its own outcome into errors.
		crlrequest.checkRequestResult(errors);
	}

	
	@Override
	public boolean checkEntityWithOld(CrlRequest crlrequest, ValidationErrors errors, String trustpointName,
			CrlRequest oldEntity) throws ValidationException2 {
		// Validation, including the trustpoint name from the path, is left to the entity.
		return crlrequest.validateTrustpointName(crlrequest, errors, trustpointName, oldEntity);
	}
	
	@Override
	public boolean isGetAllowed() {
		return false;
	}
	
	@Override
	public boolean isPutAllowed() {
		return false;		
	}
	
	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	
}
