package com.cisco.pdm.rest.inspectmap;

import com.fasterxml.jackson.databind.JsonMappingException;

import org.restlet.data.Status;

/**
 * Exception class to signal the problems occurred when converting the inspect
 * map
 */
public class InspectMapException extends JsonMappingException
{
    /**
     * Name of the map being converted when the failure happened. It is kept for the error report.
     */
    private String inspectMapName = null;
    
    public InspectMapException(final String message, final String inspectMapName)
    {
        super(message);
        this.inspectMapName = inspectMapName;
    }
    
    /**
     * Every conversion failure is reported as 400 Bad Request with the inspect map construction
     * code, whatever the message says.
     */
    public Status getStatus()
    {
        return Status.CLIENT_ERROR_BAD_REQUEST;
    }

    public String getErrorCode()
    {
        return InspectMapErrors.inspectMapConstruction;
    }

    /**
     * Get the name of the inspect map
     * @return inspect map name
     */
    public String getInspectMapName()
    {
        return inspectMapName;
    }

}
