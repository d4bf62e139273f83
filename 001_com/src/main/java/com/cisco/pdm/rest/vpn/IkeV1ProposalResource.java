/*
 * Maps REST operations for IKEv1 proposals onto the current device's IKE policy list, whose
 * entries are IpsecTransformSet objects looked up by name. Reads and writes pass straight to the
 * list's find, add, replace and remove methods. Delete refuses default or unknown entries, and any
 * entry still referenced by the crypto map of a named interface. findInterfaceUsingTransformSet
 * and isTransformSetUsedInCryptoMap walk those maps and follow static entries into the dynamic
 * maps they name. validateOperation adds edit-time checks against editing defaults and renaming,
 * then lets the entry validate itself.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;

/**
 * REST resource over the IKE policy list, exposing IpsecTransformSet entries. Every method fetches
 * the list from MainFrameController.currentDevice() at call time, so it acts on whichever device is
 * current.
 */
@Api(tags = "ikev1proposal.json")
public class IkeV1ProposalResource extends BaseResource<IpsecTransformSet> {
    @Override
    public Class<IpsecTransformSet> getEntityClass() {
        return IpsecTransformSet.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<IpsecTransformSet> getAll(ErrorResponse errorResponse) {
        IkePolicyList2 policyList = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList();
        // The list from getAllPolicies is returned directly; no new list is built here.
        List<IpsecTransformSet> allPolicies = policyList.getAllPolicies();
        return allPolicies;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public IpsecTransformSet getById(String objectId, ErrorResponse errorResponse) {
        IkePolicyList2 policyList = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList();
        // findPolicy can return null, as the null check in validateOperation shows, and that null
        // is returned unchanged.
        IpsecTransformSet transformSet = policyList.findPolicy(objectId);
        return transformSet;
    }

    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = IpsecTransformSet.class, location = "body"))
    public void create(IpsecTransformSet newEntry, ErrorResponse errorResponse) {
        IkePolicyList2 policyList = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList();
        policyList.addPolicy(newEntry);
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"), @Param(type= IpsecTransformSet.class, location = "body")})
    public void update(String objectId, IpsecTransformSet newEntry, ErrorResponse errorResponse) {
        IkePolicyList2 policyList = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList();
        // The entry stored under objectId is replaced by newEntry. Rename attempts are reported
        // earlier, in validateOperation.
        policyList.replacePolicy(objectId, newEntry);
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public void delete(String objectId, ErrorResponse errorResponse) {
        IkePolicyList2 policyList = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList();
        IpsecTransformSet transformSet = policyList.findLocalPolicy(objectId);
        // An unknown name and a default entry produce the same not-deletable error.
        if(transformSet == null || transformSet.isDefault()){
            errorResponse.addErrorEntry(
                    "Error",
                    "DEFAULT_TRANFORM_SET_NOT_DELETEABLE",
                    "default", null);
            return;
        }

        // Passing false means static entries are checked against their IKEv1 proposal sets.
        String cryptoMapName = findInterfaceUsingTransformSet(objectId, false);
        if (cryptoMapName != null) {
            errorResponse.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null,
                    objectId + " is being used by the IPsec rule applied to interface " + cryptoMapName + ", and therefore cannot be deleted.");
            return;
        }

        // The policy is found again by name and removed as an object.
        policyList.removePolicy(policyList.findLocalPolicy(objectId));
    }

    @Override
    public boolean validateOperation(IpsecTransformSet newIkePolicy, ErrorResponse errorResponse,
                                        String operation, IpsecTransformSet oldIkePolicy) throws ResourceException2 {
        // The extra checks run only for EDIT; other operations go straight to the entry's own
        // validation.
        if (operation.equals("EDIT")) {
            IkePolicyList2 policyList = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList();
            IpsecTransformSet ikePolicy = policyList.findPolicy(newIkePolicy.getName());

            // Neither edit check returns early, so one request can collect both errors before the
            // entry's own validate runs.
            if(ikePolicy != null && ikePolicy.isDefault()) {
                errorResponse.addErrorEntry("Error", "DEFAULT_TRANSFORM_SET_NOT_EDITABLE", "default", null);
            }

            if(!oldIkePolicy.getName().equals(newIkePolicy.getName()))
            {
                errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name",
                    "The IKE Proposal cannot be renamed." );
            }
        }

        // The boolean result comes from newIkePolicy.validate alone; errors added above travel
        // only in errorResponse.
        return newIkePolicy.validate(errorResponse, operation);
    }

