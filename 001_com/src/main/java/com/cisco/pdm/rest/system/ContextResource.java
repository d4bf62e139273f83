/*
 * Manages security contexts over REST, but only when isHeadless() reports true; otherwise reads
 * return an empty list or null and writes do nothing. Contexts are listed and changed through the
 * session info. Existence checks in delete and validate query the session manager's device
 * configuration instead. validate collects problems in the ErrorResponse, marks it modified when
 * none were found, and returns whether any errors were recorded.
 */
package com.cisco.pdm.rest.system;

import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "context.json")
public class ContextResource extends BaseResource<ContextConfig> {
	@Override
    public Class<ContextConfig> getEntityClass() {
		return ContextConfig.class;
	}

	@Override
	@Operation(path="GETALL", operationId="")
    public List<ContextConfig> getAll(ErrorResponse error) {
        List<ContextConfig> classes = new ArrayList<>();
        if (isHeadless()) {
            // References are copied into a new list, so the caller receives a list separate from
            // the session's collection.
            for (ContextConfig context : getSessionInfo().getContexts()) {
                classes.add(context);
            }
        }
        return classes;
    }
	
	@Override
	@Operation(path="GET",
			operationId="/{objectId}", 
			params={ @Param(name="objectId", location="path") })
    public ContextConfig getById(String id, ErrorResponse error) {
        if (isHeadless()) {
            for (ContextConfig context : getSessionInfo().getContexts()) {
                // The key match is exact and case-sensitive; the first match is returned, and an
                // id with no match yields null.
                if (context.getObjectKey().equals(id)) {
                    return context;
                }
            }
        }
        return null;
    }

	@Override
	@Operation(path="DELETE",
			operationId="/{objectId}", 
			params={ @Param(name="objectId", location="path") })
    public void delete(String id, ErrorResponse error) {
        if (isHeadless()) {
            // The existence check uses the id as received, while the removal below uses the
            // trimmed id.
            if (getSessionManager().getDeviceConfig().getContext(id) == null) {
                String errorMsg = "Context with the name '" + id
                        + "' does not exist.\n";
                // This error carries no field name, unlike the validation errors attached to
                // "name".
                error.addError(SystemErrorCodes.SYSTEM_ERROR_10 + errorMsg);
            } else {
                id = id.trim();
                getSessionInfo().removeContext(id);
            }
        }
    }

	@Override
	@Operation(path="POST",
			operationId="", 
			params={ @Param(type=ContextConfig.class, location="body") })
    public void create(ContextConfig context, ErrorResponse error) {
		if (isHeadless()) {
			getSessionInfo().addContext(context);
		}
    }

	@Override
	@Operation(path="PUT",
			operationId="/{objectId}", 
			params={ @Param(name="objectId", location="path"), 
			@Param(type=ContextConfig.class, location="body") })
    public void update(String id, ContextConfig context, ErrorResponse error) {
		if (isHeadless()) {
			ContextConfig oldContext = getSessionInfo().getContexts().get3(id);
		}
	}
	
 	@Override
    public boolean validate(ContextConfig context, ErrorResponse error,
        String op) {
        String id = "";
        if (isHeadless()) {
            // Any op other than "ADD" is treated as a change to an existing context, so the name,
            // after ResourceClass.normalizeName, must already exist.
            if ("ADD".equals(op)) {
                if (getSessionManager().getDeviceConfig().getContext(context.getName()) != null) {
                    String errorMsg = " : Context with the name '"
                            + context.getName() + "' already exists.\n";
                    error.addError("name", SystemErrorCodes.SYSTEM_ERROR_11 + errorMsg);
                }
            } else {
                String oldName = ResourceClass.normalizeName(context.getName());
                if (getSessionManager().getDeviceConfig().getContext(oldName) == null) {
                    String errorMsg = "Context with the name '" + oldName
                            + "' does not exist.\n";
                    error.addError(SystemErrorCodes.SYSTEM_ERROR_10 + errorMsg);
                }
            }
            
            // The admin context may not be placed in failover group "2"; the comparison with the
            // admin context name is exact and case-sensitive.
            if ("2".equals(context.getFailoverGroupName()) &&
                getSessionManager().getDeviceConfig().getAdminContextName().equals(context.getName())) {
                String errorMsg = SystemErrorCodes.SYSTEM_ERROR_12 + " : Admin context cannot be assigned to failover group ";
                error.addError("name", errorMsg);
            }
            
            context.validate(error, op);
            
        } else {
            // Outside headless mode every validation fails with SYSTEM-15.
            error.addError(SystemErrorCodes.SYSTEM_ERROR_15);
        }
        if (!error.hasErrors()) {
            error.setModified(true);
        }
        // The result is true when at least one error was recorded, so callers must read it as "has
        // errors", not "is valid".
        return error.hasErrors();
    }
	
	@Override
    public boolean isPostAllowed() {
		return false;
	}
	
	@Override
	public boolean isUpdateAllowed() {
		return false;
	}
	
	@Override
	public boolean isDeleteAllowed() {
		return false;
	}
}
