/*
 * Serves TestChoiceObj through the shared resource base, backed by one static object common to
 * every instance of this resource. Reads return that object whatever id is passed. Create and
 * update replace it with the request body, and delete resets it to a fresh default object.
 * Validation accepts every item.
 */
package com.cisco.pdm.rest.testmodel;

import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;

import java.util.ArrayList;
import java.util.List;

/*
 *  This is test resource to operate with TestChoiceObj model
 */
@Api(tags = "")
public class TestChoiceResource  extends BaseResource<TestChoiceObj> {

    /**
     * Because this is static, every request through any instance sees and replaces the same stored
     * object.
     */
    private static TestChoiceObj instance = new TestChoiceObj();

    @Override
    public Class getEntityClass() {
        return TestChoiceObj.class;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public List<TestChoiceObj> getAll(ErrorResponse response) {
        // The result is always a one-element list, because exactly one object is stored.
        List<TestChoiceObj> objs = new ArrayList<>();
        objs.add(instance);
        return objs;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public TestChoiceObj getById(String objId, ErrorResponse response) {
        return instance;
    }

    @Override
    @Operation(path = "POST", operationId = "",
            params = @Param(type = TestChoiceObj.class, location = "body"))
    public void create(TestChoiceObj obj, ErrorResponse response) {
        instance = obj;
    }

    @Operation(path = "POST", operationId = "",
            params = @Param(type = TestChoiceObj.class, location = "body"))
    @Override
    public void update(String id, TestChoiceObj newObj, ErrorResponse messages) {
        // The id is ignored, so an update is a plain replacement of the shared object.
        create(newObj, messages);
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}",
            params = @Param(name = "objectId", location = "path"))
    public void delete(String id, ErrorResponse messages) {
        instance = new TestChoiceObj();
    }


    @Override
    public boolean validate(TestChoiceObj item, ErrorResponse messages, String id) {
        return true;
    }

}
