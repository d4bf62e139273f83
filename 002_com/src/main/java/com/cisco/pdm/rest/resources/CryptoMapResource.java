/*
 * Offers a read-only REST view over the device's crypto map store. GETALL lists every container by
 * index and GET finds one by object key, while post, update and delete are all disallowed.
 */
package com.cisco.pdm.rest.resources;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@ApiResource(schema = "cryptomap.json")
public class CryptoMapResource extends BaseResource<CryptoMapContainer> {
  @Override
  public Class getEntityClass() {
    return CryptoMapContainer.class;
  }

  @Override
  @ApiOperation(method = "GETALL", path = "")
  public List<CryptoMapContainer> getAll(ErrorResponse errors) {
    List<CryptoMapContainer> list = new ArrayList();
    CryptoMapStore cms = MainFrameController.currentDevice().getCommandRegistry().getCryptoMapStore();
    // Walks the store by position from 0 to size()-1, so the returned list keeps the store's
    // order.
    for (int i = 0; i < cms.size(); ) {
      list.add((CryptoMapContainer)cms.getAt(i));
      i++;
    }
    return list;
  }

  @Override
  @ApiOperation(method = "GET", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public CryptoMapContainer getById(String oid, ErrorResponse errors) {
    CryptoMapStore cms = MainFrameController.currentDevice().getCommandRegistry().getCryptoMapStore();
    // Scans linearly, comparing the id to each container's object key with equals, so matching is
    // case-sensitive. The first match wins, and no match returns null.
    for (int i = 0; i < cms.size(); i++) {
      CryptoMapContainer cm = (CryptoMapContainer)cms.getAt(i);
      if (oid.equals(cm.getObjectKey())) {
        return cm;
      }
    }
    return null;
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
