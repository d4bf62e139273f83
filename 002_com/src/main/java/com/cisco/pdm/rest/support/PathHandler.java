package com.cisco.pdm.rest.support;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.resource.base.InspectMapModel;

import java.util.List;

public class PathHandler extends InspectMapModel<PathObject> {

    @Override
    public Class<PathObject> getEntityClass() {
        return PathObject.class;
    }

    @Override
    public List<PathObject> getAll(ErrorResponse errors) {
        return null;
    }

    @Override
    public PathObject getOne(String itemId, ErrorResponse errors) {
        return null;
    }

    @Override
    public void post2(PathObject i, ErrorResponse errors) {
        if (ApiStartup.getInstance().loadFromFile(i.getPath()))
            errors.setModified(true);
        else
            errors.setModified(false);
    }

}
