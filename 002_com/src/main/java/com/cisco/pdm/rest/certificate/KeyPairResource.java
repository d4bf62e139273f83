package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.pdmdata.ca.CryptoKeyPair;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.rest.meta.annotations.ResourceSchema;
import com.cisco.pdm.rest.meta.annotations.RestOperation;
import com.cisco.pdm.rest.meta.annotations.RestParam;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.List;

@ResourceSchema(file = "KeyPair.json")
public class KeyPairResource extends BaseResource<CryptoKeyPair> {

    @Override
    public Class<CryptoKeyPair> getEntityClass() {
        return CryptoKeyPair.class;
    }

    @RestOperation(method = "GETALL", path = "")
    @Override
    public List<CryptoKeyPair> getAll(ValidationErrors errors) {
        return CryptoKeyPair.listKeyPairs();
    }

    @RestOperation(method = "GET", path = "/{objectId}",
            params = {
                    @RestParam(location = "path", name = "objectId"),
            })
    @Override
    public CryptoKeyPair getOne(String objectId, ValidationErrors errors) {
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

    @RestOperation(method = "POST", path = "",
            params = @RestParam(location = "body", type = CryptoKeyPair.class))
    @Override
    public void create(CryptoKeyPair keyPair, ValidationErrors errors) {
        // The key pair is generated on the device. The request body is not stored in any
        // collection here.
        keyPair.generateKeyPair();
    }

    @RestOperation(method = "DELETE", path = "/{objectId}",
            params = {
                    @RestParam(location = "path", name = "objectId"),
            })
    @Override
    public void delete(String objectId, ValidationErrors errors) {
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
    public boolean validate(CryptoKeyPair newObj, ValidationErrors errors, String objectId, CryptoKeyPair oldObj)
            throws ValidationException2 {
            // Validation is delegated to the submitted key pair.
            return newObj.validateAdd(newObj, errors, objectId, oldObj);
    }

}
