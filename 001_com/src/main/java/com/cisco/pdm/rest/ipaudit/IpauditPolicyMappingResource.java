/*
 * Maps each named interface of the current device to the IP audit policies applied to it, with
 * list, fetch and edit over REST; POST and DELETE are refused. Each operation other than
 * validation first runs preparePolicies, which adds a table entry for any named interface that
 * lacks one, so even reads can change the stored IP audit config. Records are converted to
 * InterfacePolicyMapping objects when read. When written, only the two policy names are copied
 * back.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.IpAuditConfig.InterfaceAudit;
import com.cisco.pdm.pdmdata.config.IpAuditConfig.InterfaceTable;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = {"ipauditInterface2PolicyMappings.json"})
public class IpauditPolicyMappingResource extends BaseResource<InterfacePolicyMapping>
{
  public IpauditPolicyMappingResource()
  {
  
  }
  
  @Override
  public Class<InterfacePolicyMapping> getEntityClass()
  {
    return InterfacePolicyMapping.class;
  }
  
  @Override
  @Operation(path = "GETALL", operationId = "")
  public List<InterfacePolicyMapping> getAll(ErrorResponse errorResponse)
  {
    InterfaceTable pols = preparePolicies();
    // The raw copy is treated as a list of InterfaceAudit records, and each record becomes a fresh
    // mapping object.
    List<InterfaceAudit> rtls = new ArrayList(pols.getObjects());
    List<InterfacePolicyMapping> ret = new ArrayList<>();
    for (InterfaceAudit fs : rtls)
    {
      InterfacePolicyMapping pe = new InterfacePolicyMapping();
      ret.add(pe.fromRecord(fs));
    }
    return ret;
  }
  
  @Override
  @Operation(path = "GET", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
      })
  public InterfacePolicyMapping getById(String objectId, ErrorResponse errorResponse)
  {
    // An id that names no interface returns null, without adding an error, before the policy table
    // is touched.
    FirewallInterface fi = MainFrameController.currentDevice().lookupInterface(objectId);
    if (fi == null)
      return null;
    InterfaceTable pols = preparePolicies();
    InterfaceAudit iclasses = (InterfaceAudit) pols.get3(objectId);
    InterfacePolicyMapping pe = new InterfacePolicyMapping();
    return pe.fromRecord(iclasses);
  }
  
  @Override
  @Operation(path = "PUT", operationId = "/{objectId}", params = {
      @Param(name = "objectId", location = "path"),
      @Param(location = "body", type = InterfacePolicyMapping.class)
      })
  public void update(String objectId, InterfacePolicyMapping newData, ErrorResponse errorResponse)
  {
    InterfaceTable pols = preparePolicies();
    InterfaceAudit iclasses = (InterfaceAudit) pols.get3(objectId);
    // The attack policy is stored as the outbound policy and the info policy as the inbound
    // policy, and a null policy clears that name.
    CustomPolicy ourtbound = newData.getAttackPolicy();
    iclasses.setOutboundPolicy((ourtbound == null) ? null : ourtbound.getName());
    CustomPolicy inbound = newData.getInfoPolicy();
    iclasses.setInboundPolicy((inbound == null) ? null : inbound.getName());
    // Writing the record back under the same key is how the change is stored in the table.
    pols.put2(objectId, iclasses);
  }
  
  @Override
  public boolean isPostAllowed()
  {
    return false;
  }
  
  @Override
  public boolean isDeleteAllowed()
  {
    return false;
  }
  
  @Override
  public boolean validateOperation(InterfacePolicyMapping object,  ErrorResponse errorResponse, String name, InterfacePolicyMapping oldObject)
  {
    // Validation is delegated to the mapping, which receives the operation name and the object as
    // it was before the change.
    return object.validate(errorResponse, name, oldObject);
  }
  
  private InterfaceTable preparePolicies()
  {
    // This is the live table from the device's configuration, so entries added here stay in the
    // configuration after the request ends.
    InterfaceTable pols = MainFrameController.currentDevice().getConfiguration().getIpAuditConfig().getInterfaces();
    FirewallInterface[] fis = MainFrameController.currentDevice().getInterfaces();
    // make sure every named interface has an entry in the table
    for (FirewallInterface fi : fis)
      {
        String realif = fi.getNameIf();
        // Interfaces without a nameif are skipped, and existing entries are left unchanged.
        if (realif != null && !pols.containsKey(realif))
          pols.addInterface(realif);
      }
    return pols;
  }
}
