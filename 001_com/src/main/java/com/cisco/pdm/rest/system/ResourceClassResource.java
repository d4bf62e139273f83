/*
 * Manages resource classes over REST. It acts only when isHeadless() is true and the request's
 * query string equals "system", ignoring case; otherwise reads return an empty list or null and
 * writes do nothing. Listing and changes go through the session info, while existence checks
 * consult the session manager's device configuration. validate records problems in the
 * ErrorResponse, marks it modified when there are none, and returns whether errors exist.
 */
package com.cisco.pdm.rest.system;

import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

public class ResourceClassResource extends BaseResource<ResourceClass> {
	@Override
    public Class<ResourceClass> getEntityClass() {
		return ResourceClass.class;
	}

    @Override
    public List<ResourceClass> getAll(ErrorResponse error) {
        List<ResourceClass> resources = new ArrayList<>();
        if (isHeadless() && "system".equalsIgnoreCase(getQueryString())) {
            for (ResourceClass resource : getSessionInfo().getResources()) {
                resources.add(resource);
            }
        }
        return resources;
    }
    
    @Override
    public ResourceClass getById(String id, ErrorResponse error) {
        if (isHeadless() && "system".equalsIgnoreCase(getQueryString())) {
            for (ResourceClass resource : getSessionInfo().getResources()) {
                if (resource.getObjectKey().equals(id)) {
                    return resource;
                }
            }
        }
        return null;
    }

    @Override
    public void delete(String id, ErrorResponse error) {
        if (isHeadless() && "system".equalsIgnoreCase(getQueryString())) {
            // Existence is checked with the id as given, but removal uses its lower-case form; for
            // example, "Gold" is looked up as "Gold" and removed as "gold".
            if (getSessionManager().getDeviceConfig().getResource(id) == null) {
                String errorMsg = "Resource class with the name " + id
                        + " does not exists in the System.  Please specify "
                        + " valid name.\n";
                error.addError("name", SystemErrorCodes.SYSTEM_ERROR_114 + errorMsg);
            }
            if (!error.hasErrors()) {
                getSessionInfo().removeResource(id.toLowerCase());
            }
        }
    }

    @Override
    public void create(ResourceClass resourceClass, ErrorResponse error) {
        // create also skips the add when the ErrorResponse already holds errors, such as those
        // recorded by validate.
        if (isHeadless() && "system".equalsIgnoreCase(getQueryString()) && !error.hasErrors()) {
            getSessionInfo().addResource(resourceClass);
        }
    }

    @Override
    public boolean validate(ResourceClass resourceClass, ErrorResponse error, String op) {
        if (isHeadless() && "system".equalsIgnoreCase(getQueryString())) {
            // The name is normalized before lookup, so the add check and the change check both
            // compare against the same normalized form.
            String id = ResourceClass.normalizeName(resourceClass.getName());
            if ("ADD".equals(op)) {
                if (getSessionManager().getDeviceConfig().getResource(id) != null) {
                    String errorMsg = ": Resource class with the name " + resourceClass.getName()
                            + " already exists in the System.  Please select"
                            + " another name.\n";
                    error.addError("name", SystemErrorCodes.SYSTEM_ERROR_113 + errorMsg);
                }
            } else {
                if (getSessionManager().getDeviceConfig().getResource(id) == null) {
                    String errorMsg = " : Resource class with the name " + 
                    		resourceClass.getName() + " does not exists in the System.  " +
                    		"Please select valid name.\n";
                    error.addError("name", SystemErrorCodes.SYSTEM_ERROR_114 + errorMsg);
                }
            }
            // Limit checks run for every op, even after a name error, so one response can carry
            // several errors.
            resourceClass.validateLimits(error, op);
        } else {
            // A non-headless session or a missing "system" query string fails with SYSTEM-15.
            error.addError(SystemErrorCodes.SYSTEM_ERROR_15);
        }
        if (!error.hasErrors()) {
            error.setModified(true);
        }
        return error.hasErrors();
    }
}
