package com.cisco.pdm.rest.interfaces2;

import com.cisco.pdm.pdmdata.interfaces.SystemSettings;
import com.cisco.pdm.rest.apidoc.annotations.OperationDoc;
import com.cisco.pdm.rest.apidoc.annotations.ParamDoc;
import com.cisco.pdm.rest.apidoc.annotations.ResourceDoc;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.resources.model.ErrorCollector;

/**
 * Single settings object that exists only in system context.
 */
@ResourceDoc(tags = { "globalGETPUTPATCH.json" })
public class GlobalSettingsResource
        extends BaseResource<SystemSettings> {

    @Override
    public Class<SystemSettings> getResourceClass() {
        return SystemSettings.class;
    }

    @Override
    @OperationDoc(path = "GET", operationId = "")
    public SystemSettings getAll(ErrorCollector errors) {
        // Outside system context, GET returns null.
        if (!this.isSystemContext())
            return null;
        SystemSettings settings = new SystemSettings(
                getSessionInfo());
        return settings;
    }

    @Override
    public SystemSettings getById(String objectId, ErrorCollector errors) {
        if (!this.isSystemContext())
            return null;
        return new SystemSettings(getSessionInfo());
    }

    @Override
    @OperationDoc(path = "PUT", operationId = "", params = @ParamDoc(type = SystemSettings.class, location = "body"))
    public void update(String objectId, SystemSettings
            settings, ErrorCollector errors) {
        // objectId is ignored. Outside system context, the update does nothing.
        SystemSettings old = this.getById(objectId, errors);
        if (old != null)
            old.applyTo(settings);
    }

    @Override
    public boolean validate(SystemSettings prototype,
            ErrorCollector errors, String objectId) {
        errors.setValidating(true);

        // getById ignores its id, so "" is passed. Outside system context, current is null when it
        // reaches the LACP priority check.
        SystemSettings current = getById("", errors);
        prototype.validateLacpSystemPriority(current, errors, objectId);

        return !errors.hasErrors();
    }


}
