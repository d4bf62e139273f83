/*
 * Reports an unsupported HTTP method as status 405 with the fixed error code METHOD-NOT-ALLOWED,
 * keeping the caller's message.
 */
package com.cisco.pdm.rest.model;

import org.restlet.data.Status;

public class MethodNotAllowedException
 extends ResourceException2
{

	public MethodNotAllowedException(String msg)
	{
		super(msg);
	}
	
	@Override
	public Status getStatus()
	{
		return Status.CLIENT_ERROR_METHOD_NOT_ALLOWED;
	}

	@Override
	public String getErrorCode()
	{
		return "METHOD-NOT-ALLOWED";
	}
}
