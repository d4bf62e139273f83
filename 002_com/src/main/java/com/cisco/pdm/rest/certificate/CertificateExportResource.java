/*
 * Read-only endpoint whose GET and GETALL both build a new CertificateExport from the path
 * segments, so each request runs the export command again, while POST, PUT and DELETE are
 * disabled.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.List;

@Api(tags = "certificate_export.json", params =
{ @Param(name = "trustpointName", location = "path") })
public class CertificateExportResource extends BaseResource<CertificateExport>
{

	@Override
	public Class<CertificateExport> getEntityClass()
	{
		return CertificateExport.class;
	}

	@Override
	@Operation(path = "GETALL", operationId = "")
	public CertificateExport getAllAtLevel(List<String> certificate, ErrorResponse errors) throws ResourceException2
	{
		return getAtLevel(certificate, errors);
	}

	@Override
	@Operation(path = "GET", operationId = "/{objectId}", params =
	{ @Param(name = "objectId", location = "path") })
	public CertificateExport getAtLevel(List<String> certificate, ErrorResponse errors) throws ResourceException2
	{
		// Passes the path segments unchanged; CertificateExport needs exactly two, the trustpoint
		// name then the format, and any ResourceException2 it throws propagates to the caller.
		return new CertificateExport(certificate);
	}
	
	@Override
	public boolean isPostAllowed()
	{
		return false;
	}
	
	@Override
	public boolean isUpdateAllowed()
	{
		return false;
	}
	
	@Override
	public boolean isDeleteAllowed()
	{
		return false;
	}
}
