/*
 * Serves REST create, read, update and delete for certificate-to-connection matching rules. Each
 * rule pairs a CertificateGroupMap from the current device's ISAKMP group map with the
 * CertificateMap found in the ISAKMP rules store under that group map's priority and map name.
 * Every handler fetches both collections from MainFrameController.currentDevice() at call time, so
 * it acts on whichever device is current. Create and update write both halves: the certificate map
 * goes into the rules store, and a tunnel group is created from the rule's tunnel-group key.
 * Update and delete find the existing group map by its parsed object key and resolve its
 * certificate map through lookupCryptoMapEntry.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.crypto.CertificateGroupMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMapStore;
import com.cisco.pdm.pdmdata.crypto.CertificateMatchingRule;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupService;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.NotFoundException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Api(tags = "Cert2ConnRules.json")
public class CertificateMapResource extends BaseResource<CertificateMatchingRule> {

    @Override
    public Class<CertificateMatchingRule> getEntityClass() {
        return CertificateMatchingRule.class;
    }

    /**
     * Resolves the certificate map paired with a group map by the group map's priority and map
     * name. It returns null when either argument is null, so a missing group map passes through as
     * a null certificate map instead of failing here.
     */
    private CertificateMap lookupCryptoMapEntry(CertificateGroupMap groupMap, CertificateMapStore mapStore ) {
        if(groupMap == null || mapStore == null) {
            return null;
        }
        return (CertificateMap)mapStore.findMap(groupMap.getPriority(), groupMap.getMapName());
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<CertificateMatchingRule> getAll(ErrorResponse errorResponse) {
        // Each group map yields one rule, in the group map's iteration order.
        List<CertificateMatchingRule> matchingRules = new ArrayList<CertificateMatchingRule>();
        KeyedCollection groups = MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getGroupMap();
        CertificateMapStore mapStore= MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getRules();

        for (Iterator itr=groups.iterator();itr.hasNext();) {
            CertificateGroupMap groupMap = (CertificateGroupMap)itr.next();
            CertificateMap certMap = lookupCryptoMapEntry(groupMap, mapStore);
            // Unlike getById, a null certMap is not filtered out here, so the list can hold rules
            // whose certificate-map half is null.
            matchingRules.add(new CertificateMatchingRule(certMap, groupMap));
        }
        return matchingRules;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public CertificateMatchingRule getById(String objectId, ErrorResponse errorResponse) throws NotFoundException {
        // A null id is reported as not found rather than passed to parseObjectKey.
        if (objectId == null) {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
        }
        KeyedCollection groups = MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getGroupMap();
        CertificateMapStore mapStore= MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getRules();
        CertificateMatchingRule matchingRule=null;
        // An id that parseObjectKey cannot parse, an unknown group map, or a group map with no
        // matching certificate map all end with a null result rather than an exception.
        if (CertificateGroupMap.parseObjectKey(objectId) != null) {
            CertificateGroupMap groupMap = (CertificateGroupMap)groups.get3(CertificateGroupMap.parseObjectKey(objectId));
            if (groupMap != null) {
                CertificateMap certMap = lookupCryptoMapEntry(groupMap, mapStore);
                if(certMap != null) {
                    matchingRule = new CertificateMatchingRule(certMap, groupMap);
                }
            }
        }
        return matchingRule;
    }

    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = CertificateMatchingRule.class, location = "body"))
    public void create(CertificateMatchingRule newEntry, ErrorResponse errorResponse) {
        // The same getGroupMap() call is typed here as a TunnelGroupService, while getAll and
        // getById type it as a KeyedCollection.
        TunnelGroupService tunnelGroups = MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getGroupMap();
        CertificateMapStore mapStore= MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getRules();
        // get cert map part
        CertificateMap certMap = newEntry.getRuleMapKey();
        // The certificate map is stored first. The tunnel group is then created separately from
        // the rule's priority, group name and map name.
        mapStore.addEntry(certMap);

        //tunnel-group crypto-map key
        int priority = newEntry.getTunnelGroupKey().getPriority();
        String tunnelGroupName = newEntry.getTunnelGroupKey().getGroupName();
        String mapName = newEntry.getTunnelGroupKey().getMapName();
        tunnelGroups.createGroup(priority, tunnelGroupName, mapName);
    }

    @Override
    public boolean validate(CertificateMatchingRule newEntry, ErrorResponse errorResponse,
                               String operation) throws ResourceException2 {
        // Validation is delegated entirely to the rule itself, with the operation name passed
        // through.
        return newEntry.validate(errorResponse, operation);
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"), @Param(type= CertificateMatchingRule.class, location = "body")})
    public void update(String objectId, CertificateMatchingRule newEntry, ErrorResponse errorResponse) {
        KeyedCollection groups = MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getGroupMap();
        TunnelGroupService tunnelGroups = MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getGroupMap();
        CertificateMapStore mapStore= MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getRules();
        // The path id is parsed into a group-map key, and the stored group map and its paired
        // certificate map are found before anything changes.
        CertificateGroupMap groupMap = (CertificateGroupMap)groups.get3(CertificateGroupMap.parseObjectKey(objectId));
        CertificateMap oldMap = lookupCryptoMapEntry(groupMap, mapStore);

        // validate priority and map name
        int priority = oldMap.getPriority();
        String oldMapName = oldMap.getName();
        String newMapName = newEntry.getMapName();
        int newPriority = newEntry.getPriority();
        // Priority and map name form the certificate map's key, so an edit may not change them.
        // The name compares case-insensitively. Example: stored priority 10 and name MAP1 against
        // request 10 and map1 passes; a request with priority 20 fails.
        if( newMapName.equalsIgnoreCase(oldMapName) && newPriority == priority ) {
            // The edit is a remove then re-add: the old certificate map and its tunnel group are
            // deleted, then both are rebuilt from newEntry.
            mapStore.removeMap(priority, oldMapName);
            tunnelGroups.deleteGroup(groupMap);

            CertificateMap newMap = newEntry.getRuleMapKey();
            mapStore.addEntry(newMap);

            //tunnel-group crypto-map key
            int groupPriority = newEntry.getTunnelGroupKey().getPriority();
            String groupName = newEntry.getTunnelGroupKey().getGroupName();
            String mapName = newEntry.getTunnelGroupKey().getMapName();
            tunnelGroups.createGroup(groupPriority, groupName, mapName);
        }else {
            // A key change is reported only in errorResponse, and both stores are left untouched.
            errorResponse.addErrorEntry(
                    "Error",
                    "CAN'T EDIT PRIORITY AND MAP NAME",
                    null,
                    "The priority and map name can't be edited.");
        }



    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public void delete(String objectId, ErrorResponse errorResponse) {
        KeyedCollection groups = MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getGroupMap();
        CertificateMapStore mapStore= MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getRules();
        TunnelGroupService tunnelGroups = MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getGroupMap();
        CertificateGroupMap groupMap = (CertificateGroupMap)groups.get3(CertificateGroupMap.parseObjectKey(objectId));
        CertificateMap map = lookupCryptoMapEntry(groupMap, mapStore);
        // Both halves are removed: first the certificate map by its priority and name, then the
        // tunnel group.
        mapStore.removeMap(map.getPriority(), map.getName());
        tunnelGroups.deleteGroup(groupMap);

    }
}
