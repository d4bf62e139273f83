/*
 * Maps the top-level reply of the metadata request from JSON and bundles its service status,
 * pagination record and metadata response. UpdaterDownloader gets one of these from
 * CiscoDownloadClient.getMetaData and calls getMetadataResponse() without a null check, so the
 * metadata_response key must be present on that path. Jackson binds only the three annotated
 * fields and skips unknown keys.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(getterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, fieldVisibility=Visibility.NONE)
public class ServiceResponse {
	@JsonProperty("service_status")
	private ServiceStatus serviceStatus;
	@JsonProperty("pagination_response_record")
	private PaginationRecord paginationResponseRecord;
	@JsonProperty("metadata_response")
	private MetadataResponse metadataResponse;

	public ServiceStatus getServiceStatus ()
	{
		return serviceStatus;
	}

	public void setServiceStatus (ServiceStatus serviceStatus)
	{
		this.serviceStatus = serviceStatus;
	}

	public PaginationRecord getPaginationResponseRecord ()
	{
		return paginationResponseRecord;
	}

	public void setPaginationResponseRecord (PaginationRecord paginationResponseRecord)
	{
		this.paginationResponseRecord = paginationResponseRecord;
	}

	public MetadataResponse getMetadataResponse ()
	{
		return metadataResponse;
	}

	public void setMetadataResponse (MetadataResponse metadataResponse)
	{
		this.metadataResponse = metadataResponse;
	}

	@Override
	public String toString()
	{
		// Nested objects print through their own toString, so the whole tree of bracketed text
		// appears in one string.
		return "[service_status = "+serviceStatus+", pagination_response_record = "+paginationResponseRecord+", metadata_response = "+metadataResponse+"]";
	}
}
