/*
 * Reports a failed authorization as Restlet's 403 Forbidden status, not 401, with the error code
 * UNAUTHORIZED.
 */
package com.cisco.pdm.rest.model;

import org.restlet.data.Status;

public class UnauthorizedException extends ResourceException2
{
  public UnauthorizedException(String msg)
  {
    super(msg);
  }

  @Override
  public Status getStatus()
  {
    return Status.CLIENT_ERROR_FORBIDDEN;
  }

  @Override
  public String getErrorCode()
  {
    return "UNAUTHORIZED";
  }
}
