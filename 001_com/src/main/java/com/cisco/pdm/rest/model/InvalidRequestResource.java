package com.cisco.pdm.rest.model;

import com.cisco.pdm.rest.docs.RestUtils;
import org.apache.log4j.Logger;
import org.restlet.data.Status;
import org.restlet.resource.ServerResource;

//InvalidRequestResource implements the fallback operations that generates a
//proper error message that informs user about the invalid URL
//Every operation (get/put/post/delete/patch) generates the same response
public class InvalidRequestResource extends ServerResource implements
RestOperations, ErrorCodes
{
	private Logger logger = Logger.getLogger("com.cisco.pdm.rest.resource.base");

	@Override 
	public String getJson() 
	{
		return buildInvalidUrlResponse();
	}

	@Override
	public String putJson(String json) 
	{
		return buildInvalidUrlResponse();
	}

	@Override
	public String postJson(String json) 
	{
		return buildInvalidUrlResponse();
	}

	@Override
	public String deleteJson() 
	{
		return buildInvalidUrlResponse();
	}

	@Override
	public String patchJson(String json)
	{
		return buildInvalidUrlResponse();
	}

	// Builds the Invalid URL error message and converts it to JSON string format
	private String buildInvalidUrlResponse()
	{
		setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
		ErrorResponse response = new ErrorResponse();
		response.addErrorEntry(Message.LEVEL_ERROR, INVALID_URL, null,
				"Invalid request URL.");
		return toJson(response);
	}
	
    private String toJson(Object object)
    {
    	return RestUtils.getInstance().toJsonString(object, logger);
    }
}
