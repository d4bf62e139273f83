/*
 * Exposes the current device's crypto map list as a read-only REST resource. Listing and lookup by
 * object key are served, while POST, PUT and DELETE are turned off by the three is...Allowed
 * overrides returning false. Each call reads the list from MainFrameController.currentDevice()
 * when it runs.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "cryptomap.json")
public class CryptoMapResource extends BaseResource<DynamicCryptoMap> {
    @Override
    public Class getEntityClass() {
        return DynamicCryptoMap.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<DynamicCryptoMap> getAll(ErrorResponse errorResponse) {
        List<DynamicCryptoMap> result = new ArrayList<>();
        CryptoMapList2 cryptoMapList = MainFrameController.currentDevice().getFeatureConfig().getCryptoMapList();
        // Entries are copied in index order, and each is cast to DynamicCryptoMap.
        for(int i = 0; i < cryptoMapList.getCount(); i++) {
            result.add((DynamicCryptoMap)cryptoMapList.getEntry(i));
        }
        return result;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public DynamicCryptoMap getById(String objectId, ErrorResponse errorResponse) {
        CryptoMapList2 cryptoMapList = MainFrameController.currentDevice().getFeatureConfig().getCryptoMapList();
        // This is a linear scan comparing objectId with each map's object key. The first match
        // wins, and null means no map matched.
        for (int i = 0; i < cryptoMapList.getCount(); i++) {
            DynamicCryptoMap cryptoMap = (DynamicCryptoMap)cryptoMapList.getEntry(i);
            if(objectId.equals(cryptoMap.getObjectKey())) {
                return cryptoMap;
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
