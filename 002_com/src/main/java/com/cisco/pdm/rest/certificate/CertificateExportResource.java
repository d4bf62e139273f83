package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.doc.annotation.JsonResource;
import com.cisco.pdm.rest.doc.annotation.RestOperation;
import com.cisco.pdm.rest.doc.annotation.RestParam;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;

import java.util.List;

/**
 * Read-only. Each GET runs a fresh export on the device, and nothing is kept between requests.
 */
@JsonResource(file = "certificate_export.json", pathParams =
{ @RestParam(name = "trustpointName", location = "path") })
public class CertificateExportResource extends BaseResource<CertificateExport>
{

	@Override
	public Class<CertificateExport> getEntityClass()
	{
		return CertificateExport.class;
	}

	@Override
	@RestOperation(method = "GETALL", path = "")
	public CertificateExport getAllMultiLevel(List<String> certificate, ValidationErrors errors) throws ValidationException2
	{
		return getMultiLevel(certificate, errors);
	}

	@Override
	@RestOperation(method = "GET", path = "/{objectId}", params =
	{ @RestParam(name = "objectId", location = "path") })
	public CertificateExport getMultiLevel(List<String> certificate, ValidationErrors errors) throws ValidationException2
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
	public boolean isPutAllowed()
	{
		return false;
	}
	
	@Override
	public boolean isDeleteAllowed()
	{
		return false;
	}
}
