/*
 * Serves REST requests for regular-expression objects held in a KeyedCollection in the current
 * device's extra settings, keyed by name. Listing returns the collection's own order without
 * sorting. Create rejects an existing name, while update stores the body under the path id.
 * Validation is delegated entirely to RegularExpression.validate.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "regExObjects.json")
public class RegexObjectHandler extends BaseResource<RegularExpression> {
  @Override
  public Class getEntityClass() {
    return RegularExpression.class;
  }

  @Operation(path = "GETALL", operationId = "")
  @Override
  public List<RegularExpression> getAll(ErrorResponse errorResponse) {
    KeyedCollection regularExpressions = MainFrameController.currentDevice().getExtraSettings().getRegularExpressions();
    // The entries are copied into a new ArrayList, so changing the returned list does not change
    // the collection.
    return new ArrayList<RegularExpression>(regularExpressions.getObjects());
  }

  @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId")})
  @Override
  public RegularExpression getById(String objectId, ErrorResponse errorResponse) {
    return MainFrameController.currentDevice().getExtraSettings().getRegularExpressions().findByKey(objectId);
  }

  @Operation(path = "POST", operationId = "", params = {@Param(location = "body", type = RegularExpression.class)})
  @Override
  public void create(RegularExpression object, ErrorResponse errorResponse) throws ResourceException2 {
    KeyedCollection regularExpressions = MainFrameController.currentDevice().getExtraSettings().getRegularExpressions();
    // A duplicate name is reported by throwing DuplicateException rather than by an error entry,
    // and the collection is left untouched.
    if (regularExpressions.containsKey(object.getName())) {
      throw new DuplicateException("DUPLICATE-REGULAR-EXPRESSION-NAME", "Regular expression name '" + object.getName() + "' already exists.");
    } else {
      regularExpressions.addEntry(object);
    }
  }

  @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId"), @Param(location = "body", type = RegularExpression.class)})
  @Override
  public void update(String objectId, RegularExpression object, ErrorResponse errorResponse) {
    // putEntry stores the body under objectId. The body's own name is not compared with the path
    // id here.
    MainFrameController.currentDevice().getExtraSettings().getRegularExpressions().putEntry(objectId, object);
  }

  @Operation(path = "DELETE", operationId = "/{objectId}", params = {@Param(location = "path", name = "objectId")})
  @Override
  public void delete(String objectId, ErrorResponse errorResponse) {
    KeyedCollection regularExpressions = MainFrameController.currentDevice().getExtraSettings().getRegularExpressions();
    RegularExpression regularExpression = (RegularExpression) regularExpressions.findByKey(objectId);
    // Deleting a key that is not present does nothing and reports no error.
    if (regularExpression != null) {
      regularExpressions.removeEntry(objectId);
    }

  }

  @Override
  public boolean validateOperation(RegularExpression object, ErrorResponse errorResponse, String operation, RegularExpression object2) throws ResourceException2 {
    // Both objects the framework passes in are handed to the entity's own validate, which decides
    // the outcome and fills errorResponse.
    return object.validate(errorResponse, object2);
  }
}