    @Override
    public boolean isObjectValid(IpsecTransformSet ikePolicy, ErrorResponse errorResponse) {
        boolean valid = true;
        IkePolicyList2 policyList = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList();
        // The parameter is replaced by the stored policy of the same name, so the default flag
        // read comes from the stored entry, not from the request.
        ikePolicy =policyList.findPolicy(ikePolicy.getName());
        if(ikePolicy.isDefault()){
            valid = false;
            errorResponse.addErrorEntry(
                    "Error",
                    "DEFAULT_TRANFORM_SET_NOT_DELETEABLE",
                    "default", null);

        }
        return valid;
    }

    // Returns the name of the first interface whose crypto map references the transform set, or null
    static String findInterfaceUsingTransformSet(String transformSetname, boolean isIkeV2) {
        CryptoMapList2 cryptoMapList = MainFrameController.currentDevice().getFeatureConfig().getCryptoMapList();
        FirewallInterface[] ifaces = MainFrameController.currentDevice().getNamedInterfaces();
        // Interfaces are walked in getNamedInterfaces order, so when several use the set only the
        // first interface's name is returned.
        for (int i = 0; i < ifaces.length; i++) {
            String nameif = ifaces[i].getNameIf();
            // Interfaces with no crypto map are skipped.
            CryptoMap map = cryptoMapList.findInterfaceByName(nameif);
            if (map != null) {
                if (isTransformSetUsedInCryptoMap(cryptoMapList, map, transformSetname, isIkeV2))
                {
                    return nameif;
                }
            }
        }
        return null;
    }

    private static boolean isTransformSetUsedInCryptoMap(CryptoMapList2 cryptoMapList, DynamicCryptoMap map, String transformSetname, boolean isIkeV2) {
        // Entries are checked in index order, and the first match returns true. Example: a static
        // entry naming dynamic map D whose entries do not list the set moves on to the next entry;
        // one whose entries do list it returns true at once.
        for (int mapEntryIndex = 0; mapEntryIndex < map.getCount(); mapEntryIndex++) {
            DynamicCryptoMapEntry mapEntry = (DynamicCryptoMapEntry)map.getEntry(mapEntryIndex);
            if(mapEntry.isStatic()) {
                // When a static entry names a dynamic map, a match in that map decides; this
                // entry's own proposal sets are not examined, the later entries of this map are.
                String dynamicMapName = ((CryptoMapStaticEntry)mapEntry).getDynamicMapName();
                if (dynamicMapName != null) {
                    if (isTransformSetUsedInCryptoMap(cryptoMapList, cryptoMapList.findMapByName(dynamicMapName),
                            transformSetname, isIkeV2))
                    {
                        return true;
                    }
                    continue;
                }
                // A static entry without a dynamic map checks the IKEv2 or IKEv1 proposal set, as
                // isIkeV2 selects.
                LimitedStringSet proposalSet = isIkeV2 ? mapEntry.getIkev2ProposalSet() : mapEntry.getIkev1ProposalSet();
                if (proposalSet.contains(transformSetname))
                {
                    return true;
                }
            } else if (mapEntry.getIkev1ProposalSet().contains(transformSetname)) {
                // non-static entries are only checked against their IKEv1 proposals
                return true;
            }
        }
        return  false;
    }
}
