/*
 * Exposes the device's global IKEv1 parameters as one REST object. GET and GETALL both return the
 * registry's instance, PUT applies the body to it through update, and create and delete are
 * disallowed.
 */
package com.cisco.pdm.rest.resources;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.vpn.IkeGlobalParams;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.ui.MainFrameController;

@ApiResource(schema = "ikev1globalparams.json")
public class IkeGlobalParamsResource extends BaseResource<IkeGlobalParams> {

  @Override
  @ApiOperation(method = "GETALL", path = "")
  public IkeGlobalParams getAll(ErrorResponse errors) {
    return MainFrameController.currentDevice().getCommandRegistry().getIkeGlobalParams();
  }

  @Override
  @ApiOperation(method = "GET", path = "")
  public IkeGlobalParams getById(String oid, ErrorResponse errors) {
    // The id is ignored, since GET has an empty path and returns the same object as GETALL.
    return MainFrameController.currentDevice().getCommandRegistry().getIkeGlobalParams();
  }

  @Override
  @ApiOperation(method = "PUT", path = "", params = {@ApiParam(type = IkeGlobalParams.class, location = "body")})
  public void update(String oid, IkeGlobalParams obj, ErrorResponse errors) {
    // The body is applied through update on the registry's own object, so the registry is not
    // handed a different instance.
    MainFrameController.currentDevice().getCommandRegistry().getIkeGlobalParams().update(obj);
  }

  @Override
  public Class<IkeGlobalParams> getEntityClass() {
    return IkeGlobalParams.class;
  }

  @Override
  public boolean validate(IkeGlobalParams obj, ErrorResponse errors, String op) {
    return obj.validateInput(errors, op);
  }

  @Override
  public boolean isPostAllowed() {
    return false;
  }

  @Override
  public boolean isDeleteAllowed() {
    return false;
  }
}
