/*
 * A Restlet resource whose isAvailable always returns true, so it reports itself available
 * unconditionally.
 */
package com.cisco.pdm.rest.health;

import com.cisco.pdm.rest.model.ErrorCodes;

import org.restlet.resource.ServerResource;

public class HealthCheckResource extends ServerResource implements ErrorCodes {
    
    public boolean isAvailable() {
        return true;
    }
}
