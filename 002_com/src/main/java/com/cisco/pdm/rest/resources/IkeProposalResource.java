/*
 * Manages IKEv1 proposals, held as IPsec transform sets, over REST through the device's proposal
 * registry, which handles reads, adds and replacements. Default proposals are refused on edit and
 * delete, and an edit may not change a proposal's name. Delete also refuses a proposal still used
 * by the crypto map of a named interface. findInterfaceUsing finds that use by scanning each
 * interface's map, and isUsedInCryptoMap follows static entries into the dynamic maps they name.
 */
package com.cisco.pdm.rest.resources;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.pdmdata.vpn.ProposalRegistry;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;

@ApiResource(schema = "ikev1proposal.json")
public class IkeProposalResource
  extends BaseResource<IpsecTransformSet>
{
  @Override
  @ApiOperation(method = "GETALL", path = "")
  public List<IpsecTransformSet> getAll(ErrorResponse errors) {
    return MainFrameController.currentDevice()
      .getCommandRegistry().getProposalRegistry().getAll();
  }

  @Override
  @ApiOperation(method = "GET", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public IpsecTransformSet getById(String objectId, ErrorResponse errors) {
    return MainFrameController.currentDevice()
      .getCommandRegistry().getProposalRegistry().getByName(objectId);
  }

  @Override
  @ApiOperation(method = "POST", path = "", params = {@ApiParam(type = IpsecTransformSet.class, location = "body")})
  public void create(IpsecTransformSet obj, ErrorResponse errors) {
    MainFrameController.currentDevice().
      getCommandRegistry().
      getProposalRegistry().
      addProposal(obj);
  }

  @Override
  @ApiOperation(method = "PUT", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path"), @ApiParam(type = IpsecTransformSet.class, location = "body")})
  public void update(String oid, IpsecTransformSet obj, ErrorResponse errors) {
    MainFrameController.currentDevice()
      .getCommandRegistry().
      getProposalRegistry().
      replaceProposal(oid, obj);
  }

  @Override
  @ApiOperation(method = "DELETE", path = "/{objectId}", params = {@ApiParam(name = "objectId", location = "path")})
  public void delete(String oid, ErrorResponse errors) {
    ProposalRegistry reg = MainFrameController.currentDevice()
      .getCommandRegistry()
      .getProposalRegistry();
    IpsecTransformSet its = reg.findProposal(oid);
    // A missing proposal is reported with the same default-not-deletable code as a default one.
    if (its == null || its.isDefault()) {
      errors.addErrorEntry("Error", "DEFAULT_TRANFORM_SET_NOT_DELETEABLE", "default", null);

      return;
    }
    // Passes false, so crypto map entries are checked against their IKEv1 proposal sets.
    String iface = findInterfaceUsing(oid, false);
    if (iface != null) {
      errors.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, oid + " is being used by the IPsec rule applied to interface " + iface + ", and therefore cannot be deleted.");
      return;
    }
    // Looks the proposal up again by name and removes that object.
    reg.removeProposal(reg.findProposal(oid));
  }

  @Override
  public Class<IpsecTransformSet> getEntityClass() {
    return IpsecTransformSet.class;
  }

  @Override
  public boolean validateOperation(IpsecTransformSet newObj, ErrorResponse errors, String op, IpsecTransformSet oldObj) throws ResourceException2 {
    // Only EDIT gets the default and rename checks. Both add errors without returning early, and
    // the returned result comes from the proposal's own validate.
    if (op.equals("EDIT")) {
      IpsecTransformSet its = MainFrameController.currentDevice().getCommandRegistry().
        getProposalRegistry().getByName(newObj.getName());
      if (its != null && its.isDefault()) {
        errors.addErrorEntry("Error", "DEFAULT_TRANSFORM_SET_NOT_EDITABLE", "default", null);
      }
      // The names are compared case-sensitively, so changing only the case counts as a rename.
      if (!(oldObj.getName()).equals(newObj.getName())) {
        errors.addErrorEntry("Error", "INVALID-INPUT", "name", "The IKE Proposal cannot be renamed.");
      }
    }
    return newObj.validate(errors, op);
  }

  @Override
  public boolean isObjectValid(IpsecTransformSet obj, ErrorResponse errors) {
    boolean canDelete = true;
    // Looks up the stored proposal by the object's name and refuses deletion when it is a default
    // proposal.
    IpsecTransformSet its = MainFrameController.currentDevice().
      getCommandRegistry().getProposalRegistry().
      getByName(obj.getName());
    if (its.isDefault()) {
      canDelete = false;
      errors.addErrorEntry("Error", "DEFAULT_TRANFORM_SET_NOT_DELETEABLE", "default", null);
    }
    return canDelete;
  }

  // Returns the name of the first interface whose crypto map uses the proposal, or null.
  static String findInterfaceUsing(String transformName, boolean ikev2) {
    CryptoMapStore cms = MainFrameController.currentDevice()
      .getCommandRegistry().getCryptoMapStore();
    // Interfaces are tried in the order getNamedInterfaces returns them, and the first one whose
    // map uses the proposal is returned.
    FirewallInterface[] phyIfArray = MainFrameController.currentDevice().getNamedInterfaces();
    for (int i = 0; i < phyIfArray.length; i++) {
      String iface = phyIfArray[i].getNameIf();
      CryptoMap cm = cms.getMapForInterface(iface);
      if (cm != null && isUsedInCryptoMap(cms, cm, transformName, ikev2)) {
        return iface;
      }
    }
    return null;
  }

  /**
   * Scans the container's entries in order and returns true at the first entry whose proposal set
   * holds the name. For example, a static entry naming dynamic map dyn is answered by searching
   * dyn, so if an entry in dyn lists ESP-AES, a search for ESP-AES returns true.
   */
  private static boolean isUsedInCryptoMap(CryptoMapStore cms, CryptoMapContainer cmc, String transformName, boolean ikev2) {
    for (int j = 0; j < cmc.size(); j++) {
      DynamicCryptoMapEntry dcme = (DynamicCryptoMapEntry)cmc.getAt(j);
      if (dcme.isStatic()) {
        String mapName = ((CryptoMapStaticEntry)dcme).getDynamicMapName();
        if (mapName != null) {
          // An entry that refers to another map is answered by that map; a miss moves on to the next entry.
          if (isUsedInCryptoMap(cms, cms.getMapByName(mapName), transformName, ikev2)) {
            return true;
          }
          continue;
        }
        // Static entries with no dynamic map name use the IKEv2 or the IKEv1 set, chosen by the
        // flag.
        LimitedStringSet transformSet = ikev2 ? dcme.getIkev2ProposalSet() : dcme.getIkev1ProposalSet();
        if (transformSet.contains(transformName))
          return true;
      } else {
        // Entries that are not static are checked against their IKEv1 set, whatever the flag says.
        LimitedStringSet transformSet = dcme.getIkev1ProposalSet();
        if (transformSet.contains(transformName)) {
          return true;
        }
      }
    }
    return false;
  }
}
