/*
 * A resource whose only working operation is create. It passes the posted path to
 * ApiStartup.loadFromFile and records the outcome as the modified flag on the ErrorResponse.
 * Listing and lookup by id return null.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;

import java.util.List;

public class PathHandler extends BaseResource<PathObject> {

    @Override
    public Class<PathObject> getEntityClass() {
        return PathObject.class;
    }

    @Override
    public List<PathObject> getAll(ErrorResponse errors) {
        return null;
    }

    @Override
    public PathObject getById(String itemId, ErrorResponse errors) {
        return null;
    }

    @Override
    public void create(PathObject i, ErrorResponse errors) {
        // A true result marks the response as modified and a false one clears the flag; neither
        // case adds an error entry.
        if (ApiStartup.getInstance().loadFromFile(i.getPath()))
            errors.setModified(true);
        else
            errors.setModified(false);
    }

}
