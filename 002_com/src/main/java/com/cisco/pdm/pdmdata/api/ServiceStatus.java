/*
 * Binds a service call's JSON status reply to two strings, using the same annotation pattern as
 * the other response types: only JsonProperty fields are bound and unknown keys are skipped.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * @name         ServiceStatus.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle the JSON response
 */
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceStatus 
{
	@JsonProperty("status")
	private String status;
	/**
	 * Unlike ImageInfo, which holds an array of ExceptionDetail, this error arrives as a single
	 * plain string.
	 */
	@JsonProperty("asd_service_response_exception")
	private String asdServiceResponseException;

	public String getStatus() 
	{
		return status;
	}
	public void setStatus(String status) 
	{
		this.status = status;
	}
	public String getAsdServiceResponseException() 
	{
		return asdServiceResponseException;
	}
	public void setAsdServiceResponseException(String asdServiceResponseException) 
	{
		this.asdServiceResponseException = asdServiceResponseException;
	}
	
	@Override
	public String toString()
	{
		// Unset values print as the text null.
		return "[status = "+status+", asd_service_response_exception = "+asdServiceResponseException+"]";
	}
}
