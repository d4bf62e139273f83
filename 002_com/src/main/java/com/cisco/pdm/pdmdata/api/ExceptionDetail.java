/*
 * Binds one error entry of a JSON response to two strings. The class-level JsonAutoDetect turns
 * off automatic detection of fields, getters and setters, so only the two fields tagged with
 * JsonProperty are read or written. JsonIgnoreProperties skips any other keys instead of failing
 * on them.
 */
package com.cisco.pdm.pdmdata.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * @name         ExceptionDetail.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle API exceptions
 */
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExceptionDetail 
{
	@JsonProperty("exception_message")
	private String exceptionMessage;
	@JsonProperty("exception_code")
	private String exceptionCode;

	public String getExceptionMessage() 
	{
		return exceptionMessage;
	}
	public void setExceptionMessage(String exceptionMessage) 
	{
		this.exceptionMessage = exceptionMessage;
	}
	public String getExceptionCode() 
	{
		return exceptionCode;
	}
	public void setExceptionCode(String exceptionCode) 
	{
		this.exceptionCode = exceptionCode;
	}
	@Override
	public String toString()
	{
		// Both values are printed as received, and an unset value shows as the text null.
		return "ClassPojo [exception_message = "+exceptionMessage+", exception_code = "+exceptionCode+"]";
	}
}
