package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.List;

/**
 * Read-only. Each GET runs a fresh export on the device, and nothing is kept between requests.
 */
@ApiResource(schema = "certificate_export.json", params =
{ @ApiParam(name = "trustpointName", location = "path") })
public class CertificateExportResource extends BaseResource<CertificateExport>
{

	@Override
	public Class<CertificateExport> getEntityClass()
	{
		return CertificateExport.class;
	}

	@Override
	@ApiOperation(method = "GETALL", path = "")
	public CertificateExport getAllAtLevel(List<String> certificate, ErrorResponse errors) throws ResourceException2
	{
		return getAtLevel(certificate, errors);
	}

	@Override
	@ApiOperation(method = "GET", path = "/{objectId}", params =
	{ @ApiParam(name = "objectId", location = "path") })
	public CertificateExport getAtLevel(List<String> certificate, ErrorResponse errors) throws ResourceException2
	{
		// certificate holds the path segments, trustpoint name then format, for example ["tp1",
		// "PEM"]. Any other count throws INVALID-INPUT.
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
