/*
 * Presents per-interface IPsec fragmentation settings over REST, reading each interface's value
 * from its ACL binding and writing updates back there. Only reads and updates are allowed. Update
 * first checks that the body does not name a different interface, then stores the body on the
 * interface found by the path id.
 */
package com.cisco.pdm.rest.resources;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.IpsecFragmentation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.Vector;

@ApiResource(schema = "ipsecFragmentation.json")
public class IpsecFragmentationResource
  extends BaseResource<IpsecFragmentation>
{
  @Override
  @ApiOperation(method = "GETALL", path = "")
  public List<IpsecFragmentation> getAll(ErrorResponse errors) {
    // Returns one entry per interface from getInterfaces, in array order, holding whatever
    // getAclBinding returns for each.
    Vector<IpsecFragmentation> rules = new Vector();
    FirewallInterface[] phyIfArray = MainFrameController.currentDevice().getInterfaces();
    for (int i = 0; i < phyIfArray.length; i++) {
      FirewallInterface iface = phyIfArray[i];
      rules.addElement(iface.getAclBinding());
    }
    return rules;
  }

  @Override
  @ApiOperation(method = "GET", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public IpsecFragmentation getById(String oid, ErrorResponse errors) {
    FirewallInterface iface = MainFrameController.currentDevice().getInterfaceByKey(oid);
    // An unknown interface key returns null.
    if (iface == null) return null;
    return iface.getAclBinding();
  }

  @Override
  @ApiOperation(method = "PUT", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path"), @ApiParam(type = IpsecFragmentation.class, location = "body")})
  public void update(String oid, IpsecFragmentation obj, ErrorResponse errors) throws ValidationException {
    FirewallInterface iface = obj.getInterface();
    // A body with no interface is accepted. A body naming a different interface, compared
    // case-insensitively, is rejected.
    if (iface != null && !oid.equalsIgnoreCase(iface.getNameIf())) {
      errors.addErrorEntry("Error", "INVALID-INPUT", "interface", "Cannot modify interface.");

      // The error is recorded and then thrown inside a ValidationException with code 3, so nothing
      // is stored.
      throw new ValidationException(3, errors);
    }
    FirewallInterface fwIface = MainFrameController.currentDevice().getInterfaceByKey(oid);
    // Binds the body object itself to the interface found by oid.
    fwIface.setAclBinding(obj);
  }

  @Override
  public boolean isDeleteAllowed() {
    return false;
  }

  @Override
  public boolean isPostAllowed() {
    return false;
  }

  @Override
  public Class<IpsecFragmentation> getEntityClass() {
    return IpsecFragmentation.class;
  }

  @Override
  public boolean validate(IpsecFragmentation obj, ErrorResponse errors, String op) {
    return obj.validateInput(errors, op);
  }
}
