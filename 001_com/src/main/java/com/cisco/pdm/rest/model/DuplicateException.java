/*
 * Signals a conflicting item with HTTP 400 and the DUPLICATE code, keeping the conflicting
 * identifier for the caller to report.
 */
package com.cisco.pdm.rest.model;

import org.restlet.data.Status;

public class DuplicateException extends ResourceException2
{

	private String identifier;
	
	public DuplicateException(String message, String identifier)
	{
		super(message);
		this.identifier = identifier;
	}

	@Override
    public Status getStatus()
    {
        return Status.CLIENT_ERROR_BAD_REQUEST;
    }

    @Override
    public String getErrorCode()
    {
        return ErrorCodes.DUPLICATE;
    }

	public String getIdentifier() 
	{
		return identifier;
	}
}
