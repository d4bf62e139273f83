/*
 * Presents the device's single IKE enable setting as a REST resource keyed by interface, allowing
 * only read and update. Reads hand out clones of the registry's object with the key set per
 * request. Update writes into the registry's own object and saves it.
 */
package com.cisco.pdm.rest.resources;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.ui.MainFrameController;

@ApiResource(schema = "cryptoIKEEnable.json")
public class CryptoIkeEnableResource extends BaseResource<CryptoIkeEnable> {
  @Override
  public Class<CryptoIkeEnable> getEntityClass() {
    return CryptoIkeEnable.class;
  }

  @Override
  @ApiOperation(method = "GETALL", path = "")
  public CryptoIkeEnable getAll(ErrorResponse errors) {
    // The key is cleared on the object returned by clone(), not on the registry's object itself.
    CryptoIkeEnable cie = (CryptoIkeEnable)MainFrameController.currentDevice().getCommandRegistry().getCryptoIkeEnable().clone();
    cie.setObjectKey(null);
    return cie;
  }

  @Override
  @ApiOperation(method = "GET", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public CryptoIkeEnable getById(String oid, ErrorResponse errors) {
    // An id that names no interface returns null. Otherwise the returned clone carries that id as
    // its key.
    if (MainFrameController.currentDevice().getInterfaceByKey(oid) == null)
      return null;
    CryptoIkeEnable cie = (CryptoIkeEnable)MainFrameController.currentDevice().getCommandRegistry().getCryptoIkeEnable().clone();
    cie.setObjectKey(oid);
    return cie;
  }

  @Override
  @ApiOperation(method = "PUT", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path"), @ApiParam(type = CryptoIkeEnable.class, location = "body")})
  public void update(String oid, CryptoIkeEnable obj, ErrorResponse errors) {
    // Unlike the reads, this mutates the registry's instance directly, setting its key to oid and
    // copying only enabled and policy from the body before save().
    CryptoIkeEnable cie = MainFrameController.currentDevice().getCommandRegistry().getCryptoIkeEnable();
    cie.setObjectKey(oid);
    cie.setEnabled(obj.getEnabled());
    cie.setPolicy(obj.getPolicy());
    cie.save();
  }

  @Override
  public boolean isPostAllowed() {
    return false;
  }

  @Override
  public boolean isDeleteAllowed() {
    return false;
  }

  @Override
  public boolean validate(CryptoIkeEnable obj, ErrorResponse errors, String op) {
    return obj.validate(errors, op);
  }
}
