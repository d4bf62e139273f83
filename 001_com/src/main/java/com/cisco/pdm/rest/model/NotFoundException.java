/*
 * Reports a missing resource as Restlet's 404 status with the error code RESOURCE-NOT-FOUND.
 */
package com.cisco.pdm.rest.model;

import org.restlet.data.Status;

public class NotFoundException extends ResourceException2
{
  public NotFoundException(String msg)
  {
    super(msg);
  }

  @Override
  public Status getStatus()
  {
    return Status.CLIENT_ERROR_NOT_FOUND;
  }

  @Override
  public String getErrorCode()
  {
    return "RESOURCE-NOT-FOUND";
  }
}
