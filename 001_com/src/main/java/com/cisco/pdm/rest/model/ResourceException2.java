/*
 * Checked exception carrying an HTTP status and error code, by default 400 and INVALID_INPUT,
 * which subclasses such as DuplicateException override.
 */
package com.cisco.pdm.rest.model;

import org.restlet.data.Status;

//Customized resource exception
public class ResourceException2 extends Exception
{

	public ResourceException2(String message)
	{
		super(message);
	}

	public Status getStatus()
	{
		return Status.CLIENT_ERROR_BAD_REQUEST;
	}

	public String getErrorCode() 
	{
		return ErrorCodes.INVALID_INPUT;
	}
}
