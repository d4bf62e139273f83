package com.cisco.pdm.rest.support;

import com.cisco.pdm.headless.startup.ApiStartup;

import java.util.List;

public class PathHandler extends BaseResource<PathObject> {

    @Override
    public Class<PathObject> getEntityClass() {
        return PathObject.class;
    }

    @Override
    public List<PathObject> getAll(ValidationErrors errors) {
        return null;
    }

    @Override
    public PathObject getOne(String itemId, ValidationErrors errors) {
        return null;
    }

    @Override
    public void validate(PathObject i, ValidationErrors errors) {
        if (ApiStartup.getInstance().loadFromFile(i.getPath()))
            errors.setSuccess(true);
        else
            errors.setSuccess(false);
    }

}
