/*
 * One response message with a level, a code, a context and details; null fields are left out of
 * the JSON and the rest appear in that order.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder({ "level", "code", "context", "details"})
public class Message
{
	// Level strings; ErrorResponse.addError records its entries at LEVEL_ERROR.
	public static final String LEVEL_ERROR = "Error";
	public static final String LEVEL_WARNING = "Warning";
	public static final String LEVEL_INFO = "Info";
	
	public static final String OBJECT_ID_KEY = "objectId";

	@JsonProperty("level")
	private String level;

	@JsonProperty("code")
	private String code;

	@JsonProperty("context")
	private String context;

	@JsonProperty("details")
	private String details;

	// Arguments go in the same order as the JSON: level, code, context, details;
	// InvalidRequestResource, for one, passes a null context and puts its text in details.
	public Message(String level, String code, String context, String details)
	{
		this.level = level;
		this.code = code;
		this.context = context;
		this.details = details;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getContext()
	{
		return context;
	}

	public void setContext(String context)
	{
		this.context = context;
	}

	public String getDetails()
	{
		return details;
	}

	public void setDetails(String details)
	{
		this.details = details;
	}

	// Equal when all four fields match by Objects.equals, so two nulls count as equal; the other
	// side is read through its getters.
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (obj == this)
			return true;
		
		if (!(obj instanceof Message))
			return false;
		
		Message other = (Message)obj;
		
		if (!Objects.equals(level, other.getLevel()))
			return false;
		
		if (!Objects.equals(code, other.getCode()))
			return false;
		
		if (!Objects.equals(context, other.getContext()))
			return false;
		
		if (!Objects.equals(details, other.getDetails()))
			return false;
		
		return true;
	}
}
