/*
 * Exposes system-wide settings as a REST resource that is served only in system context. getAll
 * and getById both wrap the current session information in a new SystemSettings. update and
 * validate reach the current values through getById. So outside system context, reads return null
 * and update does nothing.
 */
package com.cisco.pdm.rest.interfaces2;

import com.cisco.pdm.pdmdata.interfaces.SystemSettings;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

@Api(tags = { "globalGETPUTPATCH.json" })
public class GlobalSettingsResource
        extends BaseResource<SystemSettings> {

    @Override
    public Class<SystemSettings> getEntityClass() {
        return SystemSettings.class;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public SystemSettings getAll(ErrorResponse errors) {
        // Outside system context the caller gets null, and no error message is added.
        if (!this.isSystemContext())
            return null;
        SystemSettings settings = new SystemSettings(
                getSessionInfo());
        return settings;
    }

    @Override
    public SystemSettings getById(String objectId, ErrorResponse errors) {
        if (!this.isSystemContext())
            return null;
        // The object id is never read, so any id reaches the same settings.
        return new SystemSettings(getSessionInfo());
    }

    @Override
    @Operation(path = "PUT", operationId = "", params = @Param(type = SystemSettings.class, location = "body"))
    public void update(String objectId, SystemSettings
            settings, ErrorResponse errors) {
        // Resolving through getById keeps the system-context check in one place; applyTo is called
        // on the current settings with the request body.
        SystemSettings old = this.getById(objectId, errors);
        if (old != null)
            old.applyTo(settings);
    }

    @Override
    public boolean validate(SystemSettings prototype,
            ErrorResponse errors, String objectId) {
        errors.setValidating(true);

        // current may be null outside system context and is passed on as it is.
        SystemSettings current = getById("", errors);
        prototype.validateLacpSystemPriority(current, errors, objectId);

        // The result is also false when errors were already recorded before this call.
        return !errors.hasErrors();
    }


}
