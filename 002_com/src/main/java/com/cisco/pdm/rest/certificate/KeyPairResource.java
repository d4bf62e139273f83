package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ca.CryptoKeyPair;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.List;

@ApiResource(schema = "KeyPair.json")
public class KeyPairResource extends InspectMapModel<CryptoKeyPair> {

    @Override
    public Class<CryptoKeyPair> getEntityClass() {
        return CryptoKeyPair.class;
    }

    @ApiOperation(method = "GETALL", path = "")
    @Override
    public List<CryptoKeyPair> getAll(ErrorResponse errors) {
        return CryptoKeyPair.listKeyPairs();
    }

    @ApiOperation(method = "GET", path = "/{objectId}",
            params = {
                    @ApiParam(location = "path", name = "objectId"),
            })
    @Override
    public CryptoKeyPair getOne(String objectId, ErrorResponse errors) {
        // Exact, case-sensitive name match over the device list. Returns null when no key pair has
        // that name.
        List<CryptoKeyPair> resultKeyPair = CryptoKeyPair.listKeyPairs();
        for (CryptoKeyPair keyPair : resultKeyPair) {
            if (keyPair.getName().equals(objectId)) {
                return keyPair;
            }
        }
        return null;
    }

    @ApiOperation(method = "POST", path = "",
            params = @ApiParam(location = "body", type = CryptoKeyPair.class))
    @Override
    public void post2(CryptoKeyPair keyPair, ErrorResponse errors) {
        // The key pair is generated on the device. The request body is not stored in any
        // collection here.
        keyPair.generateKeyPair();
    }

    @ApiOperation(method = "DELETE", path = "/{objectId}",
            params = {
                    @ApiParam(location = "path", name = "objectId"),
            })
    @Override
    public void delete(String objectId, ErrorResponse errors) {
        // A null id does nothing. A lookup miss passes null on to deleteKeyPair.
        if (objectId != null) {
            CryptoKeyPair deleteKeyPair = (CryptoKeyPair) AsdmMainWindow.getFirePowerDevice().getKeyPairs()
                    .getObject(objectId);
            CryptoKeyPair.deleteKeyPair(deleteKeyPair);
        }
    }

    /**
     * Key pairs can only be created or deleted, not modified.
     */
    @Override
    public boolean isPutAllowed() {
        return false;
    }

    @Override
    public boolean checkEntityWithOld(CryptoKeyPair newObj, ErrorResponse errors, String objectId, CryptoKeyPair oldObj)
            throws ResourceException2 {
            // Validation is delegated to the submitted key pair.
            return newObj.validateAdd(newObj, errors, objectId, oldObj);
    }

}
